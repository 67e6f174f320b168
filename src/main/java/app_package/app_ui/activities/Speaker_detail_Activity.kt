/*
 * Shows one speaker's detail screen. The speaker id comes from the launching intent, and a network
 * request fetches that speaker's record. updateView then fills in the name, company, designation,
 * description, photo, session list, web link and up to two extra images. A toolbar checkbox
 * toggles the speaker as a favourite through a second request, whose result either updates
 * speakerData and posts a sticky event carrying it, or resets the checkbox. Both requests share
 * one CompositeDisposable, run on the io scheduler, deliver results on the main thread and are
 * disposed in onDestroy.
 */
package app_package.app_ui.activities

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityOptionsCompat

import app_package.app_services.NetworkConstant
import app_package.app_ui.adapters.EventListAdapter
import app_package.app_utils.AppUtils
import app_package.core.CoreActivity
import app_package.models.request.FavUnfavRequest
import app_package.models.response.EventListModel
import app_package.models.response.SpeakerDetailResponseModel
import app_package.models.response.SpeakerModel
import app_package.models.response.UpdateFavResponseModel

import calvetra.app_models.other_.event.CustomEvent
import calvetra.app_models.other_.event.EVENTS

import com.event.apmc2019.R
import com.event.apmc2019.app_ui.activities.FullImageActivity
import com.facebook.drawee.view.SimpleDraweeView
import com.squareup.picasso.Picasso

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import unnamed.RestInitAPI

import org.greenrobot.eventbus.EventBus

class Speaker_detail_Activity : CoreActivity() {

    private var backBtn: ImageView?=null
    private var title:TextView?=null
    private var askSpeakerBtn:TextView?=null

    /**
     * Created by whichever request runs first and shared by both request types; disposing it in
     * onDestroy cancels any request still running.
     */
    var mCompositeDisposable: CompositeDisposable? = null
    internal lateinit var speakernameuTV:TextView
    internal lateinit var speakercompanyTV:TextView
    internal lateinit var speakerdeguTV:TextView
    internal lateinit var speakerdescriptionTV:TextView
    internal lateinit var spekerIV:SimpleDraweeView

    internal lateinit var eventListAdapter:EventListAdapter
    internal lateinit var eventLV:ListView

    internal var toolbar: Toolbar? = null

    internal var position = 0

    internal lateinit var speakerModelArrayList:ArrayList<SpeakerModel>

    internal lateinit var scrollmainSV:ScrollView

    /**
     * Set from the first element of a successful detail response; reading it before then throws,
     * which is why the favourite tap checks isInitialized.
     */
    lateinit var speakerData: SpeakerModel
    private var toolbar_title: TextView?=null




    override fun getScreenUi(): Int {
        return R.layout.activity_speaker_detail_
    }


    override fun onActivityInject() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The extras bundle must exist or the !! throws; the value goes through toString, so an
        // absent key gives the text null rather than a null reference, and that text is then sent
        // as the id.
        speaker_id = (intent.extras!!["s_id"] as String?).toString()
        speakernameuTV=findViewById(R.id.speakernameuTV)
        speakerdeguTV=findViewById(R.id.speakerdeguTV)
        speakercompanyTV=findViewById(R.id.speakercompanyTV)

        askSpeakerBtn=findViewById(R.id.askSpeakerBtn)

        speakerdescriptionTV=findViewById(R.id.speakerdescriptionTV)

        spekerIV=findViewById(R.id.spekerIV)
        eventLV = findViewById(R.id.eventLV)




        backBtn = findViewById(R.id.back_toolbar)
        title = findViewById(R.id.txt_title_toolbar)
        title!!.setText(R.string.sre_speaker_detail)
        val rightFavToolbar = findViewById<CheckBox>(R.id.rightFavToolbar)
        // Made visible even before any speaker has loaded, which the click handler below accounts
        // for.
        rightFavToolbar.visibility = View.VISIBLE
        backBtn!!.setOnClickListener { view -> finish()
        }

        scrollmainSV=findViewById(R.id.scrollmainSV)

        scrollmainSV.smoothScrollTo(0,0)


        //GET JSON FROM SERVER
        if (AppUtils.isNetworkConnected(this)) {
            getspeakers(speaker_id)
        }


        // A CheckBox flips its own checked state before this listener runs, so the box already
        // shows the requested state when the request is sent; the response handlers confirm or
        // reset it.
        findViewById<CheckBox>(R.id.rightFavToolbar).setOnClickListener({view->
            var deviceId = AppUtils.getDeviceid(this)
            // speakerData is assigned only in handleSuccess; until the detail request has
            // succeeded there is no speaker to mark, so the tap is undone.
            if (!::speakerData.isInitialized) {
                rightFavToolbar.isChecked = false
                return@setOnClickListener
            }
            // The device id and the type tag Speaker go with the speaker's s_id; the server's
            // reply, not this toggle, decides the stored favourite value.
            val requestData = FavUnfavRequest(deviceId,speakerData.s_id,"Speaker")
            updateFavourite(requestData)
        })


    }

     override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {

            android.R.id.home -> {
                    finish()
            }

        }

        // Returning true for any item marks every menu selection as handled, not only home.
        return true
    }


    fun getspeakers(s_id: String) {


        showLoading()
        // One container holds every request's disposable, and onDestroy disposes it.
        mCompositeDisposable = mCompositeDisposable ?: CompositeDisposable()

        val restAPI = RestInitAPI.Factory.create()
        // Always true after the assignment above.
        if (mCompositeDisposable != null) {
            var deviceId = AppUtils.getDeviceid(this)
            // subscribeOn puts the network call on the io scheduler wherever it sits in the chain,
            // and observeOn delivers both callbacks on the main thread, where they touch views.
            mCompositeDisposable!!.add(restAPI.getSpeakerDetail(s_id,deviceId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe({this.handleSuccess(it)}, {this.handleFailure(it)}))
        }
    }

    private fun handleSuccess(baseResponse: SpeakerDetailResponseModel) {
        closeLoading()
        // Any other response code leaves the screen as laid out, with only the loading indicator
        // closed; only the first speaker in response_obj is used.
        if (baseResponse.response_code == NetworkConstant.SUCCESS) {
            speakerData = baseResponse.response_obj.get(0)

            updateView(speakerData)
        }
    }

    private fun updateView(sData:SpeakerModel){
        speakernameuTV.setText(sData.s_name)
        speakercompanyTV.setText(sData.s_company)
        speakerdescriptionTV.setText(sData.s_description)
        speakerdeguTV.setText(sData.s_designation)
        speakercompanyTV.setText(sData.s_company)
        spekerIV.setImageURI(sData.s_img)


        var list = ArrayList<EventListModel>()
        list.addAll(sData.events)

        var mCheckBox  = findViewById<CheckBox>(R.id.rightFavToolbar)
        // setChecked does not fire the click listener, so showing the stored state sends no
        // favourite request.
        mCheckBox.setChecked(sData.is_favourite)


        // An empty event list leaves the list without an adapter and hides its heading.
        if (list.size > 0) {
            eventListAdapter = EventListAdapter(this,list)
            eventLV.adapter = eventListAdapter
            findViewById<TextView>(R.id.eventTitle)?.visibility = View.VISIBLE
        } else{

            findViewById<TextView>(R.id.eventTitle)?.visibility = View.GONE
        }

        // INVISIBLE rather than GONE keeps the link's space in the layout; the click listener
        // below is attached in both cases.
        if (sData.web_url != null && sData.web_url != ""){

            findViewById<TextView>(R.id.knowMore)?.visibility = View.VISIBLE
        }else{
            findViewById<TextView>(R.id.knowMore)?.visibility = View.INVISIBLE
        }
        findViewById<TextView>(R.id.knowMore).setOnClickListener {
            // Any failure to parse the URL or to find an app that opens it is swallowed, so the
            // tap then does nothing.
            try {
            val url = sData.web_url
            val i = Intent(Intent.ACTION_VIEW)
            i.data = Uri.parse(url)
            startActivity(i)
            }catch (e:Exception){

            }

        }

        // Each extra image is shown only when its URL is non-empty; tapping it opens
        // FullImageActivity with the URL under the Image key and animates the tapped view into the
        // new screen through its transitionName.
        if(sData.image_one != null && sData.image_one != ""){

            Picasso.with(this).load(sData.image_one).into(findViewById<SimpleDraweeView>(R.id.imageOne))
            findViewById<RelativeLayout>(R.id.firstImageHolder)?.visibility = View.VISIBLE
            findViewById<SimpleDraweeView>(R.id.imageOne).setOnClickListener(){
                val intent = Intent(this,FullImageActivity::class.java)
                intent.putExtra("Image", sData.image_one)
                val options = ActivityOptionsCompat.makeSceneTransitionAnimation(
                    this,
                    findViewById<SimpleDraweeView>(R.id.imageOne),
                    findViewById<SimpleDraweeView>(R.id.imageOne).transitionName
                )
                startActivity(intent, options.toBundle())
            }

        }else{
            findViewById<RelativeLayout>(R.id.firstImageHolder)?.visibility = View.GONE
        }

        // Same handling as image_one, for the second holder.
        if(sData.image_two != null && sData.image_two != ""){
            Picasso.with(this).load(sData.image_two).into(findViewById<SimpleDraweeView>(R.id.imageTwo))
            findViewById<RelativeLayout>(R.id.secondImageHolder)?.visibility = View.VISIBLE
            findViewById<SimpleDraweeView>(R.id.imageTwo).setOnClickListener(){
                val intent = Intent(this,FullImageActivity::class.java)
                intent.putExtra("Image", sData.image_two)
                val options = ActivityOptionsCompat.makeSceneTransitionAnimation(
                    this,
                    findViewById<SimpleDraweeView>(R.id.imageTwo),
                    findViewById<SimpleDraweeView>(R.id.imageTwo).transitionName
                )
                startActivity(intent, options.toBundle())
            }

        }else{
            findViewById<RelativeLayout>(R.id.secondImageHolder)?.visibility = View.GONE
        }
    }


    private fun handleFailure(error: Throwable) {
        // Only closes the loading indicator; the error itself is not used.
        closeLoading()
    }


    private fun updateFavourite(requestModel: FavUnfavRequest) {
        mCompositeDisposable = mCompositeDisposable ?: CompositeDisposable()
        val restAPI = RestInitAPI.Factory.create()
        if (mCompositeDisposable != null) {
            mCompositeDisposable!!.add(restAPI.favUnfavRequest(requestModel)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe({this.handleFavSuccess(it)}, {this.handleFavFailure(it)}))
        }
    }

    private fun handleFavSuccess(baseResponse: UpdateFavResponseModel) {
        if (baseResponse.response_code == NetworkConstant.SUCCESS) {
            // The server's value is stored rather than the checkbox's, so speakerData matches what
            // the server recorded.
            speakerData.is_favourite = baseResponse.response_obj.is_favourite
            // postSticky keeps the event on the bus, so a subscriber that registers later still
            // receives the updated speaker.
            EventBus.getDefault().postSticky(CustomEvent<Any>(EVENTS.UPDATE_SCREEN,speakerData))

        } else {
            // A non-success code goes through the failure path, so the checkbox is reset the same
            // way as after a network error.
            handleFavFailure(Throwable(baseResponse.response_message))
        }
    }

    // The server's state is unchanged, so the checkbox goes back to the speaker's last known state.
    private fun handleFavFailure(error: Throwable) {
        findViewById<CheckBox>(R.id.rightFavToolbar).isChecked = speakerData.is_favourite
    }

    override fun onDestroy() {
        // Disposing cancels pending requests, so no callback runs against this destroyed
        // activity's views.
        mCompositeDisposable?.dispose()
        super.onDestroy()
    }

    companion object {

        private val SPEAKER_ID = "speakerId"

    }

    /**
     * Assigned first thing in onCreate from the s_id extra and passed to getspeakers.
     */
    internal lateinit var speaker_id: String



}
