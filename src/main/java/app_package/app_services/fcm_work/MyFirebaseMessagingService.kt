/*
 * Receives Firebase Cloud Messaging data messages and turns each one into a saved history entry
 * and a system notification. onMessageReceived reads the payload fields, stamps the date and time,
 * and passes them to createNotification. createNotification reloads the JSON history from Prefs,
 * puts the new entry first and writes it back, then forwards it to NotificationActivity.parsedata
 * when that is set. It then posts a notification whose tap opens MainActivity with the fields as
 * extras, using a channel on Android O and later and NotificationCompat before that.
 */
package app_package.app_services.fcm_work

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Build
import android.util.Log

import androidx.core.app.NotificationCompat

import app_package.app_ui.activities.MainActivity
import app_package.app_ui.activities.NotificationActivity
import app_package.app_utils.Prefs
import app_package.core.BaseApplication
import app_package.models.other.NotificationModel

import com.event.apmc2019.R
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.text.SimpleDateFormat
import java.util.Calendar

import org.json.JSONException
import org.json.JSONObject

class MyFirebaseMessagingService : FirebaseMessagingService() {

    private val TAG = "MyFMService=> ADMAT2019"
    private var mManager: NotificationManager? = null
    /**
     * Refilled from Prefs inside createNotification, so it holds the saved history rather than
     * only the messages seen by this service instance.
     */
    internal var notificationModelArrayList = ArrayList<NotificationModel>()
    internal var notificationActivity: NotificationActivity? = null
    internal var notificationDesc = ""
    private var notificationCount = 0

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        // The data payload is a string-to-string map; JSONObject wraps it so that missing keys can
        // be detected.
        Log.d(TAG, "FCM Data Message: " + remoteMessage.data)
        val json = remoteMessage.data

        Log.d(TAG, "FCM Message Id: " + remoteMessage.messageId!!)

        val jsonObject = JSONObject(json)
        Log.e("JSON_OBJECT", jsonObject.toString())

        // getString throws JSONException for any absent key, so a payload lacking any of these
        // nine fields is logged and dropped: nothing is saved or shown.
        try {
            val message = jsonObject.getString("message");
            val action_code = jsonObject.getString("action_code")
            val title = jsonObject.getString("title")
            val msg_with = jsonObject.getString("msg_with")
            val postId: String = jsonObject.getString("post_id")
            val eve_id: String = jsonObject.getString("eve_id")
            val e_id: String = jsonObject.getString("e_id")
            val s_id: String = jsonObject.getString("s_id")
            val meeting_response=jsonObject.getString("meeting_response")


            val timeStamp = System.currentTimeMillis()
            // Day, month and year separated by spaces, in the default locale and time zone.
            val sdf = SimpleDateFormat("dd MM yyyy")
            val date = sdf.format(timeStamp)


            val c = Calendar.getInstance()
            // Twelve-hour clock with an AM/PM marker, such as 3:07 PM.
            val simpleDateFormat = SimpleDateFormat("h:mm a")
            val time = simpleDateFormat.format(c.time)

            Log.d("notification message",message+","+action_code+","+title+","+msg_with)
            val notificationModel = NotificationModel()
            notificationModel.setAction_code(action_code)
            notificationModel.setMessage(message)
            notificationModel.setTitle(title)
            notificationModel.setMsg_with(msg_with)
            notificationModel.setDate(date)
            notificationModel.setTime(time)
            notificationModel.setE_id(e_id)
            notificationModel.setEve_id(eve_id)
            notificationModel.setS_id(s_id)
            notificationModel.setPost_id(postId)
            notificationModel.setsDateTime(getDateTime())



            notificationModelArrayList.add(notificationModel)
            Log.d("notification time ", "  ==>  " + Gson().toJson(notificationModel))

            // getDateTime is called again here, so this stamp can differ by a minute from the one
            // set on the model above if the clock crosses a minute boundary in between.
            createNotification(action_code,title,message,postId,msg_with,eve_id,e_id,s_id,date,time,meeting_response,getDateTime())

        } catch (e: JSONException) {
            e.printStackTrace()
        }

    }

    /**
     * Formats the current time as two-digit day, month and year plus 24-hour time.
     */
    private fun getDateTime(): String {
        val timeStamp = System.currentTimeMillis()
        val sdf = SimpleDateFormat("dd/MM/yy HH:mm")
        val date = sdf.format(timeStamp)
        Log.d("notification time ", "  ==>  " + date)
        return date
    }


    /**
     * One fixed channel id is reused for every message.
     */
    private val CHANNEL_ID = "com.electrovese.credainatcon2017"

    /**
     * Builds the launch intent, prepends the message to the saved history, notifies an open
     * NotificationActivity and posts a system notification; all string arguments go unchanged into
     * the intent extras and the stored model.
     */
    fun createNotification(action_code: String,title: String,body: String, POST_id: String, msg_with: String, eve_id: String, e_id: String, s_id: String, date: String, time: String, meeting_response: String, dateTime: String) {
        val intent = Intent(this, MainActivity::class.java)
        intent.putExtra("MSG_WITH", msg_with)
        intent.putExtra("ACTION_CODE", action_code)
        intent.putExtra("POST_ID", POST_id)
        intent.putExtra("eve_id", eve_id)
        intent.putExtra("s_id", s_id)
        intent.putExtra("e_id", e_id)
        intent.putExtra("TITLE",title)
        intent.putExtra("MEETING_RESPONSE",meeting_response)





        // A request code from the clock gives each message its own PendingIntent, so an earlier
        // notification keeps its own extras.
        val pendingIntent =PendingIntent.getActivity( this,System.currentTimeMillis().toInt(), intent, PendingIntent.FLAG_UPDATE_CURRENT)

        // Replaces the in-memory list, including the entry added in onMessageReceived, with the
        // history read from Prefs.
        notificationModelArrayList = loadSharedPreferencesLogList()

        // Newest first: the entry goes to index 0; on an empty list both branches give the same
        // one-element list.
        if (notificationModelArrayList.size > 0) {
            notificationModelArrayList.add(0,NotificationModel(action_code,body,title,date,time,eve_id,msg_with,POST_id,e_id,s_id,meeting_response,dateTime))
        } else {
            notificationModelArrayList.add(NotificationModel(action_code,body,title,date,time,eve_id,msg_with,POST_id,e_id,s_id,meeting_response,dateTime))
        }
        // The history is saved before the notification is posted, so it keeps the message even if
        // posting fails.
        saveSharedPreferencesLogList(notificationModelArrayList)
        // An open notifications screen shows the new message at once.
        NotificationActivity.parsedata?.pushparser(action_code,body,title,date,time,eve_id,msg_with,POST_id,e_id,s_id,meeting_response,dateTime)


        //push the notification to the notification drawer for the new new api
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {/*Orioed devices and above this*/
            // The title becomes the channel name; because the id is fixed, creating the channel
            // again only renames the existing one, so the channel shows the latest title.
            val name = title
            val importance = NotificationManager.IMPORTANCE_DEFAULT//Set the importance level
            val mChannel = NotificationChannel(CHANNEL_ID, name, importance)
            mChannel.enableLights(true)
            mChannel.enableVibration(true)
            mChannel.lightColor = Color.GREEN
            // Private visibility hides the content on a secure lock screen.
            mChannel.lockscreenVisibility = Notification.VISIBILITY_PRIVATE

            manager.createNotificationChannel(mChannel)
            val aBuilder=Notification.Builder(BaseApplication.getInstance(),CHANNEL_ID)
                    .setContentTitle(name)
                    .setContentText(body)
                    .setSmallIcon(notificationIcon)
                    .setAutoCancel(true)
            aBuilder.setContentIntent(pendingIntent)

            // The millisecond clock cut to an Int gives each notification a fresh id, so new
            // notifications do not replace earlier ones.
            manager.notify(System.currentTimeMillis().toInt(),aBuilder.build())

        } else {

            try {
                val bigTextStyle = NotificationCompat.BigTextStyle()

                // Before Android O, light and vibration settings go on the builder itself: the
                // lights flash 300 ms on and 1000 ms off, and the vibration pattern waits 1000 ms,
                // then vibrates for 1000 ms.
                val builder = NotificationCompat.Builder(BaseApplication.getInstance())
                        .setLargeIcon(BitmapFactory.decodeResource(BaseApplication.getInstance().resources,
                                R.mipmap.ic_launcher))
                        .setSmallIcon(notificationIcon)
                        .setStyle(NotificationCompat.BigTextStyle().bigText(body))
                        .setContentTitle(title)
                        .setContentText(body)
                        .setTicker(body)
                        .setContentIntent(pendingIntent)
                        .setStyle(bigTextStyle)
                        .setLights(0xFF760193.toInt(), 300, 1000)
                        .setAutoCancel(true).setVibrate(longArrayOf(1000, 1000))

                val notificationManager = BaseApplication.getInstance()
                        .getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

                notificationManager.notify(System.currentTimeMillis().toInt(), builder.build())

            } catch (e: SecurityException) {
                e.printStackTrace()
            }

        }

    }

    /**
     * Looks up the system service once and caches it in mManager for later calls.
     */
    private val manager: NotificationManager
        get() {
            if (mManager == null) {
                mManager = BaseApplication.getInstance()
                        .getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            }
            return mManager!!
        }

    private val notificationIcon: Int
        get() {
            val useWhiteIcon = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
            return if (useWhiteIcon) R.mipmap.ic_launcher else R.mipmap.ic_launcher
        }




    /**
     * An empty saved string yields a new empty list; otherwise Gson rebuilds the list from JSON
     * using the TypeToken for List of NotificationModel.
     */
    fun loadSharedPreferencesLogList(): ArrayList<NotificationModel> {
        val callLog: ArrayList<NotificationModel>
        val gson = Gson()
        val json = Prefs.getString("NotificationArrayList","")
        if (json!!.isEmpty()) {
            callLog = ArrayList()
        } else {
            val type = object : TypeToken<List<NotificationModel>>() {

            }.type
            callLog = gson.fromJson<ArrayList<NotificationModel>>(json, type)
        }
        return callLog
    }

    /**
     * Serializes the whole list and overwrites the NotificationArrayList entry, so each save
     * rewrites all stored history.
     */
    fun saveSharedPreferencesLogList(callLog: List<NotificationModel>) {
        val gson = Gson()
        val json = gson.toJson(callLog)
        Prefs.putString("NotificationArrayList",json)
    }


}
