/*
 * Walks through the app's start-up the way a user would. It finds the launcher activity through
 * the package manager, finishes the splash video by hand and lets the short delay pass. It then
 * builds whichever activity the splash started. Once the banner pager has an adapter, it prints
 * each home menu tile's name. It also prints every banner image with its link, read from the
 * banner adapter's private IMAGES field by reflection.
 */
package app_package

import android.content.Intent
import android.os.Looper
import android.widget.VideoView

import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import androidx.viewpager.widget.ViewPager

import app_package.app_ui.adapters.HomeMenuAdapter
import app_package.app_ui.adapters.SlideImageAdapter
import app_package.app_utils.ConstantsVal
import app_package.core.BaseApplication
import app_package.models.response.HomeResponseData

import com.event.apmc2019.R

import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

import java.time.Duration

/**
 * The README's start example (not part of `mvn test`): Robolectric plays Android, the app starts
 * from its launcher activity against the backend stub, and the home screen is printed.
 */
class AppStart : AppTestBase() {

    @Test
    fun start() {
        val app: BaseApplication = RuntimeEnvironment.getApplication() as BaseApplication
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val splashClass = Class.forName(launch.component!!.className)
        val splash = Robolectric.buildActivity(splashClass as Class<android.app.Activity>, launch).setup().get()
        println("Launched " + splashClass.simpleName + " against " + stub.baseUrl())
        // Robolectric plays no video, so the completion listener is called directly to move the
        // splash on.
        shadowOf(splash.findViewById<VideoView>(R.id.splashVid)).onCompletionListener.onCompletion(null)
        // Advances the main looper clock by SMALL_DURATION, 500 ms, so work posted with that delay
        // runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ConstantsVal.SMALL_DURATION))
        val next: Intent = shadowOf(splash).nextStartedActivity
        // The next activity is built from the exact intent the splash started, so it receives the
        // same extras.
        val main = Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<android.app.Activity>, next).setup().get()
        val menu = main.findViewById<RecyclerView>(R.id.menuRecyclar)
        val pager = main.findViewById<ViewPager>(R.id.viewPagerBanner)
        // Banners arrive from the stub over the network, so the looper is pumped until the pager
        // gets its adapter.
        await { pager.adapter != null }
        val tiles = menu.adapter as HomeMenuAdapter
        println("Home screen (" + main.javaClass.simpleName + "), menu tiles:")
        for (i in 0 until tiles.itemCount) {
            println("  " + (i + 1) + ". " + tiles.getPositionData(i).strName)
        }
        val field = SlideImageAdapter::class.java.getDeclaredField("IMAGES").apply { isAccessible = true }
        val banners = field.get(pager.adapter) as List<HomeResponseData.ResponseObj.Banner>
        println("Banners fetched from the stub:")
        banners.forEach { println("  " + it.img + " -> " + it.content) }
    }
}
