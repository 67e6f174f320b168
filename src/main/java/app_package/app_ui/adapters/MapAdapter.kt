/*
 * Lists floor plans, each with a floor name and an image loaded through Picasso, and reports image
 * taps to the supplied listener. The rows live in dataList. updateAll replaces them and addAll
 * appends to them, and each is followed by a full redraw.
 */
package app_package.app_ui.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app_package.app_utils.callback_iface.OnItemClickListener
import app_package.models.response.FloorPlansResponseModel
import com.event.apmc2019.R
import com.squareup.picasso.Picasso
import kotlinx.android.synthetic.main.adapter_map_view.view.*

class MapAdapter(internal var activity: FragmentActivity,
                 val dataList : ArrayList<FloorPlansResponseModel.ResponseObj>,
                 internal var listener : OnItemClickListener<Any>)
    : RecyclerView.Adapter<MapAdapter.OptionViewHolder>() {

    inner class OptionViewHolder(view: View)
        : RecyclerView.ViewHolder(view) {
        fun bind(part: FloorPlansResponseModel.ResponseObj
                 , posit: Int
                 , listener: OnItemClickListener<Any>) {
            with(itemView) {
                floorName.setText(part.floor)

                // Only exceptions raised while starting the load are caught here. Picasso fetches
                // the image asynchronously, so a failed download never reaches this catch.
                try {
                    Picasso.with(activity).load(part.image).into(mapImage)
                } catch (e : Exception) {
                    // Image loading failures are ignored
                }
                mapImage.setOnClickListener {
                    // The payload is a new Any() rather than the floor plan, so the listener must
                    // look the item up by position, for example through getPositionData.
                    listener.onItemClick(mapImage
                            , posit
                            , 0
                            , Any())
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int)
            = OptionViewHolder(LayoutInflater.from(activity).inflate(R.layout.adapter_map_view, parent, false))

    override fun onBindViewHolder(holder: OptionViewHolder, position: Int)
            = holder.bind(dataList.get(position), position, listener)

    override fun getItemCount() : Int {
        return dataList.size
    }

    fun addItem(posts : String) {
        // Intentionally does nothing.
    }

    // Clears before adding, so the result holds only posts, unlike addAll, which keeps existing
    // rows.
    fun updateAll(posts: List<FloorPlansResponseModel.ResponseObj>) {
        dataList.clear()
        dataList.addAll(posts)
        notifyDataSetChanged()
    }

    fun getPositionData(position: Int) : FloorPlansResponseModel.ResponseObj {
        return dataList.get(position)
    }

    // Appends to the current rows, so calling it twice with the same list shows each floor plan
    // twice.
    fun addAll(responseObj : List<FloorPlansResponseModel.ResponseObj>) {
        dataList.addAll(responseObj)
        notifyDataSetChanged()
    }
}
