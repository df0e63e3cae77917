/*
 * Connects a host engine to the VPN service and its core library. onAttachedToEngine sets up
 * Libbox under a static lock until a setup succeeds, and it registers the zapp_service method
 * channel plus the status and log event channels. onMethodCall dispatches start, stop, reload,
 * getStatus, prepareVPN, installRuleSets and the two echDownload calls. A start flows through
 * StartVpnJob, the consent activity and VpnPermissionListener, which share pendingConfig and
 * pendingResult with the activity detach handlers. The service is reached only through the config
 * file in the cache dir, an intent to VPNService and broadcasts limited to this package.
 */
package app.service;

import J1.C6;
import J1.X6;
import J1.v6;

import K3.G_2;
import K3.e0_2;
import K3.f0_2;
import K3.l0_2;
import K3.m0_2;
import K3.w_2;
import K3.y_2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.VpnService;
import android.os.Build;
import android.util.Log;

import c3.s_2;

import com.zoloshield.service.bg.VPNService;

import d3.n_2;
import d3.o_2;
import d3.p_2;
import d3.q_2;

import go.Seq;

import io.nekohasekai.libbox.CommandClient;
import io.nekohasekai.libbox.CommandClientOptions;
import io.nekohasekai.libbox.ECHDownload;
import io.nekohasekai.libbox.Libbox;
import io.nekohasekai.libbox.SetupOptions;

import app.vpn.VpnManager;

import callbacks.StatusChangeCallback;

import handlers.PluginCommandHandler;

import locks.InitLock;

import streams.LogStreamHandler;

import java.io.File;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class ZappServicePlugin implements Z2.c_2, o_2, d3.h_2, a3.a_2 {
    /**
     * Both are static, so core setup is shared by every engine in the process; coreInitialized is
     * set only after Libbox.setup returns, so a setup that throws is tried again by the next
     * attach.
     */
    public static final InitLock initLock = new InitLock(6);
    public static volatile boolean coreInitialized;

    public Context context;
    public Activity activity;

    public q_2 methodChannel;
    public d3.i statusChannel;
    public d3.i logChannel;
    public d3.g_2 statusSink;
    public d3.g_2 logSink;

    /**
     * connecting is read by connectCommandClient and StartedStatusJob to skip a second connect;
     * disconnect resets it to false.
     */
    public volatile boolean connecting;
    /**
     * Holds the LogClientConnector job started by connectCommandClient; disconnect swaps it to
     * null before acting on it.
     */
    public volatile l0_2 commandJob;
    /**
     * These hold a start request only while the consent activity is open, across a config change
     * too. They are cleared on its result, on a failed launch and on activity detach.
     */
    public String pendingConfig;
    public s_2 pendingResult;
    /**
     * Replaced on each connect; disconnect releases it and clears the field.
     */
    public CommandClient commandClient;

    public final P3.d_2 scope = y_2.b(C6.c(new m0_2(), R3.e_2.U));
    public final J3.c_2 ruleSetValidator = new J3.c_2();

    /**
     * Keys are download ids; echDownloadCancel cancels one entry by id and onDetachedFromEngine
     * cancels every value, so values must be ECHDownload instances.
     */
    public final ConcurrentHashMap activeDownloads = new ConcurrentHashMap<>();
    public final P3.d_2 downloadScope = y_2.b(C6.c(new m0_2(), R3.e_2.U));

    /**
     * Starts a fresh command client unless a connect is already in progress or the current
     * commandJob passes its a() check. The client uses PluginCommandHandler for this plugin,
     * LogClientConnector is launched in scope with it, and the returned job becomes commandJob.
     */
    public static final void connectCommandClient(ZappServicePlugin plugin) {
        l0_2 job;
        if (plugin.connecting) return;
        e0_2 commandJob = plugin.commandJob;
        if (commandJob != null && commandJob.a()) return;

        // The early returns leave commandJob null or failing a(), so disconnect takes its release
        // path: the old client is disconnected, its ref destroyed and the field cleared before the
        // new client is stored.
        plugin.disconnect();

        CommandClientOptions commandClientOptions = new CommandClientOptions();
        commandClientOptions.addCommand(0);
        commandClientOptions.setStatusInterval(1000000000L);

        CommandClient commandClient = new CommandClient(new PluginCommandHandler(12, plugin), commandClientOptions);
        plugin.commandClient = commandClient;

        job = y_2.k(plugin.scope, null, new LogClientConnector(plugin, commandClient, null), 3);
        plugin.commandJob = job;
    }

    /**
     * Cancels the running command job, or disconnects the command client when no job is active.
     */
    public final void disconnect() {
        // Swapping the field to null first means connectCommandClient no longer returns early on
        // this job.
        e0_2 commandJob = this.commandJob;
        this.commandJob = null;
        if (commandJob != null && commandJob.a()) {
            commandJob.b(null);
            // This branch returns before the reset below, so commandClient stays set and
            // connecting keeps its value.
            return;
        }
        CommandClient commandClient = this.commandClient;
        if (commandClient != null) {
            try {
                commandClient.disconnect();
                Seq.destroyRef(commandClient.refnum);
            } catch (Throwable th) {
                // A throwable from disconnect or destroyRef goes to v6.a, and the fields below are
                // still reset.
                v6.a(th);
            }
        }
        this.commandClient = null;
        this.connecting = false;
    }

    /**
     * The config is handed to X6.c with sing_box_config.json in the cache dir, and VPNService gets
     * that file's absolute path as config_path. The reply gets true and statusSink gets starting
     * right after the start call returns, before the service has run; any exception answers
     * START_FAILED instead. The reload case depends on the same file and refuses with NOT_RUNNING
     * when it is absent.
     */
    public final void startVpnService(String config, s_2 result) {
        try {
            // Persist the config so the service can read it.
            File configFile = new File(context.getCacheDir(), "sing_box_config.json");
            X6.c(configFile, config);
            
            // Start VPN service with config path
            Intent intent = new Intent(context, VPNService.class);
            intent.putExtra("config_path", configFile.getAbsolutePath());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                a0.j_2.s(context, intent);
            } else {
                context.startService(intent);
            }
            result.success(true);
            if (statusSink != null) {
                statusSink.a("starting");
            }
        } catch (Exception e) {
            result.error("START_FAILED", "Failed to start VPN: " + e.getMessage(), null);
        }
    }

    @Override
    public final void onAttachedToActivity(a3.b_2 binding) {
        // Called again by onReattachedToActivityForConfigChanges, so each attach, reattach
        // included, adds one more VpnPermissionListener.
        activity = ((T2.d_2) binding).a;

        // Add the activity result listener to handle VPN permission
        ((T2.d_2) binding).a(new VpnPermissionListener(this));
    }

    @Override
    public final void onAttachedToEngine(Z2.b_2 binding) {
        // Store application context
        context = binding.a;

        // The check and the setup run under initLock so two engines attaching at once don't both
        // run setup. When getExternalFilesDir returns null, setup is skipped and coreInitialized
        // stays false, so the next attach tries again.
        synchronized (initLock) 
        {
            if (!coreInitialized) {
                Seq.setContext(context);

                String locale = J3.j_2.d(Locale.getDefault().toLanguageTag(), "-");
                Libbox.setLocale(locale);

                File filesDir = context.getFilesDir();
                filesDir.mkdirs();

                File workingDir = context.getExternalFilesDir(null);
                if (workingDir != null) {
                    workingDir.mkdirs();
                    File cacheDir = context.getCacheDir();
                    cacheDir.mkdirs();

                    SetupOptions options = new SetupOptions();
                    options.setBasePath(filesDir.getPath());
                    options.setWorkingPath(workingDir.getPath());
                    options.setTempPath(cacheDir.getPath());
                    options.setFixAndroidStack(false);
                    options.setLogMaxLines(300L);

                    Libbox.setup(options);
                    coreInitialized = true;
                }
            }
        }

        // Initialize method channel
        methodChannel = new q_2(binding.b, "zapp_service");
        methodChannel.b(this);

        // Initialize status event channel
        statusChannel = new d3.i(binding.b, "zapp_service/event");
        statusChannel.I(this);

        // Initialize log event channel
        logChannel = new d3.i(binding.b, "zapp_service/log");
        logChannel.I(new LogStreamHandler(12, this));

        // Subscribe to VPN status changes
        VpnManager.statusListener = new StatusChangeCallback(1, this);
    }    

    @Override
    public final void onCancel() {
        // q stores the sink and onCancel drops it; every statusSink.a call in this plugin and its
        // jobs is guarded by a null check for that reason.
        statusSink = null;
    }

    @Override
    public final void onDetachedFromActivity() {
        // After this, VpnPermissionListener starts nothing, so a pending start is answered here.
        activity = null;
        if (pendingResult != null) {
            pendingResult.error("NO_ACTIVITY", "Activity detached before VPN permission result", null);
        }
        // Clear any pending VPN request
        pendingConfig = null;
        pendingResult = null;
    }

    @Override
    public final void onDetachedFromActivityForConfigChanges() {
        // A pending start stays: the consent result comes to the reattached activity.
        activity = null;
    }

    @Override
    public final void onDetachedFromEngine(Z2.b_2 binding) {
        if (methodChannel != null) {
            methodChannel.b(null);
        }
        if (statusChannel != null) {
            statusChannel.I(null);
        }
        if (logChannel != null) {
            logChannel.I(null);
        }
        disconnect();
        // Nothing may run for this engine after it is gone, downloads included.
        for (Object download : activeDownloads.values()) ((ECHDownload) download).cancel();
        y_2.c(scope, null);
        y_2.c(downloadScope, null);

        // Fields are nulled only after the handlers were unregistered; a ProgressUpdateJob still
        // pending then finds methodChannel null and sends nothing.
        methodChannel = null;
        statusChannel = null;
        logChannel = null;
        VpnManager.statusListener = null;
    }

    @Override
    public final void onMethodCall(n_2 call, p_2 callback) {
        // A null method name, like an unknown one, gets notImplemented.
        String method = call.a;
        
        if (method != null) {
            r3.i emptyContext = r3.i.S;
            switch (method) {
                    case "start":
                        String config = (String) call.a("config");
                        // config must be present and pass the J3.j_2.c check, and an activity must
                        // be attached, before StartVpnJob runs; StartVpnJob checks the activity
                        // again when it runs.
                        if (config == null || J3.j_2.c(config)) {
                            callback.error("INVALID_ARGUMENT", "config is required and cannot be empty", null);
                            break;
                        }
                        if (activity == null) {
                            Log.e("ZappServicePlugin", "Activity is null");
                            callback.error("NO_ACTIVITY", "Activity is not available", null);
                            break;
                        }
                        // Launch the start job on the main dispatcher outside any plugin scope
                        StartVpnJob job = new StartVpnJob(this, (s_2) callback, config, null);
                        r3.h_2 dispatcher = P3.o_2.a;
                        w_2 start = w_2.DEFAULT;
                        r3.h_2 coroutineContext = y_2.e(emptyContext, dispatcher, true);
                        R3.f_2 defaultDispatcher = G_2.a;
                        if (coroutineContext != defaultDispatcher && coroutineContext.l(r3.d_2.S) == null) {
                            coroutineContext = coroutineContext.o(defaultDispatcher);
                        }
                        K3.a_2 coroutine;
                        if (start == w_2.LAZY) {
                            coroutine = new f0_2(coroutineContext, job);
                        } else {
                            coroutine = new l0_2(coroutineContext, true, true);
                        }
                        // This case never answers the call itself; StartVpnJob and the paths it
                        // starts do.
                        coroutine.Y(start, coroutine, job);
                        break;
                    case "stop":
                        // Stopping is a broadcast limited to this app's package; success(true) and
                        // stopped are sent without waiting for the service to act on it.
                        try {
                            context.sendBroadcast(
                                new Intent("com.zoloshield.service.SERVICE_CLOSE").setPackage(context.getPackageName())
                            );
                            callback.success(true);
                            // Notify UI that VPN is stopped
                            if (statusSink != null) {
                                statusSink.a("stopped");
                            }
                        } catch (Exception e) {
                            callback.error("STOP_FAILED", "Failed to stop VPN: " + e.getMessage(), null);
                        }
                        break;
                    case "reload":
                        // Hot-reload the running VPN core with new config
                        String reloadConfig = (String) call.a("config");
                        try {
                            File configFile = new File(context.getCacheDir(), "sing_box_config.json");
                            // NOT_RUNNING is decided only by whether the file startVpnService
                            // writes exists; no service state is queried.
                            if (!configFile.exists()) {
                                callback.error("NOT_RUNNING", "VPN is not running or config file not found", null);
                                break;
                            }
                            // Overwrite the config file with the new config
                            if (reloadConfig != null && !J3.j_2.c(reloadConfig)) {
                                X6.c(configFile, reloadConfig);
                            }
                            // Send reload broadcast within this package
                            context.sendBroadcast(
                                new Intent("com.zoloshield.service.SERVICE_RELOAD")
                                    .setPackage(context.getPackageName())
                            );
                            callback.success(true);
                            // Update UI to show switching state
                            if (statusSink != null) {
                                statusSink.a("starting");
                            }
                        } catch (Exception e) {
                            callback.error("RELOAD_FAILED", "Failed to reload: " + e.getMessage(), null);
                        }
                        break;
                    case "getStatus":
                        // Return current status
                        String currentStatus = VpnManager.currentStatus;
                        // currentStatus is a static field of VpnManager, passed through as is,
                        // null included.
                        callback.success(currentStatus);
                        break;
                    case "prepareVPN":
                        if (activity == null) {
                            callback.error("NO_ACTIVITY", "Activity is not available", null);
                            break;
                        }
                        // prepare returns an intent only while consent is still needed, so true
                        // means a start would need the consent screen; nothing is launched here.
                        Boolean needsPrepare = !(VpnService.prepare(context) == null);
                        callback.success(needsPrepare);
                        break;
                    case "installRuleSets":
                        // Values are cast to byte[], so files must map rule-set names to raw
                        // bytes; an empty map is rejected like a missing one.
                        Map files = (Map) call.a("files");
                        if (files == null || files.isEmpty()) {
                            callback.error("INVALID_ARGUMENT", "files is required", null);
                            break;
                        }
                        File dir = context.getExternalFilesDir(null);
                        if (dir == null) {
                            callback.error("INSTALL_FAILED", "external files dir unavailable", null);
                            break;
                        }
                        dir.mkdirs();
                        try {
                            for (Map.Entry entry : (Set<Map.Entry>) files.entrySet()) {
                                String name = (String) entry.getKey();
                                byte[] bytes = (byte[]) entry.getValue();
                                // Each name must fully match ruleSetValidator.S before it is used
                                // as a file name; on a failing name the reply is an error and the
                                // method returns, leaving files from earlier names in place.
                                if (!ruleSetValidator.S.matcher(name).matches()) {
                                    callback.error("INVALID_ARGUMENT", "bad rule-set name: " + name, null);
                                    return;
                                }
                                // Bytes go to name.tmp first and are renamed onto name; if
                                // renameTo fails, X6.b is called on the target directly and the
                                // temp file is deleted.
                                File tmp = new File(dir, name + ".tmp");
                                X6.b(tmp, bytes);
                                File target = new File(dir, name);
                                if (!tmp.renameTo(target)) {
                                    // Fallback to direct write
                                    X6.b(target, bytes);
                                    tmp.delete();
                                }
                            }
                            callback.success(true);
                        } catch (Exception e) {
                            callback.error("INSTALL_FAILED", "Failed to install rule sets: " + e.getMessage(), null);
                        }
                        break;
                    case "echDownload":
                        String id = (String) call.a("id");
                        String url = (String) call.a("url");
                        List ips = (List) call.a("ips");
                        String ech = (String) call.a("ech");
                        String dest = (String) call.a("dest");
                        String sha256 = (String) call.a("sha256");
                        // size is optional: when absent expectedSize stays 0, and longValue
                        // truncates a fractional value, so 12.9 becomes 12.
                        long expectedSize = 0L;
                        Number sizeNum = (Number) call.a("size");
                        if (sizeNum != null) expectedSize = sizeNum.longValue();

                        // ips must be non-empty as well as present; size is the only argument that
                        // may be left out.
                        if (id == null || url == null || ips == null || ips.isEmpty() || ech == null || dest == null || sha256 == null) {
                            callback.error("INVALID_ARGUMENT", "id/url/ips/ech/dest/sha256 are required", null);
                            break;
                        }

                        // The reply object goes to EchDownloadTask, so this case never answers the
                        // call itself.
                        y_2.k(downloadScope, null, new EchDownloadTask(
                            url, ips, ech, dest, sha256, expectedSize, this, id,
                            (s_2) callback,
                        null), 3);
                        break;
                    case "echDownloadCancel":
                        // An unknown or missing id is not an error: the reply is true either way.
                        String downloadId = (String) call.a("id");
                        if (downloadId != null) {
                            ECHDownload download = (ECHDownload) activeDownloads.get(downloadId);
                            if (download != null) {
                                download.cancel();
                            }
                        }
                        callback.success(true);
                        break;
                    default:
                        callback.notImplemented();
                }
        } else {
            callback.notImplemented();
        }
    }  

    @Override
    public final void onReattachedToActivityForConfigChanges(a3.b_2 binding) {
        onAttachedToActivity(binding);
    }

    @Override
    public final void q(d3.g_2 sink) {
        statusSink = sink;
    }
}
