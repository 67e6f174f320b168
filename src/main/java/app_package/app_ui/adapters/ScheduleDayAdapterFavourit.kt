/*
 * Shows schedule events as RecyclerView rows, each with a title, time, description, formatted
 * date, a horizontal speaker strip and a favourite checkbox, and filters the rows by a text query.
 * dataList holds the full set and listFiltered holds what is displayed. Both start as the same
 * list, and binding, clicks and getPositionData all index listFiltered. Tapping a row's title
 * opens ScheduleDetailActivityNew with the shown list and position. Tapping the checkbox reports
 * its new checked state to the listener and flips the model flag after a short delay. updateAll,
 * removeAll and the filter replace or empty the shown list and then redraw every row.
 */
package app_package.app_ui.adapters

import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.CheckBox
import android.widget.Filter
import android.widget.Filterable
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app_package.app_ui.activities.ScheduleDetailActivityNew
import app_package.app_utils.AppUtils
import app_package.app_utils.callback_iface.OnItemClickListener
import app_package.models.response.ScheduleEventModel

import com.event.apmc2019.R

class ScheduleDayAdapterFavourit(
        internal var activity: Activity,
        val dataList: ArrayList<ScheduleEventModel>,
        internal var listener: OnItemClickListener<Any>,

        ) : RecyclerView.Adapter<ScheduleDayAdapterFavourit.OptionViewHolder>(), Filterable {

    /**
     * Starts as the same object as dataList, so clearing or refilling one changes the other until
     * the filter assigns a separate list.
     */
    var listFiltered: ArrayList<ScheduleEventModel>? = dataList
    /**
     * When set through scheduleDate and not empty, this date is sent to the detail screen instead
     * of the tapped item's own eventDate.
     */
    var date:String?=null

    inner class OptionViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        /**
         * posit is the item's index in listFiltered at bind time, and both click handlers below
         * capture it.
         */
        fun bind(
                data: ScheduleEventModel,
                posit: Int,
                listener: OnItemClickListener<Any>
        ) {

            itemView.findViewById<TextView>(R.id.eventtitle).text = data.eve_title
            itemView.findViewById<TextView>(R.id.eventtimeTV).text = data.start_time + " - " + data.end_time
            itemView.findViewById<TextView>(R.id.eventnameTV).text = data.eve_description
            // The sub-event list is hidden on every row.
            itemView.findViewById<ListView>(R.id.subeventLV).visibility = View.GONE
            // eventDate is read as dd/MM/yyyy. For "05/03/2019" the first part parses to 5 for the
            // day suffix, and the whole date is reformatted with the MMMM pattern. A first part
            // that is not a number throws here.
            itemView.findViewById<TextView>(R.id.eventDatew).text = AppUtils.getDayOfMonthSuffix(data.eventDate.split("/")[0].toInt()) + " " + AppUtils.formatDate("dd/MM/yyyy", "MMMM", data.eventDate)
            if (data.speakers != null && data.speakers.size > 0) {
                itemView.findViewById<RecyclerView>(R.id.speakersRecyclar).visibility = View.VISIBLE
                // The speakers adapter gets an empty click handler, so tapping a speaker does
                // nothing.
                var speakersAdapter = SpeakersAdapterSchedule(itemView.context, null, data.speakers,
                                                     AdapterView.OnItemClickListener { _, _, _, _ ->

                                                     })
                itemView.findViewById<RecyclerView>(R.id.speakersRecyclar).layoutManager = LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false)
                itemView.findViewById<RecyclerView>(R.id.speakersRecyclar).adapter = speakersAdapter
            } else {
                itemView.findViewById<RecyclerView>(R.id.speakersRecyclar).visibility = View.GONE
            }

            // This is reset on every bind because row views are recycled and would otherwise keep
            // an earlier item's state.
            itemView.findViewById<CheckBox>(R.id.fav_unfavIcon).isChecked = data.favourit



            itemView.findViewById<LinearLayout>(R.id.titleRL).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {

                    val intent = Intent(activity, ScheduleDetailActivityNew::class.java)
                    // The whole shown list is sent along with the index, so the detail screen
                    // receives the filtered subset while a filter is active.
                    intent.putExtra("ARRAY_LIST", listFiltered)
                    intent.putExtra("POSITION", posit)


                    intent.putExtra("ARRAY_POS", posit)
                    intent.putExtra("ITEM_POS", posit)
                    if (!date.isNullOrEmpty()){
                        intent.putExtra("DATE", date)
                    }else{
                        intent.putExtra("DATE", listFiltered!![posit].eventDate)
                    }
                    intent.putExtra("ITEM_POS_DATA", listFiltered!![posit])

                    itemView.context.startActivity(intent)

                }
            })
            // The checkbox has already toggled itself when onClick runs, so the listener gets the
            // new checked state, while refreshView flips the model flag later.
            itemView.findViewById<CheckBox>(R.id.fav_unfavIcon).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    refreshView(posit)
                    listener.onItemClick(itemView.findViewById<CheckBox>(R.id.fav_unfavIcon), posit, 0, itemView.findViewById<CheckBox>(R.id.fav_unfavIcon).isChecked)
                }
            })

            // The title colour depends on the category string in color, and any other value falls
            // back to colorBlack.
            if (data.color.equals("Non-Technical")) {
                itemView.findViewById<TextView>(R.id.eventtitle).setTextColor(activity.resources.getColor(R.color.colorForNonTechical))
            } else if (data.color.equals("Technical")) {
                itemView.findViewById<TextView>(R.id.eventtitle).setTextColor(activity.resources.getColor(R.color.colorForTechnical))
            } else if (data.color.equals("Heading")) {
                itemView.findViewById<TextView>(R.id.eventtitle).setTextColor(activity.resources.getColor(R.color.colorForHeading))
            } else {
                itemView.findViewById<TextView>(R.id.eventtitle).setTextColor(activity.resources.getColor(R.color.colorBlack))
            }

        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OptionViewHolder {
        return OptionViewHolder(LayoutInflater.from(activity)
                                        .inflate(R.layout.adapter_scheduleday_view, parent, false))
    }

    override fun onBindViewHolder(holder: OptionViewHolder, position: Int) {
        // Rows are bound from the shown list, not from dataList.
        holder.bind(listFiltered!![position], position, listener)
    }

    override fun getItemCount() = listFiltered!!.size
    /**
     * Refills dataList and shows all of it, also while a filter is active.
     */
    fun updateAll(posts: ArrayList<ScheduleEventModel>) {
        dataList.clear()
        dataList.addAll(posts)
        listFiltered = dataList
        notifyDataSetChanged()
    }

    // Toggles the favourite flag of the shown item shortly after the click and redraws the list.
    private fun refreshView(posit: Int) {

        Handler().postDelayed({
            listFiltered!![posit].favourit = !listFiltered!![posit].favourit
            notifyDataSetChanged()
        }, 10)


    }

    /**
     * position counts within the shown list, not within dataList.
     */
    fun getPositionData(position: Int): ScheduleEventModel {
        return listFiltered!![position]
    }

    fun scheduleDate(date: String) {
        this.date=date
    }


    override fun getFilter(): Filter {
        return object : Filter() {
            /**
             * An empty query restores the full dataList. Otherwise titles match case-insensitively
             * and descriptions case-sensitively. This runs on the filter's worker thread, so only
             * publishResults sets listFiltered.
             */
            override fun performFiltering(charSequence: CharSequence): FilterResults {
                val charString = charSequence.toString()
                val result: ArrayList<ScheduleEventModel>
                if (charString.isEmpty()) {
                    // This returns dataList itself, so clearing the query makes listFiltered the
                    // same object as dataList again.
                    result = dataList
                } else {
                    val filteredList = ArrayList<ScheduleEventModel>()
                    for (row in dataList) {

                        // title matches case-insensitively, description case-sensitively
                        if (row.eve_title.toLowerCase().contains(charString.toLowerCase()) || row.eve_description.contains(charSequence)) {
                            filteredList.add(row)
                        }
                    }
                    result = filteredList
                }
                val filterResults = FilterResults()
                filterResults.values = result
                return filterResults
            }

            override fun publishResults(charSequence: CharSequence, filterResults: FilterResults) {
                // Replaces the shown list wholesale and redraws every row.
                listFiltered = filterResults.values as ArrayList<ScheduleEventModel>

                notifyDataSetChanged()
            }
        }
    }

    fun removeAll() {
        // Clears the shown list first. When it is the same object as dataList the second clear
        // changes nothing, and otherwise both lists end up empty.
        listFiltered!!.clear()
        dataList.clear()
        notifyDataSetChanged()
    }

    fun addItem(posts: String) {



    }
}
