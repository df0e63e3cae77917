/*
 * Resolves the start request that StartVpnJob parked on the plugin when the consent activity
 * launched with request code 1001 returns. Other request codes give false and touch nothing; code
 * 1001 gives true after pendingResult and pendingConfig are cleared.
 */
package app.service;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import d3.s_2;

public final class VpnPermissionListener implements s_2 {
    public final ZappServicePlugin plugin;

    public VpnPermissionListener(ZappServicePlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public final boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != 1001) {
            return false;
        }

        Log.d("ZappServicePlugin", "VPN permission result: resultCode=" + resultCode);
        if (resultCode == Activity.RESULT_OK) {
            Log.d("ZappServicePlugin", "VPN permission granted, starting VPN");
            // The service starts only if the config and result are still pending. An activity
            // detach has already answered the result and cleared both, so nothing starts.
            if (plugin.pendingConfig != null && plugin.pendingResult != null) {
                plugin.startVpnService(plugin.pendingConfig, plugin.pendingResult);
            }
        } else {
            Log.w("ZappServicePlugin", "VPN permission denied");
            // On denial the parked reply gets VPN_PERMISSION_DENIED; statusSink still gets
            // permission_denied when nothing was parked.
            if (plugin.pendingResult != null) {
                plugin.pendingResult.error("VPN_PERMISSION_DENIED", "VPN permission was denied", null);
            }
            if (plugin.statusSink != null) {
                plugin.statusSink.a("permission_denied");
            }
        }

        // Clearing after both branches means a second 1001 result finds nothing to start or
        // answer.
        plugin.pendingResult = null;
        plugin.pendingConfig = null;
        return true;
    }
}
