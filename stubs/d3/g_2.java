// Stand-in for the Flutter engine (not served): EventSink.
package d3;

public interface g_2 {
    void a(Object event);
}
