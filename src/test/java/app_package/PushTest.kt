/*
 * Tests push messages, the notification history screen, relative-age labels and the offline HTTP
 * cache. A message is delivered by building MyFirebaseMessagingService with the intent action the
 * messaging host uses. The test then inspects the stored history, the posted system notifications
 * and the intents their taps would send. Network tests point the API client at a local stub
 * through the event.base_url property, fetch once online, stop the stub and fetch again, so later
 * answers have to come from the cache. fetch connects the app's RxJava calls to the test by
 * waiting until either a value or an error lands.
 */
package app_package

import android.app.NotificationManager
import android.content.Intent
import android.view.View
import android.widget.ListView
import android.widget.TextView

import app_package.app_services.RestAPI
import app_package.app_services.fcm_work.MyFirebaseMessagingService
import app_package.app_ui.activities.ExhibitorActivity
import app_package.app_ui.activities.MainActivity
import app_package.app_ui.activities.NotificationActivity
import app_package.app_ui.activities.ScheduleActivity
import app_package.app_ui.activities.SpeakersListActivity
import app_package.app_ui.activities.SponsersActivity
import app_package.app_utils.AppUtils
import app_package.app_utils.Prefs
import app_package.models.other.NotificationModel
import app_package.models.request.FavUnfavRequest
import app_package.models.response.FavouritListResponseModel
import app_package.models.response.FloorPlansResponseModel

import backend.BackendStub

import com.event.apmc2019.R
import com.google.gson.Gson

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

import retrofit2.HttpException
import unnamed.RestInitAPI

import java.io.File
import java.text.SimpleDateFormat

class PushTest : AppTestBase() {

    /**
     * This is a getter, so each use reads the notifications posted up to that moment.
     */
    private val notifications get() = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications

    /** Hands a data message to the app's service the way the push host does. */
    private fun push(code: String, title: String, vararg missing: String) {
        // The message id is built from the title, so each push carries its own id.
        val intent = Intent("com.google.firebase.MESSAGING_EVENT").putExtra("google.message_id", "m-$title")
        // Every key the service reads gets a fixed value. Keys named in missing are dropped to
        // build an incomplete message: push("0", "X", "message") sends everything except the body.
        mapOf("message" to "About $title", "action_code" to code, "title" to title, "msg_with" to "All",
            "post_id" to "41", "eve_id" to "101", "e_id" to "3", "s_id" to "12", "meeting_response" to "none")
            .filterKeys { it !in missing }.forEach { (k, v) -> intent.putExtra(k, v) }
        // create() then startCommand hands the intent to the service on the test thread.
        Robolectric.buildService(MyFirebaseMessagingService::class.java, intent).create().startCommand(0, 1)
    }

    /**
     * Gives the titles in stored order, which the tests expect to be newest first.
     */
    private fun history() = NotificationActivity.loadSharedPreferencesLogList().map { it.title }

    /** Subscribes as the app's screens do and waits for the answer or the error. */
    private fun fetch(call: (RestAPI) -> Observable<*>): Any {
        // result holds either the emitted value or the Throwable, so callers cast it to a model or
        // to HttpException.
        var result: Any? = null
        // Uses the screens' scheduler pairing: the call runs on the io pool and the result is
        // delivered on the main thread.
        call(RestInitAPI.create()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result = it }, { result = it })
        await { result != null }
        return result!!
    }

    private fun openNotifications(): NotificationActivity {
        // Opens history the way a user does, through the bell icon on home, and builds it from the
        // intent home started.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.rightIco).performClick()
        val next = shadowOf(main).nextStartedActivity
        assertEquals(NotificationActivity::class.java.name, next.component!!.className)
        return Robolectric.buildActivity(NotificationActivity::class.java, next).setup().get()
    }

    @Test
    fun pushMessageIsStoredAndItsNotificationOpensItsScreen() {
        push("2", "Keynote moved")

        assertEquals(listOf("Keynote moved"), history())
        val shown = notifications.single()
        assertEquals("Keynote moved", shown.extras.getString("android.title"))
        assertEquals("About Keynote moved", shown.extras.getString("android.text"))
        // savedIntent is the intent inside the PendingIntent, so its extras are what a tap would
        // deliver.
        val tap = shadowOf(shown.contentIntent).savedIntent
        assertEquals(MainActivity::class.java.name, tap.component!!.className)
        // The tap intent renames some keys, such as ACTION_CODE and POST_ID. eve_id, s_id and e_id
        // keep the message's own names.
        assertEquals("2", tap.getStringExtra("ACTION_CODE"))
        assertEquals("101", tap.getStringExtra("eve_id"))
        assertEquals("12", tap.getStringExtra("s_id"))
        assertEquals("41", tap.getStringExtra("POST_ID"))
        assertEquals("3", tap.getStringExtra("e_id"))

        // Home, built from the tap intent, must forward at once to the schedule for action code 2.
        val main = Robolectric.buildActivity(MainActivity::class.java, tap).setup().get()
        assertEquals(ScheduleActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    @Test
    fun bellListsStoredMessagesWithTheirAgeAndTapsOpenTheirScreens() {
        val now = System.currentTimeMillis()
        // Builds an entry stamped agoMinutes before now, in the date and time formats the list
        // parses.
        fun stored(code: String, title: String, agoMinutes: Long): NotificationModel {
            val at = now - agoMinutes * 60000
            return NotificationModel(code, "About $title", title, SimpleDateFormat("dd MM yyyy").format(at),
                SimpleDateFormat("h:mm a").format(at), "101", "All", "41", "3", "12", "none", "")
        }
        // The entries are 5 minutes, 65 minutes and 3000 minutes (50 hours) old, and the list must
        // keep this order.
        NotificationActivity.saveSharedPreferencesLogList(listOf(stored("3", "Sponsors", 5),
            stored("16", "Stalls", 65), stored("14", "Talks", 50 * 60)))

        val screen = openNotifications()
        val list = screen.findViewById<ListView>(R.id.notiLV)
        assertEquals(View.VISIBLE, list.visibility)
        // getView with no recycled view inflates each row directly, so rows can be read without
        // laying out the ListView.
        val rows = (0 until list.adapter.count).map { list.adapter.getView(it, null, list) }
        fun text(row: Int, id: Int) = rows[row].findViewById<TextView>(id).text.toString()
        assertEquals(listOf("Sponsors", "Stalls", "Talks"), rows.indices.map { text(it, R.id.titleTV) })
        assertEquals("About Stalls", text(1, R.id.messageTV))
        // 5 minutes, unless the clock's minute turned between storing and showing
        assertTrue(text(0, R.id.dateTV), text(0, R.id.dateTV) in setOf("5 mins. ago", "6 mins. ago"))
        // 65 minutes falls into the hour unit as 1 whole hour, and 50 hours is 2 whole days.
        assertEquals("1 hr. ago", text(1, R.id.dateTV))
        assertEquals("2 Days. ago", text(2, R.id.dateTV))

        // Clicks a view inside a row and returns the screen started, so taps on both title and
        // message are covered.
        fun opened(row: Int, id: Int): String {
            rows[row].findViewById<View>(id).performClick()
            return shadowOf(screen).nextStartedActivity.component!!.className
        }
        // Action codes 3, 16 and 14 route to the sponsors, exhibitor and speakers screens.
        assertEquals(SponsersActivity::class.java.name, opened(0, R.id.titleTV))
        assertEquals(ExhibitorActivity::class.java.name, opened(1, R.id.messageTV))
        assertEquals(SpeakersListActivity::class.java.name, opened(2, R.id.titleTV))
    }

    @Test
    fun answerFetchedOnceIsServedFromTheCacheWhenTheServerIsGone() {
        // Port 0 lets the stub pick a free port. The property is set before fetch creates the
        // client.
        val server = BackendStub.start(0)
        System.setProperty("event.base_url", server.baseUrl())
        val online = fetch { it.getSponsors() }
        server.stop()

        // Comparing the JSON of both answers checks content rather than object identity.
        assertEquals(Gson().toJson(online), Gson().toJson(fetch { it.getSponsors() }))
        // An endpoint never fetched online has no cached answer, so the offline call fails with
        // 504, the status OkHttp gives when a cache-only request has no usable entry.
        assertEquals(504, (fetch { it.getExhibitor() } as HttpException).code())
    }

    @Test
    fun historyKeepsNewestFirstAndDropsIncompleteMessages() {
        push("3", "First")
        push("16", "Second")
        // Second arrived last, so it is listed first.
        assertEquals(listOf("Second", "First"), history())
        // each notification keeps its own message's code
        assertEquals(setOf("3", "16"), notifications.map { shadowOf(it.contentIntent).savedIntent.getStringExtra("ACTION_CODE") }.toSet())

        // Each pass drops one required key. Neither message may enter history or post a
        // notification, so the counts stay at 2.
        for (key in listOf("message", "meeting_response")) {
            push("0", "Without $key", key)
        }
        assertEquals(listOf("Second", "First"), history())
        assertEquals(2, notifications.size)

        // Empties the stored history directly, so the screen opens in its empty state.
        Prefs.putString("NotificationArrayList", "")
        val list = openNotifications().findViewById<ListView>(R.id.notiLV)
        assertEquals(View.GONE, list.visibility)
        // a message arriving while the screen is open shows at once
        push("2", "Live")
        // The open screen shows the new message without being recreated.
        assertEquals(View.VISIBLE, list.visibility)
        assertEquals("Live", list.adapter.getView(0, null, list).findViewById<TextView>(R.id.titleTV).text.toString())
    }

    @Test
    fun printDifferenceNamesTheLargestWholeUnit() {
        // Every case ends at the same moment, written as dd/MM/yy HH:mm. For example, 09:29 is 61
        // minutes earlier and reads as 1 hour.
        fun ago(start: String) = AppUtils.printDifference(start, "20/02/19 10:30")
        assertEquals("Few seconds ago", ago("20/02/19 10:30"))
        assertEquals("1 min. ago", ago("20/02/19 10:29"))
        assertEquals("45 mins. ago", ago("20/02/19 09:45"))
        assertEquals("1 hr. ago", ago("20/02/19 09:29"))
        // 23.5 hours floors to 23 hours. Singular units drop the s, as in 1 min. and 1 Day.
        assertEquals("23 hrs. ago", ago("19/02/19 11:00"))
        assertEquals("1 Day ago", ago("19/02/19 09:30"))
        assertEquals("32 Days. ago", ago("19/01/19 10:30"))
        // A start after the end still gives a positive count, so the difference is taken
        // regardless of order.
        assertEquals("2 hrs. ago", AppUtils.printDifference("20/02/19 12:30", "20/02/19 10:30"))
    }

    @Test
    fun cacheAnswersOnlyOfflineAndUpToADayStale() {
        val server = BackendStub.start(0)
        System.setProperty("event.base_url", server.baseUrl())
        // Counts the device's favourite events as the server reports them.
        fun favourites() = (fetch { it.getFavList(device) } as FavouritListResponseModel).response_obj.events.size
        assertEquals(0, favourites())
        // Toggling event 101 on the stub moves the count from 0 to 1, so online calls must reach
        // the server rather than the cache.
        fetch { it.favUnfavRequest(FavUnfavRequest(device, "101", "Event")) }
        assertEquals(1, favourites())
        fetch { it.getFloorPlans() }
        server.stop()

        // OkHttp's disk cache keeps each response's metadata in a file ending .0. The entry whose
        // text names the floor plan path is chosen.
        val entry = File(app.cacheDir, "offlineCache").listFiles()!!
            .single { it.name.endsWith(".0") && it.readText().contains("api/getfloorplan") }
        fun storedHoursAgo(hours: Long) {
            val at = System.currentTimeMillis() - hours * 3600000
            // Rewrites the sent and received timestamps in the metadata, making the entry look
            // hours older without any waiting.
            entry.writeText(entry.readText().replace(Regex("(OkHttp-(Sent|Received)-Millis: )\\d+"), "$1$at"))
        }
        // At 23 hours the entry is still served offline. At 25 hours it is more than a day old,
        // and the request fails with 504.
        storedHoursAgo(23)
        assertEquals("Ground Floor", (fetch { it.getFloorPlans() } as FloorPlansResponseModel).response_obj[0].floor)
        storedHoursAgo(25)
        assertEquals(504, (fetch { it.getFloorPlans() } as HttpException).code())
    }
}
