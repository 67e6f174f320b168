/*
 * Shows a request-for-assistance screen with contact numbers and a link to the full organiser
 * list. onCreate sets up the toolbar and then calls contactViewClicks. That method gives each
 * contact TextView a listener that passes the view's text to InitCall. It also makes a button open
 * NetworkConstant.FULL_ORGANISER_LIST_LINK in whatever app handles a view intent.
 */
package app_package.app_ui.activities

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import app_package.app_services.NetworkConstant
import app_package.app_ui.adapters.SpeakersAdapter
import app_package.app_ui.adapters.SpeakersHeadersAdapter
import app_package.core.CoreActivity

import com.event.apmc2019.R

class RequestAssistanceActivity :CoreActivity() {
    private var rManager1: LinearLayoutManager? = null
    private var rManager: LinearLayoutManager? = null
    private var speakersTabsAdapter: SpeakersHeadersAdapter? = null
    private var speakersAdapter: SpeakersAdapter? = null
    /**
     * Names the layout resource for this screen.
     */
    override fun getScreenUi(): Int {
        return R.layout.layout_req_assistance_activity
    }

    override fun onActivityInject() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Shows the back arrow and hides the right-hand icon, so the toolbar offers only the title
        // and a way back.
        findViewById<ImageView>(R.id.back_toolbar).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.rightIco).visibility = View.GONE
        findViewById<TextView>(R.id.txt_title_toolbar).setText(R.string.str_request_assistance)
        // The back arrow behaves the same as the system back key.
        findViewById<ImageView>(R.id.back_toolbar).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                onBackPressed()
            }
        })

        // The listeners are attached once each time the activity is created.
        contactViewClicks()
    }

    /**
     * Each of the nine contact listeners looks up its view again and reads the text at click time.
     * So InitCall gets whatever the view shows when it is tapped, not what it showed when the
     * listener was set.
     */
    private fun contactViewClicks() {
        findViewById<TextView>(R.id.contactNumber1).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                InitCall(findViewById<TextView>(R.id.contactNumber1).text.toString())
            }
        })
        findViewById<TextView>(R.id.contactNumber2).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                InitCall(findViewById<TextView>(R.id.contactNumber2).text.toString())
            }
        })
        findViewById<TextView>(R.id.contactNumber3).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                InitCall(findViewById<TextView>(R.id.contactNumber3).text.toString())
            }
        })
        findViewById<TextView>(R.id.contactNumber4).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                InitCall(findViewById<TextView>(R.id.contactNumber4).text.toString())
            }
        })
        findViewById<TextView>(R.id.contactNumber5).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                InitCall(findViewById<TextView>(R.id.contactNumber5).text.toString())
            }
        })
        findViewById<TextView>(R.id.contactNumber6).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                InitCall(findViewById<TextView>(R.id.contactNumber6).text.toString())
            }
        })
        findViewById<TextView>(R.id.contactNumber7).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                InitCall(findViewById<TextView>(R.id.contactNumber7).text.toString())
            }
        })
        findViewById<TextView>(R.id.contactNumber8).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                InitCall(findViewById<TextView>(R.id.contactNumber8).text.toString())
            }
        })
        // The emergency number goes through the same InitCall path as the numbered contacts.
        findViewById<TextView>(R.id.contactNumberEmergency).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                InitCall(findViewById<TextView>(R.id.contactNumberEmergency).text.toString())
            }
        })

        findViewById<Button>(R.id.fullListBtn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // startActivity throws when no installed app can handle the view intent. The
                // exception is caught and ignored, so in that case the tap does nothing.
                try {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(NetworkConstant.FULL_ORGANISER_LIST_LINK))
                    startActivity(intent)
                } catch (e: Exception) {

                }
            }
        })

    }


}
