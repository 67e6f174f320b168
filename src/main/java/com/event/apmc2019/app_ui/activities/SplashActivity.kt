/*
 * Splash screen that plays a bundled video full screen and, once it ends, waits a short delay
 * before opening MainActivity and finishing itself. While the video plays, it asynchronously
 * fetches the Firebase instance token and stores it in Prefs, together with the device's
 * ANDROID_ID. Pause and resume share stopPosition so playback continues where it left off.
 */
package com.event.apmc2019.app_ui.activities

import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.WindowManager
import app_package.app_ui.activities.MainActivity
import app_package.app_utils.ConstantsVal
import app_package.app_utils.Prefs
import app_package.core.CoreActivity
import com.event.apmc2019.R
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.iid.InstanceIdResult
import kotlinx.android.synthetic.main.splash_screen.*

class SplashActivity : CoreActivity() {

    val TAG: String = SplashActivity::class.java.simpleName


    override fun getScreenUi(): Int {

        return R.layout.splash_screen
    }



    // Playback position in milliseconds saved by onPause; it stays 0 until the first pause.
    private var stopPosition = 0

    override fun onActivityInject() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)

        splashVid.setVideoURI(Uri.parse("android.resource://" + packageName + "/" + R.raw.apmc_logo_vid))
        splashVid.start()

        // Video completion is the only path here to goNext, so the screen advances only after
        // playback finishes.
        splashVid.setOnCompletionListener(object : MediaPlayer.OnCompletionListener {
            override fun onCompletion(mediaPlayer: MediaPlayer?) {
                mediaPlayer?.stop()
                goNext()
            }
        })


        //region ---- ---- ---- ---- ---- ---- ---- Notification

        try {

            // The activity-scoped listener is removed when the activity stops, so a token that
            // arrives after that is not stored.
            FirebaseInstanceId.getInstance().instanceId.addOnSuccessListener(this, object : OnSuccessListener<InstanceIdResult> {
                override fun onSuccess(instanceIdResult: InstanceIdResult) {
                    val token = instanceIdResult.getToken()
                    try {

                        // A failure reading ANDROID_ID is only logged; the token below is still
                        // saved.
                        val deviceId: String = android.provider.Settings.Secure.getString(contentResolver, android.provider.Settings.Secure.ANDROID_ID)
                        Prefs.putString(ConstantsVal.DEVICE_ID,deviceId)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        Log.d("TAG", " ANDROID ID ---------  ERROR ");
                    }

                    Prefs.putString(ConstantsVal.FCM_TOKEN, token)

                    Log.d("newToken", token)
                }
            })


        } catch (e: Exception) {
            e.printStackTrace()
        }
        //endregion ---- ---- ---- ---- ---- ---- ---- Notification

    }

    override fun onPause() {
        super.onPause()
        stopPosition = splashVid.getCurrentPosition()
        splashVid.pause()
    }

    override fun onResume() {
        super.onResume()
        // On the first resume stopPosition is still 0, so playback restarts from the beginning.
        splashVid.seekTo(stopPosition)
        splashVid.start()
    }

    private fun goNext() {
        Handler().postDelayed({

            activitySwitcher(this,MainActivity::class.java,null)
            // Finishing removes the splash from the back stack, so Back from MainActivity does not
            // return here.
            finish()

        }, ConstantsVal.SMALL_DURATION)
    }

}
