// Stand-in for the Flutter engine (not served): the reply a method call is answered through; the
// app's side gives it with each call.
package c3;

public interface s_2 extends d3.p_2, channel.ReplySink {
}
