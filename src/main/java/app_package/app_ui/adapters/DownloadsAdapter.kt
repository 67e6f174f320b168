/*
 * Shows download titles in a RecyclerView, each with a read-now button, and filters them by a text
 * query. dataList holds every item, and listFiltered holds the items currently on screen. Binding,
 * counting and getPositionData all read listFiltered. The filter builds a subset of dataList on a
 * background thread, and publishResults swaps that subset into listFiltered. updateAll refills
 * dataList and shows it all again.
 */
package app_package.app_ui.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import app_package.app_utils.callback_iface.OnItemClickListener
import app_package.models.response.DownloadsResponseModel

import com.event.apmc2019.R

import kotlinx.android.synthetic.main.adapter_download_view.view.*

class DownloadsAdapter(
    internal var activity: FragmentActivity,
    val dataList: java.util.ArrayList<DownloadsResponseModel.ResponseObj>,
    internal var listener: OnItemClickListener<Any>
) :
    RecyclerView.Adapter<DownloadsAdapter.OptionViewHolder>(), Filterable {

    // This starts as the same list object as dataList, not a copy. updateAll points it back at
    // dataList.
    internal var listFiltered: java.util.ArrayList<DownloadsResponseModel.ResponseObj>? = dataList

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OptionViewHolder {
        val layoutInflater = LayoutInflater.from(activity)
        val view = layoutInflater.inflate(
            R.layout.adapter_download_view,
            parent, false
        )
        return OptionViewHolder(view)
    }

    override fun onBindViewHolder(holder: OptionViewHolder, position: Int) {
        // Positions index the displayed list, so after filtering, position 0 is the first match
        // rather than the first item of dataList.
        val item = listFiltered!!.get(position)
        holder.bind(item, position, listener)
    }

    override fun getItemCount(): Int {
        return listFiltered!!.size
    }

    // dataList is replaced in place and shown, so later filtering searches the new items.
    fun updateAll(posts: List<DownloadsResponseModel.ResponseObj>) {
        dataList.clear()
        dataList.addAll(posts)
        listFiltered = dataList
        notifyDataSetChanged()
    }

    fun addItem(posts: String) {}

    // Callers must pass positions as currently displayed, since this reads listFiltered.
    fun getPositionData(position: Int): DownloadsResponseModel.ResponseObj {
        return listFiltered!!.get(position)
    }

    inner class OptionViewHolder(view: View) :
        RecyclerView.ViewHolder(view) {

        fun bind(
            part: DownloadsResponseModel.ResponseObj,
            posit: Int,
            listener: OnItemClickListener<Any>
        ) {

            itemView.downloadName.text = part.title



            // A click reports the button, the position captured at bind time, 0, and the item
            // found at that position in listFiltered when the click happens.
            itemView.readNowBtn.setOnClickListener {
                listener.onItemClick(
                    itemView.readNowBtn, posit,
                    0, listFiltered!!.get(posit))
            }

        }
    }


    override fun getFilter(): Filter {
        return object : Filter() {
            override fun performFiltering(charSequence: CharSequence): FilterResults {

                val charString = charSequence.toString()
                // This runs on the filter thread, so only publishResults sets listFiltered.
                val result: java.util.ArrayList<DownloadsResponseModel.ResponseObj>

                // An empty query returns dataList itself, which brings back the full unfiltered
                // list.
                if (charString.length == 0) {

                    result = dataList

                } else {
                    val filteredList = ArrayList<DownloadsResponseModel.ResponseObj>()
                    for (item in dataList) {

                        // The title match ignores case, but the download_url match uses the raw
                        // query and is case-sensitive. For example, query "Pdf" matches title
                        // "Guide.PDF" but not the url ".../a.pdf".
                        if ((item.title.toLowerCase()).contains(charString.toLowerCase()) || item.download_url.contains(
                                charSequence)
                        ) {
                            filteredList.add(item)
                        }


                    }
                    result = filteredList
                }

                val filterResults = FilterResults()
                filterResults.values = result
                return filterResults

            }

            override fun publishResults(
                charSequence: CharSequence,
                filterResults: FilterResults
            ) {
                // The cast relies on performFiltering always putting an ArrayList of items into
                // values.
                listFiltered = filterResults.values as ArrayList<DownloadsResponseModel.ResponseObj>
                notifyDataSetChanged()
            }
        }
    }
}
