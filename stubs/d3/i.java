// Stand-in for the Flutter engine (not served): EventChannel.
package d3;

public final class i {
    private final Messenger messenger;
    private final String name;

    public i(Messenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    /** Sets the stream handler; null removes it. */
    public void I(h_2 handler) {
        messenger.streams.put(name, handler);
    }
}
