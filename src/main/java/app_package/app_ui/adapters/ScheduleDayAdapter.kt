/*
 * Shows schedule events as RecyclerView rows, each with title, time range, description, a
 * formatted date, an optional horizontal speaker strip, a favourite checkbox and a title colour
 * chosen by category. Rows are read from listFiltered, which begins as the very list object passed
 * in as dataList; getFilter swaps it for a search result, and updateAll and updatePositionData
 * change its contents. A title tap opens ScheduleDetailActivityNew with the shown list and the
 * row's position. A checkbox tap flips the stored flag and reports the new checked state to the
 * listener.
 */
package app_package.app_ui.adapters

import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.Filter
import android.widget.Filterable

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app_package.app_ui.activities.ScheduleDetailActivityNew
import app_package.app_utils.AppUtils
import app_package.app_utils.callback_iface.OnItemClickListener
import app_package.models.response.ScheduleEventModel

import com.event.apmc2019.R

import kotlinx.android.synthetic.main.adapter_scheduleday_view_new.view.*

class ScheduleDayAdapter(
    internal var activity: Activity,
    val dataList: ArrayList<ScheduleEventModel>,
    internal var listener: OnItemClickListener<Any>
) :
    RecyclerView.Adapter<ScheduleDayAdapter.OptionViewHolder>(), Filterable {
    var listFiltered: ArrayList<ScheduleEventModel>? = null
    var date: String? = null

    init {
        listFiltered = dataList
    }

    override fun onCreateViewHolder(viewgroup: ViewGroup, i: Int): OptionViewHolder {
        return OptionViewHolder(
            LayoutInflater.from(activity).inflate(
                R.layout.adapter_scheduleday_view_new,
                viewgroup,
                false
            )
        )
    }


    // Any exception thrown by bind is caught and dropped, so that row keeps whatever the recycled
    // view last showed.
    override fun onBindViewHolder(holder: ScheduleDayAdapter.OptionViewHolder, i: Int) {
        try {
            holder.bind(listFiltered!![i], i, listener)
        } catch (e: Exception) {
        }

    }

    override fun getItemCount(): Int {
        // listFiltered is set in init and is only ever replaced by the filter's result, so it
        // holds a list whenever this runs.
        return listFiltered!!.size
    }

    fun addItem(posts: String) {
    }

    fun updateAll(posts: ArrayList<ScheduleEventModel>) {
        // Until a non-empty search runs, listFiltered is the same object as dataList, so this
        // clear and refill change dataList as well.
        listFiltered!!.clear()
        notifyDataSetChanged()
        listFiltered!!.addAll(posts);
        notifyDataSetChanged()
    }

    // Flips the stored favourite flag shortly after the checkbox has been toggled
    internal fun refreshView(posit: Int) {
        // Handler() binds to the looper of the calling thread, which is the UI thread when this is
        // reached from the checkbox click.
        val refreshHandler = Handler()
        refreshHandler.postDelayed({
            // posit is a position in listFiltered, where the callers take it from.
            val model: ScheduleEventModel = listFiltered!!.get(posit)
            model.favourit = !listFiltered!!.get(posit).favourit
            notifyDataSetChanged()
        }, 10)
    }

    fun getPositionData(position: Int): ScheduleEventModel {
        return listFiltered!!.get(position)
    }

    // The stored date is read only by the title click, which puts it in the DATE extra when it is
    // neither null nor empty.
    fun scheduleDate(date: String?) {
        this.date = date
    }

    inner class OptionViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        /**
         * posit is captured by both click lambdas, so each lambda uses the position this row had
         * when it was last bound.
         */
        fun bind(
            data: ScheduleEventModel,
            posit: Int,
            listener: OnItemClickListener<Any>
        ) {
            itemView.eventtitle.text = data.eve_title
            itemView.eventtimeTV.setText(data.start_time + " - " + data.end_time)
            itemView.eventnameTV.setText(data.eve_description)
            itemView.subeventLV.visibility = View.GONE
            // eventDate is passed to AppUtils.formatDate together with the pattern strings
            // dd/MM/yyyy and dd,MMM.
            itemView.eventDatew.text = AppUtils.formatDate(
                "dd/MM/yyyy",
                "dd,MMM",
                data.eventDate
            )
            // Rows with no speakers list or an empty one hide the strip, so a recycled view cannot
            // keep a speaker strip from another row.
            if (data.speakers != null && data.speakers.size > 0) {
                itemView.speakersRecyclar.visibility = View.VISIBLE
                val adapter_speakers =
                    SpeakersAdapterSchedule(itemView.context, null, data.speakers, object :
                        AdapterView.OnItemClickListener {
                        override fun onItemClick(
                            adapterView: AdapterView<*>?,
                            view: View?,
                            i: Int,
                            l: Long
                        ) {

                        }


                    })
                itemView.speakersRecyclar.layoutManager = LinearLayoutManager(
                    itemView.context, LinearLayoutManager.HORIZONTAL,
                    false
                )
                itemView.speakersRecyclar.adapter = adapter_speakers
            } else {
                itemView.speakersRecyclar.visibility = View.GONE
            }
            // The checkbox is set from the model on each bind, which makes the flag flipped by
            // refreshView the one the view shows.
            itemView.fav_unfavIcon.isChecked = data.favourit

            itemView.titleRL.setOnClickListener {
                val intent = Intent(activity, ScheduleDetailActivityNew::class.java)
                // The extras carry the filtered list, so POSITION and the other position keys
                // index into that list and not into the full dataList.
                intent.putExtra("ARRAY_LIST", listFiltered)
                intent.putExtra("POSITION", posit)
                intent.putExtra("ARRAY_POS", posit)
                intent.putExtra("ITEM_POS", posit)
                if (date != null && !date.equals(""))
                    intent.putExtra("DATE", date)
                else
                    intent.putExtra("DATE", listFiltered!!.get(posit).eventDate)
                intent.putExtra("ITEM_POS_DATA", (listFiltered!!.get(posit)))
                itemView.context.startActivity(intent)
            }


            itemView.fav_unfavIcon.setOnClickListener {
                // The flip is delayed, so the listener gets the checkbox state set by the click
                // while the model still holds the old flag.
                this@ScheduleDayAdapter.refreshView(posit)
                listener.onItemClick(itemView.fav_unfavIcon, posit, 0, itemView.fav_unfavIcon.isChecked)
            }

            // Only these three labels get their own colour; any other value, or none, shows the
            // title in black.
            if (data.color.equals("Non-Technical")) {
                itemView.eventtitle.setTextColor(activity.resources.getColor(R.color.colorForNonTechical))
            } else if (data.color.equals("Technical")) {
                itemView.eventtitle.setTextColor(activity.resources.getColor(R.color.colorForTechnical))
            } else if (data.color.equals("Heading")) {
                itemView.eventtitle.setTextColor(activity.resources.getColor(R.color.colorForHeading))
            } else {
                itemView.eventtitle.setTextColor(activity.resources.getColor(R.color.colorBlack))
            }

        }


    }

    // Every row whose eve_id matches is replaced and refreshed, not just the first, in the full
    // list too while a search shows a filtered one, so clearing the search keeps the update.
    fun updatePositionData(dataToUpdate: ScheduleEventModel) {
        for (i in 0 until dataList.size) {
            if (dataToUpdate.eve_id.equals(dataList[i].eve_id)) {
                dataList[i] = dataToUpdate
            }
        }
        // notifyItemChanged is called only here, because only rows in listFiltered are on screen.
        for (i in 0 until listFiltered!!.size) {
            if (dataToUpdate.eve_id.equals(listFiltered!![i].eve_id)) {
                listFiltered!![i] = dataToUpdate
                notifyItemChanged(i)
            }
        }
    }

    override fun getFilter(): Filter {
        return object : Filter() {
            override fun performFiltering(charSequence: CharSequence): Filter.FilterResults {
                val charString = charSequence.toString()
                // This runs on the filter thread, so only publishResults sets listFiltered.
                val result: ArrayList<ScheduleEventModel>
                // An empty query hands back dataList itself, so after publishResults listFiltered
                // is again the same object as dataList.
                if (charString.length == 0) {
                    result = dataList
                } else {
                    val filteredList = ArrayList<ScheduleEventModel>()
                    for (row in dataList) {

                        // match on the title (ignoring case) or the description
                        if (row.eve_title.toLowerCase()
                                .contains(charString.toLowerCase()) || row.eve_description.contains(
                                charSequence
                            )
                        ) {
                            filteredList.add(row)
                        }
                    }

                    result = filteredList
                }

                val filterResults = Filter.FilterResults()
                filterResults.values = result
                return filterResults
            }

            override fun publishResults(
                charSequence: CharSequence,
                filterResults: Filter.FilterResults
            ) {
                // A new list object replaces listFiltered, so positions captured by rows bound
                // before now refer to the list shown at that earlier time.
                listFiltered = filterResults.values as ArrayList<ScheduleEventModel>
                notifyDataSetChanged()
            }
        }
    }
}
