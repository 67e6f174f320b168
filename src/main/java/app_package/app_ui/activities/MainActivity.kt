/*
 * Home screen. On creation it sends device details to the backend, forwards a launch intent
 * carrying ACTION_CODE to a detail screen, and builds a menu grid in which the tapped position
 * picks the screen to open. Each resume fetches home data, and its banner list feeds an
 * auto-scrolling pager. Both requests share one CompositeDisposable that is created on first use
 * and disposed in onDestroy. onDestroy also stops the PlayAudio service, which the play/pause
 * toggle starts and stops.
 */
package app_package.app_ui.activities

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager

import app_package.app_services.NetworkConstant
import app_package.app_services.background_service.PlayAudio
import app_package.app_ui.adapters.HomeMenuAdapter
import app_package.app_ui.adapters.SlideImageAdapter
import app_package.app_utils.AppUtils
import app_package.app_utils.ConstantsVal
import app_package.app_utils.Prefs
import app_package.app_utils.callback_iface.OnItemClickListener
import app_package.core.CoreActivity
import app_package.models.request.CaptureInfoModel
import app_package.models.response.HomeResponseData

import com.event.apmc2019.R

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_main.*

import unnamed.RestInitAPI

class MainActivity : CoreActivity() {



    /**
     * Created by whichever of captureDeviceInfo or getHomeData runs first and then shared by both.
     * Disposing it in onDestroy cancels pending calls, so no callback later touches destroyed
     * views.
     */
    var mCompositeDisposable : CompositeDisposable?= null


    override fun getScreenUi(): Int {
        return R.layout.activity_main
    }

    override fun  onActivityInject() {
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        rightIco.visibility = View.VISIBLE
        // The right toolbar icon is made visible here and always opens the notification list.
        rightIco.setOnClickListener {
            activitySwitcher(this@MainActivity,NotificationActivity::class.java,null)
        }

        // Sent on every creation, even when the code below redirects to another screen. It is sent
        // again once the phone permission is granted.
        captureDeviceInfo()

        // Open the screen named by the launch intent's action code
        if(intent.hasExtra("ACTION_CODE")){
            // Codes are compared as strings: "0" opens notifications, "2" schedule, "3" sponsors,
            // "14" speakers and "16" exhibitors. Any other code stays on the home screen. After a
            // redirect, this screen still finishes its own setup below.
            if(intent.getStringExtra("ACTION_CODE").equals("0")){
                activitySwitcher(this@MainActivity,NotificationActivity::class.java,null)
            }else if(intent.getStringExtra("ACTION_CODE").equals("2")){
                activitySwitcher(this@MainActivity,ScheduleActivity::class.java,null)
            }else if(intent.getStringExtra("ACTION_CODE").equals("3")){
                activitySwitcher(this@MainActivity,SponsersActivity::class.java,null)
            }else if(intent.getStringExtra("ACTION_CODE").equals("14")){
                activitySwitcher(this@MainActivity,SpeakersListActivity::class.java,null)
            }else if(intent.getStringExtra("ACTION_CODE").equals("16")){
                activitySwitcher(this@MainActivity,ExhibitorActivity::class.java,null)
            }
        }
        initAdapter()

        playPauseChk.setOnClickListener {

            // A checked toggle stops the audio service and an unchecked toggle starts it.
            if(playPauseChk.isChecked){
                stopBackground()
            } else {
                playBackground()
            }
        }
    }

    private fun playBackground(){
        startService(Intent(this,PlayAudio::class.java))
    }

    override fun onDestroy() {
        // Disposing first cancels requests still in flight. The audio service is stopped after
        // super.onDestroy, so playback ends together with the home screen.
        mCompositeDisposable?.dispose()
        super.onDestroy()
        stopBackground()
    }
    private fun stopBackground(){
        stopService(Intent(this,PlayAudio::class.java))
    }


    private fun initAdapter() {
        // Positions 0 to 8 map to screens in a fixed order, so they must follow the order of the
        // list from AppUtils.getHomeMenuData. A tap at any higher position does nothing.
        menuRecyclar.adapter = HomeMenuAdapter(this,AppUtils.getHomeMenuData(this),object :OnItemClickListener<Any>{
            override fun onItemClick(item: View?, position: Int, viewType: Int, objectData: Any?) {
                when (position) {
                    0 -> activitySwitcher(
                        this@MainActivity,
                        ScheduleActivity::class.java,
                        null
                    )
                    1 -> activitySwitcher(
                        this@MainActivity,
                        SpeakersListActivity::class.java,
                        null
                    )
                    2 -> activitySwitcher(
                        this@MainActivity,
                        FavouritesActivity::class.java,
                        null
                    )
                    3 -> activitySwitcher(
                        this@MainActivity,
                        SponsersActivity::class.java,
                        null
                    )
                    4 -> activitySwitcher(
                        this@MainActivity,
                        ExhibitorActivity::class.java,
                        null
                    )
                    5 -> activitySwitcher(
                        this@MainActivity,
                        AboutActivity::class.java,
                        null
                    )
                    6 -> activitySwitcher(
                        this@MainActivity,
                        RequestAssistanceActivity::class.java,
                        null
                    )
                    7 -> activitySwitcher(
                        this@MainActivity,
                        DownloadsActivity::class.java,
                        null
                    )
                    8 -> activitySwitcher(
                        this@MainActivity,
                        MapActivity::class.java,
                        null
                    )
                }
            }

        })
        // Lays the menu items out three per row.
        menuRecyclar.layoutManager = GridLayoutManager(this,3)
    }


    private fun captureDeviceInfo(){

        // Reuses the container if getHomeData has already created one.
        mCompositeDisposable = mCompositeDisposable ?: CompositeDisposable()
        val apiService = RestInitAPI.create()
        // When no FCM token has been stored yet, the Prefs default is sent instead, so the request
        // still goes out.
        val captureInfoModel = CaptureInfoModel(
            deviceID = AppUtils.getDeviceid(this),
            type = ConstantsVal.DEVICE_OS,
            version = "1.0.4",
            os_version = Build.VERSION.RELEASE,
            fcm_token = Prefs.getString(ConstantsVal.FCM_TOKEN,"")
        )
        // The call runs on the IO scheduler and results arrive on the main thread. The reply goes
        // through the same handleSuccess as the home data, so it changes the pager only when it
        // carries a success code and a non-empty banner list.
        mCompositeDisposable?.add(
            apiService.captureInfo(captureInfoModel).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe (
                    { result -> handleSuccess(result) }, { error -> handleFailure(error) }
                ))
    }


    fun getHomeData() {
        mCompositeDisposable = mCompositeDisposable ?: CompositeDisposable()
        val apiService = RestInitAPI.create()
        // Same threading as captureDeviceInfo, because the success handler updates views.
        mCompositeDisposable?.add(
            apiService.getHomeData().observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe (
                    { result -> handleSuccess(result) }, { error -> handleFailure(error) }
                ))
    }

    override fun onResume() {
        super.onResume()
        // Fetching on every resume refreshes the banners after returning from any menu screen, and
        // each success replaces the pager adapter.
        getHomeData()
    }


    private fun handleSuccess(baseResponse : HomeResponseData){
        if(baseResponse.response_code == NetworkConstant.SUCCESS){
            // Without a success code and a non-empty banner list, the pager keeps whatever it
            // showed before.
            if(baseResponse.response_obj.banner != null && baseResponse.response_obj.banner.size > 0){
                viewPagerBanner.adapter = SlideImageAdapter(this,baseResponse.response_obj.banner)
                viewPagerBanner.startAutoScroll();
                viewPagerBanner.direction = 1;
                // With cycling on, auto-scroll wraps from the last banner back to the first,
                // stepping at the 3000 interval.
                viewPagerBanner.cycle = true;
                viewPagerBanner.setInterval(3000);
            }
        }
    }

    private fun handleFailure(error : Throwable){

    }


    override fun onRequestPermissionsResult(requestCode : Int, permissions :Array<String>,  grantResults : IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == ConstantsVal.REQUEST_CODE_PERMISSIONS_PHONE) {
            // Only the first grant result is checked. An empty array, as when the request is
            // cancelled, skips the retry.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                captureDeviceInfo()
            }
        }
    }


}
