/*
 * Shows a searchable list of exhibitors in a RecyclerView and reports taps on each row's button to
 * the supplied listener. Rows come from listFiltered rather than dataList, so the row count,
 * binding, the click payload and getPositionData all follow the current search result. updateAll
 * refills dataList and drops any active search. getFilter picks matches from dataList in its
 * background step, and its publish step swaps listFiltered and redraws.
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
import app_package.models.response.ExhibitorResponseModel
import com.event.apmc2019.R
import kotlinx.android.synthetic.main.adapter_exhibitor_view.view.*

class ExhibitorAdapter(internal var activity: FragmentActivity,
                       val dataList : ArrayList<ExhibitorResponseModel.ResponseObj>,
                       internal var listener : OnItemClickListener<Any>)
    : RecyclerView.Adapter<ExhibitorAdapter.OptionViewHolder>(), Filterable {

    // Starts as the same list object as dataList, not a copy. updateAll refills dataList and
    // points it back at dataList.
    private var listFiltered = dataList

    inner class OptionViewHolder(view: View)
        : RecyclerView.ViewHolder(view) {
        fun bind(part: ExhibitorResponseModel.ResponseObj
                 , posit: Int
                 , listener: OnItemClickListener<Any>) {
            with(itemView) {
                exhibitorName.setText(part.name)
                exhibitorWebLink.setText(part.stall_number)
                exhibitorLogo.setImageURI(part.logo_url)
                viewLayBtn.setOnClickListener {
                    // posit is fixed at bind time, while the item passed is read from listFiltered
                    // when the tap happens, so it comes from the list as currently filtered.
                    listener.onItemClick(viewLayBtn
                            , posit
                            , 0
                            , listFiltered.get(posit))
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int)
            = OptionViewHolder(LayoutInflater.from(activity).inflate(R.layout.adapter_exhibitor_view, parent, false))

    override fun onBindViewHolder(holder: OptionViewHolder, position: Int)
            = holder.bind(listFiltered.get(position), position, listener)

    override fun getItemCount() : Int {
        return listFiltered.size
    }

    fun addItem(posts : String) {
        // Intentionally does nothing.
    }

    // Refilling dataList in place keeps the constructor's list object. Pointing listFiltered back
    // at it discards any search in effect, so every row shows again.
    fun updateAll(posts: List<ExhibitorResponseModel.ResponseObj>) {
        dataList.clear()
        dataList.addAll(posts)
        listFiltered = dataList
        notifyDataSetChanged()
    }

    fun getPositionData(position: Int) : ExhibitorResponseModel.ResponseObj {
        return listFiltered.get(position)
    }

    override fun getFilter(): Filter {
        return object : Filter() {
            override fun performFiltering(charSequence: CharSequence): Filter.FilterResults {
                val charString = charSequence.toString()
                // This runs on the filter thread, so only publishResults sets listFiltered.
                val result: ArrayList<ExhibitorResponseModel.ResponseObj>
                // An empty query returns dataList itself, so publishing it shows every exhibitor
                // without a copy.
                if (charString.length == 0) {
                    result = dataList
                } else {
                    var filteredList = ArrayList<ExhibitorResponseModel.ResponseObj>()
                    // The name test lowercases both sides. website_url is compared with
                    // charSequence as given, so that test is case-sensitive: "AGRO" matches the
                    // name "Agro Foods" but not a URL "agro.com" on its own.
                    dataList.forEach { obj ->
                        if (obj.name.toLowerCase().contains(charString.toLowerCase())
                            || obj.website_url.contains(charSequence)) {
                            filteredList.add(obj)
                        }
                    }
                    result = filteredList
                }

                val filterResults = Filter.FilterResults()
                filterResults.values = result
                return filterResults
            }

            override fun publishResults(charSequence: CharSequence, filterResults: Filter.FilterResults) {
                // The cast holds because performFiltering always stores an ArrayList in values.
                listFiltered = filterResults.values as ArrayList<ExhibitorResponseModel.ResponseObj>
                notifyDataSetChanged()
            }
        }
    }
}
