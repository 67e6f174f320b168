/*
 * Walks the schedule feature through its UI against the stub server. The home tile at position 0
 * opens the schedule, whose day tabs, event rows, search field and favourite stars are checked,
 * and a row opens the event detail screen. Helpers move activities through the lifecycle by hand,
 * so that returning from detail runs the schedule's restart and resume. The detail intent is
 * parcelled so its extras arrive as copies, as on a device. Favourite state is checked both on
 * screen and by asking the stub over plain HTTP, and the closing tests exercise ScheduleDayAdapter
 * and AppUtils directly with hand-built events.
 */
package app_package

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.os.Parcel
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView

import app_package.app_ui.activities.MainActivity
import app_package.app_ui.activities.ScheduleActivity
import app_package.app_ui.activities.ScheduleDetailActivityNew
import app_package.app_ui.activities.Speaker_detail_Activity
import app_package.app_ui.adapters.ScheduleDayAdapter
import app_package.app_ui.adapters.SpeakersAdapterScheduleDetail
import app_package.app_utils.AppUtils
import app_package.app_utils.callback_iface.OnItemClickListener
import app_package.models.response.ScheduleEventModel

import backend.BackendStub

import calvetra.app_models.other_.event.CustomEvent

import com.event.apmc2019.R
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpServer

import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config

import java.net.HttpURLConnection
import java.net.InetSocketAddress
import java.net.URL
import java.time.Duration

/** Jobs 7-10: schedule, search, event favourite and event detail, from the home tile at position 0. */
class ScheduleTest : AppTestBase() {

    /**
     * Advances the main looper by virtual time, 50 ms by default, so posted and briefly delayed
     * work runs.
     */
    private fun idle(ms: Long = 50) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * Shorthand for findViewById, with the type taken from the call site.
     */
    private fun <T : View> View.v(id: Int): T = findViewById(id)

    /**
     * Scrolls first so the row at i gets bound. findViewHolderForAdapterPosition returns null for
     * rows that are not laid out.
     */
    private fun row(list: RecyclerView, i: Int): View {
        list.scrollToPosition(i)
        idle()
        return list.findViewHolderForAdapterPosition(i)!!.itemView
    }

    private fun eventList(schedule: ScheduleActivity) = schedule.findViewById<RecyclerView>(R.id.recyclarViewList)

    private fun titles(schedule: ScheduleActivity): List<String> {
        val adapter = eventList(schedule).adapter as ScheduleDayAdapter
        // Reads the adapter's data rather than its views, so rows that are off screen count too.
        return (0 until adapter.itemCount).map { adapter.getPositionData(it).eve_title }
    }

    /** Home, then the tile at position 0, then the screen it starts, filled from the stub. */
    private fun openSchedule(): ActivityController<ScheduleActivity> {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle(1100) // the tiles ignore taps in the first second
        row(main.findViewById(R.id.menuRecyclar), 0).performClick()
        val next = shadowOf(main).nextStartedActivity
        assertEquals(ScheduleActivity::class.java.name, next.component!!.className)
        val controller = Robolectric.buildActivity(ScheduleActivity::class.java, next).setup()
        val schedule = controller.get()
        // The date header is filled once the schedule answer arrives, so a non-empty header marks
        // the loaded state.
        await { schedule.findViewById<TextView>(R.id.scheduleDate).text.isNotEmpty() }
        return controller
    }

    /** Android hands the started screen a copy of the extras, not the sender's objects. */
    private fun parcelled(intent: Intent): Intent {
        val parcel = Parcel.obtain()
        intent.writeToParcel(parcel, 0)
        // Rewinds to the start before reading back. The parcel is recycled only after the copy is
        // made.
        parcel.setDataPosition(0)
        return Intent.CREATOR.createFromParcel(parcel).also { parcel.recycle() }
    }

    /** A tap on the row: the detail screen opens over the stopped schedule. */
    private fun openDetail(schedule: ActivityController<ScheduleActivity>, i: Int): ActivityController<ScheduleDetailActivityNew> {
        row(eventList(schedule.get()), i).v<View>(R.id.titleRL).performClick()
        val next = shadowOf(schedule.get()).nextStartedActivity
        assertEquals(ScheduleDetailActivityNew::class.java.name, next.component!!.className)
        // The schedule is stopped before the detail is built, as when a real screen starts on top.
        schedule.pause().stop()
        return Robolectric.buildActivity(ScheduleDetailActivityNew::class.java, parcelled(next)).setup()
    }

    private fun backTo(schedule: ActivityController<ScheduleActivity>, detail: ActivityController<*>) {
        // Follows Android's order: the leaving screen pauses, the one underneath restarts and
        // resumes, then the leaving one stops and is destroyed.
        detail.pause()
        schedule.restart().resume() // restart() runs onStart too
        detail.stop().destroy()
        idle()
    }

    /**
     * The query field inside the appcompat SearchView, found by the library's own id.
     */
    private fun field(schedule: ScheduleActivity) =
        schedule.findViewById<SearchView>(R.id.earchViewSchedule).v<EditText>(androidx.appcompat.R.id.search_src_text)

    /** The user taps the search icon: the field opens and has the focus (Robolectric's window has no current focus). */
    private fun openSearch(schedule: ScheduleActivity) {
        schedule.findViewById<SearchView>(R.id.earchViewSchedule).v<View>(androidx.appcompat.R.id.search_button).performClick()
        assertTrue(field(schedule).hasFocus())
    }

    private fun search(schedule: ScheduleActivity, text: String) {
        field(schedule).setText(text)
        // Idles 300 ms so the filtering triggered by the text change has finished before results
        // are read.
        idle(300)
    }

    /**
     * Calls the stub directly over HttpURLConnection, bypassing the app, so a test can set up or
     * check server state. A body turns the request into a JSON POST.
     */
    private fun http(path: String, body: String? = null): String {
        val c = URL(stub.baseUrl() + path).openConnection() as HttpURLConnection
        if (body != null) {
            c.requestMethod = "POST"
            c.doOutput = true
            c.setRequestProperty("Content-Type", "application/json")
            c.outputStream.use { it.write(body.toByteArray()) }
        }
        return c.inputStream.use { it.readBytes().toString(Charsets.UTF_8) }
    }

    /** The stub's favourites of this device: event ids, then speaker ids. */
    private fun serverFavourites(): Pair<Set<String>, Set<String>> {
        // Parsed into plain maps, so the check does not rely on the app's models.
        val obj = Gson().fromJson(http("api/favourite-listing?device_id=$device"), Map::class.java)["response_obj"] as Map<*, *>
        fun ids(key: String, id: String) = (obj[key] as List<*>).map { (it as Map<*, *>)[id] as String }.toSet()
        return ids("events", "eve_id") to ids("speakers", "s_id")
    }

    private fun color(id: Int) = app.resources.getColor(id)

    @Test
    fun scheduleShowsDaysWithDatesAndEachDaysEvents() {
        // Favourites event 102 on the stub before the screen loads, so row 1 must appear checked.
        http("api/favourite", """{"device_id":"$device","favourite_id":"102","type":"Event"}""")
        val schedule = openSchedule().get()
        val tabs = schedule.findViewById<RecyclerView>(R.id.scheduleDayTypes)
        // Five tabs, Day 1 to Day 5, with dates built from the 5th to the 9th of the month.
        assertEquals((1..5).map { "Day $it" }, (0 until 5).map { row(tabs, it).v<TextView>(R.id.tabTxt).text.toString() })
        assertEquals((5..9).map { "0$it/03/2027" }, (0 until 5).map { schedule.tabAdapter.getPositionData(it).dateStr })
        // The header shows the first day as an ordinal day followed by the month name.
        assertEquals("5th March", schedule.findViewById<TextView>(R.id.scheduleDate).text.toString())

        val list = eventList(schedule)
        assertEquals(listOf("Opening Session", "Keynote: Building Sample Systems", "Networking Lunch"), titles(schedule))
        val first = row(list, 0)
        // Title colours mark the event type: the heading, technical and non-technical colours for
        // rows 0 to 2.
        assertEquals(color(R.color.colorForHeading), first.v<TextView>(R.id.eventtitle).currentTextColor)
        assertEquals("09:30 AM - 10:30 AM", first.v<TextView>(R.id.eventtimeTV).text.toString())
        assertEquals("Welcome address and overview of the week.", first.v<TextView>(R.id.eventnameTV).text.toString())
        val photos = first.v<RecyclerView>(R.id.speakersRecyclar)
        assertEquals(View.VISIBLE, photos.visibility)
        assertEquals(2, photos.adapter!!.itemCount)
        assertEquals(color(R.color.colorForTechnical), row(list, 1).v<TextView>(R.id.eventtitle).currentTextColor)
        assertTrue("the device's favourite, fetched with its id", row(list, 1).v<CheckBox>(R.id.fav_unfavIcon).isChecked)
        assertEquals(color(R.color.colorForNonTechical), row(list, 2).v<TextView>(R.id.eventtitle).currentTextColor)
        // An event with no speakers hides its photo strip.
        assertEquals(View.GONE, row(list, 2).v<View>(R.id.speakersRecyclar).visibility)

        row(tabs, 2).v<View>(R.id.tabTxt).performClick()
        idle()
        // getselectedPositionData returns the selected tab's index, here 2, the third day.
        assertEquals(2, schedule.tabAdapter.getselectedPositionData())
        assertEquals("7th March", schedule.findViewById<TextView>(R.id.scheduleDate).text.toString())
        assertEquals(listOf("Day Three Briefing", "Talk: Field Reports", "Talk: Measuring Results", "Evening Reception"), titles(schedule))
    }

    @Test
    fun searchFiltersEveryDayAndClearingRestoresTheTab() {
        val schedule = openSchedule().get()
        // Day 2 is selected before searching, so clearing the search must bring back that tab's
        // events.
        row(schedule.findViewById(R.id.scheduleDayTypes), 1).v<View>(R.id.tabTxt).performClick()
        idle()
        openSearch(schedule)
        search(schedule, "KEYNOTE")
        // Search spans all days and ignores case: KEYNOTE finds one event of the first day and one
        // of the last. The tabs are hidden while it is active.
        assertEquals(listOf("Keynote: Building Sample Systems", "Closing Keynote"), titles(schedule))
        assertEquals(View.GONE, schedule.findViewById<View>(R.id.tabsHolderView).visibility)
        // Neither match has Hall in its title, so search also reads other fields.
        search(schedule, "Hall")
        assertEquals(listOf("Networking Lunch", "Workshop: Hands-on Basics"), titles(schedule))
        search(schedule, "nothing like this")
        val noData = schedule.findViewById<TextView>(R.id.noDataView)
        assertEquals(View.VISIBLE, noData.visibility)
        assertEquals(schedule.getString(R.string.str_not_schedule_found), noData.text.toString())
        assertEquals(View.GONE, eventList(schedule).visibility)

        // An empty query restores the tabs and the list of the still-selected Day 2.
        search(schedule, "")
        assertEquals(View.GONE, noData.visibility)
        assertEquals(View.VISIBLE, schedule.findViewById<View>(R.id.tabsHolderView).visibility)
        assertEquals(View.VISIBLE, eventList(schedule).visibility)
        assertEquals(listOf("Panel: Future Tools", "Workshop: Hands-on Basics"), titles(schedule))
    }

    @Test
    fun eventStarsOfListAndDetailAgreeWithTheServer() {
        val schedule = openSchedule()
        val list = eventList(schedule.get())
        // Toggles event 102 in the list, then polls the stub until it holds exactly that
        // favourite.
        row(list, 1).v<View>(R.id.fav_unfavIcon).performClick()
        await { serverFavourites().first == setOf("102") }
        idle()
        assertTrue(row(list, 1).v<CheckBox>(R.id.fav_unfavIcon).isChecked)

        // The detail's star must show the favourite made in the list.
        var detail = openDetail(schedule, 1)
        val star = detail.get().findViewById<CheckBox>(R.id.rightFavToolbar)
        assertTrue(star.isChecked)
        star.performClick()
        await { serverFavourites().first.isEmpty() }
        // An unfavourite made in detail must appear in the list once the schedule resumes.
        backTo(schedule, detail)
        assertFalse(row(list, 1).v<CheckBox>(R.id.fav_unfavIcon).isChecked)

        // the same with a search active, for an event of a day whose tab is not selected
        openSearch(schedule.get())
        search(schedule.get(), "keynote")
        // In the search results, row 1 is Closing Keynote, event 501, on a day whose tab is not
        // selected.
        row(list, 1).v<View>(R.id.fav_unfavIcon).performClick()
        await { serverFavourites().first == setOf("501") }
        detail = openDetail(schedule, 1)
        assertEquals("Closing Keynote", detail.get().findViewById<TextView>(R.id.eventTitle).text.toString())
        val detailStar = detail.get().findViewById<CheckBox>(R.id.rightFavToolbar)
        assertTrue(detailStar.isChecked)
        detailStar.performClick()
        await { serverFavourites().first.isEmpty() }
        backTo(schedule, detail)
        // The search is still active after returning, and the star is cleared.
        assertEquals("Closing Keynote", titles(schedule.get())[1])
        assertFalse(row(list, 1).v<CheckBox>(R.id.fav_unfavIcon).isChecked)
        search(schedule.get(), "")
        // With the search cleared, tab 4 shows the same event at row 0, also unfavourited.
        // Searching again checks that the filtered view agrees.
        row(schedule.get().findViewById(R.id.scheduleDayTypes), 4).v<View>(R.id.tabTxt).performClick()
        idle()
        assertEquals("Closing Keynote", titles(schedule.get())[0])
        assertFalse(row(list, 0).v<CheckBox>(R.id.fav_unfavIcon).isChecked)
        search(schedule.get(), "keynote")
        assertFalse(row(list, 1).v<CheckBox>(R.id.fav_unfavIcon).isChecked)
    }

    @Test
    fun eventDetailShowsTheEventAndItsSpeakers() {
        val detail = openDetail(openSchedule(), 0).get()
        assertEquals("5th March", detail.findViewById<TextView>(R.id.eventDate).text.toString())
        // Detail writes the time range without spaces around the dash, unlike the list row.
        assertEquals("09:30 AM-10:30 AM", detail.findViewById<TextView>(R.id.eventtimeTime).text.toString())
        val title = detail.findViewById<TextView>(R.id.eventTitle)
        assertEquals("Opening Session", title.text.toString())
        assertEquals(color(R.color.colorForHeading), title.currentTextColor)
        assertEquals("Welcome address and overview of the week.", detail.findViewById<TextView>(R.id.eventDesc).text.toString())
        val speakers = detail.findViewById<RecyclerView>(R.id.spakersRecyclarView)
        assertEquals(2, speakers.adapter!!.itemCount)
        val second = row(speakers, 1)
        // Speakers 1 and 2, in that order. The second one is toggled on the stub.
        assertEquals(listOf("1", "2"), (0..1).map { (speakers.adapter as SpeakersAdapterScheduleDetail).getpositionData(it).sId })
        second.v<View>(R.id.rightFavSpeaker).performClick()
        await { serverFavourites().second == setOf("2") }

        // Tapping the photo opens the speaker screen, passing that speaker's id as s_id.
        second.v<View>(R.id.speakerImageD).performClick()
        val next = shadowOf(detail).nextStartedActivity
        assertEquals(Speaker_detail_Activity::class.java.name, next.component!!.className)
        assertEquals("2", next.getStringExtra("s_id"))

        // with the server gone, a toggle is undone, the event's and the speaker's alike
        val gone = BackendStub.start(0)
        System.setProperty("event.base_url", gone.baseUrl())
        gone.stop()
        val star = detail.findViewById<CheckBox>(R.id.rightFavToolbar)
        star.performClick()
        // A failed toggle reverts the star, and the sticky CustomEvent must carry the reverted
        // state as well.
        await { !star.isChecked }
        assertFalse((EventBus.getDefault().getStickyEvent(CustomEvent::class.java).obj as ScheduleEventModel).is_favourite)
        second.v<View>(R.id.rightFavSpeaker).performClick()
        // The speaker star was on, and the failed toggle has to put it back on.
        await { row(speakers, 1).v<CheckBox>(R.id.rightFavSpeaker).isChecked }
    }

    @Test
    fun scheduleOfFewerDaysShowsAndSearchesThem() {
        // the stub's answer less its last two days
        val answer = JsonParser().parse(http("api/getschedule?device_id=$device")).asJsonObject
        answer.getAsJsonArray("response_obj").run { remove(4); remove(3) }
        // A JDK HttpServer on a free port answers only the schedule path, returning the trimmed
        // body.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/api/getschedule") { ex ->
            val body = answer.toString().toByteArray()
            ex.sendResponseHeaders(200, body.size.toLong())
            ex.responseBody.write(body)
            ex.close()
        }
        server.start()
        System.setProperty("event.base_url", "http://127.0.0.1:${server.address.port}/")
        val schedule = openSchedule().get()
        server.stop(0)
        // Three days give three tabs. Search covers only those days, so Closing Keynote from the
        // removed last day is absent.
        assertEquals(3, schedule.tabAdapter.itemCount)
        openSearch(schedule)
        search(schedule, "keynote")
        assertEquals(listOf("Keynote: Building Sample Systems"), titles(schedule))
    }

    @Test
    fun dateHeaderRule() {
        // 11, 12 and 13 take th even though they end in 1, 2 and 3. 21, 22, 23 and 31 follow their
        // last digit.
        val days = listOf(1, 2, 3, 4, 11, 12, 13, 21, 22, 23, 31)
        assertEquals(listOf("1st", "2nd", "3rd", "4th", "11th", "12th", "13th", "21st", "22nd", "23rd", "31st"),
            days.map { AppUtils.getDayOfMonthSuffix(it) })
        // Reformats from the first pattern to the second; MMMM gives the full month name.
        assertEquals("March", AppUtils.formatDate("dd/MM/yyyy", "MMMM", "05/03/2027"))
    }

    /**
     * Minimal events with empty times, enough for filtering by title and description.
     */
    private fun event(id: String, title: String, description: String) = ScheduleEventModel().apply {
        eve_id = id; eve_title = title; eve_description = description
        start_time = ""; end_time = ""; eventDate = "05/03/2027"
    }

    /**
     * The adapter is given an Activity that is only built, not set up, and a listener that ignores
     * clicks.
     */
    private fun dayAdapter() = ScheduleDayAdapter(Robolectric.buildActivity(Activity::class.java).get(),
        arrayListOf(event("1", "Opening Session", "Welcome address"), event("2", "Closing Keynote", "Summary"), event("3", "Lunch", "In Hall B")),
        object : OnItemClickListener<Any> { override fun onItemClick(v: View?, p: Int, t: Int, d: Any?) {} })

    private fun ScheduleDayAdapter.ids(query: String): List<String> {
        // Filter results are published through the main looper, so the test idles before reading
        // the count.
        filter.filter(query)
        idle()
        return (0 until itemCount).map { getPositionData(it).eve_id }
    }

    @Test
    fun filteringRule() {
        val adapter = dayAdapter()
        // Matching ignores case. Hall matches only event 3's description, and an empty query
        // restores all three in their order.
        assertEquals(listOf("2"), adapter.ids("keyNOTE"))
        assertEquals(listOf("3"), adapter.ids("Hall"))
        assertEquals(listOf<String>(), adapter.ids("nothing"))
        assertEquals(listOf("1", "2", "3"), adapter.ids(""))
    }

    @Test
    @Config(shadows = [WorkerThreadFilter::class])
    fun searchResultsReachTheDayListOnlyOnTheMainThread() {
        // The count read before results are delivered must still cover all 3 events. Only
        // afterwards does it drop to the single keynote match.
        val adapter = dayAdapter()
        assertEquals(3, countBeforeResults(adapter.filter, "keynote") { adapter.itemCount })
        assertEquals(1, adapter.itemCount)
    }

    @Test
    fun favouriteStateRule() {
        // one value under one JSON key: the list's favourit is the detail's is_favourite
        val fromServer = Gson().fromJson("""{"eve_id":"2","eve_title":"Closing Keynote","is_favourite":true}""", ScheduleEventModel::class.java)
        assertTrue(fromServer.favourit)
        // an update made while a search shows part of the list stays once the search is cleared
        val adapter = dayAdapter()
        adapter.ids("keynote")
        // The update is applied while the filter shows only Closing Keynote. After clearing, the
        // full list must hold it at index 1.
        adapter.updatePositionData(fromServer)
        adapter.ids("")
        assertTrue(adapter.getPositionData(1).favourit)
        // Changing the parsed object shows through the adapter, so the test requires the adapter
        // to hold that same object.
        fromServer.favourit = false
        assertFalse(adapter.getPositionData(1).is_favourite)
        // the server toggles the device's favourite and answers its new state
        val body = """{"device_id":"$device","favourite_id":"201","type":"Event"}"""
        // Two identical posts toggle the favourite: the first turns it on, the second turns it
        // off.
        assertTrue(http("api/favourite", body).contains("\"is_favourite\":true"))
        assertTrue(http("api/favourite", body).contains("\"is_favourite\":false"))
    }
}
