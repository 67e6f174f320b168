/*
 * Gathers helpers for messages, dates, the keyboard, fixed menu and tab lists, and opening files.
 * The helpers share no fields: each call works only on its arguments, the given Activity or
 * Context, and the stored preferences. openFile relies on the private getFileMimeType to choose
 * the MIME type it sends with its view intent. Likewise, showSnackBar relies on the private config
 * to colour the snackbar before showing it.
 */
package app_package.app_utils

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.webkit.MimeTypeMap
import android.widget.Toast

import androidx.core.content.FileProvider
import androidx.core.util.Preconditions

import app_package.app_ui.activities.MainActivity
import app_package.core.BaseApplication
import app_package.models.other.HomeMenuModal
import app_package.models.other.events_.ScheduleTabsModel

import com.event.apmc2019.R
import com.google.android.material.snackbar.Snackbar

import java.io.File
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date

class AppUtils {

    companion object {

        /**
         * Returns true whenever the system reports an active default network, of any type; it does
         * not check that the network reaches the internet.
         */
        fun isNetworkConnected(context: Context): Boolean {
            val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            return cm.activeNetworkInfo != null
        }

        /**
         * Anchors a short snackbar to the activity's root content view (android.R.id.content), so
         * it works with any layout. config runs before show(), so the snackbar never appears with
         * the default background.
         */
        fun showSnackBar(context: Activity, stringMessage: String) {
            val snackbar =
                Snackbar.make(context.findViewById<View>(android.R.id.content), stringMessage, Snackbar.LENGTH_SHORT)
            config(snackbar, context)
            snackbar.show()
        }
        /**
         * Gives the snackbar the app's colours.
         */
        private fun config(snackbar: Snackbar, context: Activity) {
            snackbar.view.setBackgroundColor(context.resources.getColor(R.color.colorPrimaryDark))
        }

        /**
         * Passes the application object from BaseApplication as the context, so a toast can be
         * shown from code that holds no Activity.
         */
        fun showToast(stringMsg: String) {
            Toast.makeText(BaseApplication.getInstance(), stringMsg, Toast.LENGTH_SHORT).show()
        }



        /**
         * Returns the id saved in Prefs under ConstantsVal.DEVICE_ID, or the fallback passed to
         * getString when nothing is stored, and logs it at debug level.
         */
        fun getDeviceid(context: Context):String{
          val deviceID= Prefs.getString(ConstantsVal.DEVICE_ID,"fgj")
            Log.d("ANDROID ID ","    ----------   "+deviceID)
            return  deviceID!!
        }

        /**
         * Parses dateTxt with inFormat and writes it out with outFormat, both in the default
         * locale and time zone. For example, "yyyy-MM-dd" to "dd/MM/yyyy" turns "2020-03-05" into
         * "05/03/2020". If dateTxt does not match inFormat, the ParseException is printed and null
         * is returned, so callers must handle null.
         */
        @JvmStatic
        fun formatDate(
            inFormat: String, outFormat: String, dateTxt: String): String? {
            val inputFormat =
                SimpleDateFormat(inFormat)
            val outputFormat =
                SimpleDateFormat(outFormat)
            var newDateStr: String? = null
            try {
                val date: Date = inputFormat.parse(dateTxt)
                newDateStr = outputFormat.format(date)
            } catch (e: ParseException) {
                e.printStackTrace()
            }
            return newDateStr
        }

        /**
         * Builds a relative label from two "dd/MM/yy HH:mm" strings. It subtracts start from end
         * in milliseconds and splits the result into days, hours, minutes and seconds. Only the
         * largest non-zero unit is reported, so 1 day 2 hours reads "1 Day ago".
         */
        @JvmStatic
        fun printDifference(startDate1: String, endDate1: String):String {
            //milliseconds
            var different: Long = 0
            var startDate: Date? = null
            var endDate: Date? = null
            var format: SimpleDateFormat = SimpleDateFormat("dd/MM/yy HH:mm")
            var simpleDateFormat: SimpleDateFormat = SimpleDateFormat("dd/MM/yy HH:mm")
            try {
                endDate = simpleDateFormat.parse(endDate1)
                startDate = format.parse(startDate1)
            } catch (e: ParseException) {
                e.printStackTrace()
            }
            // Example: start "01/01/20 10:00" and end "02/01/20 12:30" give 95,400,000 ms.
            // Dividing by 86,400,000 gives 1 day and leaves 9,000,000 ms. That is 2 hours, leaving
            // 1,800,000 ms, which is 30 minutes.
            different = endDate!!.time - startDate!!.time
            System.out.println("startDate : $startDate")
            System.out.println("endDate : $endDate")
            System.out.println("different : $different")
            // These products fit in Int, since a day is 86,400,000 ms. Dividing the Long
            // difference by them gives Long results.
            val secondsInMilli = 1000
            val minutesInMilli = secondsInMilli * 60
            val hoursInMilli = minutesInMilli * 60
            val daysInMilli = hoursInMilli * 24
            val elapsedDays = different / daysInMilli
            different = different % daysInMilli
            val elapsedHours = different / hoursInMilli
            different = different % hoursInMilli
            val elapsedMinutes = different / minutesInMilli
            different = different % minutesInMilli
            val elapsedSeconds = different / secondsInMilli
            System.out.printf(
                "%d days, %d hours, %d minutes, %d seconds%n",
                elapsedDays,
                elapsedHours, elapsedMinutes, elapsedSeconds
            )
            // The minus sign is stripped from each count, so an end 3 hours before the start still
            // reads "3 hrs. ago". Days, hours and minutes are checked in that order. When all
            // three are 0, the label is "Few seconds ago".
            val time_ago=if(elapsedDays!=0L) {
                if (elapsedDays == 1L) elapsedDays.toString().replace("-","") +" "+ "Day ago" else elapsedDays.toString().replace("-","") + " "+"Days"+". "+"ago"
            }
                else{
                    if(elapsedHours!=0L) {
                        if (elapsedHours == 1L) elapsedHours.toString().replace("-","") +" " + "hr. ago" else elapsedHours.toString().replace("-","")+" " + "hrs"+". "+"ago"
                    }
                else {
                  if(elapsedMinutes!=0L)
                        if (elapsedMinutes == 1L) elapsedMinutes.toString().replace("-","") +" "+ "min. ago" else elapsedMinutes.toString().replace("-","") +" "+ "mins"+". "+"ago"
                    else
                      "Few seconds ago"
                    }
                    }
            return time_ago
        }

        /**
         * Hides the soft keyboard for the view that currently has focus in the activity.
         * HIDE_NOT_ALWAYS leaves open a keyboard that was shown with SHOW_FORCED.
         */
        fun hideKeyboard(cTx: Activity) {
            val imm = cTx.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // With no focused view there is no window token, and nothing is hidden.
            imm.hideSoftInputFromWindow(cTx.currentFocus?.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        }

        /**
         * Builds nine entries in the order they are added. Each has its first argument set to
         * false, a title from string resources and two mipmap icons. A new list is made on every
         * call, so changing one result does not affect later calls.
         */
        fun getHomeMenuData(mainActivity: MainActivity): ArrayList<HomeMenuModal> {
            val homeMenu = ArrayList<HomeMenuModal>()

            homeMenu.add(
                HomeMenuModal(
                    false,
                    mainActivity.getString(R.string.str_schedule),
                    R.mipmap.ic_schdule,
                    R.mipmap.calendar
                )
            )
            homeMenu.add(
                HomeMenuModal(
                    false,
                    mainActivity.getString(R.string.str_speaker),
                    R.mipmap.ic_speakers,
                    R.mipmap.employee
                )
            )
            homeMenu.add(
                HomeMenuModal(
                    false,
                    mainActivity.getString(R.string.str_favourits),
                    R.mipmap.ic_favourites,
                    R.mipmap.info
                )
            )
            homeMenu.add(
                HomeMenuModal(
                    false,
                    mainActivity.getString(R.string.str_sponsor),
                    R.mipmap.ic_sponsers,
                    R.mipmap.info
                )
            )
            homeMenu.add(
                HomeMenuModal(
                    false,
                    mainActivity.getString(R.string.str_exhibitor),
                    R.mipmap.ic_exhibitor,
                    R.mipmap.hand_shake
                )
            )
            homeMenu.add(
                HomeMenuModal(
                    false,
                    mainActivity.getString(R.string.str_about),
                    R.mipmap.ic_aboutus,
                    R.mipmap.info
                )
            )
            homeMenu.add(
                HomeMenuModal(
                    false,
                    mainActivity.getString(R.string.str_request_assistance),
                    R.mipmap.ic_assistance,
                    R.mipmap.info
                )
            )
            homeMenu.add(
                HomeMenuModal(
                    false,
                    mainActivity.getString(R.string.str_dpwnloads),
                    R.mipmap.ic_downloads,
                    R.mipmap.info
                )
            )
            homeMenu.add(
                HomeMenuModal(
                    false,
                    mainActivity.getString(R.string.str_map),
                    R.mipmap.ic_map,
                    R.mipmap.info
                )
            )
            return homeMenu
        }
        /**
         * Returns six tabs labelled "Day 1" to "Day 6". Only the first is created with true, and
         * each gets an empty string and two zeros for its other fields.
         */
        fun getScheduleTabs(): ArrayList<ScheduleTabsModel> {
            val tabList = ArrayList<ScheduleTabsModel>()
            tabList.add(ScheduleTabsModel(true, "", "Day 1",0,0))
            tabList.add(ScheduleTabsModel(false, "", "Day 2",0,0))
            tabList.add(ScheduleTabsModel(false, "", "Day 3",0,0))
            tabList.add(ScheduleTabsModel(false, "", "Day 4",0,0))
            tabList.add(ScheduleTabsModel(false, "", "Day 5",0,0))
            tabList.add(ScheduleTabsModel(false, "", "Day 6",0,0))
            return tabList
        }

        fun openFile(ctx:Activity, file:File) {
            val newIntent = Intent(Intent.ACTION_VIEW)
            val mimeType = getFileMimeType(file,ctx)

            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
            val apkURI = FileProvider.getUriForFile(
                ctx, "com.event.apmc2020.provider",file)
                newIntent.setDataAndType(apkURI, mimeType)
            }else{
            newIntent.setDataAndType(Uri.fromFile(file), mimeType)
            }
            // FLAG_GRANT_READ_URI_PERMISSION lets the receiving app read the content URI, and
            // FLAG_ACTIVITY_NEW_TASK starts the viewer in its own task. Assigning flags replaces
            // any set earlier on the intent.
            newIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION
            // If no installed app handles the intent, the ActivityNotFoundException is caught and
            // a long toast is shown instead of a crash.
            try {
                ctx.startActivity(newIntent)
            } catch (e: ActivityNotFoundException) {
            Toast.makeText(ctx, "No Application found to open this type of file."
                    , Toast.LENGTH_LONG)
                    .show();
            }
        }


        /**
         * Gets the type from the ContentResolver for a content URI and from the extension
         * otherwise. An absolute path starts with '/', so Uri.parse finds no scheme and the
         * extension branch runs. For example, "report.PDF" becomes "pdf", which maps to
         * "application/pdf".
         */
        private fun getFileMimeType(file:File, ctx:Activity):String {
        var type = ""
        val uri = Uri.parse(file.absolutePath)
        if (uri.scheme == ContentResolver.SCHEME_CONTENT) {
            val cr = ctx.contentResolver
            type = cr.getType(uri)!!
        } else {
            // The extension is read off the file name, which may hold spaces that a URL may not.
            val fileExtension = file.extension
            // MimeTypeMap matches lowercase extensions. An unknown extension gives no type, and
            // openFile then finds no app for it.
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension.toLowerCase()) ?: ""
        }
        println(" mimeType : $type")
        return type
    }
        /**
         * Adds the English ordinal suffix to a day of the month. Preconditions.checkArgument
         * throws IllegalArgumentException for any n outside 1..31.
         */
        fun getDayOfMonthSuffix(n: Int): String {
            Preconditions.checkArgument(n >= 1 && n <= 31, "illegal day of month: $n")
            // 11 to 13 are tested before the last digit, because their last digits would otherwise
            // give "11st", "12nd" and "13rd". 21 still gives "21st", and 23 gives "23rd".
            return if (n in 11..13) {
                "${n}th"
            } else when (n % 10) {
                1 -> "${n}st"
                2 -> "${n}nd"
                3 -> "${n}rd"
                else -> "${n}th"
            }
        }


}
}
