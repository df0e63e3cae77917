/*
 * Each test listens on the status stream from its constructor onward, so events records every
 * status change from the first call. CONFIG is a minimal config with one tun inbound, and
 * LogStreamTest uses it too.
 */
package app.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import app.vpn.VpnManager;
import com.zoloshield.service.bg.VPNService;
import example.Host;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowVpnService;

/** "start", from the method call through the consent flow and VPNService to the core. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    public static final String CONFIG = "{\"inbounds\":[{\"type\":\"tun\",\"tag\":\"tun-in\"}]}";
    private final Host host = new Host();

    public StartTest() {
        host.listen("zapp_service/event");
    }

    @Test
    public void startWithConsentGrantedRunsTheConfig() throws Exception {
        // A null prepare result means consent is already held, so no consent screen is involved.
        ShadowVpnService.setPrepareResult(null);
        host.start(CONFIG);
        // Waits for started, then checks that starting came first, that the command socket file
        // exists in the files folder, and that the config text was cached unchanged.
        host.await(() -> host.events.contains("event started"));
        assertEquals("event starting", host.events.get(0));
        assertEquals("started", host.call("getStatus", null).value);
        assertTrue(new File(host.app.getFilesDir(), "command.sock").exists());
        assertEquals(CONFIG, Files.readString(new File(host.app.getCacheDir(), "sing_box_config.json").toPath()));
    }

    @Test
    public void consentRefusedStartsNothingAndConsentGivenStarts() {
        // With consent refused the call fails, only permission_denied is reported, and no service
        // is started.
        host.consent = false;
        assertEquals("VPN_PERMISSION_DENIED", host.call("start", Map.of("config", CONFIG)).error);
        assertEquals(List.of("event permission_denied"), host.events);
        assertNull(shadowOf(host.app).getNextStartedService());

        // With consent given again, the same Host starts normally.
        host.consent = true;
        host.start(CONFIG);
    }

    @Test
    public void aMissingConfigPathOrARefusedConfigStopsTheService() {
        // A start intent with no extras leaves configPath null, so the service must stop on its
        // own and log "No config path provided".
        host.service = Robolectric.buildService(VPNService.class, new Intent()).create().startCommand(0, 1);
        host.await(() -> host.service == null);
        assertEquals("No config path provided", ShadowLog.getLogsForTag("VpnManager").get(0).msg);

        // start answers true before the core reads the config; the refusal comes later as a log
        // line beginning "Start service failed: decode config", the status stopped, and no command
        // socket left behind.
        assertEquals(true, host.call("start", Map.of("config", "not json")).value);
        host.await(() -> host.service == null);
        assertTrue(ShadowLog.getLogsForTag("VpnManager").get(1).msg.startsWith("Start service failed: decode config"));
        assertEquals("stopped", VpnManager.currentStatus);
        assertFalse(new File(host.app.getFilesDir(), "command.sock").exists());
    }

    @Test
    public void startNeedsAConfigAndAnActivity() {
        // A config of one space is INVALID_ARGUMENT; after the activity is detached, a valid
        // config gets NO_ACTIVITY.
        assertEquals("INVALID_ARGUMENT", host.call("start", Map.of("config", " ")).error);
        host.plugin.onDetachedFromActivity();
        assertEquals("NO_ACTIVITY", host.call("start", Map.of("config", CONFIG)).error);
    }

    @Test
    public void aStartWaitingOnConsentIsAnsweredWhenTheActivityGoesAndGoesOnAfterARotation() {
        Host.Reply reply = new Host.Reply();
        // Idling lets the call reach the consent screen and wait there; detaching the activity
        // then answers it with NO_ACTIVITY.
        host.messenger.call("zapp_service", "start", Map.of("config", CONFIG), reply);
        shadowOf(Looper.getMainLooper()).idle();
        host.plugin.onDetachedFromActivity();
        assertEquals("NO_ACTIVITY", reply.error);
        // Removes the first call's consent request from the activity's queue of started
        // activities.
        shadowOf(host.activity).getNextStartedActivityForResult();

        host.plugin.onAttachedToActivity(host.activityBinding);
        Host.Reply rotated = new Host.Reply();
        host.messenger.call("zapp_service", "start", Map.of("config", CONFIG), rotated);
        shadowOf(Looper.getMainLooper()).idle();
        // A detach and reattach for a configuration change does not answer the pending start; it
        // goes on to started and replies true.
        host.plugin.onDetachedFromActivityForConfigChanges();
        host.plugin.onReattachedToActivityForConfigChanges(host.activityBinding);
        host.await(() -> "started".equals(VpnManager.currentStatus));
        assertEquals(true, rotated.value);
    }
}
