/*
 * Shows one image full screen: Picasso loads the location passed in the "Image" intent extra into
 * fullImageView, and a back button closes the screen through onBackPressed.
 */
package com.event.apmc2019.app_ui.activities

import android.os.Bundle
import android.view.View
import app_package.core.CoreActivity
import com.event.apmc2019.R
import com.squareup.picasso.Picasso
import kotlinx.android.synthetic.main.full_image_screen.*

class FullImageActivity : CoreActivity() {

    val TAG: String = FullImageActivity::class.java.simpleName


    override fun getScreenUi(): Int {

        return R.layout.full_image_screen
    }



    private var stopPosition = 0

    override fun onActivityInject() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)



        // Raises the button above the image in the layout so it stays visible and tappable over
        // it.
        backBtn.bringToFront()
        backBtn.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View) {

                onBackPressed()
            }
        })

        Picasso.with(this).load(intent.getStringExtra("Image")).into(fullImageView)

    }

}
