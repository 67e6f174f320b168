/*
 * Shows a list of speakers split into groups. A horizontal tab strip (speakersTypes) picks the
 * group shown in the vertical list (recyclarViewList). A search box swaps in a second adapter that
 * filters the speakers of every group together. One network call loads the groups. Item clicks
 * send favourite toggles through the same CompositeDisposable, which is disposed in onDestroy. A
 * sticky EventBus event, taken only while the screen is started, replaces a changed speaker's row
 * in place.
 */
package app_package.app_ui.activities

import android.graphics.Typeface
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.LinearLayoutManager

import app_package.app_services.NetworkConstant
import app_package.app_ui.adapters.SpeakersAdapter
import app_package.app_ui.adapters.SpeakersHeadersAdapter
import app_package.app_utils.AppUtils
import app_package.app_utils.callback_iface.OnItemClickListener
import app_package.core.CoreActivity
import app_package.models.request.FavUnfavRequest
import app_package.models.response.SpeakerModel
import app_package.models.response.SpeakersListModelNew
import app_package.models.response.UpdateFavResponseModel

import calvetra.app_models.other_.event.CustomEvent
import calvetra.app_models.other_.event.EVENTS

import com.event.apmc2019.R

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList

import kotlinx.android.synthetic.main.layout_speaker_list_activity.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.RestInitAPI

class SpeakersListActivity : CoreActivity() {

    /**
     * rManager1 lays out the tab strip horizontally. rManager and rManager2 are both vertical, and
     * initSpeakersAdapter assigns rManager2 to recyclarViewList last, so that is the one the list
     * keeps.
     */
    private lateinit var rManager: LinearLayoutManager
    private lateinit var rManager1: LinearLayoutManager
    private lateinit var rManager2: LinearLayoutManager
    /**
     * speakersAdapter holds only the selected group's speakers. Tab clicks, the empty-query path
     * and onMessage write to it.
     */
    private lateinit var speakersAdapter: SpeakersAdapter
    /**
     * speakersSearchAdapter holds the speakers of all groups together, and its filter narrows them
     * by the query.
     */
    private lateinit var speakersSearchAdapter: SpeakersAdapter
    private lateinit var speakersTabsAdapter: SpeakersHeadersAdapter
    /**
     * Created lazily by whichever request runs first, then shared by both request paths so that
     * onDestroy can cancel them all at once.
     */
    var mCompositeDisposable: CompositeDisposable? = null

    override fun getScreenUi(): Int {
        return R.layout.layout_speaker_list_activity
    }

    override fun onActivityInject() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        back_toolbar.visibility = View.VISIBLE
        rightIco.visibility = View.GONE
        txt_title_toolbar.setText(R.string.str_speaker)
        back_toolbar.setOnClickListener { onBackPressed() }
        recyclarViewList.setDemoLayoutReference(R.layout.shimmer_layout_speaker_adapter_view)
        // The adapters must exist before the request and the search listener can run, because both
        // use these lateinit fields.
        initSpeakersAdapter()
        getSpeakersList()
        searchViewSpeakers.findViewById<TextView>(R.id.search_src_text).typeface =
            Typeface.createFromAsset(assets, "fonts/helveticaneue_light.ttf")

        searchViewSpeakers.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                Log.d("onQueryTextSubmit", "  " + query)
                return false
            }

            // The lambda passed to filter runs only after the filter publishes its results.
            // Checking itemCount there sees the filtered count rather than the previous one.
            override fun onQueryTextChange(newText: String): Boolean {
                Log.d("onQueryTextChange", "  " + newText)
                // Refresh the list once the filter's results have been published
                speakersSearchAdapter.getFilter().filter(newText) {
                    if (newText != null && newText.length > 0) {
                        recyclarViewList.adapter = speakersSearchAdapter
                        speakersSearchAdapter.notifyDataSetChanged()
                        speakersTypes.visibility = View.GONE

                        // For example, a query that matches no speaker gives itemCount 0, so the
                        // not-found text replaces the list.
                        if (speakersSearchAdapter.itemCount == 0) {
                            noDataView.setText(R.string.str_not_found)
                            noDataView.visibility = View.VISIBLE
                            recyclarViewList.visibility = View.GONE
                        } else {
                            noDataView.visibility = View.GONE
                            recyclarViewList.visibility = View.VISIBLE
                        }


                    } else {
                        speakersTypes.visibility = View.VISIBLE
                        noDataView.visibility = View.GONE
                        recyclarViewList.visibility = View.VISIBLE
                        // An empty query restores the selected tab's speakers; with no tab data
                        // loaded the list stays as it is.
                        speakersTabsAdapter.dataList.getOrNull(speakersTabsAdapter.getselectedPositionData())?.let { speakersAdapter.updateAll(it.speakers) }
                        recyclarViewList.adapter = speakersAdapter
                        AppUtils.hideKeyboard(this@SpeakersListActivity)
                    }
                }
                return true
            }
        })
    }

    /**
     * Shows the shimmer placeholder, then requests the groups for this device id. The work runs on
     * the io scheduler and the result is observed on the main thread, so the handlers can touch
     * views directly.
     */
    private fun getSpeakersList() {
        recyclarViewList.showShimmerAdapter()
        mCompositeDisposable = mCompositeDisposable ?: CompositeDisposable()
        val api = RestInitAPI.create()
        mCompositeDisposable?.add(
            api.getSpeakers(AppUtils.getDeviceid(this))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(
                    { response -> handleSuccess(response) },
                    { error ->
                        handleFailure(
                            error
                        )
                    })
        )
    }

    /**
     * Hides the shimmer whatever the outcome. Adapters are filled only when the response code
     * equals NetworkConstant.SUCCESS and at least one group is present.
     */
    private fun handleSuccess(baseResponse: SpeakersListModelNew) {
        recyclarViewList.hideShimmerAdapter()
        if (baseResponse.response_code != NetworkConstant.SUCCESS ||
            baseResponse.response_obj == null || baseResponse.response_obj.size <= 0
        ) {

        } else {
            speakersTabsAdapter.updateAll(baseResponse.response_obj)
            try {
                // Flattens every group into one list for search. With groups of 3 and 2 speakers,
                // updateAll runs twice, with 3 and then 5 items, so the search adapter ends with
                // all 5.
                val speakerList = ArrayList<SpeakerModel>()
                for (i in 0 until baseResponse.response_obj.size) {
                    speakerList.addAll(baseResponse.response_obj[i].speakers)
                    speakersSearchAdapter.updateAll(speakerList)
                }
            } catch (e: Exception) {
            }

            // The first group is marked selected and shown only if it has speakers; otherwise the
            // list stays as it was.
            if (!baseResponse.response_obj[0].speakers.isEmpty()) {
                baseResponse.response_obj[0].isSelected = true
                speakersAdapter.updateAll(baseResponse.response_obj[0].speakers)

            }
        }
    }

    /**
     * Only the shimmer is hidden here. The list keeps whatever data it held before.
     */
    private fun handleFailure(error: Throwable) {
        recyclarViewList.hideShimmerAdapter()
    }

    /**
     * Builds the tab strip, the group list adapter and the search adapter. The two list adapters
     * have identical click handling, except that each reads the speaker from its own adapter,
     * because the position refers to the adapter that raised the click.
     */
    private fun initSpeakersAdapter() {
        rManager1 = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        speakersTabsAdapter =
            SpeakersHeadersAdapter(this, ArrayList<SpeakersListModelNew.ResponseObj>(), object : OnItemClickListener<Any> {
                override fun onItemClick(view: View?, position: Int, viewType: Int, t: Any?) {
                    // Choosing a tab always switches the list back to speakersAdapter, even if
                    // search results were showing.
                    speakersAdapter.updateAll(speakersTabsAdapter.getPositionData(position).speakers)
                    recyclarViewList.adapter = speakersAdapter
                    try {
                        // The scroll is posted so it runs after the current layout pass. Tab 2
                        // scrolls the strip to its last item and tab 1 scrolls it to the start;
                        // other tabs do not scroll.
                        if (position == 2) {
                            speakersTypes.post(Runnable { speakersTypes.smoothScrollToPosition(speakersTabsAdapter.itemCount - 1) })
                        }
                        if (position == 1) {
                            speakersTypes.post(Runnable { speakersTypes.smoothScrollToPosition(0) })
                        }
                    } catch (e: Exception) {

                    }
                }
            })

        speakersTypes.layoutManager = rManager1
        speakersTypes.adapter = speakersTabsAdapter


        rManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        speakersAdapter =
            SpeakersAdapter(this, ArrayList<SpeakerModel>(), object : OnItemClickListener<Any> {
                override fun onItemClick(view: View?, position: Int, viewType: Int, t: Any?) {
                    // Only clicks reported with viewType 0 send a favourite request, built from
                    // the device id, the speaker's s_id and the type "Speaker". All other view
                    // types are ignored.
                    if (viewType == 0) {
                        val request = FavUnfavRequest(
                            AppUtils.getDeviceid(this@SpeakersListActivity),
                            speakersAdapter.getPositionData(position).s_id,
                            "Speaker"
                        )
                        updateFavourite(request)
                    }
                }
            })
        recyclarViewList.layoutManager = rManager
        recyclarViewList.adapter = speakersAdapter

        rManager2 = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        speakersSearchAdapter =
            SpeakersAdapter(this, ArrayList<SpeakerModel>(), object : OnItemClickListener<Any> {
                override fun onItemClick(view: View?, position: Int, viewType: Int, t: Any?) {
                    if (viewType == 0) {
                        val request = FavUnfavRequest(
                            AppUtils.getDeviceid(this@SpeakersListActivity),
                            speakersSearchAdapter.getPositionData(position).s_id,
                            "Speaker"
                        )
                        updateFavourite(request)
                    }
                }
            })
        recyclarViewList.layoutManager = rManager2

    }

    /**
     * Uses the same scheduler pattern and shared disposable as getSpeakersList, so a pending
     * toggle is cancelled in onDestroy as well.
     */
    private fun updateFavourite(b: FavUnfavRequest) {
        mCompositeDisposable = mCompositeDisposable ?: CompositeDisposable()
        val api = RestInitAPI.create()
        mCompositeDisposable?.add(
            api.favUnfavRequest(b)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(
                    { response -> handleFavSuccess(response) },
                    { error ->
                        handleFavFailure(
                            error
                        )
                    })
        )
    }

    private fun handleFavSuccess(baseResponse: UpdateFavResponseModel) {
        if (baseResponse.response_code != NetworkConstant.SUCCESS) {

        } else {

        }
    }

    private fun handleFavFailure(error: Throwable) {
    }


    override fun onStop() {
        super.onStop()
        // Pairs with the register call in onStart. Registering again without this would make
        // EventBus throw.
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroy() {
        // Disposing cancels any request still in flight, so its handlers cannot touch views after
        // the activity is destroyed.
        mCompositeDisposable?.dispose()
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()
        // Registering in onStart and unregistering in onStop limits delivery to while the screen
        // is visible; a sticky event is delivered on registration and removed once applied.
        EventBus.getDefault().register(this)
    }

    /**
     * Sticky, so an UPDATE_SCREEN posted while another screen was in front is delivered here on
     * return. It runs on the main thread because it changes the adapter.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onMessage(event: CustomEvent<Any?>) {
        Log.d("onMessage", " " + event.type)
        if (event.type == EVENTS.UPDATE_SCREEN) {
            // The cast assumes UPDATE_SCREEN always carries a SpeakerModel.
            val responseObj = event.obj as SpeakerModel

            // Every row in speakersAdapter whose s_id matches is replaced and redrawn. For
            // example, if speaker s_id 7 sits at position 4, only row 4 changes. The search
            // adapter's copy is not updated.
            val count = speakersAdapter.getItemCount()
            for (position in 0 until count) {
                if (responseObj.s_id == speakersAdapter.dataList[position].s_id) {
                    speakersAdapter.dataList[position] = responseObj
                    speakersAdapter.notifyItemChanged(position)
                }
            }
            // Only UPDATE_SCREEN events are removed. Sticky events of other types stay and are
            // redelivered on the next registration.
            EventBus.getDefault().removeStickyEvent(event)
        }
    }

}
