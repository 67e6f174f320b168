/*
 * Floor-plan list screen. onCreate sets up the toolbar, installs an empty MapAdapter, then
 * requests floor plans while a loading indicator shows until the request succeeds or fails. A
 * successful, non-empty response is appended to the adapter. Tapping a row opens FullImageActivity
 * with that floor's image and floor values, animating the tapped view as a shared element. The
 * request is tracked in a CompositeDisposable that is disposed in onDestroy.
 */
package app_package.app_ui.activities

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.core.app.ActivityOptionsCompat
import androidx.recyclerview.widget.LinearLayoutManager

import app_package.app_services.NetworkConstant
import app_package.app_ui.adapters.MapAdapter
import app_package.app_utils.callback_iface.OnItemClickListener
import app_package.core.CoreActivity
import app_package.models.response.FloorPlansResponseModel

import com.event.apmc2019.R
import com.event.apmc2019.app_ui.activities.FullImageActivity

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.layout_map_activity.*

import unnamed.RestInitAPI

class MapActivity : CoreActivity() {

    /**
     * Assigned inside initMapAdapter through also, so initMapAdapter must run before a response or
     * click can reach the adapter.
     */
    private lateinit var mAdapter: MapAdapter;
    var mCompositeDisposable : CompositeDisposable?= null
    private var rManager : LinearLayoutManager ?=null
    private var rManager1 : LinearLayoutManager ?=null

    override fun onDestroy() {
        mCompositeDisposable?.dispose()
        super.onDestroy()
    }

    override fun getScreenUi(): Int {
        return R.layout.layout_map_activity
    }

    override fun  onActivityInject() {
    }

    override fun onCreate(savedInstanceState : Bundle?) {
        super.onCreate(savedInstanceState)


        back_toolbar.visibility = View.VISIBLE
        rightIco.visibility = View.GONE
        txt_title_toolbar.setText(R.string.str_map_floor)
        back_toolbar.setOnClickListener {
            onBackPressed()
        }

        // Order matters: the adapter has to exist before getFloorList's success callback calls
        // addAll.
        initMapAdapter()
        getFloorList()
    }

    private fun getFloorList() {
        // Both handlers call closeLoading, so the indicator is dismissed whatever the outcome.
        showLoading()

        mCompositeDisposable = mCompositeDisposable ?: CompositeDisposable()
        val apiService = RestInitAPI.create()
        mCompositeDisposable?.add(
            apiService.getFloorPlans().observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe (
                    { result -> handleSuccess(result) }, { error -> handleFailure(error) }
                ))
    }


    private fun handleSuccess(baseResponse : FloorPlansResponseModel){
        closeLoading()
        if(baseResponse.response_code == NetworkConstant.SUCCESS){
            // A null or empty list leaves the adapter unchanged; otherwise the items are appended
            // to what it already holds.
            if(baseResponse.response_obj != null && baseResponse.response_obj.size > 0){
                mAdapter.addAll(baseResponse.response_obj)
            }
        }
    }


    private fun handleFailure(error : Throwable){
        closeLoading()
    }


    private fun initMapAdapter() {
        recyclarViewList.adapter = MapAdapter(this, ArrayList(), object : OnItemClickListener<Any>{
            override fun onItemClick(item: View?, position: Int, viewType: Int, objectData: Any?) {
                // Extras are read by position from the adapter's current data at tap time.
                val intent = Intent(this@MapActivity, FullImageActivity::class.java)
                intent.putExtra("Image", mAdapter.getPositionData(position).image)
                intent.putExtra("Floor", mAdapter.getPositionData(position).floor)

                // item must not be null. The tapped view itself is the shared element, keyed by
                // its own transition name.
                val options = ActivityOptionsCompat.makeSceneTransitionAnimation(this@MapActivity,
                    item!!,
                    (item.getTransitionName()))

                startActivity(intent, options.toBundle())
                mAdapter.notifyDataSetChanged()
            }

        }).also { mAdapter = it}
        recyclarViewList.layoutManager = LinearLayoutManager(this)
    }
}
