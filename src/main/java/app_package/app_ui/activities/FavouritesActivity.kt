/*
 * Shows the device's favourite speakers and events in one RecyclerView, with two tabs that swap
 * which adapter the list shows. On every resume it fetches the favourites list for this device id
 * through RxJava and fills both adapters from the one response. It then chooses an empty-state
 * message for the current tab. The field tabselected is shared state: the tab clicks write it, and
 * the search listener and updateViewMessage read it to pick an adapter. initSpeakersAdapter runs
 * in onCreate, before any click, search or fetch can touch the lateinit adapters.
 */
package app_package.app_ui.activities

import android.annotation.SuppressLint
import android.graphics.Typeface
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.LinearLayoutManager

import app_package.app_services.NetworkConstant
import app_package.app_ui.adapters.ScheduleDayAdapterFavourit
import app_package.app_ui.adapters.SpeakersAdapter
import app_package.app_utils.AppUtils
import app_package.app_utils.callback_iface.OnItemClickListener
import app_package.core.CoreActivity
import app_package.models.response.FavouritListResponseModel
import app_package.models.response.ScheduleEventModel

import com.event.apmc2019.R

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList

import kotlinx.android.synthetic.main.layout_favourites_activity.*

import unnamed.RestInitAPI

class FavouritesActivity : CoreActivity() {
    /**
     * Created on the first getFavList call and reused after that. onDestroy disposes it, which
     * cancels every request still pending in it.
     */
    var mCompositeDisposable: CompositeDisposable? = null
    private lateinit var speakersAdapter: SpeakersAdapter
    private lateinit var rManager: LinearLayoutManager
    /**
     * 0 means the speakers tab and 1 means the events tab. With any other value updateViewMessage
     * does nothing and search falls through to the events adapter.
     */
    private var tabselected: Int = 0
    private lateinit var rManager1: LinearLayoutManager
    private lateinit var scheduleAdapter: ScheduleDayAdapterFavourit
    override fun getScreenUi(): Int {
        return R.layout.layout_favourites_activity
    }

    override fun onActivityInject() {
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The toolbar shows only the back button and a title, and back acts like the system back
        // key.
        back_toolbar.visibility = View.VISIBLE
        rightIco.visibility = View.GONE
        txt_title_toolbar.setText(R.string.str_favourits)

        back_toolbar.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                onBackPressed()
            }
        })

        // Sets the placeholder row layout the shimmer uses. It starts with speaker rows because
        // the screen opens on the speakers tab.
        recyclarViewList.setDemoLayoutReference(R.layout.shimmer_layout_speaker_adapter_view)
        // This must run before the tab listeners and the search listener are set up, because they
        // reference the lateinit adapters it assigns.
        initSpeakersAdapter()
        speakrTabText.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                speakrTabView.visibility = View.VISIBLE
                eventTabView.visibility = View.GONE
                recyclarViewList.adapter = speakersAdapter
                eventTabText.setTextColor(resources.getColor(R.color.colorDarkGray))
                speakrTabText.setTextColor(resources.getColor(R.color.colorBlack))
                // Set before updateViewMessage, which reads it to choose between the speakers
                // count and message and the events ones.
                tabselected = 0
                recyclarViewList.setDemoLayoutReference(R.layout.shimmer_layout_speaker_adapter_view)
                updateViewMessage()

            }

        })

        eventTabText.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                speakrTabView.visibility = View.GONE
                eventTabView.visibility = View.VISIBLE
                recyclarViewList.adapter = scheduleAdapter
                eventTabText.setTextColor(resources.getColor(R.color.colorBlack))
                speakrTabText.setTextColor(resources.getColor(R.color.colorDarkGray))
                tabselected = 1
                // Switches the shimmer placeholder so the next fetch on resume shows placeholders
                // shaped like event rows.
                recyclarViewList.setDemoLayoutReference(R.layout.shimmer_layout_schedule_adapter_view)
                updateViewMessage()

            }
        })

        // Looks up the text field inside the androidx SearchView by its framework id so the query
        // text can use the light font from assets.
        var searchEditText = searchViewFav.findViewById<TextView>(R.id.search_src_text)
        searchEditText.typeface = Typeface.createFromAsset(
            assets,
            "fonts/helveticaneue_light.ttf"
        )

        searchViewFav.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // Submitting only logs. Returning false leaves the default SearchView handling in
            // place.
            override fun onQueryTextSubmit(s: String): Boolean {
                Log.d("onQueryTextSubmit", "  " + s)
                return false

            }

            // The filter runs asynchronously, so the list is checked once its results are published
            // rather than right after filter(). A non-empty query with no matches shows "not
            // found". An empty query restores the list and hides the keyboard. Returning true marks
            // the change as handled.
            override fun onQueryTextChange(currentText: String): Boolean {
                Log.d("onQueryTextChange", "  " + currentText)

                // Filters whichever adapter the current tab shows. Switching tabs does not re-run
                // the filter on the other adapter.
                if (tabselected == 0) {
                    // check the filtered list once the filter has run
                    speakersAdapter.filter.filter(currentText) {
                        if (currentText != null) {
                            // For example, if "xyz" matches nothing, itemCount is 0, so "not
                            // found" appears and the list is hidden. Clearing the text to "" shows
                            // the list again and hides the keyboard.
                            if (currentText.length > 0) {
                                recyclarViewList.adapter = speakersAdapter
                                speakersAdapter.notifyDataSetChanged()
                                if (speakersAdapter.itemCount == 0) {
                                    noDataView.setText(R.string.str_not_found)
                                    noDataView.visibility = View.VISIBLE
                                    recyclarViewList.visibility = View.GONE
                                } else {
                                    noDataView.visibility = View.GONE
                                    recyclarViewList.visibility = View.VISIBLE
                                }
                            } else {
                                noDataView.visibility = View.GONE
                                recyclarViewList.visibility = View.VISIBLE
                                AppUtils.hideKeyboard(this@FavouritesActivity)
                            }


                        } else {
                            noDataView.visibility = View.GONE
                            recyclarViewList.visibility = View.VISIBLE
                            AppUtils.hideKeyboard(this@FavouritesActivity)
                        }
                    }
                } else {
                    // Same handling as the speakers branch, applied to the events adapter.
                    scheduleAdapter.filter.filter(currentText) {
                        if (currentText != null) {
                            if (currentText.length > 0) {
                                recyclarViewList.adapter = scheduleAdapter
                                scheduleAdapter.notifyDataSetChanged()
                                if (scheduleAdapter.itemCount == 0) {
                                    noDataView.setText(R.string.str_not_found)
                                    noDataView.visibility = View.VISIBLE
                                    recyclarViewList.visibility = View.GONE
                                } else {
                                    noDataView.visibility = View.GONE
                                    recyclarViewList.visibility = View.VISIBLE
                                }
                            } else {
                                noDataView.visibility = View.GONE
                                recyclarViewList.visibility = View.VISIBLE
                                AppUtils.hideKeyboard(this@FavouritesActivity)
                            }


                        } else {
                            noDataView.visibility = View.GONE
                            recyclarViewList.visibility = View.VISIBLE
                            AppUtils.hideKeyboard(this@FavouritesActivity)
                        }
                    }
                }


                return true
            }

        })
    }

    /**
     * Runs after each tab switch and after a successful fetch. For example, on tab 1 with 0 events
     * the list is hidden and the no-favourite-events text is shown. Any non-empty adapter hides
     * the message.
     */
    private fun updateViewMessage() {
        if (tabselected == 0) {
            if (speakersAdapter.itemCount == 0) {
                noDataView.visibility = View.VISIBLE
                recyclarViewList.visibility = View.GONE
                noDataView.setText(R.string.str_no_fav_speaker)
            } else {
                noDataView.visibility = View.GONE
                recyclarViewList.visibility = View.VISIBLE
            }
        } else if (tabselected == 1) {
            if (scheduleAdapter.itemCount == 0) {
                noDataView.visibility = View.VISIBLE
                recyclarViewList.visibility = View.GONE
                noDataView.setText(R.string.str_no_fav_event)
            } else {
                noDataView.visibility = View.GONE
                recyclarViewList.visibility = View.VISIBLE
            }
        }
    }

    /**
     * The shimmer stays until either handleSuccess or handleFailure hides it. Every call's request
     * goes into the one CompositeDisposable that onDestroy disposes.
     */
    private fun getFavList() {
        // The shimmer covers the list until handleSuccess or handleFailure hides it.
        recyclarViewList.showShimmerAdapter()

        // Keeps one container across resumes, so each resume adds one more subscription to it.
        mCompositeDisposable = mCompositeDisposable ?: CompositeDisposable()
        val restInitAPI = RestInitAPI.Factory.create()
        if (mCompositeDisposable != null) {
            // The request runs on the io scheduler and results arrive on the main thread, so both
            // handlers can update views directly.
            val call = restInitAPI.getFavList(AppUtils.getDeviceid(this))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(
                    Consumer { baseResponse -> handleSuccess(baseResponse) },
                    Consumer { error -> handleFailure(error) }
                )
            mCompositeDisposable!!.add(call)
        }
    }

    private fun handleSuccess(baseResponse: FavouritListResponseModel) {
        // The shimmer is hidden before the response code is checked. A non-success code therefore
        // leaves both adapters and the message as they were.
        recyclarViewList.hideShimmerAdapter()
        if (baseResponse.response_code == NetworkConstant.SUCCESS) {
            val list = baseResponse.response_obj
            if (list != null) {
                val list_events = baseResponse.response_obj.events
                // A null or empty events list clears the adapter, so rows from an earlier fetch do
                // not stay on screen.
                if (list_events != null && !list_events.isEmpty()) {
                    scheduleAdapter.updateAll(list_events as ArrayList<ScheduleEventModel>)
                } else {
                    scheduleAdapter.removeAll()
                }
                val list_speakers = baseResponse.response_obj.speakers
                // Speakers are handled separately from events, so one list can be empty while the
                // other still fills.
                if (list_speakers != null && !list_speakers.isEmpty()) {
                    speakersAdapter.updateAll(list_speakers)
                } else {
                    speakersAdapter.removeAll()
                }
            } else {
                // A missing response object clears both tabs, and the empty-state message below
                // then shows for the current tab.
                Log.d("empty data", "  ")
                speakersAdapter.removeAll()
                scheduleAdapter.removeAll()
            }
            // Runs only for a success code, after both adapters are updated, so the message
            // matches the new counts.
            updateViewMessage()
        }

    }

    override fun onResume() {
        super.onResume()
        // Re-fetches every time the screen returns to the foreground, so the lists show the
        // current favourites instead of a cached copy.
        getFavList()
    }

    override fun onDestroy() {
        // Disposal happens before super.onDestroy, so no pending response reaches the handlers
        // after the screen is destroyed.
        mCompositeDisposable?.dispose()
        super.onDestroy()
    }

    private fun handleFailure(error: Throwable?) {
        // On failure the shimmer is removed, but the adapters and the empty-state message keep
        // their earlier state.
        recyclarViewList.hideShimmerAdapter()
    }

    private fun initSpeakersAdapter() {
        // rManager1 is the vertical manager used first, together with the speakers adapter.
        rManager1 = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        speakersAdapter = SpeakersAdapter(this, ArrayList(),
            object : OnItemClickListener<Any> {
                // Item clicks in the speakers list do nothing.
                override fun onItemClick(v: View?, pos: Int, type: Int, data: Any?) {

                }

            })
        recyclarViewList.layoutManager = rManager1
        // The speakers adapter is the initial one, matching tabselected = 0.
        recyclarViewList.adapter = speakersAdapter

        rManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        scheduleAdapter = ScheduleDayAdapterFavourit(
            this,
            ArrayList<ScheduleEventModel>(),
            object : OnItemClickListener<Any> {
                // Item clicks in the events list do nothing.
                override fun onItemClick(view: View?, position: Int, type: Int, data: Any?) {


                }

            })


        // This replaces rManager1, so rManager is the layout manager the list keeps for both tabs.
        recyclarViewList.layoutManager = rManager

    }
}
