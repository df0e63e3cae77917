/*
 * Runs the plugin in memory and drives it by polling. The constructor resets static state, routes
 * the plugin's invokeMethod calls into events, and attaches the plugin to the messenger and to a
 * set-up activity. call, start and await loop on step, which drains the main looper and then plays
 * the system: it delivers the consent answer, builds VPNService from any service intent the app
 * started, and destroys the service once it stops itself. All output ends up in the one events
 * list.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import app.service.ZappServicePlugin;
import app.vpn.VpnManager;
import com.zoloshield.service.bg.VPNService;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowVpnService;

/**
 * Plays the Flutter app that loads the plugin, and the parts of Android that Robolectric leaves out:
 * it attaches a real ZappServicePlugin to the stand-in engine and to an activity, records every
 * reply, event and invokeMethod call, answers the VPN consent activity as the user, and creates and
 * starts VPNService when the plugin starts it.
 */
public final class Host {
    public final Application app = RuntimeEnvironment.getApplication();
    public final d3.Messenger messenger = new d3.Messenger();
    public final ZappServicePlugin plugin = new ZappServicePlugin();
    public final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    public final T2.d_2 activityBinding = new T2.d_2(activity);
    /** "event x", "log x" and "invoke method arguments", in the order they came. */
    public final List<String> events = new CopyOnWriteArrayList<>();
    /** The user's answer to the consent activity. */
    public boolean consent = true;
    /**
     * Null until step sees a started service, and null again once that service stops itself; each
     * new intent builds a new VPNService.
     */
    public ServiceController<VPNService> service;

    public Host() {
        // Android starts each test's app in a new process; Robolectric keeps the statics.
        ZappServicePlugin.coreInitialized = false;
        // start waits for "started", so a status left over from an earlier test would let it
        // return too early.
        VpnManager.currentStatus = "stopped";
        messenger.app = (call, result) -> events.add("invoke " + call.a + " " + call.arguments);
        // Attach to the engine first: call and listen only reach handlers the plugin has
        // registered on messenger, and a call with no handler is answered notImplemented.
        plugin.onAttachedToEngine(new Z2.b_2(app, messenger));
        plugin.onAttachedToActivity(activityBinding);
    }

    public void listen(String channel) {
        // "zapp_service/log" gives "log " and any other name gives "event "; listening on a
        // channel without a handler registers nothing.
        String kind = channel.endsWith("log") ? "log " : "event ";
        messenger.listen(channel, event -> events.add(kind + event));
    }

    /** Sends a method call and runs Android until it is answered. */
    public Reply call(String method, Object arguments) {
        Reply reply = new Reply();
        messenger.call("zapp_service", method, arguments, reply);
        // await checks before stepping, so a reply given inside messenger.call returns at once.
        await(() -> reply.done);
        return reply;
    }

    /** Sends "start" with a config and runs Android until the VPN has started. */
    public void start(String config) {
        // An error, notImplemented or a false value fails the call, reporting the events recorded
        // so far.
        if (!Boolean.TRUE.equals(call("start", Map.of("config", config)).value)) throw new AssertionError(events);
        await(() -> "started".equals(VpnManager.currentStatus));
    }

    /** Runs Android until done holds, for 20 seconds at most. */
    public void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out; got " + events);
            step();
            try {
                // The pause gives other threads time to post work between looper drains.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private void step() {
        shadowOf(Looper.getMainLooper()).idle();
        // Taking the intent consumes it, so each consent request is answered once.
        ShadowActivity.IntentForResult consentActivity = shadowOf(activity).getNextStartedActivityForResult();
        if (consentActivity != null) {
            // Granting makes later VpnService.prepare calls return null, meaning no consent is
            // needed; cancelling leaves prepare as it was.
            if (consent) ShadowVpnService.setPrepareResult(null);
            activityBinding.onActivityResult(consentActivity.requestCode, consent ? Activity.RESULT_OK : Activity.RESULT_CANCELED, null);
        }
        Intent started = shadowOf(app).getNextStartedService();
        if (started != null) service = Robolectric.buildService(VPNService.class, started).create().startCommand(0, 1);
        if (service != null && shadowOf(service.get()).isStoppedBySelf()) {
            service.destroy();
            service = null;
        }
    }

    /** The reply to one method call. */
    public static final class Reply implements c3.s_2 {
        /**
         * volatile and set last, so if the answer comes on another thread, await sees value, error
         * and message once it sees done.
         */
        public volatile boolean done;
        public Object value;
        public String error;
        public String message;

        @Override
        public void success(Object result) {
            value = result;
            done = true;
        }

        @Override
        public void error(String code, String message, Object details) {
            error = code;
            this.message = message;
            done = true;
        }

        @Override
        public void notImplemented() {
            error = "notImplemented";
            done = true;
        }

        @Override
        public String toString() {
            return error == null ? String.valueOf(value) : error + ": " + message;
        }
    }
}
