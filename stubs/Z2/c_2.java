// Stand-in for the Flutter engine (not served): FlutterPlugin.
package Z2;

public interface c_2 {
    void onAttachedToEngine(b_2 binding);

    void onDetachedFromEngine(b_2 binding);
}
