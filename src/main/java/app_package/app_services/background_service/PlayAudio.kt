/*
 * Keeps one looping MediaPlayer for the background music resource. Each start command creates the
 * player if there is none and starts it, and destruction stops and releases it, so repeated start
 * commands reuse the same player.
 */
package app_package.app_services.background_service

import android.app.Service
import android.content.Intent
import android.media.MediaPlayer
import android.os.IBinder

import com.event.apmc2019.R

/**
 * Plays the app's background music in a loop while the service is started.
 */
class PlayAudio : Service() {

    private var player: MediaPlayer? = null

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (player == null) {
            player = MediaPlayer.create(this, R.raw.background_music)
            player?.isLooping = true
        }
        player?.start()
        // The system does not recreate this service by itself after killing it.
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        player?.stop()
        player?.release()
        player = null
        super.onDestroy()
    }
}
