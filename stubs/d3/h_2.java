// Stand-in for the Flutter engine (not served): StreamHandler; q is onListen.
package d3;

public interface h_2 {
    void q(g_2 sink);

    void onCancel();
}
