// Stand-in for the Flutter engine (not served): ActivityPluginBinding, which T2.d_2 is.
package a3;

public interface b_2 {
}
