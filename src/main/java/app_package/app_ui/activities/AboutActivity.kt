/*
 * Shows the about screen with a back button, the title and two tabs. The about text comes from an
 * HTML string resource. The two tab handlers switch the same six views into opposite states: the
 * text colours, the selector underlines, and whether aboutHolderView or layoutKeyPeoples is shown.
 * A change to one tab's handler needs the matching change in the other.
 */
package app_package.app_ui.activities

import android.os.Bundle
import android.text.Html
import android.view.View

import app_package.core.CoreActivity

import com.event.apmc2019.R

import kotlinx.android.synthetic.main.layout_about_activity.*

class AboutActivity : CoreActivity() {


    override fun onActivityInject() {

    }

    // Returns the layout whose views the synthetic references in onCreate point to.
    override fun getScreenUi(): Int {
        return R.layout.layout_about_activity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        back_toolbar.visibility = View.VISIBLE
        rightIco.visibility = View.GONE
        txt_title_toolbar.setText(R.string.str_about)


        // The resource holds HTML markup, so it is parsed into styled text and not shown as raw
        // tags.
        aboutText.text= Html.fromHtml(getString(R.string.about_html_txt_new));

        back_toolbar.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                onBackPressed()
            }
        })

        aboutTab.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                // Black marks the active tab and dark gray the inactive one. keyTab's handler
                // applies the reverse.
                aboutTab.setTextColor(resources.getColor(R.color.colorBlack))
                keyTab.setTextColor(resources.getColor(R.color.colorDarkGray))
                selectorViewAbout.visibility = View.VISIBLE
                selectorViewKeyP.visibility = View.GONE
                aboutHolderView.visibility = View.VISIBLE
                layoutKeyPeoples.visibility = View.GONE
            }
        })

        keyTab.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                aboutTab.setTextColor(resources.getColor(R.color.colorDarkGray))
                keyTab.setTextColor(resources.getColor(R.color.colorBlack))
                selectorViewKeyP.visibility = View.VISIBLE
                selectorViewAbout.visibility = View.GONE
                aboutHolderView.visibility = View.GONE
                layoutKeyPeoples.visibility = View.VISIBLE
            }
        })

    }

}
