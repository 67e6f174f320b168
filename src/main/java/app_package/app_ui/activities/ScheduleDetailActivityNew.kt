/*
 * Shows the details of one scheduled event and lets the user favourite the event or its speakers.
 * getIntentData reads the event model from the launching Intent and fills the date, time, title,
 * description, title colour, toolbar star and speaker list. Each star toggle writes the new state
 * into the shared positionData at once, posts it as a sticky UPDATE_SCREEN event and sends a
 * request on an IO thread. A non-success response code or an error reaches handleFavFailure, which
 * flips the star back and posts the model again. onDestroy disposes any requests still pending.
 */
package app_package.app_ui.activities

import android.content.Intent
import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app_package.app_services.NetworkConstant
import app_package.app_services.RestAPI
import app_package.app_ui.adapters.SpeakersAdapterScheduleDetail
import app_package.app_utils.AppUtils
import app_package.app_utils.UtilsDate
import app_package.app_utils.callback_iface.OnItemClickListener
import app_package.core.CoreActivity
import app_package.models.request.FavUnfavRequest
import app_package.models.response.ScheduleEventModel
import app_package.models.response.ScheduleModel
import app_package.models.response.UpdateFavResponseModel

import calvetra.app_models.other_.event.CustomEvent
import calvetra.app_models.other_.event.EVENTS

import com.event.apmc2019.R

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import org.greenrobot.eventbus.EventBus

import unnamed.RestInitAPI

class ScheduleDetailActivityNew : CoreActivity() {

    private var title: TextView? = null
    private var backBtn: ImageView? = null
    private var eventDate: TextView? = null
    private var eventtimeTime: TextView? = null
    private var eventTitle: TextView? = null
    private var eventDesc: TextView? = null
    private var scheduleDate: String? = ""

    private var speakerList: RecyclerView? = null

    /**
     * Filled from the "ARRAY_LIST" extra; none of the code here reads it after that.
     */
    private var scheduleModelArrayList: ArrayList<ScheduleModel>? = null
    private var speakersAdapterHome: SpeakersAdapterScheduleDetail? = null

    private var position = 0
    private var array_at_point = 0
    private var ITEM_POS = 0
    /**
     * The event being shown. Both star handlers change it in place and post this same object, so
     * other screens see its favourite flags.
     */
    private var positionData: ScheduleEventModel? = null

    /**
     * Created on the first favourite request and holds every request's subscription, so onDestroy
     * can cancel them all.
     */
    var mCompositeDisposable: CompositeDisposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        // Every view is looked up before getIntentData runs, because that method writes to them
        // through `!!`.
        eventDate = findViewById(R.id.eventDate)
        eventtimeTime = findViewById(R.id.eventtimeTime)
        eventTitle = findViewById(R.id.eventTitle)
        eventDesc = findViewById(R.id.eventDesc)
        speakerList = findViewById(R.id.spakersRecyclarView)
        var rightFav  = findViewById<CheckBox>(R.id.rightFavToolbar)
        rightFav.visibility = View.VISIBLE


        backBtn = findViewById(R.id.back_toolbar)
        title = findViewById(R.id.txt_title_toolbar)
        title!!.setText(R.string.str_event_detail)
        backBtn!!.setOnClickListener(View.OnClickListener { finish() })

        // Fills the screen, including the toolbar star's initial state, before the star's click
        // listener is attached.
        getIntentData(intent)

        findViewById<CheckBox>(R.id.rightFavToolbar).setOnClickListener(object: View.OnClickListener{

            override fun onClick(view: View?) {

                // The response is observed on the main thread, so its handlers cannot run until
                // this onClick returns. The model update below therefore always happens before any
                // revert.
                updateFavourite(
                    FavUnfavRequest(
                        AppUtils.getDeviceid(this@ScheduleDetailActivityNew),
                        positionData!!.eve_id,
                        "Event"
                    )
                )

                // The model takes the checkbox state right away; a refused toggle is undone.
                positionData!!.is_favourite = findViewById<CheckBox>(R.id.rightFavToolbar).isChecked

                EventBus.getDefault().postSticky(CustomEvent<Any>(EVENTS.UPDATE_SCREEN,positionData!!))
            }
        })

    }

    override fun getScreenUi(): Int {

        return R.layout.layout_schedule_detail_new
    }

    override fun onActivityInject() {
    }

    private fun updateFavourite(b: FavUnfavRequest) {

        // Reuses the container across toggles, so several requests can be pending at once.
        mCompositeDisposable = mCompositeDisposable ?: CompositeDisposable()
        val api: RestAPI = RestInitAPI.create()

        mCompositeDisposable?.run {

            // The request runs on an IO thread. The result is delivered on the main thread because
            // both handlers change views.
            api.favUnfavRequest(b)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .run {
                    this.subscribe (
                        { handleFavSuccess(it, b) },
                        { handleFavFailure(it, b) })

                }.let {
                    // Keeps the Disposable so onDestroy can cut off a response that arrives after
                    // the screen is gone.
                    mCompositeDisposable?.add(it)
                }
        }

    }

    private fun handleFavSuccess(baseResponse: UpdateFavResponseModel, b: FavUnfavRequest) {

        // Only NetworkConstant.SUCCESS keeps the optimistic change. Any other code is treated like
        // a network error, with response_message as the exception text.
        when (baseResponse.response_code){

            NetworkConstant.SUCCESS -> {
            }
            else -> {
                handleFavFailure(Exception(baseResponse.response_message), b)
            }

        }
    }

    /**
     * The server did not take the toggle, so the event's star or the speaker's goes back, and the
     * model is broadcast again as it now stands.
     */
    private fun handleFavFailure(error: Throwable, b: FavUnfavRequest) {
        // By the time this runs, the click has already flipped the star, so flipping it again
        // restores the state from before the click.
        if (b.type == "Event") {
            val star = findViewById<CheckBox>(R.id.rightFavToolbar)
            star.isChecked = !star.isChecked
            positionData!!.is_favourite = star.isChecked
        } else {
            // Every speaker whose sId matches the request is flipped, not only the one that was
            // tapped.
            positionData!!.speakers.filter { it.sId == b.favourite_id }.forEach { it.is_favourite = !it.is_favourite }
            speakersAdapterHome!!.notifyDataSetChanged()
        }
        EventBus.getDefault().postSticky(CustomEvent<Any>(EVENTS.UPDATE_SCREEN,positionData!!))
    }

    override fun onDestroy() {
        // Stops pending favourite callbacks from touching views or posting events after the
        // activity is destroyed.
        mCompositeDisposable?.dispose()
        super.onDestroy()
    }
    private fun getIntentData(intent: Intent) {

        // The cast fails if "ARRAY_LIST" or "ITEM_POS_DATA" is missing or holds another type, and
        // the screen cannot open.
        scheduleModelArrayList = intent.getSerializableExtra("ARRAY_LIST") as java.util.ArrayList<ScheduleModel>
        position = intent.getIntExtra("POSITION", 0)
        array_at_point = intent.getIntExtra("ARRAY_POS", 0)
        ITEM_POS = intent.getIntExtra("ITEM_POS", 0)
        try {

            scheduleDate = intent.getStringExtra("DATE")
        } catch (e: Exception) {

        }
        positionData =
            intent.getSerializableExtra("ITEM_POS_DATA") as ScheduleEventModel

        try {
            // For "05/03/2019", the leading "05" becomes 5 and goes to getDayOfMonthSuffix,
            // followed by the month formatted with the "MMMM" pattern.
            eventDate!!.text =
                "${ AppUtils.getDayOfMonthSuffix(
                    scheduleDate!!.split("/")[
                        0
                    ].toInt()
                )} ${AppUtils.formatDate(
                    "dd/MM/yyyy",
                    "MMMM",
                    scheduleDate!!
                )}"

        } catch (e: Exception) {
            // This runs when the date is null or its day part is not a number. It formats the date
            // with the "dd,MMMM" pattern instead.
            eventDate!!.text = UtilsDate.formatDate(
                "dd/MM/yyyy",
                "dd,MMMM", scheduleDate
            )
        }

        // Joins the two times with a hyphen, for example "10:00-11:00".
        eventtimeTime!!.text = "${positionData!!.start_time}-${positionData!!.end_time}"

        eventTitle!!.text = positionData!!.eve_title

        eventDesc!!.text = positionData!!.eve_description
        // Lets a long description scroll inside its own TextView.
        eventDesc!!.movementMethod = ScrollingMovementMethod()

        // The adapter gets the same speaker list that positionData holds, so an adapter position
        // is also an index into positionData.speakers.
        speakersAdapterHome = SpeakersAdapterScheduleDetail(
            this@ScheduleDetailActivityNew,
            positionData!!.speakers,
            object : OnItemClickListener<Any> {

                override fun onItemClick(view: View?, pos: Int, type: Int, any: Any?) {

                    updateFavourite(
                        FavUnfavRequest(
                            AppUtils.getDeviceid(this@ScheduleDetailActivityNew),
                            speakersAdapterHome!!.getpositionData(pos).sId,
                            "Speaker"
                        )
                    )

                    // The tapped view must be the speaker's CheckBox. Its already toggled state is
                    // stored, and handleFavFailure undoes it if the request is refused.
                    positionData!!.speakers[pos].is_favourite = (view as CheckBox ).isChecked
                    EventBus.getDefault().postSticky(CustomEvent<Any>(EVENTS.UPDATE_SCREEN,positionData!!))
                }
            })

        speakerList!!.layoutManager = LinearLayoutManager(
            this@ScheduleDetailActivityNew,
            LinearLayoutManager.VERTICAL,
            false
        )
        speakerList!!.adapter = speakersAdapterHome
        speakerList!!.isNestedScrollingEnabled = false



        // Setting isChecked in code does not fire the OnClickListener, so showing the saved state
        // sends no request.
        findViewById<CheckBox>(R.id.rightFavToolbar).isChecked = positionData!!.is_favourite

        // The category in color picks the title colour: "Non-Technical", "Technical" and "Heading"
        // each get their own colour, and any other value falls back to black.
        if(positionData!!.color.equals("Non-Technical")){

            eventTitle!!.setTextColor(resources.getColor(R.color.colorForNonTechical))

        }else if(positionData!!.color.equals("Technical")){

            eventTitle!!.setTextColor(resources.getColor(R.color.colorForTechnical))

        }else if(positionData!!.color.equals("Heading")){

            eventTitle!!.setTextColor(resources.getColor(R.color.colorForHeading))

        }else{
            eventTitle!!.setTextColor(resources.getColor(R.color.colorBlack))
        }
    }
}
