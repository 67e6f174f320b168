// Stand-in for Firebase Cloud Messaging's service (the push servers cannot be reached here): a
// MESSAGING_EVENT intent's extras become a RemoteMessage handed to onMessageReceived.
package com.google.firebase.messaging

import android.app.Service
import android.content.Intent
import android.os.IBinder

abstract class FirebaseMessagingService : Service() {

    open fun onMessageReceived(remoteMessage: RemoteMessage) {}

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val extras = intent?.extras
        if (intent?.action == "com.google.firebase.MESSAGING_EVENT" && extras != null) {
            val data = HashMap<String, String>()
            for (key in extras.keySet()) {
                if (!key.startsWith("google.")) {
                    data[key] = extras.get(key).toString()
                }
            }
            onMessageReceived(RemoteMessage(data, extras.getString("google.message_id")))
        }
        stopSelf(startId)
        return START_NOT_STICKY
    }

    override fun onBind(intent: Intent?): IBinder? = null
}
