/*
 * Shows the details of a single exhibitor, which are passed in the launching intent, and opens the
 * exhibitor's website in an outside app when the link is tapped. onCreate sets up the toolbar,
 * then getData fills the views from the serializable extra, and only then is the link's click
 * listener attached. The listener reads the URL back from the link view's text rather than from
 * the model.
 */
package app_package.app_ui.activities

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import app_package.app_utils.ConstantsVal
import app_package.app_utils.views_.JustifyTextView
import app_package.core.CoreActivity
import app_package.models.response.ExhibitorResponseModel

import com.event.apmc2019.R
import com.facebook.drawee.view.SimpleDraweeView

class ExhibitorDetailActivity : CoreActivity() {
    override fun onActivityInject() {

    }

    override fun getScreenUi(): Int {
        return R.layout.layout_exhibitor_detail_activity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<ImageView>(R.id.back_toolbar).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.rightIco).visibility = View.GONE
        findViewById<TextView>(R.id.txt_title_toolbar).setText(R.string.str_exhibitor_detail)
        findViewById<ImageView>(R.id.back_toolbar).setOnClickListener { onBackPressed() }
        getData(intent)
        findViewById<TextView>(R.id.exhibitorLinkDetail).setOnClickListener {
            var url = findViewById<TextView>(R.id.exhibitorLinkDetail).text.toString()
            if (!url.startsWith("https://") && !url.startsWith("http://")) {
                url = "http://$url"
            }
            val openURL = Intent(Intent.ACTION_VIEW)
            openURL.data = Uri.parse(url)
            // If no installed app can handle the URL, the tap does nothing, which avoids an
            // ActivityNotFoundException from startActivity.
            if (openURL.resolveActivity(packageManager) != null) {
                startActivity(openURL)
            }
        }

    }

    private fun getData(intent: Intent) {
        // This requires the extra to be present and of type ResponseObj; a missing extra or one of
        // another type makes this cast throw.
        val exhibitorDetail = intent.getSerializableExtra(ConstantsVal.EXHIBITOR_DETAIL) as ExhibitorResponseModel.ResponseObj
        findViewById<TextView>(R.id.exhibitorNameDetail).setText(exhibitorDetail.name)
        findViewById<TextView>(R.id.exhibitorLinkDetail).setText(exhibitorDetail.website_url)
        // The about text and the description are joined with one blank line between them.
        findViewById<JustifyTextView>(R.id.exhibitorDescDetail).setText(exhibitorDetail.about+"\n\n"+exhibitorDetail.description)
        findViewById<TextView>(R.id.exhibitorStallDetail).setText(exhibitorDetail.stall_number)
        findViewById<SimpleDraweeView>(R.id.exhibitorLogoDetail).setImageURI(exhibitorDetail.logo_url)
    }
}
