/*
 * Shows a searchable list of exhibitors loaded from the network, and opens a detail screen when
 * one is tapped. onCreate sets up the toolbar, attaches an empty adapter to the list, then starts
 * an RxJava request whose result comes back on the main thread to handleSuccess or handleFailure.
 * The adapter is the shared state: the fetch fills it through updateAll, and the search box
 * narrows it through its filter, whose callback switches between the list and a "not found" view.
 * The request's subscription is kept in mCompositeDisposable, and onDestroy disposes it so no
 * result is delivered after the screen is gone.
 */
package app_package.app_ui.activities

import android.graphics.Typeface
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.LinearLayoutManager

import app_package.app_services.NetworkConstant
import app_package.app_ui.adapters.ExhibitorAdapter
import app_package.app_utils.ConstantsVal
import app_package.app_utils.callback_iface.OnItemClickListener
import app_package.core.CoreActivity
import app_package.models.response.ExhibitorResponseModel

import com.cooltechworks.views.shimmer.ShimmerRecyclerView
import com.event.apmc2019.R

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import unnamed.RestInitAPI

class ExhibitorActivity : CoreActivity() {
    private lateinit var exhibitorAdapter: ExhibitorAdapter
    /**
     * Holds the exhibitor request's subscription; it stays null until getExhibitorList first runs.
     */
    var mCompositeDisposable: CompositeDisposable? = null
    private lateinit var rManager: LinearLayoutManager
    private var rManager1: LinearLayoutManager? = null

    override fun onActivityInject() {

    }

    override fun onDestroy() {
        // Disposing here cuts off a pending response, so handleSuccess cannot touch the views of a
        // destroyed activity.
        mCompositeDisposable?.dispose()
        super.onDestroy()
    }

    override fun getScreenUi(): Int {
        return R.layout.layout_exhibitor_activity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<ImageView>(R.id.back_toolbar).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.rightIco).visibility = View.GONE
        findViewById<TextView>(R.id.txt_title_toolbar).setText(R.string.str_exhibitor)
        findViewById<ImageView>(R.id.back_toolbar).setOnClickListener { onBackPressed() }
        // The adapter must exist before the fetch result or any query change uses the lateinit
        // exhibitorAdapter.
        initAdapter()
        getExhibitorList()
        val searchText = findViewById<SearchView>(R.id.searchView).findViewById<TextView>(R.id.search_src_text)
        searchText.typeface = Typeface.createFromAsset(assets, "fonts/helveticaneue_light.ttf")
        findViewById<SearchView>(R.id.searchView).setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                Log.d("onQueryTextSubmit", "  $query")
                // Returning false leaves the submit action to SearchView's default handling;
                // filtering already happens on every keystroke in onQueryTextChange.
                return false
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                Log.d("onQueryTextChange", "  $newText")
                // The item count is checked once the filter has published its results
                exhibitorAdapter.filter.filter(newText) {
                    // A null or empty query always shows the list and hides the empty view,
                    // whatever the count. A query such as "xyz" that matches nothing hides the
                    // list and shows str_not_found instead.
                    if (newText != null && newText.length > 0) {
                        findViewById<ShimmerRecyclerView>(R.id.recyclarViewList).adapter = exhibitorAdapter
                        exhibitorAdapter.notifyDataSetChanged()

                        if (exhibitorAdapter.itemCount == 0) {
                            findViewById<TextView>(R.id.noDataView).visibility = View.VISIBLE
                            findViewById<TextView>(R.id.noDataView).setText(R.string.str_not_found)
                            findViewById<ShimmerRecyclerView>(R.id.recyclarViewList).visibility = View.GONE
                        } else {
                            findViewById<TextView>(R.id.noDataView).visibility = View.GONE
                            findViewById<ShimmerRecyclerView>(R.id.recyclarViewList).visibility = View.VISIBLE
                        }
                    } else {
                        findViewById<TextView>(R.id.noDataView).visibility = View.GONE
                        findViewById<ShimmerRecyclerView>(R.id.recyclarViewList).visibility = View.VISIBLE
                    }


                }
                // Returning true marks the text change as handled by this listener.
                return true
            }

        })

    }

    private fun getExhibitorList() {

        showLoading()
        // Reuses the container if it already exists, so a repeated call adds a second subscription
        // to the same one rather than replacing it.
        mCompositeDisposable = mCompositeDisposable ?: CompositeDisposable()
        val api = RestInitAPI.create()
        // subscribeOn runs the network call on the IO scheduler, and observeOn delivers the result
        // on the main thread, where the handlers update views.
        mCompositeDisposable?.add(
                api.getExhibitor().observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe({ result -> handleSuccess(result) }, { error -> handleFailure(error) }))

    }

    private fun handleSuccess(baseResponse: ExhibitorResponseModel) {
        closeLoading()
        // The adapter is filled only when the response code matches SUCCESS and the list is
        // non-empty; in every other case it keeps its initial empty list, and no message is shown.
        if (baseResponse.response_code == NetworkConstant.SUCCESS) {
            if (baseResponse.response_obj != null && baseResponse.response_obj.size > 0)
                exhibitorAdapter.updateAll(baseResponse.response_obj)
        }
    }

    /**
     * The error is not shown to the user; the only effect is that the loading indicator is
     * dismissed.
     */
    private fun handleFailure(error: Throwable) {
        closeLoading()
    }

    private fun initAdapter() {
        rManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        // The click callback casts t to ResponseObj, so the adapter must pass that type or the
        // cast throws. The item travels as a Serializable under EXHIBITOR_DETAIL, the key that
        // ExhibitorDetailActivity.getData reads.
        exhibitorAdapter = ExhibitorAdapter(this, ArrayList(), object : OnItemClickListener<Any> {
            override fun onItemClick(view: View?, position: Int, type: Int, t: Any?) {
                val bundle = Bundle()
                bundle.putSerializable(ConstantsVal.EXHIBITOR_DETAIL, t as ExhibitorResponseModel.ResponseObj)
                activitySwitcher(this@ExhibitorActivity, ExhibitorDetailActivity::class.java, bundle)
            }

        })
        findViewById<ShimmerRecyclerView>(R.id.recyclarViewList).layoutManager = rManager
        findViewById<ShimmerRecyclerView>(R.id.recyclarViewList).adapter = exhibitorAdapter
    }
}
