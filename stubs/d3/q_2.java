// Stand-in for the Flutter engine (not served): MethodChannel.
package d3;

public final class q_2 {
    private final Messenger messenger;
    private final String name;

    public q_2(Messenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    /** Sets the method call handler; null removes it. */
    public void b(o_2 handler) {
        messenger.handlers.put(name, handler);
    }

    /** Invokes a method on the app's side. */
    public void a(String method, Object arguments, c3.s_2 callback) {
        o_2 app = messenger.app;
        if (app != null) app.onMethodCall(new n_2(method, arguments), callback);
    }
}
