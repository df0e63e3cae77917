/*
 * Each test uses a new Host and calls methods, listens on streams, and checks the replies, events,
 * broadcasts and files that result.
 */
package app.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import app.vpn.VpnManager;
import example.Host;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVpnService;

/** The plugin's own answers on the method and status channels, as the engine drives it. */
@RunWith(RobolectricTestRunner.class)
public class PluginTest {
    private final Host host = new Host();

    @Test
    public void attachSetsUpTheCoreAndChannelsAndDetachUnhooksThem() {
        // Attaching alone must have initialized the core and opened the log stream, and the status
        // starts as stopped.
        assertTrue(ZappServicePlugin.coreInitialized);
        assertTrue(host.messenger.listen("zapp_service/log", event -> { }));
        assertEquals("stopped", host.call("getStatus", null).value);

        // After detach the method channel answers notImplemented, the event stream can no longer
        // be listened to, and VpnManager has no status listener.
        host.plugin.onDetachedFromEngine(null);
        assertEquals("notImplemented", host.call("getStatus", null).error);
        assertFalse(host.messenger.listen("zapp_service/event", event -> { }));
        assertNull(VpnManager.statusListener);
    }

    @Test
    public void getStatusRepliesTheCurrentStatusAndUnknownMethodsAreNotImplemented() {
        // currentStatus is static, so a value set here directly is what getStatus replies.
        VpnManager.currentStatus = "started";
        assertEquals("started", host.call("getStatus", null).value);
        assertEquals("notImplemented", host.call("nope", null).error);
    }

    @Test
    public void prepareVpnTellsWhetherConsentIsNeeded() {
        // The default prepare result asks for consent, so the reply is true; once the result is
        // null no consent is needed and the reply is false.
        assertEquals(true, host.call("prepareVPN", null).value);
        ShadowVpnService.setPrepareResult(null);
        assertEquals(false, host.call("prepareVPN", null).value);
        // With the activity detached, prepareVPN fails with NO_ACTIVITY.
        host.plugin.onDetachedFromActivity();
        assertEquals("NO_ACTIVITY", host.call("prepareVPN", null).error);
    }

    @Test
    public void installRuleSetsWritesFilesAndStopsAtABadName() throws Exception {
        // LinkedHashMap keeps insertion order, so the good file is written before the bad name
        // stops the call.
        Map<String, Object> files = new LinkedHashMap<>();
        files.put("geoip-cn.srs", "first".getBytes(StandardCharsets.UTF_8));
        files.put("../escape.srs", "bad".getBytes(StandardCharsets.UTF_8));
        // The call fails on "../escape.srs", yet geoip-cn.srs stays written and nothing is written
        // one folder up.
        assertEquals("INVALID_ARGUMENT", host.call("installRuleSets", Map.of("files", files)).error);
        File dir = host.app.getExternalFilesDir(null);
        assertArrayEquals("first".getBytes(StandardCharsets.UTF_8), Files.readAllBytes(new File(dir, "geoip-cn.srs").toPath()));
        assertFalse(new File(dir.getParentFile(), "escape.srs").exists());

        files.remove("../escape.srs");
        // With only valid names the call answers true; an empty files map is INVALID_ARGUMENT.
        assertEquals(true, host.call("installRuleSets", Map.of("files", files)).value);
        assertEquals("INVALID_ARGUMENT", host.call("installRuleSets", Map.of("files", Map.of())).error);
    }

    @Test
    public void statusStreamSendsWhileListenedTo() {
        // Only the stop sent while the stream is listened to yields an event; the second stop,
        // after the cancel, adds nothing.
        host.listen("zapp_service/event");
        host.call("stop", null);
        host.messenger.cancel("zapp_service/event");
        host.call("stop", null);
        assertEquals(List.of("event stopped"), host.events);
    }

    @Test
    public void stopBroadcastsCloseInThisPackage() {
        host.listen("zapp_service/event");
        // stop answers true, sends one CLOSE broadcast limited to this app's package, and reports
        // stopped.
        assertEquals(true, host.call("stop", null).value);
        Intent sent = shadowOf(host.app).getBroadcastIntents().get(0);
        assertEquals("com.zoloshield.service.SERVICE_CLOSE", sent.getAction());
        assertEquals(host.app.getPackageName(), sent.getPackage());
        assertEquals(List.of("event stopped"), host.events);
    }

    @Test
    public void reloadOverwritesTheCachedConfigOnlyAfterAStart() throws Exception {
        host.listen("zapp_service/event");
        // While the cached config file is absent, reload answers NOT_RUNNING.
        assertEquals("NOT_RUNNING", host.call("reload", Map.of("config", "{}")).error);

        File cached = new File(host.app.getCacheDir(), "sing_box_config.json");
        Files.writeString(cached.toPath(), "{\"old\":1}");
        // Once the cached file exists, reload overwrites it with the new text, broadcasts RELOAD
        // and reports starting.
        assertEquals(true, host.call("reload", Map.of("config", "{\"new\":1}")).value);
        assertEquals("{\"new\":1}", Files.readString(cached.toPath()));
        assertEquals("com.zoloshield.service.SERVICE_RELOAD", shadowOf(host.app).getBroadcastIntents().get(0).getAction());
        assertEquals(List.of("event starting"), host.events);
    }
}
