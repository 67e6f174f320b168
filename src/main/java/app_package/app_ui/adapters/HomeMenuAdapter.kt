/*
 * Shows the home menu as RecyclerView tiles, each coloured by its position, and forwards tile taps
 * to the supplied listener. Every read goes straight to dataList, which updateAll refills in
 * place. One click timestamp held on the adapter throttles taps across all tiles together, not per
 * tile.
 */
package app_package.app_ui.adapters

import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app_package.app_utils.callback_iface.OnItemClickListener
import app_package.models.other.HomeMenuModal
import com.event.apmc2019.R
import kotlinx.android.synthetic.main.adapter_home_view.view.*

class HomeMenuAdapter(internal var activity: FragmentActivity,
                      val dataList : ArrayList<HomeMenuModal>,
                      internal var listener : OnItemClickListener<Any>) : RecyclerView.Adapter<HomeMenuAdapter.OptionViewHolder>() {

    // Last accepted tap time, in elapsedRealtime milliseconds. Every holder shares it, and the
    // starting value of 0 lets the first tap through.
    private var mLastClickTime: Long = 0

    inner class OptionViewHolder(view: View)
        : RecyclerView.ViewHolder(view) {
        fun bind(part: HomeMenuModal
                 , posit: Int
                 , listener: OnItemClickListener<Any>) {
            with(itemView) {
                // Keeps the front layer drawn above the menuBtnAdapter background.
                menuBtnAdapter_front.bringToFront()
                // Tiles are styled in groups of three: positions 0–2 get an orange shadow with
                // black text, 3–5 a white shadow, black text and the app border, and 6–8 a green
                // shadow with white text. Position 9 or higher matches no branch, so none of these
                // backgrounds or colours are set for it.
                if (posit <= 2) {
                    menuBtnAdapter.setBackgroundResource(R.drawable.shadow_orange_bg_2)
                    menuText.setTextColor(activity.resources.getColor(R.color.colorBlack))
                    menuBtnAdapter_front.setBackgroundResource(R.drawable.border_color_bg)
                } else if (posit > 2 && posit <= 5) {
                    menuBtnAdapter.setBackgroundResource(R.drawable.shadow_white_bg_2)
                    menuText.setTextColor(activity.resources.getColor(R.color.colorBlack))
                    menuBtnAdapter_front.setBackgroundResource(R.drawable.app_border_color_bg)
                } else if (posit > 5 && posit <= 8) {
                    menuBtnAdapter.setBackgroundResource(R.drawable.shadow_green_bg_2)
                    menuText.setTextColor(activity.resources.getColor(R.color.colorWhite))
                    menuBtnAdapter_front.setBackgroundResource(R.drawable.border_color_bg)
                }
                menuText.setText(part.strName)
                menuIcon.setImageResource(part.srcIconSelected)
                menuBtnAdapter.setOnClickListener {
                    // Ignore repeated clicks within one second
                    if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                        return@setOnClickListener
                    }
                    // With a tap accepted at 5000 ms, a tap at 5600 ms is dropped because 600 <
                    // 1000, and one at 6000 ms is accepted, whichever tile each lands on.
                    mLastClickTime = SystemClock.elapsedRealtime()

                    // The item is read from dataList at tap time, using the position captured when
                    // the tile was bound.
                    listener.onItemClick(menuBtnAdapter
                            , posit
                            , 0
                            , dataList.get(posit))
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int)
            = OptionViewHolder(LayoutInflater.from(activity).inflate(R.layout.adapter_home_view, parent, false))

    override fun onBindViewHolder(holder: OptionViewHolder, position: Int)
            = holder.bind(dataList.get(position), position, listener)

    override fun getItemCount() : Int {
        return dataList.size
    }

    fun addItem(posts : String) {
        // Intentionally does nothing.
    }

    fun updateAll(posts: List<HomeMenuModal>) {
        dataList.clear()
        dataList.addAll(posts)
        notifyDataSetChanged()
    }

    fun getPositionData(position: Int) : HomeMenuModal {
        return dataList.get(position)
    }
}
