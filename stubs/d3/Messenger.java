// Stand-in for the Flutter engine (not served): the binary messenger. It carries method calls and
// their replies, invokeMethod calls and events between the plugin and the app's side (the example
// or a test).
package d3;

import java.util.HashMap;
import java.util.Map;

public final class Messenger {
    final Map<String, o_2> handlers = new HashMap<>();
    final Map<String, h_2> streams = new HashMap<>();
    /** The app's side: it receives the plugin's invokeMethod calls. */
    public o_2 app;

    /** The app calls a method; a channel with no handler answers notImplemented. */
    public void call(String channel, String method, Object arguments, c3.s_2 reply) {
        o_2 handler = handlers.get(channel);
        if (handler == null) reply.notImplemented();
        else handler.onMethodCall(new n_2(method, arguments), reply);
    }

    /** The app listens on an event channel; false when it has no handler. */
    public boolean listen(String channel, g_2 sink) {
        h_2 handler = streams.get(channel);
        if (handler != null) handler.q(sink);
        return handler != null;
    }

    /** The app stops listening. */
    public void cancel(String channel) {
        h_2 handler = streams.get(channel);
        if (handler != null) handler.onCancel();
    }
}
