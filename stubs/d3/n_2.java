// Stand-in for the Flutter engine (not served): MethodCall.
package d3;

import java.util.Map;

public final class n_2 {
    /** The method's name. */
    public final String a;
    public final Object arguments;

    public n_2(String method, Object arguments) {
        a = method;
        this.arguments = arguments;
    }

    /** The argument under key, or null. */
    public Object a(String key) {
        // JSONObject arguments throw here; Flutter's MethodCall.argument reads them.
        return arguments == null ? null : ((Map<?, ?>) arguments).get(key);
    }
}
