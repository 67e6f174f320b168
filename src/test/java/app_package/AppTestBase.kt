package app_package

import android.os.Looper
import android.provider.Settings
import android.widget.Filter

import org.robolectric.RuntimeEnvironment

import app_package.app_utils.ConstantsVal
import app_package.app_utils.Prefs
import app_package.core.BaseApplication

import backend.BackendStub

import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implements

import java.time.Duration

/**
 * Robolectric host with the backend stub: the app's base URL points at it and the device has an
 * id, as SplashActivity leaves it.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTestBase {

    val app: BaseApplication get() = RuntimeEnvironment.getApplication() as BaseApplication

    /** Favourites live in the stub for the whole run: each test has a device of its own. */
    lateinit var device: String

    @Before
    fun pointAtStub() {
        System.setProperty("event.base_url", stub.baseUrl())
        device = "device-" + System.nanoTime()
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, device)
        Prefs.putString(ConstantsVal.DEVICE_ID, device)
    }

    /** A fresh default bus: no sticky event and no subscriber left by an earlier test's screens. */
    @After
    fun clearEventBus() {
        EventBus::class.java.getDeclaredField("defaultInstance").apply { isAccessible = true }.set(null, null)
    }

    /** Runs the main looper until the condition holds (network answers come on other threads). */
    fun await(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
    }

    /** Android's own Filter, which filters on a worker thread; Robolectric's filters on the caller's. */
    @Implements(Filter::class)
    class WorkerThreadFilter

    /**
     * Runs a search and answers what [count] says once the search thread is done, before its
     * results reach the main thread (with [WorkerThreadFilter]).
     */
    fun countBeforeResults(filter: Filter, query: String, count: () -> Int): Int {
        val main = shadowOf(Looper.getMainLooper())
        main.idle()
        filter.filter(query)
        val end = System.currentTimeMillis() + 10000
        while (main.isIdle) {
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(5)
        }
        return count().also { main.idle() }
    }

    companion object {
        val stub: BackendStub = BackendStub.start(0)
    }
}
