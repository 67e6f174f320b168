/*
 * These tests drive the app's speaker list, speaker detail, full-image and favourites screens
 * under Robolectric the way a user reaches them. A home tile click yields an Intent, and that
 * Intent then builds the next activity. Screen contents are read through small view helpers, and
 * asynchronous loads are waited on with await plus short idling of the main looper, since results
 * arrive after posted work runs. Favourites are keyed by the device id sent with each request, so
 * tests change them by tapping stars or calling favUnfavRequest directly. They then pause and
 * resume, or stop and restart, activity controllers so the screens show the change. All expected
 * names, dates and counts are the fixed sample speakers and events the server answers with.
 */
package app_package

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.Filterable
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView

import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView

import app_package.app_ui.activities.FavouritesActivity
import app_package.app_ui.activities.MainActivity
import app_package.app_ui.activities.SpeakersListActivity
import app_package.app_ui.activities.Speaker_detail_Activity
import app_package.app_ui.adapters.ScheduleDayAdapterFavourit
import app_package.app_ui.adapters.SpeakersAdapter
import app_package.models.request.FavUnfavRequest

import backend.BackendStub

import calvetra.app_models.other_.event.CustomEvent

import com.event.apmc2019.R
import com.event.apmc2019.app_ui.activities.FullImageActivity
import com.facebook.drawee.view.SimpleDraweeView

import io.reactivex.schedulers.Schedulers

import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

import unnamed.RestInitAPI

import java.time.Duration

class SpeakersTest : AppTestBase() {

    /**
     * Runs main-looper work due in the next 50 ms so posted adapter and filter updates land before
     * views are read. rows() calls it on every read, so each read of the list is current.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))

    /** Home screen tile as a user taps it (past the tiles' one-second tap guard). */
    private fun tile(position: Int): Intent {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Without advancing the clock a full second, the click at the next line falls inside the
        // tap guard and starts nothing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // findViewHolderForAdapterPosition gives null for a tile that is not laid out, and the !!
        // then fails the test at once. Position 1 opens the speaker list and 2 the favourites, as
        // the assertions at 88 and 219 check.
        main.findViewById<RecyclerView>(R.id.menuRecyclar).findViewHolderForAdapterPosition(position)!!
            .itemView.findViewById<View>(R.id.menuBtnAdapter).performClick()
        // Only the Intent is taken; nothing is launched, so each caller builds the target activity
        // from it and controls its lifecycle.
        return shadowOf(main).nextStartedActivity
    }

    private fun speakers(): ActivityController<SpeakersListActivity> {
        val intent = tile(1)
        assertEquals(SpeakersListActivity::class.java.name, intent.component!!.className)
        val list = Robolectric.buildActivity(SpeakersListActivity::class.java, intent).setup()
        // Waits until all three group tabs are bound and real rows are visible. The controller is
        // returned, not just the activity, so tests can pause, stop, restart and resume the list.
        await { list.get().findViewById<RecyclerView>(R.id.speakersTypes).childCount == 3 && rows(list.get()).isNotEmpty() }
        return list
    }

    private fun rows(a: Activity): List<View> {
        idle()
        val rv = a.findViewById<RecyclerView>(R.id.recyclarViewList)
        // Gives no rows while the list is hidden, and otherwise only the attached children, so
        // rows scrolled off screen are not included.
        return if (rv.visibility != View.VISIBLE) emptyList() else (0 until rv.childCount).map { rv.getChildAt(it) }
    }

    private fun text(v: View, id: Int) = v.findViewById<TextView>(id).text.toString()
    /** Names of the speaker rows shown (none while the loading placeholder rows are). */
    private fun names(a: Activity) = rows(a).mapNotNull { it.findViewById<TextView>(R.id.spekerName)?.text?.toString() }
    private fun star(row: View) = row.findViewById<CheckBox>(R.id.favUnfavBtn)
    /**
     * Picks a tab by child index, which matches its position while all three tabs are attached.
     */
    private fun tab(a: Activity, i: Int) = a.findViewById<RecyclerView>(R.id.speakersTypes).getChildAt(i)
    private fun shown(a: Activity, id: Int) = a.findViewById<View>(id).visibility

    private fun search(a: Activity, id: Int): SearchView {
        val sv: SearchView = a.findViewById(id)
        // Clicking the search icon expands the SearchView before any query is set.
        sv.findViewById<View>(R.id.search_button).performClick()
        // The user's tap focuses the search field (Robolectric keeps the activity's focus apart).
        shadowOf(a).setCurrentFocus(sv.findViewById(R.id.search_src_text))
        return sv
    }

    private fun detail(from: Activity, row: View): Speaker_detail_Activity {
        row.performClick()
        // The started Intent must carry s_id, which the detail reads; tests check it at 175 and
        // 296.
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(Speaker_detail_Activity::class.java.name, intent.component!!.className)
        val d = Robolectric.buildActivity(Speaker_detail_Activity::class.java, intent).setup().get()
        // Field checks only start once the latest dialog has closed, which is after the detail has
        // its answer.
        await { !ShadowDialog.getLatestDialog().isShowing }
        return d
    }

    /** The detail's star: the server's answer comes back as the sticky UPDATE_SCREEN event. */
    private fun favouriteChange(toggle: () -> Unit) {
        toggle()
        // A sticky event stays registered with EventBus, so a list stopped while it was posted can
        // still see it after restart (200–202, 300–302).
        await { EventBus.getDefault().getStickyEvent(CustomEvent::class.java) != null }
    }

    @Test
    fun speakersTileShowsGroupTabsAndStarMarksSpeaker() {
        val a = speakers().get()
        assertEquals(listOf("Keynote Speakers", "Panelists", "Workshop Leaders"), (0..2).map { text(tab(a, it), R.id.tabType) })
        // At first only the first tab's underline shows; clicking the third tab at 141 moves it
        // there (143).
        assertEquals(listOf(View.VISIBLE, View.INVISIBLE), (0..1).map { tab(a, it).findViewById<View>(R.id.viewLine).visibility })
        val one = rows(a)[0]
        assertEquals(listOf("Speaker One", "Chief Engineer", "Acme Sample Ltd", "Speaker One leads engineering at a sample company."),
            listOf(R.id.spekerName, R.id.spekerProfession, R.id.spekerProfessionDept, R.id.spekerDesc).map { text(one, it) })
        assertTrue(one.findViewById<SimpleDraweeView>(R.id.spekerImage).controller.toString().contains(stub.baseUrl() + "files/person.png"))
        assertEquals(listOf("Speaker One", "Speaker Two"), names(a))

        tab(a, 2).findViewById<View>(R.id.tabType).performClick()
        assertEquals(listOf("Speaker Five", "Speaker Six"), names(a))
        assertEquals(listOf(View.INVISIBLE, View.VISIBLE), listOf(0, 2).map { tab(a, it).findViewById<View>(R.id.viewLine).visibility })

        // Stars the second speaker of the third group. A fresh list opened from the home tile must
        // then show that star from the server's data, not from leftover view state.
        star(rows(a)[1]).performClick()
        val again = speakers().get()
        tab(again, 2).findViewById<View>(R.id.tabType).performClick()
        await { rows(again).map { star(it).isChecked } == listOf(false, true) }
    }

    @Test
    fun searchMatchesNameAnyCaseOrDesignationOverAllGroupsAndClearingRestoresTab() {
        val a = speakers().get()
        // The second group is chosen before searching so that clearing the query at 164 can be
        // shown to return to it.
        tab(a, 1).findViewById<View>(R.id.tabType).performClick()
        val sv = search(a, R.id.searchViewSpeakers)
        // Mixed case still matches, and the match comes from the third group, so search spans all
        // groups while the tabs are hidden (158).
        sv.setQuery("sPEAKER fIVE", false)
        await { names(a) == listOf("Speaker Five") }
        assertEquals(View.GONE, shown(a, R.id.speakersTypes))
        // Matches on designation, not name, and picks Speaker Two.
        sv.setQuery("Director", false)
        await { names(a) == listOf("Speaker Two") }
        // A query with no match shows noDataView with the not-found text instead of rows.
        sv.setQuery("nobody", false)
        await { shown(a, R.id.noDataView) == View.VISIBLE }
        assertEquals(a.getString(R.string.str_not_found), text(a.window.decorView, R.id.noDataView))
        sv.setQuery("", false)
        await { shown(a, R.id.speakersTypes) == View.VISIBLE }
        assertEquals(View.GONE, shown(a, R.id.noDataView))
        // After clearing, the rows are the second group's again, because it was the selected tab.
        assertEquals(listOf("Speaker Three", "Speaker Four"), names(a))
    }

    @Test
    fun speakerDetailShowsProfileEventsLinkImagesAndStarFollowsList() {
        val list = speakers()
        val a = list.get()
        val d = detail(a, rows(a)[0])
        assertEquals("1", d.intent.getStringExtra("s_id"))
        assertEquals(listOf("Speaker One", "Chief Engineer", "Acme Sample Ltd", "Speaker One leads engineering at a sample company."),
            listOf(R.id.speakernameuTV, R.id.speakerdeguTV, R.id.speakercompanyTV, R.id.speakerdescriptionTV).map { text(d.window.decorView, it) })
        assertTrue(d.findViewById<SimpleDraweeView>(R.id.spekerIV).controller.toString().contains("files/person.png"))
        val events = d.findViewById<ListView>(R.id.eventLV)
        assertEquals(3, events.adapter.count)
        // Passing a null convertView inflates a fresh row, so its text can be read without laying
        // out the ListView.
        val first = events.adapter.getView(0, null, events)
        assertEquals(listOf("Opening Session", "05 Mar 2027", "09:30 AM-10:30 AM"),
            listOf(R.id.eventnameTV, R.id.eventDateTV, R.id.eventtimeTV).map { text(first, it) })

        assertEquals(View.VISIBLE, shown(d, R.id.knowMore))
        d.findViewById<View>(R.id.knowMore).performClick()
        // The know-more link opens the speaker's web URL as the Intent's data.
        assertEquals("https://speaker-one.example/", shadowOf(d).nextStartedActivity.dataString)
        assertEquals(listOf(View.VISIBLE, View.VISIBLE), listOf(R.id.firstImageHolder, R.id.secondImageHolder).map { shown(d, it) })
        for ((image, file) in listOf(R.id.imageOne to "banner1.png", R.id.imageTwo to "banner2.png")) {
            d.findViewById<View>(image).performClick()
            val full = shadowOf(d).nextStartedActivity
            assertEquals(FullImageActivity::class.java.name, full.component!!.className)
            // Each banner tap starts the full-image screen with the absolute file URL in the
            // "Image" extra.
            assertEquals(stub.baseUrl() + "files/" + file, full.getStringExtra("Image"))
        }

        val toolbarStar = d.findViewById<CheckBox>(R.id.rightFavToolbar)
        assertEquals(View.VISIBLE, toolbarStar.visibility)
        assertFalse(toolbarStar.isChecked)
        // The list is stopped before the toggle, as it is while the detail is in front. After
        // restart and resume, its first row must show the star set in the detail.
        list.pause().stop()
        favouriteChange { toolbarStar.performClick() }
        list.restart().resume()
        assertTrue(star(rows(a)[0]).isChecked)
    }

    @Test
    fun fullImageLoadsTheImageAndBackCloses() {
        val a = speakers().get()
        val d = detail(a, rows(a)[0])
        d.findViewById<View>(R.id.imageOne).performClick()
        val full = Robolectric.buildActivity(FullImageActivity::class.java, shadowOf(d).nextStartedActivity).setup().get()
        // The image loads asynchronously, so the check waits until the ImageView has a drawable.
        await { full.findViewById<ImageView>(R.id.fullImageView).drawable != null }
        full.findViewById<View>(R.id.backBtn).performClick()
        assertTrue(full.isFinishing)
    }

    @Test
    fun favouritesShowWhatDeviceMarkedWithSearchAndEmptyMessages() {
        val favIntent = tile(2)
        assertEquals(FavouritesActivity::class.java.name, favIntent.component!!.className)
        val fav = Robolectric.buildActivity(FavouritesActivity::class.java, favIntent).setup()
        val f = fav.get()
        // A device with no favourites opens on the speaker tab with the no-favourite-speaker
        // message. Switching to the event tab swaps in the event message (225).
        await { shown(f, R.id.noDataView) == View.VISIBLE }
        assertEquals(f.getString(R.string.str_no_fav_speaker), text(f.window.decorView, R.id.noDataView))
        f.findViewById<View>(R.id.eventTabText).performClick()
        assertEquals(f.getString(R.string.str_no_fav_event), text(f.window.decorView, R.id.noDataView))

        val a = speakers().get()
        // Stars Speaker Two in the first group, then Speaker Three as the first row of the second
        // group (230); both show up at 248.
        star(rows(a)[1]).performClick()
        tab(a, 1).findViewById<View>(R.id.tabType).performClick()
        star(rows(a)[0]).performClick()
        var marked = false
        // Marks event 102 through the API client on an io thread. Each request toggles the
        // favourite, so is_favourite true confirms it is now set for this device.
        RestInitAPI.create().favUnfavRequest(FavUnfavRequest(device, "102", "Event"))
            .subscribeOn(Schedulers.io()).subscribe { marked = it.response_obj.is_favourite }
        await { marked }
        idle()

        // Pausing and resuming makes the favourites screen fetch its lists again.
        fav.pause().resume()
        await { rows(f).isNotEmpty() }
        assertEquals(listOf("Keynote: Building Sample Systems"), rows(f).map { text(it, R.id.eventtitle) })
        assertEquals("5th March", text(rows(f)[0], R.id.eventDatew))
        val sv = search(f, R.id.searchViewFav)
        sv.setQuery("kEYNOTE", false)
        await { rows(f).size == 1 }
        // On the event tab this query matches no favourite event, so the not-found text shows.
        sv.setQuery("Speaker Two", false)
        await { shown(f, R.id.noDataView) == View.VISIBLE }
        assertEquals(f.getString(R.string.str_not_found), text(f.window.decorView, R.id.noDataView))
        f.findViewById<View>(R.id.speakrTabText).performClick()
        // Switching to the speaker tab lists both favourite speakers even though the search field
        // still holds the last query.
        assertEquals(listOf("Speaker Two", "Speaker Three"), names(f))

        // favourites fetched again while a search is active are all there once it is cleared
        sv.setQuery("two", false)
        await { names(f) == listOf("Speaker Two") }
        val speakers = f.findViewById<RecyclerView>(R.id.recyclarViewList).adapter as SpeakersAdapter
        // Speaker 5 and event 501 are toggled on the server while "two" filters the list. The
        // refetch at 257 must then bring all three speakers into the adapter (258), and clearing
        // the query keeps them (260).
        for ((id, type) in listOf("5" to "Speaker", "501" to "Event")) {
            RestInitAPI.create().favUnfavRequest(FavUnfavRequest(device, id, type)).blockingFirst()
        }
        fav.pause().resume()
        await { speakers.itemCount == 3 }
        sv.setQuery("", false)
        assertEquals(3, speakers.itemCount)
        f.findViewById<View>(R.id.eventTabText).performClick()
        sv.setQuery("keynote", false)
        // Both favourite events, 102 and 501, match "keynote", so the events adapter holds two
        // rows.
        assertEquals(2, (f.findViewById<RecyclerView>(R.id.recyclarViewList).adapter as ScheduleDayAdapterFavourit).itemCount)
    }

    @Test
    @Config(shadows = [WorkerThreadFilter::class])
    fun favouritesSearchResultsReachEachListOnlyOnTheMainThread() {
        // One speaker and one event are favourited before the activity is built, so each tab has
        // exactly one row to filter away.
        for ((id, type) in listOf("2" to "Speaker", "102" to "Event")) {
            RestInitAPI.create().favUnfavRequest(FavUnfavRequest(device, id, type)).blockingFirst()
        }
        val f = Robolectric.buildActivity(FavouritesActivity::class.java).setup().get()
        await { f.findViewById<RecyclerView>(R.id.recyclarViewList).adapter is SpeakersAdapter }
        for (tab in listOf(R.id.speakrTabText, R.id.eventTabText)) {
            f.findViewById<View>(tab).performClick()
            val list = f.findViewById<RecyclerView>(R.id.recyclarViewList).adapter!!
            // With "nobody" as the filter query, the lambda passed to countBeforeResults must
            // still see the one favourite. The count must drop to zero only afterwards (278).
            assertEquals(1, countBeforeResults((list as Filterable).filter, "nobody") { list.itemCount })
            assertEquals(0, list.itemCount)
        }
    }

    @Test
    fun favouriteRoundTripFromSearchResultThroughFavouritesAndDetail() {
        val list = speakers()
        val a = list.get()
        val sv = search(a, R.id.searchViewSpeakers)
        // "Consultant" matches only Speaker Six by designation; the star is then set from the
        // search result itself.
        sv.setQuery("Consultant", false)
        await { names(a) == listOf("Speaker Six") }
        star(rows(a)[0]).performClick()
        list.pause().stop()

        val fav = Robolectric.buildActivity(FavouritesActivity::class.java, tile(2)).setup()
        val f = fav.get()
        await { names(f) == listOf("Speaker Six") }
        val d = detail(f, rows(f)[0])
        assertEquals("6", d.intent.getStringExtra("s_id"))
        val toolbarStar = d.findViewById<CheckBox>(R.id.rightFavToolbar)
        // The detail opened from favourites shows the toolbar star already set for speaker 6.
        assertTrue(toolbarStar.isChecked)
        fav.pause().stop()
        favouriteChange { toolbarStar.performClick() }
        assertFalse(toolbarStar.isChecked)
        fav.restart().resume()
        // After the star is cleared in the detail and the favourites screen restarts, no favourite
        // speaker is left, so the empty message shows.
        await { shown(f, R.id.noDataView) == View.VISIBLE }
        assertEquals(f.getString(R.string.str_no_fav_speaker), text(f.window.decorView, R.id.noDataView))
    }

    @Test
    fun detailWithoutLinkOrImagesAndFailingAnswerStayQuiet() {
        val a = speakers().get()
        val two = detail(a, rows(a)[1])
        assertEquals("Speaker Two", text(two.window.decorView, R.id.speakernameuTV))
        // Without a web link, know-more is INVISIBLE and keeps its space, while the image holders
        // without images are GONE.
        assertEquals(View.INVISIBLE, shown(two, R.id.knowMore))
        assertEquals(listOf(View.GONE, View.GONE), listOf(R.id.firstImageHolder, R.id.secondImageHolder).map { shown(two, it) })

        // A hand-built Intent with an id missing from the sample data makes the detail request
        // fail.
        val unknown = Intent(a, Speaker_detail_Activity::class.java).putExtra("s_id", "999")
        val none = Robolectric.buildActivity(Speaker_detail_Activity::class.java, unknown).setup().get()
        await { !ShadowDialog.getLatestDialog().isShowing }
        assertEquals("", text(none.window.decorView, R.id.speakernameuTV))
        assertEquals(0, none.findViewById<ListView>(R.id.eventLV).count)
        // After the failed answer, the detail stays open with empty fields and no events. Tapping
        // its star leaves it unchecked (323).
        assertFalse(none.isFinishing)
        val star = none.findViewById<CheckBox>(R.id.rightFavToolbar)
        star.performClick()
        assertFalse(star.isChecked)
    }

    @Test
    fun searchTypedAndClearedAfterAFailedLoadLeavesTheListEmpty() {
        // A server started on any free port and stopped at once gives an address where the speaker
        // load cannot succeed.
        val server = BackendStub.start(0)
        System.setProperty("event.base_url", server.baseUrl())
        server.stop()
        val a = Robolectric.buildActivity(SpeakersListActivity::class.java).setup().get()
        await { a.findViewById<RecyclerView>(R.id.recyclarViewList).adapter is SpeakersAdapter }
        val sv = search(a, R.id.searchViewSpeakers)
        sv.setQuery("Speaker", false)
        // With nothing loaded, any query shows the not-found view.
        await { shown(a, R.id.noDataView) == View.VISIBLE }
        sv.setQuery("", false)
        await { shown(a, R.id.speakersTypes) == View.VISIBLE }
        // Clearing the query brings back the tabs but no rows.
        assertEquals(listOf<View>(), rows(a))
    }
}
