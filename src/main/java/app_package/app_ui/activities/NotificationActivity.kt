/*
 * Shows a list of received notifications and takes new ones pushed to it while the screen is open.
 * The list lives in the companion object and is stored in preferences as one JSON array under a
 * single key. onCreate loads that array and binds it to the ListView through NotificationAdapter.
 * While the screen exists, the companion's parsedata points at it, so each pushparser call adds a
 * model to the front of the list and rebinds the adapter on the UI thread.
 */
package app_package.app_ui.activities

import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import app_package.app_ui.adapters.NotificationAdapter
import app_package.app_utils.Prefs
import app_package.app_utils.callback_iface.PushdataParser
import app_package.core.CoreActivity
import app_package.models.other.NotificationModel

import com.event.apmc2019.R
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class NotificationActivity : CoreActivity(), PushdataParser {
    private var backBtn: ImageView? = null
    internal var toolBarTitle: TextView? = null
    private var titleText: TextView? = null
    internal lateinit var notificationAdapter: NotificationAdapter
    internal var toolbar: Toolbar? = null
    internal lateinit var notiLV: ListView

    /**
     * Returns the instance set in the latest onCreate; because instance is lateinit, reading it
     * before any onCreate has run throws.
     */
    fun getInstance(): NotificationActivity {
        return instance
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        instance = this
        backBtn = findViewById(R.id.back_toolbar)
        backBtn!!.setOnClickListener { onBackPressed() }

        titleText = findViewById(R.id.txt_title_toolbar)
        titleText!!.setText(R.string.str_notification)
        notiLV = findViewById(R.id.notiLV)


        val gson = Gson()
        val prefsString: String? = Prefs.getString("NotificationArrayList", "")
        val type = object : TypeToken<ArrayList<NotificationModel>?>() {}.type
        if (prefsString != null && prefsString != "") {
            notificationModelArrayList = gson.fromJson(prefsString, type)
        }

        // Registers this screen as the receiver of pushed notifications; onDestroy clears the
        // registration only while it still points at this screen.
        parsedata = this

        notificationModelArrayList = loadSharedPreferencesLogList()

        // With an empty list no adapter is built and the list view is hidden; pushparser builds
        // the adapter later and makes the list visible.
        if (notificationModelArrayList.size > 0) {
            notiLV.visibility = View.VISIBLE
            notificationAdapter = NotificationAdapter(this, notificationModelArrayList)
            notiLV.adapter = notificationAdapter
        } else {
            notiLV.visibility = View.GONE
        }

    }

    companion object {
        var notificationModelArrayList: ArrayList<NotificationModel> = ArrayList()
        var parsedata: PushdataParser? = null
        lateinit var instance: NotificationActivity


        /**
         * Writes the whole list as one JSON array under the key that loadSharedPreferencesLogList
         * reads, replacing whatever was stored there before.
         */
        fun saveSharedPreferencesLogList(callLog: List<NotificationModel?>) {
            val gson = Gson()
            val jsonString = gson.toJson(callLog)
            Prefs.putString("NotificationArrayList", jsonString)
        }

        /**
         * An empty stored value gives a new empty list; otherwise Gson parses the JSON array into
         * NotificationModel items. The !! throws if Prefs returns null for the key.
         */
        fun loadSharedPreferencesLogList(): ArrayList<NotificationModel> {
            val gson = Gson()
            val jsonString: String = Prefs.getString("NotificationArrayList", "")!!
            val savedCallLog: ArrayList<NotificationModel> = if (jsonString.length == 0) {
                ArrayList<NotificationModel>()
            } else {
                val type = object : TypeToken<List<NotificationModel?>?>() {}.type
                gson.fromJson(jsonString, type)
            }
            return savedCallLog
        }
    }

    override fun getScreenUi(): Int {
        return R.layout.layout_notification_screen
    }

    override fun onActivityInject() {

    }

    override fun pushparser(
        action_code: String,
        message: String,
        title: String,
        date: String,
        time: String,
        eve_id: String,
        msg_with: String,
        post_id: String,
        e_id: String,
        s_id: String,
        meeting_response: String,
        dateTime: String
    ) {
        val model = NotificationModel(
            action_code,
            message,
            title,
            date,
            time,
            eve_id,
            msg_with,
            post_id,
            e_id,
            s_id,
            meeting_response,
            dateTime
        )

        // Inserting at index 0 puts the newest notification first, so it shows at the top of the
        // list.
        notificationModelArrayList.add(0, model)

        // Views may only be touched on the UI thread, so the rebuild is posted there, and this
        // method can be called from any thread. A new adapter is made each time, which also covers
        // the case where onCreate found an empty list and built none.
        runOnUiThread(object : Runnable {
            override fun run() {
                notificationAdapter = NotificationAdapter(
                    this@NotificationActivity,
                    notificationModelArrayList
                )
                notiLV.visibility = View.VISIBLE
                notiLV.adapter = notificationAdapter
                notificationAdapter.notifyDataSetChanged()
            }

        })

        notificationModelArrayList = loadSharedPreferencesLogList()
        Log.d("mItems", "===" + notificationModelArrayList.size)


    }

    /**
     * Returns true for every item, so no menu selection is passed on; only the home item closes
     * the screen.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
        }
        return true
    }

    override fun onDestroy() {
        // A finished screen no longer takes pushes.
        if (parsedata === this) parsedata = null
        super.onDestroy()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

}
