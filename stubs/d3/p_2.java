// Stand-in for the Flutter engine (not served): the result handed to onMethodCall.
package d3;

public interface p_2 {
    void success(Object result);

    void error(String code, String message, Object details);

    void notImplemented();
}
