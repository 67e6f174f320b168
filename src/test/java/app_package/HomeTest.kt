/*
 * Drives MainActivity under Robolectric against the backend stub. It covers the three-column menu
 * and the screen each tile opens, the time window in which repeated taps are ignored, the
 * auto-scrolling banners and their links, device registration, the music toggle with PlayAudio,
 * and the ACTION_CODE extra that opens a screen at launch. Started activities and services are
 * read from Robolectric's shadows, which return each recorded intent once.
 */
package app_package

import android.content.Intent
import android.media.MediaPlayer
import android.os.Build
import android.os.Looper
import android.view.View
import android.widget.CheckBox

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import app_package.app_services.background_service.PlayAudio
import app_package.app_ui.activities.*
import app_package.app_utils.ConstantsVal
import app_package.app_utils.Prefs

import com.event.apmc2019.R

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

import java.time.Duration

class HomeTest : AppTestBase() {

    /**
     * Runs MainActivity through create, start and resume. The default intent carries no extras, so
     * tests can pass one with an ACTION_CODE.
     */
    private fun home(intent: Intent = Intent(app, MainActivity::class.java)) =
        Robolectric.buildActivity(MainActivity::class.java, intent).setup()

    /**
     * Moves the main looper's clock forward, which runs delayed posts such as banner scrolling and
     * lets time-based tap checks see elapsed time.
     */
    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun tile(menu: RecyclerView, position: Int): View {
        // Scrolling and a short idle lay the row out, so its view holder exists before the tile
        // button is looked up.
        menu.scrollToPosition(position)
        idle(10)
        return menu.findViewHolderForAdapterPosition(position)!!.itemView.findViewById(R.id.menuBtnAdapter)
    }

    @Test
    fun nineTilesThreeARowEachOpenItsScreen() {
        val main = home().get()
        val menu = main.findViewById<RecyclerView>(R.id.menuRecyclar)
        assertEquals(3, (menu.layoutManager as GridLayoutManager).spanCount)
        val screens = listOf(ScheduleActivity::class, SpeakersListActivity::class, FavouritesActivity::class,
            SponsersActivity::class, ExhibitorActivity::class, AboutActivity::class,
            RequestAssistanceActivity::class, DownloadsActivity::class, MapActivity::class)
        assertEquals(screens.size, menu.adapter!!.itemCount)
        screens.forEachIndexed { position, screen ->
            idle(1000)
            tile(menu, position).performClick()
            assertEquals(screen.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        }
    }

    @Test
    fun secondTapWithinASecondIsIgnored() {
        val main = home().get()
        val menu = main.findViewById<RecyclerView>(R.id.menuRecyclar)
        idle(1000)
        tile(menu, 0).performClick()
        idle(500)
        tile(menu, 1).performClick()
        // Only the first tap started a screen; the second tap, 500 ms later, was dropped, and the
        // null that follows shows nothing else was queued.
        assertEquals(ScheduleActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        assertNull(shadowOf(main).nextStartedActivity)
        // With another 600 ms, the next tap comes 1100 ms after the accepted one, so it opens the
        // speakers screen.
        idle(600)
        tile(menu, 1).performClick()
        assertEquals(SpeakersListActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    @Test
    fun bannersFromServerScrollByThemselvesAndOpenTheirLinks() {
        val main = home().get()
        val pager = main.findViewById<ViewPager>(R.id.viewPagerBanner)
        await { pager.adapter != null }
        assertEquals(2, pager.adapter!!.count)
        assertEquals(0, pager.currentItem)
        idle(3000)
        // The stub serves two banners; every 3000 ms the pager moves on, wrapping from the last
        // page back to the first.
        assertEquals(1, pager.currentItem)
        idle(3000)
        assertEquals(0, pager.currentItem)

        val links = (0 until pager.childCount).map {
            pager.getChildAt(it).performClick()
            shadowOf(main).nextStartedActivity.dataString
        }
        assertEquals(setOf("https://www.sample-event.example/", "https://www.sample-event.example/register"), links.toSet())
    }

    @Test
    fun createRegistersTheDevice() {
        Prefs.putString(ConstantsVal.FCM_TOKEN, "token-home")
        home()
        // Registration reaches the stub from another thread, so the test waits until this device's
        // FCM token is recorded.
        await { stub.capturedDevices()[device]?.get("fcm_token") == "token-home" }
        val info = stub.capturedDevices()[device]!!
        assertEquals(ConstantsVal.DEVICE_OS, info["type"])
        assertEquals("1.0.4", info["version"])
        assertEquals(Build.VERSION.RELEASE, info["os_version"])
    }

    @Test
    fun playPauseStartsAndStopsTheMusicAndLeavingHomeStopsIt() {
        val music = "android.resource://" + app.packageName + "/" + R.raw.background_music
        // Registers a 500 ms track for the music resource's URI so that the shadow player can
        // prepare it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(music), ShadowMediaPlayer.MediaInfo(500, 0))
        val controller = home()
        val playPause = controller.get().findViewById<CheckBox>(R.id.playPauseChk)
        assertTrue(playPause.isChecked)

        playPause.performClick()
        val started = shadowOf(app).nextStartedService
        assertEquals(PlayAudio::class.java.name, started.component!!.className)
        // Robolectric does not run the started service by itself, so the test builds it and sends
        // a start command in order to read its player.
        val service = Robolectric.buildService(PlayAudio::class.java, started).create().startCommand(0, 1).get()
        val player = PlayAudio::class.java.getDeclaredField("player").apply { isAccessible = true }.get(service) as MediaPlayer
        assertTrue(player.isPlaying)

        playPause.performClick()
        assertEquals(PlayAudio::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
        // Leaving the home screen must stop the service again, which is recorded as a second stop.
        controller.pause().stop().destroy()
        assertEquals(PlayAudio::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
    }

    @Test
    fun actionCodeOpensItsScreenOtherCodesStayHome() {
        mapOf("0" to NotificationActivity::class, "2" to ScheduleActivity::class, "3" to SponsersActivity::class,
            "14" to SpeakersListActivity::class, "16" to ExhibitorActivity::class).forEach { (code, screen) ->
            val main = home(Intent(app, MainActivity::class.java).putExtra("ACTION_CODE", code)).get()
            assertEquals(screen.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        }
        // Code 1 opens nothing at launch, but the rightIco view still opens the notifications
        // screen.
        val main = home(Intent(app, MainActivity::class.java).putExtra("ACTION_CODE", "1")).get()
        assertNull(shadowOf(main).nextStartedActivity)
        main.findViewById<View>(R.id.rightIco).performClick()
        assertEquals(NotificationActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }
}
