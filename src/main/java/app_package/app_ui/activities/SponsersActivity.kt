/*
 * Shows sponsors grouped by type in a ListView, loaded from a REST call. onCreate sets up the
 * toolbar's back button and title, then installs an empty SponserAdapter before it starts the
 * request. handleSuccess turns each entry of the response into a SponserTypeModel and puts in a
 * new adapter. handleFailure only hides the loading indicator. The request's subscription is kept
 * in mCompositeDisposable, which onDestroy disposes.
 */
package app_package.app_ui.activities

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import app_package.app_services.NetworkConstant
import app_package.app_ui.adapters.SponserAdapter
import app_package.core.CoreActivity
import app_package.models.response.SponserModel
import app_package.models.response.SponserTypeModel
import app_package.models.response.SponsorListModel

import com.event.apmc2019.R

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import unnamed.RestInitAPI

class SponsersActivity : CoreActivity() {
    private var sponserLV: ListView? = null

    internal var sponserModelArrayList: ArrayList<SponserModel>? = ArrayList()
    private var sponserAdapter: SponserAdapter? = null

    private var backBtn: ImageView? = null
    private var toolbar: Toolbar? = null
    private var toolBarTitle: TextView? = null
    private var txt_title_toolbar: TextView? = null
    internal var sponserTypeModelArraylist: ArrayList<SponserTypeModel>? = ArrayList()
    var mCompositeDisposable: CompositeDisposable? = null
    override fun onActivityInject() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the layout is not in place by the time super.onCreate returns, these lookups give
        // null and the !! calls below throw.
        backBtn = findViewById<ImageView>(R.id.back_toolbar)
        txt_title_toolbar = findViewById<TextView>(R.id.txt_title_toolbar)
        backBtn!!.visibility = View.VISIBLE
        txt_title_toolbar!!.setText(R.string.str_sponsor)
        val rightIco = findViewById<ImageView>(R.id.rightIco)
        rightIco.visibility = View.GONE
        backBtn!!.setOnClickListener { onBackPressed() }

        sponserLV = findViewById<ListView>(R.id.sponserLV)
        // The list gets an empty adapter before the request starts, and sponserLV must be set
        // before then because handleSuccess dereferences it with !!.
        initAdapter()
        getSponserApiCall()
    }

    private fun initAdapter() {
        sponserAdapter = SponserAdapter(this@SponsersActivity, ArrayList())
        sponserLV!!.setAdapter(sponserAdapter)
    }

    override fun onDestroy() {
        // Disposing here stops a pending response from reaching handleSuccess or handleFailure
        // after the activity is gone.
        mCompositeDisposable?.dispose()
        super.onDestroy()
    }

    override fun getScreenUi(): Int {
        return R.layout.activity_sponsers
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Sponsor API
     */
    private fun getSponserApiCall() {
        showLoading()
        // The existing container is reused if there is one, so every request made here is
        // cancelled by the single dispose in onDestroy.
        mCompositeDisposable = mCompositeDisposable ?: CompositeDisposable()
        val api = RestInitAPI.create()

        mCompositeDisposable?.let {
            // The request runs on the io scheduler, and its result is delivered on the main
            // thread, where the handlers touch views.
            it.add(
                api.getSponsors()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(this::handleSuccess, this::handleFailure)
            )
        }
    }

    private fun handleSuccess(baseResponse: SponsorListModel) {
        closeLoading()

        // The list is replaced only when the code equals NetworkConstant.SUCCESS and response_obj
        // has entries; otherwise the adapter already shown, initially empty, stays.
        if (baseResponse.response_code == NetworkConstant.SUCCESS) {
            if (baseResponse.response_obj != null && baseResponse.response_obj.size > 0) {
                if (baseResponse.response_obj != null && baseResponse.response_obj.size > 0) {
                    // A new list is built on each success, so repeated responses do not append to
                    // earlier groups.
                    sponserTypeModelArraylist = ArrayList()
                    for (i in baseResponse.response_obj.indices) {
                        val sponserTypeModel = SponserTypeModel()
                        sponserTypeModel.type = baseResponse.response_obj.get(i).type
                        // The cast needs sponsors to be an ArrayList at runtime; the list is not
                        // copied, so the type model holds the same list as the response.
                        sponserTypeModel.sponserModelArrayList =
                            baseResponse.response_obj.get(i).sponsors as java.util.ArrayList<SponserModel>
                        sponserTypeModelArraylist!!.add(sponserTypeModel)
                    }


                    // A new adapter replaces the one from initAdapter; for example, a response
                    // with two types gives an adapter over two SponserTypeModel entries.
                    sponserAdapter = SponserAdapter(this@SponsersActivity, sponserTypeModelArraylist)
                    sponserLV!!.setAdapter(sponserAdapter)
                }


            }
        }
    }

    /**
     * The error is not shown to the user, and the list keeps whatever it already displayed.
     */
    private fun handleFailure(error: Throwable) {
        closeLoading()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
        }
        // Returning true marks every item as handled, including items other than home.
        return true
    }
}
