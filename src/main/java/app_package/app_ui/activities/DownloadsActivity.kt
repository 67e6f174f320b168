/*
 * Fetches a list of downloadable items, shows it in a RecyclerView that the search box can filter,
 * and downloads and opens the file of a tapped item. onCreate sets up the toolbar, builds the
 * adapter, requests the list and attaches the search listener. A successful response fills the
 * adapter, and a failure only hides the loading indicator. A tap checks write permission and
 * network before running DownloadFile on the item's download_url. The permission result comes back
 * through onRequestPermissionsResult into the shared permissionGranted flag.
 */
package app_package.app_ui.activities

import android.content.pm.PackageManager
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.LinearLayoutManager

import app_package.app_services.NetworkConstant
import app_package.app_ui.adapters.DownloadsAdapter
import app_package.app_utils.AppUtils
import app_package.app_utils.ConstantsVal
import app_package.app_utils.DownloadFile
import app_package.app_utils.callback_iface.OnDownloadCallbacks
import app_package.app_utils.callback_iface.OnItemClickListener
import app_package.core.CoreActivity
import app_package.models.response.DownloadsResponseModel

import com.event.apmc2019.R

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.layout_downloads_activity.*

import unnamed.RestInitAPI

class DownloadsActivity : CoreActivity() {

    /**
     * Created on first use in getDownloadList and disposed in onDestroy, so a pending request
     * stops delivering results to a destroyed activity.
     */
    var mCompositeDisposable: CompositeDisposable? = null
    /**
     * Once set to true, whether on pre-M devices, by the permission check or by the permission
     * result, nothing resets it to false.
     */
    var permissionGranted: Boolean = false

    private lateinit var rManager1: LinearLayoutManager
    private lateinit var rManager: LinearLayoutManager

    override fun onActivityInject() {

    }

    override fun onDestroy() {
        mCompositeDisposable?.dispose()
        super.onDestroy()
    }

    override fun getScreenUi(): Int {
        return R.layout.layout_downloads_activity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        back_toolbar.visibility = View.VISIBLE
        rightIco.visibility = View.GONE
        txt_title_toolbar.setText(R.string.str_dpwnloads)

        back_toolbar.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                onBackPressed()
            }
        })

        // initAdapter has to run first, because the request's success handler and the search
        // listener both use the lateinit downloadAdapter. Using it earlier throws.
        initAdapter()
        getDownloadList()

        //change font of searchbar
        val textView = searchView.findViewById<TextView>(R.id.search_src_text)

        textView.typeface = Typeface.createFromAsset(assets, "fonts/helveticaneue_light.ttf")

        // Implementing both the AndroidX and the framework SearchView listener interfaces lets
        // this object fit either kind of setter.
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener, android.widget.SearchView.OnQueryTextListener {


            override fun onQueryTextSubmit(s: String?): Boolean {

                Log.d("onQueryTextSubmit", "  " + s)
                // Returning false leaves the submit to the SearchView's default handling.
                return false
            }

            // The item count is read once the filter has published, so the empty-result check
            // sees the filtered list.
            override fun onQueryTextChange(s: String?): Boolean {
                Log.d("onQueryTextChange", "  " + s)
                // filter recycler view when text is changed
                downloadAdapter.getFilter().filter(s) {
                    // If typing "xyz" matches nothing, the not-found text is shown and the list is
                    // hidden. If the query is cleared to empty or null, the list becomes visible
                    // again.
                    if (s != null && s.length > 0) {
                        recyclarViewList!!.adapter = downloadAdapter
                        downloadAdapter.notifyDataSetChanged()
                        if (downloadAdapter.getItemCount() == 0) {
                            noDataView!!.visibility = View.VISIBLE
                            noDataView!!.setText(R.string.str_not_found)
                            recyclarViewList!!.visibility = View.GONE


                        } else {
                            noDataView!!.visibility = View.GONE
                            recyclarViewList!!.visibility = View.VISIBLE
                        }

                    } else {
                        noDataView!!.visibility = View.GONE
                        recyclarViewList!!.visibility = View.VISIBLE
                    }
                }
                // Returning true marks the text change as handled here.
                return true
            }

        })


    }


    /**
     * Each call adds to the one CompositeDisposable, which onDestroy disposes. The request runs on
     * the IO scheduler and results arrive on the main thread, so the handlers can touch views.
     */
    private fun getDownloadList() {
        showLoading()
        // A second call reuses the existing composite instead of replacing it.
        mCompositeDisposable = mCompositeDisposable ?: CompositeDisposable()
        val api = RestInitAPI.create()
        val observable = api.getDownloadList().observeOn(AndroidSchedulers.mainThread()).subscribeOn(
            Schedulers.io()
        )
        mCompositeDisposable?.add(
            observable.subscribe(
                { result: DownloadsResponseModel ->
                    handleSuccess(
                        result
                    )
                },
                { error: Throwable -> handleFailure(error) }
            )
        )

    }

    private fun handleSuccess(baseResponse: DownloadsResponseModel) {
        closeLoading()
        // The adapter is updated only for a success code with a non-empty list. Any other response
        // leaves the list as it was, with no message shown.
        if (baseResponse.response_code == NetworkConstant.SUCCESS && baseResponse.response_obj != null) {
            if (baseResponse.response_obj != null && baseResponse.response_obj.size > 0) {
                downloadAdapter.updateAll(baseResponse.response_obj)
            }
        }
    }

    private fun handleFailure(error: Throwable) {
        // The error is otherwise ignored, so the list stays empty and the user sees no message.
        closeLoading()
    }

    private lateinit var downloadAdapter: DownloadsAdapter

    private fun initAdapter() {
        //init recycler view layout manager
        rManager =
            LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        // The adapter starts with an empty list and is filled later by updateAll.
        downloadAdapter = DownloadsAdapter(this, ArrayList(), object : OnItemClickListener<Any> {
            override fun onItemClick(v: View?, position: Int, viewType: Int, modeldata: Any?) {

                // Below Android M (API 23), storage permission is granted at install time, so no
                // runtime check is made.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    permissionGranted = true
                } else if (checkAndRequestPermissionsWrite()) {
                    // If the check returns false, this tap does not download. Once
                    // onRequestPermissionsResult sets the flag, a later tap goes ahead.
                    permissionGranted = true
                }

                if (RestInitAPI.hasNetwork(this@DownloadsActivity)!!) {
                    if (permissionGranted) {
                        val fileDownLoader = DownloadFile(this@DownloadsActivity, object : OnDownloadCallbacks {
                            override fun onDownloadingStart() {
                                showLoading()
                            }

                            override fun onDownloadingProgress(progress: Int) {
                                Log.e("downloading.. ", " $progress")
                            }

                            // The message is used both as the snack bar text and as the path of
                            // the file that is opened 100 ms later.
                            override fun onDownloadingComplete(message: String) {
                                closeLoading()
                                AppUtils.showSnackBar(this@DownloadsActivity, message)

                                //To open downloaded file
                                Handler().postDelayed({ AppUtils.openFile(this@DownloadsActivity, java.io.File(message)) }, 100)

                            }


                        })

                        // The tapped item's model is cast to the list entry type, and its
                        // download_url is passed to the downloader.
                        fileDownLoader.execute((modeldata as DownloadsResponseModel.ResponseObj).download_url)
                    }


                } else {
                    AppUtils.showSnackBar(this@DownloadsActivity, resources.getString(R.string.error_str_no_connection))
                }

            }

        })
        //set layout manager
        recyclarViewList!!.layoutManager = rManager

        // onQueryTextChange sets this same adapter again each time it filters.
        recyclarViewList!!.adapter = downloadAdapter

    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)


        // An empty grantResults array is skipped. Otherwise only the first entry is read, so
        // [GRANTED, DENIED] still sets the flag to true.
        if (requestCode == ConstantsVal.REQUEST_CODE_PERMISSIONS_READ_WRITE && grantResults.size > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                permissionGranted = true
            }
        }
    }


}
