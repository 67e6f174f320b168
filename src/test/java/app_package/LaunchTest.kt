/*
 * Drives the app from its launcher entry through the splash screen to the home menu under
 * Robolectric, in a single test. Prefs are cleared first, so the splash has to store the push
 * token and the device id itself. The test then checks the intro video and fires its completion
 * callback by hand. It advances the main looper by the short delay and builds the home screen from
 * the exact intent the splash started.
 */
package app_package

import android.content.Context
import android.os.Looper
import android.widget.VideoView

import androidx.recyclerview.widget.RecyclerView

import app_package.app_ui.activities.MainActivity
import app_package.app_utils.ConstantsVal
import app_package.app_utils.Prefs

import com.event.apmc2019.R
import com.event.apmc2019.app_ui.activities.SplashActivity

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowVideoView

import java.time.Duration

class LaunchTest : AppTestBase() {

    @Test
    fun launcherPlaysIntroSavesIdsThenOpensHome() {
        // commit() writes synchronously, so the splash starts with no token or device id already
        // stored.
        app.getSharedPreferences("app_prefs", Context.MODE_PRIVATE).edit().clear().commit()
        // The launcher intent is checked to resolve to the splash, so the test starts where a
        // user's tap would.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(SplashActivity::class.java.name, launch.component!!.className)

        val splash = Robolectric.buildActivity(SplashActivity::class.java, launch).setup().get()
        val video = shadowOf(splash.findViewById<VideoView>(R.id.splashVid))
        assertEquals("android.resource://com.event.apmc2019/" + R.raw.apmc_logo_vid, video.videoURIString)
        assertEquals(ShadowVideoView.START, video.currentVideoState)
        // The token is stored asynchronously, so the test waits for a non-empty value instead of
        // reading it once.
        await { Prefs.getString(ConstantsVal.FCM_TOKEN, "")!!.isNotEmpty() }
        assertEquals(device, Prefs.getString(ConstantsVal.DEVICE_ID, ""))

        // Robolectric's VideoView never plays, so the completion callback is invoked directly,
        // with null as the player.
        video.onCompletionListener.onCompletion(null)
        // Advances the main looper by SMALL_DURATION ms, so work posted with that delay runs
        // before the started activity is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ConstantsVal.SMALL_DURATION))
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        assertTrue(splash.isFinishing)

        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        // The home screen must offer exactly 9 tiles.
        assertEquals(9, main.findViewById<RecyclerView>(R.id.menuRecyclar).adapter!!.itemCount)
    }
}
