/*
 * Checks stop, reload and core notifications on a VPN that is already running. The constructor
 * runs again for each test: it listens on both event channels before starting with
 * StartTest.CONFIG, so start-up events are recorded. Assertions read host.events in arrival order,
 * or wait on it with host.await.
 */
package app.vpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import app.service.StartTest;
import example.Host;
import io.nekohasekai.libbox.Notification;
import java.io.File;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The service's side of "stop" and "reload", and the core's notifications. */
@RunWith(RobolectricTestRunner.class)
public class StopReloadTest {
    private final Host host = new Host();

    public StopReloadTest() {
        host.listen("zapp_service/event");
        host.listen("zapp_service/log");
        host.start(StartTest.CONFIG);
    }

    @Test
    public void stopClosesTheCoreAndStopsTheService() {
        assertEquals(true, host.call("stop", null).value);
        // service turns null only once Host.step sees the service stop itself and destroys it.
        host.await(() -> host.service == null);
        assertEquals("event stopped", host.events.get(host.events.size() - 1));
        assertFalse(new File(host.app.getFilesDir(), "command.sock").exists());
        assertEquals("stopped", host.call("getStatus", null).value);
    }

    @Test
    public void reloadRunsTheNewConfigAndTheCoreCanAskForItAgain() {
        // Waiting first keeps late start-up lines from landing after the clear and shifting the
        // indexes checked below.
        host.await(() -> host.events.contains("log inbound/tun[tun-in]: started"));
        host.events.clear();
        // Renaming the tag turns the inbound log line into tun[second], which proves the new
        // config ran.
        assertEquals(true, host.call("reload", Map.of("config", StartTest.CONFIG.replace("tun-in", "second"))).value);
        host.await(() -> host.events.contains("event started"));
        assertEquals("event starting", host.events.get(0));
        assertEquals("log inbound/tun[second]: started", host.events.get(1));

        host.events.clear();
        host.service.get().getManager().serviceReload();
        host.await(() -> host.events.contains("log inbound/tun[second]: started") && host.events.contains("event started"));
    }

    @Test
    public void aNotificationFromTheCoreIsPostedOnItsChannel() throws Exception {
        // The checks below expect typeID 7 as the notification id, identifier as the channel id
        // and typeName as the channel name.
        host.service.get().getManager().getPlatformHandler().sendNotification(new Notification("updates", "Updates", 7, "Rules", "updated"));
        NotificationManager manager = host.app.getSystemService(NotificationManager.class);
        host.await(() -> shadowOf(manager).getNotification(7) != null);
        assertEquals("updates", shadowOf(manager).getNotification(7).getChannelId());
        assertEquals("Updates", manager.getNotificationChannel("updates").getName());
    }
}
