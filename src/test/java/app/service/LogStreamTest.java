/*
 * Tests the log stream end to end with a running command server: a line shows up in events as "log
 * ..." only while the stream is listened to and the client is connected.
 */
package app.service;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import example.Host;
import io.nekohasekai.libbox.CommandServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The "zapp_service/log" stream and the core's command client. */
@RunWith(RobolectricTestRunner.class)
public class LogStreamTest {
    private final Host host = new Host();

    @Test
    public void listeningToARunningVpnGetsItsLogUntilCancel() {
        host.start(StartTest.CONFIG);
        host.listen("zapp_service/log");
        host.await(() -> host.events.contains("log inbound/tun[tun-in]: started"));
        CommandServer server = host.service.get().getManager().getCommandServer();
        server.writeMessage(2, "hello");
        host.await(() -> host.events.contains("log hello"));

        // After the cancel the client is gone at once, and a later message produces no event even
        // after the main looper is drained.
        host.messenger.cancel("zapp_service/log");
        assertNull(host.plugin.commandClient);
        server.writeMessage(2, "after cancel");
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(host.events.contains("log after cancel"));
    }

    @Test
    public void listeningBeforeAStartConnectsOnceTheVpnRuns() {
        // When listening starts before the VPN, the client connects once the command socket
        // appears.
        host.listen("zapp_service/log");
        host.start(StartTest.CONFIG);
        host.await(() -> host.events.contains("log core: started"));
    }

    @Test
    public void aFailedConnectReleasesTheClient() {
        // With no VPN running the connect fails; connecting turns true and then false, and the
        // client is released.
        ZappServicePlugin.connectCommandClient(host.plugin);
        assertNotNull(host.plugin.commandClient);
        host.await(() -> host.plugin.connecting);
        host.await(() -> !host.plugin.connecting);
        assertNull(host.plugin.commandClient);
    }
}
