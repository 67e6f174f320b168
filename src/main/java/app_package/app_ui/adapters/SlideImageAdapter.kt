/*
 * Pages through home-screen banners in a ViewPager. Each page inflates a layout and loads the
 * banner's img URL into it with Picasso. Tapping the image opens the banner's content as an
 * ACTION_VIEW URI. The inflated layout is returned as the page key, so isViewFromObject compares
 * by identity and destroyItem removes that same view. No pager state is saved or restored.
 */
package app_package.app_ui.adapters

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.viewpager.widget.PagerAdapter

import app_package.app_utils.views_.ProportionalImageView
import app_package.models.response.HomeResponseData

import com.event.apmc2019.R
import com.squareup.picasso.Picasso

class SlideImageAdapter(private val context: Context, private val IMAGES: List<HomeResponseData.ResponseObj.Banner>) : PagerAdapter() {

    private val inflater: LayoutInflater = LayoutInflater.from(context)



    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    override fun getCount(): Int {
        return IMAGES.size
    }



    override fun instantiateItem(view: ViewGroup, position: Int): Any {
        val imageLayout = inflater.inflate(R.layout.slidingimages_layout, view, false)

        val imageView = imageLayout.findViewById<ProportionalImageView>(R.id.image)

        // With an empty img the image view is left unloaded, but the page is still added and still
        // clickable.
        if (IMAGES[position].img.length > 0) {
            Picasso.with(context).load(IMAGES[position].img).into(imageView)
        }

        view.addView(imageLayout, 0)
        imageView.setOnClickListener {
            // Any exception from parsing or launching, such as no activity handling the URI, is
            // caught and ignored, so the tap does nothing.
            try {
                val intent = Intent(Intent.ACTION_VIEW,Uri.parse(IMAGES[position].content))
                context.startActivity(intent)
            }catch (e:Exception){

            }

        }

        return imageLayout
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view == `object`
    }


    override fun restoreState(state: Parcelable?, loader: ClassLoader?) {
    }
    override fun saveState(): Parcelable? {
        return null
    }


}
