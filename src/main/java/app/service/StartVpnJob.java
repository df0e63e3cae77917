/*
 * Carries out a start request from onMethodCall, with VpnService.prepare deciding the path. A null
 * intent means consent is already given, and plugin.startVpnService runs at once. Otherwise the
 * consent activity is launched with request code 1001, and the config and reply are parked on the
 * plugin for VpnPermissionListener. Every failure found here answers the reply with an error code.
 * h, e and k follow the same copy-then-run pattern as the other jobs.
 */
package app.service;

import A3.p_2;

import J1.v6;

import K3.u_2;

import android.app.Activity;
import android.content.Intent;
import android.net.VpnService;
import android.util.Log;

import c3.s_2;

public final class StartVpnJob extends t3.h_2 implements p_2 {
    public final ZappServicePlugin plugin;
    public final s_2 result;
    public final String config;

    public StartVpnJob(ZappServicePlugin plugin, s_2 result, String config, r3.c_2 continuation) {
        super(2, continuation);
        this.plugin = plugin;
        this.result = result;
        this.config = config;
    }

    @Override
    public final Object e(Object obj, Object obj2) {
        StartVpnJob startVpnJob = (StartVpnJob) h((u_2) obj, (r3.c_2) obj2);
        o3.i uVar = o3.i.a;
        startVpnJob.k(uVar);
        return uVar;
    }

    @Override
    public final r3.c_2 h(Object obj, r3.c_2 continuation) {
        return new StartVpnJob(plugin, result, config, continuation);
    }

    @Override
    public final Object k(Object obj) {
        o3.i uVar = o3.i.a;
        v6.b(obj);
        try {
            Intent prepare = VpnService.prepare(plugin.context);
            Log.d("ZappServicePlugin", "VpnService.prepare() returned: " + (prepare != null));

            if (prepare != null) {
                Log.d("ZappServicePlugin", "VPN permission needed");
                Log.d("ZappServicePlugin", "Intent details: action=" + prepare.getAction() + ", component=" + prepare.getComponent() + ", package=" + prepare.getPackage());
                try {
                    Activity activity = plugin.activity;
                    // onMethodCall checked the activity before launching this job, but a detach
                    // can clear it in between; nothing is parked in that case.
                    if (activity == null) {
                        Log.e("ZappServicePlugin", "Activity became null");
                        result.error("NO_ACTIVITY", "Activity became unavailable", null);
                        return uVar;
                    }
                    // Parking comes before startActivityForResult because the listener consumes
                    // and clears these fields when the 1001 result arrives.
                    plugin.pendingConfig = config;
                    plugin.pendingResult = result;

                    Log.d("ZappServicePlugin", "Starting VPN permission activity with requestCode=1001");
                    activity.startActivityForResult(prepare, 1001);
                    Log.d("ZappServicePlugin", "VPN permission activity started successfully");
                } catch (Exception e) {
                    Log.e("ZappServicePlugin", "Failed to start VPN permission activity", e);
                    // No consent screen opened, so the parked request is cleared before the error
                    // reply; the listener then has nothing to start or answer.
                    plugin.pendingConfig = null;
                    plugin.pendingResult = null;
                    result.error("START_PERMISSION_FAILED",
                            "Failed to start permission activity: " + e.getMessage(),
                            null
                    );
                }
                return uVar;
            }
            Log.d("ZappServicePlugin", "VPN permission already granted, starting VPN");
            plugin.startVpnService(config, result);

        } catch (Exception e) {
            Log.e("ZappServicePlugin", "Error in startVPN", e);
            result.error("START_FAILED", "Failed to start VPN: " + e.getMessage(), null);
        }
        return uVar;
    }
}
