/*
 * Renders speaker header tabs from dataList. The tab whose isSelected flag is set gets a visible
 * underline and black text, and the others get dark gray text. Tapping a tab calls the listener at
 * once. After a short posted delay, it rewrites every isSelected flag so that only the tapped
 * index stays set, then redraws. Selection lives in the model objects, which
 * getselectedPositionData reads back.
 */
package app_package.app_ui.adapters

import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import app_package.app_utils.callback_iface.OnItemClickListener
import app_package.models.response.SpeakersListModelNew

import com.event.apmc2019.R
import com.google.gson.Gson

import kotlinx.android.synthetic.main.adapter_speaker_header_view.view.*

class SpeakersHeadersAdapter(
    internal var activity: FragmentActivity,
    val dataList: ArrayList<SpeakersListModelNew.ResponseObj>,
    internal var listener: OnItemClickListener<Any>
) :
    RecyclerView.Adapter<SpeakersHeadersAdapter.OptionViewHolder>() {
    // Inflates with the activity rather than the parent's context, so the activity's theme
    // applies.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OptionViewHolder {
        return OptionViewHolder(
            LayoutInflater.from(activity).inflate(
                R.layout.adapter_speaker_header_view, parent, false
            )

        )
    }

    override fun onBindViewHolder(holder: OptionViewHolder, position: Int) {
        // The position passed here is fixed in the row's click handler until the row is bound
        // again.
        holder.bind(dataList[position], position, listener)
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    // Clears before adding, so passing dataList itself leaves it empty.
    fun updateAll(posts: List<SpeakersListModelNew.ResponseObj>) {
        this.dataList.clear()
        this.dataList.addAll(posts)
        notifyDataSetChanged()

    }

    fun addItem(posts: String) {

    }

    inner class OptionViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        fun bind(part: SpeakersListModelNew.ResponseObj, posit: Int, listener: OnItemClickListener<Any>) {
            itemView.tabType.text = part.name
            if (part.isSelected) {
                itemView.viewLine.visibility = View.VISIBLE
                itemView.tabType.setTextColor(activity.resources.getColor(R.color.colorBlack))
            } else {
                // INVISIBLE rather than GONE keeps the underline's space, so a tab's size does not
                // change with selection.
                itemView.viewLine.visibility = View.INVISIBLE
                itemView.tabType.setTextColor(activity.resources.getColor(R.color.colorDarkGray))
            }


            // Each bind replaces the previous click listener, and posit is the position from that
            // bind.
            itemView.tabType.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    // The flag update is posted, so the listener call below still sees the old
                    // isSelected flags.
                    refreshView(posit)
                    listener.onItemClick(itemView.tabType, posit, 0, Any())
                    Log.d("image click ", " " + Gson().toJson(dataList))
                }

            })

        }


    }

    // After a short delay, marks only the header at posit as selected and redraws the list.
    private fun refreshView(posit: Int) {
        // Handler() uses the current thread's looper. Clicks arrive on the main thread, so the
        // update runs there 10 ms later.
        Handler().postDelayed(Runnable {
            for (item in dataList.indices) {
                // For example, tapping index 2 of four tabs leaves the flags as false, false,
                // true, false.
                if (posit.equals(item)) {
                    dataList.get(item).isSelected = true
                } else {
                    dataList.get(item).isSelected = false
                }

            }
            // The whole list is redrawn so that both the previously selected tab and the new one
            // repaint.
            notifyDataSetChanged()
        }, 10)
    }

    // Throws IndexOutOfBoundsException when position is outside 0 until dataList.size.
    fun getPositionData(position: Int): SpeakersListModelNew.ResponseObj {
        return dataList[position]
    }

    // Index of the first selected header, or 0 when none is selected.
    fun getselectedPositionData() : Int {
        // An empty list also gives 0, the same value as a selected first tab.
        for (j in dataList.indices) {
            if (dataList[j].isSelected) {
                return j
            }

        }
        return 0
    }


}
