/*
 * Each start command first puts the service in the foreground with notification 1, then stores the
 * "config_path" extra on its VpnManager and starts the VPN on the manager's IO scope. A receiver
 * registered in onCreate and removed in onDestroy turns the CLOSE broadcast into StopServiceJob
 * and the RELOAD broadcast into ReloadJob.
 */
package com.zoloshield.service.bg

import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.VpnService
import android.os.Build
import app.vpn.ReloadJob
import app.vpn.StartVpnJob
import app.vpn.StopServiceJob
import app.vpn.VpnManager
import builders.NotificationBuilder
import channels.ChannelFactory
import kotlinx.coroutines.launch

/**
 * The VPN service: it runs the core with the config at "config_path" in the foreground, and answers
 * this package's SERVICE_CLOSE and SERVICE_RELOAD broadcasts.
 */
class VPNService : VpnService() {
    val manager = VpnManager(this)

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            manager.scope.launch {
                // The filter holds only CLOSE and RELOAD, so the else branch handles RELOAD.
                if (intent.action == CLOSE) StopServiceJob(manager).run() else ReloadJob(manager).run()
            }
        }
    }

    override fun onCreate() {
        super.onCreate()
        val filter = IntentFilter(CLOSE).apply { addAction(RELOAD) }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // On API 33 and later the receiver is registered as not exported, so broadcasts sent
            // by other apps do not reach it.
            registerReceiver(receiver, filter, RECEIVER_NOT_EXPORTED)
        } else {
            registerReceiver(receiver, filter)
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel with an id that already exists does not add a second channel, so
            // this is done on every start.
            getSystemService(NotificationManager::class.java)!!.createNotificationChannel(ChannelFactory.create("service", "VPN"))
        }
        // On O and later the notification needs the "service" channel created just above.
        startForeground(1, NotificationBuilder(this, "service", "VPN", "The VPN is on").build())
        // A null intent or a missing extra leaves configPath null; StartTest expects that case to
        // log "No config path provided" and stop the service.
        manager.configPath = intent?.getStringExtra("config_path")
        manager.scope.launch { StartVpnJob(this@VPNService).run() }
        // START_NOT_STICKY: if the process is killed, the system does not restart the service with
        // a null intent.
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        unregisterReceiver(receiver)
        super.onDestroy()
    }

    companion object {
        const val CLOSE = "com.zoloshield.service.SERVICE_CLOSE"
        const val RELOAD = "com.zoloshield.service.SERVICE_RELOAD"
    }
}
