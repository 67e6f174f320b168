/*
 * Shows a multi-day event schedule as a horizontal strip of day tabs above one list, whose adapter
 * is swapped to match the selected day, plus a search box that filters events across every day.
 * onCreate builds the adapters, then the tab strip, then starts the network load. handleSuccess
 * fills the tabs, up to five day adapters and one combined search adapter from the response. Tab
 * taps and a cleared search go through updateView to show a day, while typed text swaps in
 * searchAdapter. Favourite taps in any adapter send a request through updateFavourite, and
 * UPDATE_SCREEN events from EventBus push a changed event back into all six adapters.
 */
package app_package.app_ui.activities

import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app_package.app_services.NetworkConstant
import app_package.app_ui.adapters.ScheduleDayAdapter
import app_package.app_ui.adapters.SchedulePagerAdapter
import app_package.app_ui.adapters.ScheduleTabAdapter
import app_package.app_utils.AppUtils
import app_package.app_utils.callback_iface.OnItemClickListener
import app_package.core.CoreActivity
import app_package.models.request.FavUnfavRequest
import app_package.models.response.ScheduleEventModel
import app_package.models.response.SchedulesResponseDataModel
import app_package.models.response.UpdateFavResponseModel

import calvetra.app_models.other_.event.CustomEvent
import calvetra.app_models.other_.event.EVENTS

import com.cooltechworks.views.shimmer.ShimmerRecyclerView
import com.event.apmc2019.R

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.RestInitAPI

class ScheduleActivity : CoreActivity() {
    /**
     * One ScheduleDayAdapter per day serves tab positions 0 to 4, each paired with its own
     * vertical layout manager. searchAdapter holds the events of every day merged together.
     */
    private lateinit var rManager: RecyclerView.LayoutManager
    private lateinit var day_oneAdapter: ScheduleDayAdapter
    private lateinit var rManager2: RecyclerView.LayoutManager
    private lateinit var day_threeAdapter: ScheduleDayAdapter
    private lateinit var rManager3: RecyclerView.LayoutManager
    private lateinit var day_FourAdapter: ScheduleDayAdapter
    private lateinit var rManager4: RecyclerView.LayoutManager
    private lateinit var day_FiveAdapter: ScheduleDayAdapter
    private lateinit var day_twoAdapter: ScheduleDayAdapter
    private var schedulePagerAdapter : SchedulePagerAdapter? = null
    lateinit var tabAdapter : ScheduleTabAdapter
    private lateinit var rManager1: RecyclerView.LayoutManager
    /**
     * Created by the first network call and reused by later ones, so the schedule load and all
     * favourite requests sit in one container that onDestroy disposes.
     */
    var mCompositeDisposable: CompositeDisposable? = null
    internal lateinit var searchAdapter: ScheduleDayAdapter
    private lateinit var rManagerSearch: RecyclerView.LayoutManager

    override fun getScreenUi(): Int {
        return R.layout.layout_schedule_activity
    }

    override fun onActivityInject() {
    }

    /**
     * initAdapters must run before getSchedules and before the search listener can fire, because
     * the success handler and the search callback use the lateinit adapters without checks.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Shows the back arrow, hides the right-hand icon and sets the screen title on the shared
        // toolbar views.
        findViewById<ImageView>(R.id.back_toolbar).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.rightIco).visibility = View.GONE
        findViewById<TextView>(R.id.txt_title_toolbar).setText(R.string.str_schedule)

        findViewById<ImageView>(R.id.back_toolbar).setOnClickListener(object : android.view.View.OnClickListener {
            override fun onClick(view: View) {
                onBackPressed()
            }
        })
        // The order matters: the adapters and tabAdapter must exist before getSchedules, because
        // its success handler writes into them.
        initAdapters()
        initScheduleTabs()
        getSchedules()
        // search_src_text is the AppCompat id of the SearchView's inner text field, which is
        // fetched here only to give the typed query the bundled font.
        var edittext = findViewById<SearchView>(R.id.earchViewSchedule).findViewById<TextView>(androidx.appcompat.R.id.search_src_text)
        edittext.typeface = Typeface.createFromAsset(assets, "fonts/helveticaneue_light.ttf")

        findViewById<SearchView>(R.id.earchViewSchedule).setOnQueryTextListener(object : SearchView.OnQueryTextListener {

            override fun onQueryTextSubmit(query: String): Boolean {
                Log.d("onQueryTextSubmit", " " + " " + query)
                // Returning false leaves the submit to SearchView's default handling. Filtering is
                // driven only by text changes.
                return false
            }

            override fun onQueryTextChange(newText: String): Boolean {
                Log.d("onQueryTextChange", " " + " " + newText)
                // Each change posts its own runnable 100 ms later and none is cancelled, so fast
                // typing runs one filter per keystroke, each with the text as it was when that
                // keystroke was posted.
                Handler().postDelayed(object : Runnable {
                    override fun run() {
                        // The block is the filter's completion listener, so itemCount below
                        // already reflects the new result rather than the previous one.
                        searchAdapter.filter.filter(newText) {
                            // Non-empty text puts searchAdapter on the shared list and hides the
                            // tab strip and date label. Empty text restores the day view.
                            if (newText!=null && newText.length>0){
                                findViewById<ShimmerRecyclerView>(R.id.recyclarViewList).adapter = searchAdapter
                                searchAdapter.notifyDataSetChanged()
                                findViewById<LinearLayout>(R.id.tabsHolderView).visibility = View.GONE
                                findViewById<TextView>(R.id.scheduleDate).visibility = View.GONE

                                // With zero matches the list is hidden and noDataView shows the
                                // not-found message. Any match reverses this.
                                if (searchAdapter.itemCount == 0) {
                                    findViewById<TextView>(R.id.noDataView).setText(R.string.str_not_schedule_found)
                                    findViewById<TextView>(R.id.noDataView).visibility = View.VISIBLE
                                    findViewById<ShimmerRecyclerView>(R.id.recyclarViewList).visibility = View.GONE
                                } else {
                                    findViewById<TextView>(R.id.noDataView).visibility = View.GONE
                                    findViewById<ShimmerRecyclerView>(R.id.recyclarViewList).visibility = View.VISIBLE
                                }

                            }else{
                                findViewById<LinearLayout>(R.id.tabsHolderView).visibility = View.VISIBLE
                                findViewById<TextView>(R.id.scheduleDate).visibility = View.VISIBLE
                                findViewById<TextView>(R.id.noDataView).visibility = View.GONE
                                findViewById<ShimmerRecyclerView>(R.id.recyclarViewList).visibility = View.VISIBLE
                                // Puts back the adapter of the tab currently selected in
                                // tabAdapter and hides the soft keyboard, since clearing the query
                                // ends the search.
                                updateView(tabAdapter.getselectedPositionData())
                                AppUtils.hideKeyboard(this@ScheduleActivity)
                            }
                        }

                    }
                }, 100)
                return true
            }

        });
    }

    private fun initScheduleTabs() {
         // Horizontal strip of day tabs. It starts empty, and handleSuccess adds the days from the
         // response.
         var scheduleDayTypes = findViewById<RecyclerView>(R.id.scheduleDayTypes)
        tabAdapter = ScheduleTabAdapter(this@ScheduleActivity, ArrayList(),object : OnItemClickListener<Any> {
            override fun onItemClick(view: View, position: Int, type: Int, t: Any?) {
                Log.d("onItemClick ","    "+position)
                try {
                    // Expects dateStr as dd/MM/yyyy. The field before the first slash is parsed as
                    // the day number, so "09" gives 9 for getDayOfMonthSuffix, and formatDate
                    // supplies the full month name. A missing or malformed dateStr throws, the
                    // catch leaves the label unchanged, and the tab switch still goes ahead.
                    findViewById<TextView>(R.id.scheduleDate).setText(AppUtils.getDayOfMonthSuffix(Integer.parseInt(tabAdapter.getPositionData(position).dateStr.split("/").get(0)))+" "+AppUtils.formatDate("dd/MM/yyyy","MMMM",tabAdapter.getPositionData(position).dateStr))
                } catch (e: Exception) {}
                try {
                    // Tapping index 3 scrolls the strip to its last tab (index 4 when there are
                    // five), and tapping index 1 scrolls it back to the start, so the next tab in
                    // that direction comes into view. Posting runs the scroll after the current
                    // click handling returns.
                    if (position == 3){
                        scheduleDayTypes.post (object: Runnable {
                            override fun run() {
                                scheduleDayTypes.smoothScrollToPosition(tabAdapter.itemCount - 1);
                            }
                        })
                    }
                    if (position == 1) {
                        scheduleDayTypes.post(object: Runnable {
                            override fun run() {
                                scheduleDayTypes.smoothScrollToPosition(0);
                            }
                        })
                    }
                } catch (e: Exception) {}
                // Swaps the list to the tapped day's adapter. A position above 4 leaves the list
                // as it is.
                updateView(position)
            }

        })

        scheduleDayTypes.adapter = tabAdapter
        // The layout manager is set after the adapter. RecyclerView lays out nothing until both
        // are present.
        scheduleDayTypes.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
    }

    /**
     * The shimmer placeholder stays until handleSuccess or handleFailure hides it. getDeviceid must
     * return non-null here, or the !! throws before the request is made.
     */
    private fun getSchedules() {
        // The shimmer placeholder covers the list while the request is in flight.
        findViewById<ShimmerRecyclerView>(R.id.recyclarViewList).showShimmerAdapter();
        mCompositeDisposable = mCompositeDisposable ?: CompositeDisposable()
        val api = RestInitAPI.create()
        if (mCompositeDisposable != null)
            // The request is subscribed on the io scheduler and observed on the main thread, so
            // both handlers can touch views directly. Disposing the container in onDestroy stops a
            // late response from reaching a destroyed screen.
            mCompositeDisposable?.add(api.getSchedules(AppUtils.getDeviceid(this))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(this::handleSuccess,
                    this::handleFailure))
    }


    private fun handleSuccess(baseResponse: SchedulesResponseDataModel) {
        findViewById<ShimmerRecyclerView>(R.id.recyclarViewList).hideShimmerAdapter()
        // A response passes only with the success code and at least one day. Any other response
        // just hides the shimmer, and the tabs and search box keep whatever visibility the layout
        // gives them.
        if (baseResponse.response_code == NetworkConstant.SUCCESS && baseResponse.response_obj != null && baseResponse.response_obj.size > 0) {
            findViewById<LinearLayout>(R.id.tabsHolderView).visibility = View.VISIBLE
            findViewById<SearchView>(R.id.earchViewSchedule).visibility = View.VISIBLE
            var validSchedules = ArrayList<ScheduleEventModel>()
            if (tabAdapter != null) {
                // Every day in the response becomes a tab, including days past the fifth that have
                // no day adapter.
                tabAdapter.addAll(baseResponse.response_obj)
                tabAdapter.updateDates(baseResponse.response_obj)
                // The date label for tab 0 is set 100 ms later and read back from tabAdapter, so
                // it depends on addAll having already run. An unparsable first date throws here,
                // because this call has no catch.
                Handler().postDelayed(object: Runnable {
                    override fun run() {
                        findViewById<TextView>(R.id.scheduleDate).setText(AppUtils.getDayOfMonthSuffix(Integer.parseInt(tabAdapter.getPositionData(0).dateStr.split("/").get(0)))+" "+AppUtils.formatDate("dd/MM/yyyy","MMMM",tabAdapter.getPositionData(0).dateStr))
                    }
                }, 100)
            }
            //DAY 1 ///////////
            if (baseResponse.response_obj.get(0).scheduleEventModelArrayList != null && baseResponse.response_obj.get(0).scheduleEventModelArrayList.size > 0) {
                // The day blocks read indexes 0 to 4, each only when response_obj has that day. A
                // missing day, or one whose event list is null or empty, leaves its adapter
                // untouched and adds nothing to the search list.
                day_oneAdapter.updateAll(baseResponse.response_obj.get(0).scheduleEventModelArrayList)
                day_oneAdapter.scheduleDate(baseResponse.response_obj.get(0).date)
                validSchedules.addAll(getValidArray(baseResponse.response_obj.get(0).date,baseResponse.response_obj.get(0).scheduleEventModelArrayList))
            }

            //DAY 2/////////
            if (baseResponse.response_obj.size > 1 && baseResponse.response_obj.get(1).scheduleEventModelArrayList != null && baseResponse.response_obj.get(1).scheduleEventModelArrayList.size > 0) {
                day_twoAdapter.updateAll(baseResponse.response_obj.get(1).scheduleEventModelArrayList)
                day_twoAdapter.scheduleDate(baseResponse.response_obj.get(1).date)
                validSchedules.addAll(getValidArray(baseResponse.response_obj.get(1).date,baseResponse.response_obj.get(1).scheduleEventModelArrayList))
            }

            //DAY 3/////////
            if (baseResponse.response_obj.size > 2 && baseResponse.response_obj.get(2).scheduleEventModelArrayList != null && baseResponse.response_obj.get(2).scheduleEventModelArrayList.size > 0) {
                day_threeAdapter.updateAll(baseResponse.response_obj.get(2).scheduleEventModelArrayList)
                day_threeAdapter.scheduleDate(baseResponse.response_obj.get(2).date)
                validSchedules.addAll(getValidArray(baseResponse.response_obj.get(2).date,baseResponse.response_obj.get(2).scheduleEventModelArrayList))
            }

            //DAY 4////////////
            if (baseResponse.response_obj.size > 3 && baseResponse.response_obj.get(3).scheduleEventModelArrayList != null && baseResponse.response_obj.get(3).scheduleEventModelArrayList.size > 0) {

                day_FourAdapter.updateAll(baseResponse.response_obj.get(3).scheduleEventModelArrayList)
                day_FourAdapter.scheduleDate(baseResponse.response_obj.get(3).date)
                validSchedules.addAll(getValidArray(baseResponse.response_obj.get(3).date,baseResponse.response_obj.get(3).scheduleEventModelArrayList))
            }

            //DAY 5////////////
            if (baseResponse.response_obj.size > 4 && baseResponse.response_obj.get(4).scheduleEventModelArrayList != null && baseResponse.response_obj.get(4).scheduleEventModelArrayList.size > 0) {

                day_FiveAdapter.updateAll(baseResponse.response_obj.get(4).scheduleEventModelArrayList)
                day_FiveAdapter.scheduleDate(baseResponse.response_obj.get(4).date)
                validSchedules.addAll(getValidArray(baseResponse.response_obj.get(4).date,baseResponse.response_obj.get(4).scheduleEventModelArrayList))
            }

            // Example: three days with 4, 0 and 2 events fill the day one and day three adapters,
            // leave day two untouched, and give the search list 6 events. If every day is empty,
            // searchAdapter keeps its previous contents.
            if (validSchedules.size>0) {
                searchAdapter.updateAll(validSchedules)
            }

        }
    }

    /**
     * Stamps each event with its day's date so search results, which mix days, can still show it.
     * The date is written into the passed models themselves, not copies, and they are collected
     * into a new list in their original order. An empty list makes the range 0..-1 empty and
     * returns an empty list. A null list throws at the !!, so callers only pass lists they have
     * checked.
     */
    private fun getValidArray(date: String, scheduleEventModelArrayList: ArrayList<ScheduleEventModel>?): ArrayList<ScheduleEventModel> {
        var dayArr = ArrayList<ScheduleEventModel>()
        for (i in 0..scheduleEventModelArrayList!!.size-1) {
            var scheduleEventModel = scheduleEventModelArrayList.get(i)
            scheduleEventModel.eventDate = date
            dayArr.add(scheduleEventModel)
        }
        return dayArr
    }

    private fun handleFailure(error: Throwable) {
        // A failed load only removes the placeholder. No message is shown, and the list stays
        // empty.
        findViewById<ShimmerRecyclerView>(R.id.recyclarViewList).hideShimmerAdapter()
    }

    private fun initAdapters() {
        rManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        // Item type 0 is treated as a favourite toggle. It sends the tapped event's eve_id with
        // the "Event" tag, and any other type is ignored. The other four day adapters and
        // searchAdapter repeat this, each reading eve_id from its own data, because positions
        // differ between adapters.
        day_oneAdapter = ScheduleDayAdapter(this@ScheduleActivity, ArrayList(), object : OnItemClickListener<Any> {
            override fun onItemClick(view: View, position: Int, type: Int, t: Any?) {
                if (type == 0) {
                    val modelRequest = FavUnfavRequest(AppUtils.getDeviceid(this@ScheduleActivity), day_oneAdapter.getPositionData(position).eve_id, "Event")
                    updateFavourite(modelRequest)
                }
            }

        })
        findViewById<ShimmerRecyclerView>(R.id.recyclarViewList).layoutManager = rManager
        // Day one's adapter is the list's initial content, matching tab 0 before any tap.
        findViewById<ShimmerRecyclerView>(R.id.recyclarViewList).adapter = day_oneAdapter
        rManager1 = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        day_twoAdapter = ScheduleDayAdapter(this@ScheduleActivity, ArrayList(), object : OnItemClickListener<Any> {
            override fun onItemClick(view: View, position: Int, type: Int, t: Any?) {
                if (type == 0) {
                    val modelRequest = FavUnfavRequest(AppUtils.getDeviceid(this@ScheduleActivity), day_twoAdapter.getPositionData(position).eve_id, "Event")
                    updateFavourite(modelRequest)
                }
            }

        })
        // Each assignment replaces the list's previous layout manager, so after this method it
        // uses rManagerSearch, the last one assigned.
        findViewById<ShimmerRecyclerView>(R.id.recyclarViewList).layoutManager = rManager1
        rManager2 = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        day_threeAdapter = ScheduleDayAdapter(this@ScheduleActivity, ArrayList(), object : OnItemClickListener<Any> {
            override fun onItemClick(view: View, position: Int, type: Int, t: Any?) {
                if (type == 0) {
                    val modelRequest = FavUnfavRequest(AppUtils.getDeviceid(this@ScheduleActivity), day_threeAdapter.getPositionData(position).eve_id, "Event")
                    updateFavourite(modelRequest)
                }
            }

        })
        findViewById<ShimmerRecyclerView>(R.id.recyclarViewList).layoutManager = rManager2
        rManager3 = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        day_FourAdapter = ScheduleDayAdapter(this@ScheduleActivity, ArrayList(), object : OnItemClickListener<Any> {
            override fun onItemClick(view: View, position: Int, type: Int, t: Any?) {
                if (type == 0) {
                    val modelRequest = FavUnfavRequest(AppUtils.getDeviceid(this@ScheduleActivity), day_FourAdapter.getPositionData(position).eve_id, "Event")
                    updateFavourite(modelRequest)
                }
            }

        })
        findViewById<ShimmerRecyclerView>(R.id.recyclarViewList).layoutManager = rManager3
        rManager4 = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        day_FiveAdapter = ScheduleDayAdapter(this@ScheduleActivity, ArrayList(), object : OnItemClickListener<Any> {
            override fun onItemClick(view: View, position: Int, type: Int, t: Any?) {
                if (type == 0) {
                    val modelRequest = FavUnfavRequest(AppUtils.getDeviceid(this@ScheduleActivity), day_FiveAdapter.getPositionData(position).eve_id, "Event")
                    updateFavourite(modelRequest)
                }
            }

        })
        findViewById<ShimmerRecyclerView>(R.id.recyclarViewList).layoutManager = rManager4

        rManagerSearch = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        searchAdapter = ScheduleDayAdapter(this@ScheduleActivity, ArrayList(), object : OnItemClickListener<Any> {
            override fun onItemClick(view: View, position: Int, type: Int, t: Any?) {
                if (type == 0) {
                    val modelRequest = FavUnfavRequest(AppUtils.getDeviceid(this@ScheduleActivity), searchAdapter.getPositionData(position).eve_id, "Event")
                    updateFavourite(modelRequest)
                }
            }

        })
        findViewById<ShimmerRecyclerView>(R.id.recyclarViewList).layoutManager = rManagerSearch


    }

    private fun updateFavourite(modelRequest: FavUnfavRequest) {
        // Uses the same lazily created container as getSchedules, so pending favourite requests
        // are also disposed in onDestroy.
        mCompositeDisposable = mCompositeDisposable ?: CompositeDisposable()
        val api = RestInitAPI.create()
        if (mCompositeDisposable != null)
            mCompositeDisposable?.add(api.favUnfavRequest(modelRequest)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(this::handleFavSuccess,
                    this::handleFavFailure))
    }

    /**
     * Maps tab positions 0 to 4 onto the five day adapters, and any other value does nothing.
     * notifyDataSetChanged makes the list rebind against data that may have changed while the
     * adapter was detached.
     */
    fun updateView(posit: Int) {
        when (posit) {
            0 -> {
                findViewById<ShimmerRecyclerView>(R.id.recyclarViewList).adapter = day_oneAdapter
                day_oneAdapter.notifyDataSetChanged()
            }
            1 -> {
                findViewById<ShimmerRecyclerView>(R.id.recyclarViewList).adapter = day_twoAdapter
                day_twoAdapter.notifyDataSetChanged()
            }
            2 -> {
                findViewById<ShimmerRecyclerView>(R.id.recyclarViewList).adapter = day_threeAdapter
                day_threeAdapter.notifyDataSetChanged()
            }
            3 -> {
                findViewById<ShimmerRecyclerView>(R.id.recyclarViewList).adapter = day_FourAdapter
                day_FourAdapter.notifyDataSetChanged()
            }
            4 -> {
                findViewById<ShimmerRecyclerView>(R.id.recyclarViewList).adapter = day_FiveAdapter
                day_FiveAdapter.notifyDataSetChanged()
            }
        }
    }
    private fun handleFavSuccess(response: UpdateFavResponseModel) {
        if (response.response_code == NetworkConstant.SUCCESS) {
        }
    }

    private fun handleFavFailure(error: Throwable) {
    }


    override fun onStop() {
        super.onStop()
        // Unregistering on stop means events posted while stopped are delivered only if sticky,
        // and then on the next onStart.
        EventBus.getDefault().unregister(this@ScheduleActivity)
    }

    override fun onStart() {
        super.onStart()
        // Registering here, after the adapters were built in onCreate, means a sticky event
        // delivered at once finds them initialised.
        EventBus.getDefault().register(this@ScheduleActivity);
    }

    override fun onDestroy() {
        // Cancels the schedule load and any favourite requests still pending, so none of their
        // handlers run after the activity is destroyed.
        mCompositeDisposable?.dispose()
        super.onDestroy()
    }

    /**
     * Because the subscription is sticky, the last UPDATE_SCREEN posted while the screen was
     * stopped is delivered on the next onStart. It is removed once applied, so a later register
     * does not apply it again.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onMessage(event: CustomEvent<Any>) {
        Log.d("onMessage", " " + event.type)
        if (event.type== EVENTS.UPDATE_SCREEN){
            // The cast throws if obj is null or not a ScheduleEventModel, so senders of
            // UPDATE_SCREEN must always attach one.
            val scheduleEventModel = event.obj as ScheduleEventModel
            // The update goes to every day's adapter, since with a search active the event may be
            // of a day whose tab is not selected (only the adapter holding its eve_id changes),
            // and to the search results, which hold every day.
            for (dayAdapter in listOf(day_oneAdapter, day_twoAdapter, day_threeAdapter, day_FourAdapter, day_FiveAdapter)) {
                dayAdapter.updatePositionData(scheduleEventModel)
            }
            searchAdapter.updatePositionData(scheduleEventModel)
            EventBus.getDefault().removeStickyEvent(event)

        }
    }


}
