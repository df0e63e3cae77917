// Stand-in for the Flutter engine (not served): MethodCallHandler.
package d3;

public interface o_2 {
    void onMethodCall(n_2 call, p_2 result);
}
