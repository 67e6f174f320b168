/*
 * Opens each information screen from its home tile and checks it against the backend stub's data:
 * sponsors by type, exhibitors with search and detail, the about tabs, assistance calls, downloads
 * and floor plans. Helpers tap a tile on a fresh MainActivity, take the intent it started from
 * Robolectric's shadow and build that activity from it, so each screen gets the extras the app
 * passes. Lists are laid out at a fixed size before rows are read, and network-fed lists are
 * awaited by item count. Links and file opens are checked both with and without an app installed
 * that handles them.
 */
package app_package

import android.Manifest
import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.Environment
import android.os.Looper
import android.view.View
import android.view.View.MeasureSpec
import android.webkit.MimeTypeMap
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView

import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView

import app_package.app_services.NetworkConstant
import app_package.app_ui.adapters.DownloadsAdapter
import app_package.app_ui.adapters.ExhibitorAdapter
import app_package.app_ui.activities.AboutActivity
import app_package.app_ui.activities.DownloadsActivity
import app_package.app_ui.activities.ExhibitorActivity
import app_package.app_ui.activities.ExhibitorDetailActivity
import app_package.app_ui.activities.MainActivity
import app_package.app_ui.activities.MapActivity
import app_package.app_ui.activities.RequestAssistanceActivity
import app_package.app_ui.activities.SponsersActivity
import app_package.app_utils.AppUtils
import app_package.app_utils.ConstantsVal
import app_package.app_utils.views_.ExpandableHeightGridView

import com.event.apmc2019.R
import com.event.apmc2019.app_ui.activities.FullImageActivity
import com.facebook.drawee.view.SimpleDraweeView
import com.google.android.material.R.id.snackbar_text

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

import java.io.File
import java.time.Duration

class InfoScreensTest : AppTestBase() {

    private val looper get() = shadowOf(Looper.getMainLooper())

    /** Taps home tile [position] on a fresh MainActivity and builds the screen it starts. */
    private inline fun <reified A : Activity> open(position: Int): A {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Two seconds of looper time run the home screen's delayed work before the tile is tapped.
        looper.idleFor(Duration.ofSeconds(2))
        row(main.findViewById(R.id.menuRecyclar), position).tap(R.id.menuBtnAdapter)
        // The intent queued by the tap is checked to target A and then used to create that screen.
        return build(started(main), A::class.java)
    }

    private fun <A : Activity> build(intent: Intent, type: Class<A>): A {
        assertEquals(type.name, intent.component!!.className)
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /**
     * Robolectric hands back each started intent only once, so a second call returns the next one
     * or null.
     */
    private fun started(a: Activity): Intent = shadowOf(a).nextStartedActivity

    private fun View.tap(id: Int) = findViewById<View>(id).performClick()

    private fun text(v: View, id: Int) = v.findViewById<TextView>(id).text.toString()

    /**
     * Waits until the network-filled list reaches the expected count, so assertions never read a
     * half-loaded list.
     */
    private fun filled(act: Activity, count: Int): RecyclerView =
        act.findViewById<RecyclerView>(R.id.recyclarViewList).also { l -> await { l.adapter!!.itemCount == count } }

    private fun row(list: RecyclerView, position: Int): View {
        // RecyclerView creates view holders only during layout, so a 1080 × 4000 pass makes the
        // rows that fit that height reachable by position.
        list.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(4000, MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /**
     * Resolves a view id from its name at run time, so ids such as threeLL or two_layout_fourIV
     * can be built in loops.
     */
    private fun id(name: String) = app.resources.getIdentifier(name, "id", app.packageName)

    private fun sponsors(act: SponsersActivity) =
        act.findViewById<ListView>(R.id.sponserLV).also { l -> await { l.adapter.count == 9 } }

    @Test
    fun sponsorsTileShowsTypesAndLogoOpensLink() {
        val act = open<SponsersActivity>(3)
        val list = sponsors(act)
        val gold = list.adapter.getView(2, null, list)
        assertEquals("Gold Sponsors", text(gold, R.id.headingoneTV))
        // with no app for the link, taps on a slot or on the grid do nothing
        shadowOf(app).checkActivities(true)
        gold.tap(R.id.three_layout_twoIV)
        // Row 8 shows its sponsors in the grid, so clicking the grid's first cell covers the
        // grid's link path as well.
        list.adapter.getView(8, null, list).findViewById<ExpandableHeightGridView>(R.id.grid_view).let { it.adapter.getView(0, null, it).performClick() }
        assertNull(shadowOf(act).nextStartedActivity)
        // A browser is registered for http and https view intents, after which the same tap starts
        // the link.
        installBrowser()
        gold.tap(R.id.three_layout_twoIV)
        val web = started(act)
        assertEquals(Intent.ACTION_VIEW, web.action)
        // Rows 0 and 1 hold sponsors 1 to 3, so Gold (row 2) holds sponsors 4 to 6, and its second
        // slot opens sponsor 5.
        assertEquals("https://sponsor5.example/", web.dataString)
    }

    @Test
    fun sponsorCountPicksItsSlotLayoutOrTheGridPastEight() {
        val act = open<SponsersActivity>(3)
        installBrowser()
        val list = sponsors(act)
        // Row type t shows the layout with t + 1 slots, named by these words; row 2, for example,
        // uses threeLL with slots three_layout_oneIV to three_layout_threeIV.
        val words = listOf("one", "two", "three", "four", "five", "six", "seven", "eight")
        var first = 1
        for (type in 0 until 8) {
            val row = list.adapter.getView(type, null, list)
            words.forEachIndexed { w, word ->
                assertEquals("type $type, $word", w == type, row.findViewById<View>(id("${word}LL")).visibility == View.VISIBLE)
            }
            // slot k of the layout opens sponsor k of the type
            for (k in 0..type) {
                row.tap(id("${words[type]}_layout_${words[k]}IV"))
                assertEquals("https://sponsor${first + k}.example/", started(act).dataString)
            }
            // Row t holds t + 1 sponsors, so the rows start at 1, 2, 4, 7, 11, 16, 22 and 29,
            // which leaves 37 for the grid row.
            first += type + 1
        }
        val big = list.adapter.getView(8, null, list)
        // Past eight sponsors, no slot layout shows and the row uses the grid instead.
        words.forEach { assertEquals(View.GONE, big.findViewById<View>(id("${it}LL")).visibility) }
        val grid = big.findViewById<ExpandableHeightGridView>(R.id.grid_view)
        assertEquals(10, grid.adapter.count)
        // An UNSPECIFIED height lets the expanded grid report the full height of all its rows.
        big.measure(MeasureSpec.makeMeasureSpec(900, MeasureSpec.EXACTLY), MeasureSpec.UNSPECIFIED)
        // expanded: all four rows of logos (100 px each), not one
        assertTrue(grid.measuredHeight >= 400)
        // The grid copies its measured height into its layout params, which is the height the list
        // row lays it out with.
        assertEquals(grid.measuredHeight, grid.layoutParams.height)
        grid.adapter.getView(9, null, grid).performClick()
        // Grid cell 9 is the row's tenth sponsor: 37 + 9 = 46.
        assertEquals("https://sponsor46.example/", started(act).dataString)
        // a recycled row shows only the layout of its new type
        val three = list.adapter.getView(2, big, list)
        words.forEach { assertEquals(it, it == "three", three.findViewById<View>(id("${it}LL")).visibility == View.VISIBLE) }
        assertEquals(View.GONE, three.findViewById<View>(R.id.grid_view).visibility)
        // Reusing the one-slot row for the grid row must hide the slot layout that row had shown.
        val again = list.adapter.getView(8, list.adapter.getView(0, null, list), list)
        assertEquals(View.GONE, again.findViewById<View>(R.id.oneLL).visibility)
        assertEquals(View.VISIBLE, again.findViewById<View>(R.id.grid_view).visibility)
    }

    private fun detail(act: ExhibitorActivity, list: RecyclerView, position: Int): ExhibitorDetailActivity {
        // The row's view button starts the detail screen, which is then built from that intent.
        row(list, position).tap(R.id.viewLayBtn)
        return build(started(act), ExhibitorDetailActivity::class.java)
    }

    private fun installBrowser() {
        val browser = ComponentName("browser.example", "browser.example.Browser")
        shadowOf(app.packageManager).addActivityIfNotPresent(browser)
        // The default category plus both web schemes make the package manager resolve link view
        // intents to this activity.
        shadowOf(app.packageManager).addIntentFilterForActivity(browser, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("http"); addDataScheme("https")
        })
    }

    @Test
    fun exhibitorsTileListsAndOpensDetail() {
        val act = open<ExhibitorActivity>(4)
        val list = filled(act, 4)
        assertEquals("Placeholder Software", text(row(list, 2), R.id.exhibitorName))
        // The exhibitorWebLink view in the row holds the stall code, not the website.
        assertEquals("B-01", text(row(list, 2), R.id.exhibitorWebLink))
        val detail = detail(act, list, 2)
        val root = detail.window.decorView
        assertEquals("Placeholder Software", text(root, R.id.exhibitorNameDetail))
        assertEquals("www.sample-exhibitor.example", text(root, R.id.exhibitorLinkDetail))
        assertEquals("B-01", text(root, R.id.exhibitorStallDetail))
        assertEquals("Placeholder software vendor.\n\nSoftware for planning.", text(root, R.id.exhibitorDescDetail))
        assertNotNull(detail.findViewById<SimpleDraweeView>(R.id.exhibitorLogoDetail).controller)
        installBrowser()
        root.tap(R.id.exhibitorLinkDetail)
        assertEquals("http://www.sample-exhibitor.example", started(detail).dataString)
    }

    @Test
    fun exhibitorLinkGetsHttpOnlyWhenSchemeIsMissing() {
        val act = open<ExhibitorActivity>(4)
        val list = filled(act, 4)
        // With no browser installed, tapping the link on row 3's detail starts nothing.
        val noBrowser = detail(act, list, 3)
        noBrowser.window.decorView.tap(R.id.exhibitorLinkDetail)
        assertNull(shadowOf(noBrowser).nextStartedActivity)
        installBrowser()
        listOf("https://exhibitor-one.example/", "http://demo-parts.example/",
            "http://www.sample-exhibitor.example", "http://www.example-training.example").forEachIndexed { i, url ->
            val detail = detail(act, list, i)
            detail.window.decorView.tap(R.id.exhibitorLinkDetail)
            assertEquals(url, started(detail).dataString)
        }
    }

    @Test
    fun exhibitorSearchMatchesNameAnyCaseOrWebsiteAndEmptyQueryRestores() {
        val act = open<ExhibitorActivity>(4)
        val list = filled(act, 4)
        val noData = act.findViewById<TextView>(R.id.noDataView)
        val search = act.findViewById<SearchView>(R.id.searchView)
        // Names match whatever the letter case; the next query matches a website rather than a
        // name.
        search.setQuery("DEMO parts", false)
        await { list.adapter!!.itemCount == 1 }
        assertEquals("Demo Parts Co", text(row(list, 0), R.id.exhibitorName))
        search.setQuery("example-training", false)
        // The wait also checks the name, because the count is already 1 from the previous query.
        await { list.adapter!!.itemCount == 1 && text(row(list, 0), R.id.exhibitorName) == "Example Training" }
        assertEquals("Example Training", text(detail(act, list, 0).window.decorView, R.id.exhibitorNameDetail))
        search.setQuery("nothing like it", false)
        // When nothing matches, the list hides and the not-found text shows.
        await { noData.visibility == View.VISIBLE }
        assertEquals(app.getString(R.string.str_not_found), noData.text.toString())
        assertEquals(View.GONE, list.visibility)
        search.setQuery("", false)
        await { list.adapter!!.itemCount == 4 && list.visibility == View.VISIBLE }
        assertEquals(View.GONE, noData.visibility)

        // data loaded during a search is what an emptied search brings back
        val adapter = list.adapter as ExhibitorAdapter
        // The four current rows plus a copy of the first make five, so a restored count of 5
        // proves that the emptied search used the update.
        val fresh = (0 until 4).map { adapter.getPositionData(it) } + adapter.getPositionData(0)
        search.setQuery("DEMO parts", false)
        adapter.updateAll(fresh)
        search.setQuery("", false)
        assertEquals(5, adapter.itemCount)
    }

    @Test
    fun aboutTileShowsTextAndTabsSwitchPanelsAndColours() {
        val act = open<AboutActivity>(5)
        val about = act.findViewById<TextView>(R.id.aboutTab)
        val key = act.findViewById<TextView>(R.id.keyTab)
        val black = app.getColor(R.color.colorBlack)
        val gray = app.getColor(R.color.colorDarkGray)
        val panels = listOf(R.id.selectorViewAbout, R.id.selectorViewKeyP, R.id.aboutHolderView, R.id.layoutKeyPeoples)
        // The about panel shows first. Each tab click swaps which selector and panel are visible,
        // turning the active tab black and the other dark gray.
        assertTrue(act.findViewById<TextView>(R.id.aboutText).text.startsWith("About the event\nThe event"))
        key.performClick()
        assertEquals(listOf(gray, black), listOf(about.currentTextColor, key.currentTextColor))
        assertEquals(listOf(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE), panels.map { act.findViewById<View>(it).visibility })
        about.performClick()
        assertEquals(listOf(black, gray), listOf(about.currentTextColor, key.currentTextColor))
        assertEquals(listOf(View.VISIBLE, View.GONE, View.VISIBLE, View.GONE), panels.map { act.findViewById<View>(it).visibility })
    }

    @Test
    fun requestAssistanceTileCallsNumbersAndOpensList() {
        val act = open<RequestAssistanceActivity>(6)
        val root = act.window.decorView
        // With CALL_PHONE granted, each number view starts an ACTION_CALL for its tel: URI
        // straight away.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE)
        for ((view, number) in listOf(R.id.contactNumber3 to "+1 555 0103", R.id.contactNumberEmergency to "+1 555 0199")) {
            root.tap(view)
            val call = started(act)
            assertEquals(Intent.ACTION_CALL, call.action)
            assertEquals("tel:$number", call.dataString)
        }
        root.tap(R.id.fullListBtn)
        val link = started(act)
        assertEquals(Intent.ACTION_VIEW, link.action)
        // The full list button opens FULL_ORGANISER_LIST_LINK in a view intent.
        assertEquals(NetworkConstant.FULL_ORGANISER_LIST_LINK, link.dataString)
    }

    @Test
    fun callWithoutPhonePermissionAsksForItFirst() {
        val act = open<RequestAssistanceActivity>(6)
        act.window.decorView.tap(R.id.contactNumber1)
        // Without the permission, the tap only asks for it; Robolectric records that request as a
        // started activity with the ASK action, and no call follows.
        assertEquals(ASK, started(act).action)
        assertNull(shadowOf(act).nextStartedActivity)
        val asked = shadowOf(act).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.CALL_PHONE), asked.requestedPermissions.toList())
        assertEquals(ConstantsVal.REQUEST_CODE_PERMISSIONS_PHONE, asked.requestCode)
    }

    @Test
    fun downloadsTileSearchesThenDownloadsAndOpensFile() {
        val act = open<DownloadsActivity>(7)
        val list = filled(act, 2)
        val search = act.findViewById<SearchView>(R.id.searchView)
        search.setQuery("NOTES", false)
        await { list.adapter!!.itemCount == 1 }
        assertEquals("Event Notes", text(row(list, 0), R.id.downloadName))
        search.setQuery("", false)
        await { list.adapter!!.itemCount == 2 }

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        // Robolectric's MimeTypeMap knows only the extensions it is given, so pdf is mapped here
        // for the opener to set the type.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("pdf", "application/pdf")
        // The file lands in the external Download folder, named after the URL's last segment, and
        // its path shows in a snackbar.
        row(list, 0).tap(R.id.readNowBtn)
        await { act.findViewById<TextView>(snackbar_text) != null }
        val file = File(Environment.getExternalStorageDirectory(), "Download/guide.pdf")
        assertEquals(file.absolutePath, act.findViewById<TextView>(snackbar_text).text.toString())
        // The saved bytes must equal the stub's served file byte for byte.
        assertArrayEquals(File("stubs/backend/files/guide.pdf").readBytes(), file.readBytes())
        // The last progress log reads 100 once every byte has arrived.
        assertEquals(" 100", ShadowLog.getLogsForTag("downloading.. ").last().msg)
        // 200 ms of looper time let the delayed open run after the snackbar.
        looper.idleFor(Duration.ofMillis(200))
        val view = started(act)
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertEquals("application/pdf", view.type)
        // The file is handed over as a content URI under the app's provider authority with read
        // access granted, not as a file path.
        assertEquals("content://com.event.apmc2020.provider/external_files/Download/guide.pdf", view.dataString)
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, view.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION)

        // a name with spaces keeps its type; a type that no app opens is said so
        AppUtils.openFile(act, File(file.parentFile, "Visitor Guide.pdf"))
        assertEquals("application/pdf", started(act).type)
        shadowOf(app).checkActivities(true)
        AppUtils.openFile(act, File(file.parentFile, "site.plan"))
        // With checkActivities on, no app resolves the unknown extension, so openFile shows this
        // toast instead.
        assertEquals("No Application found to open this type of file.", ShadowToast.getTextOfLatestToast())

        // data loaded during a search is what an emptied search brings back
        val adapter = list.adapter as DownloadsAdapter
        // The two current rows plus a copy of the first make three.
        val fresh = (0 until 2).map { adapter.getPositionData(it) } + adapter.getPositionData(0)
        search.setQuery("NOTES", false)
        adapter.updateAll(fresh)
        search.setQuery("", false)
        assertEquals(3, adapter.itemCount)
    }

    @Test
    @Config(shadows = [WorkerThreadFilter::class])
    fun downloadAndExhibitorSearchResultsReachTheListOnlyOnTheMainThread() {
        val downloads = filled(open<DownloadsActivity>(7), 2).adapter as DownloadsAdapter
        // While filtering runs on a worker thread, the count is still 2 when the search thread
        // ends; the list drops to 1 only after the main looper delivers the results.
        assertEquals(2, countBeforeResults(downloads.filter, "NOTES") { downloads.itemCount })
        assertEquals(1, downloads.itemCount)
        val exhibitors = filled(open<ExhibitorActivity>(4), 4).adapter as ExhibitorAdapter
        assertEquals(4, countBeforeResults(exhibitors.filter, "DEMO parts") { exhibitors.itemCount })
        assertEquals(1, exhibitors.itemCount)
    }

    @Test
    fun readNowNeedsStoragePermissionAndANetwork() {
        val act = open<DownloadsActivity>(7)
        val list = filled(act, 2)
        // Without storage permission, the tap requests it with the read-write request code and
        // downloads nothing.
        row(list, 1).tap(R.id.readNowBtn)
        looper.idle()
        assertEquals(ConstantsVal.REQUEST_CODE_PERMISSIONS_READ_WRITE, shadowOf(act).lastRequestedPermission.requestCode)
        assertEquals(ASK, started(act).action)
        assertNull(act.findViewById(snackbar_text))

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        // With no active network, the tap shows the no-connection snackbar and starts nothing.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        row(list, 1).tap(R.id.readNowBtn)
        looper.idle()
        assertEquals(app.getString(R.string.error_str_no_connection), act.findViewById<TextView>(snackbar_text).text.toString())
        assertNull(shadowOf(act).nextStartedActivity)
    }

    @Test
    fun floorPlansTileOpensFullImage() {
        val act = open<MapActivity>(8)
        val list = filled(act, 2)
        assertEquals("Ground Floor", text(row(list, 0), R.id.floorName))
        assertEquals("First Floor", text(row(list, 1), R.id.floorName))
        row(list, 1).tap(R.id.mapImage)
        val intent = started(act)
        // The second floor's image URL is the stub's base URL plus files/floor2.png, passed in the
        // Image extra.
        assertEquals(stub.baseUrl() + "files/floor2.png", intent.getStringExtra("Image"))
        val full = build(intent, FullImageActivity::class.java)
        // The full image loads asynchronously, so the test waits until a drawable is set.
        await { full.findViewById<ImageView>(R.id.fullImageView).drawable != null }
    }

    companion object {
        /**
         * The action Robolectric records when an activity requests runtime permissions.
         */
        const val ASK = "android.content.pm.action.REQUEST_PERMISSIONS"
    }
}
