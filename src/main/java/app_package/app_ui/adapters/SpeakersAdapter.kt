/*
 * Shows speakers in a RecyclerView from a list of SpeakerModel, with a text filter, favourite
 * toggles and a row tap that opens a speaker detail screen. dataList holds every speaker, while
 * listFiltered holds what is on screen. Both start as the same list object, and only
 * publishResults or the update methods point listFiltered elsewhere. Binding, counting, clicks and
 * getPositionData all index listFiltered, so positions are positions in the shown list, not in
 * dataList. A favourite click reports the checkbox's new state to the listener and flips the model
 * flag 10 ms later.
 */
package app_package.app_ui.adapters

import android.content.Intent
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.Filter
import android.widget.Filterable
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import app_package.app_ui.activities.Speaker_detail_Activity
import app_package.app_utils.callback_iface.OnItemClickListener
import app_package.models.response.SpeakerModel

import com.event.apmc2019.R
import com.facebook.drawee.view.SimpleDraweeView

class SpeakersAdapter(internal var activity: FragmentActivity, val dataList: ArrayList<SpeakerModel>, internal var listener: OnItemClickListener<Any>) :
    RecyclerView.Adapter<SpeakersAdapter.OptionViewHolder>(), Filterable {

    /**
     * Nullable, but init sets it before any use, so the !! reads below hold; it is either dataList
     * itself or a separate filtered copy.
     */
    private var listFiltered: ArrayList<SpeakerModel>? = null

    init {
        listFiltered = dataList
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OptionViewHolder {
        val view = LayoutInflater.from(activity).inflate(R.layout.adapter_speaker_view, parent, false)
        return OptionViewHolder(view)
    }

    override fun onBindViewHolder(holder: OptionViewHolder, position: Int) {
        holder.bind(listFiltered!![position], position, listener)
    }

    override fun getItemCount(): Int {
        return listFiltered!!.size
    }

    /**
     * Replaces dataList's contents and shows all of them, also while a filter is active, so a
     * later search or an empty query works on the new speakers.
     */
    fun updateAll(posts: List<SpeakerModel>) {
        this.dataList.clear()
        this.dataList.addAll(posts)
        this.listFiltered = dataList
        notifyDataSetChanged()
    }


    inner class OptionViewHolder(view: View) : RecyclerView.ViewHolder(view) {


        /**
         * posit is fixed at bind time and used for the favourite click, while the row tap reads
         * adapterPosition when clicked; both index listFiltered.
         */
        fun bind(part: SpeakerModel, posit: Int, listener: OnItemClickListener<Any>) {
            itemView.findViewById<TextView>(R.id.spekerName).text = part.s_name
            itemView.findViewById<TextView>(R.id.spekerDesc).text = part.s_description
            itemView.findViewById<TextView>(R.id.spekerProfession).text = part.s_designation
            itemView.findViewById<TextView>(R.id.spekerProfessionDept).text = part.s_company
            // A failing image load is printed and skipped, so the texts and checkbox still get
            // bound.
            try {
                itemView.findViewById<SimpleDraweeView>(R.id.spekerImage).setImageURI(part.s_img)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            val cb = itemView.findViewById<CheckBox>(R.id.favUnfavBtn)
            cb.isChecked = part.is_favourite

            itemView.setOnClickListener {
                val i = Intent(activity, Speaker_detail_Activity::class.java)
                // All three extras come from listFiltered, so POSITION is the row's place in the
                // filtered list.
                i.putExtra("s_id", listFiltered!![adapterPosition].s_id)
                i.putExtra("SPEAKER_DETAILS", listFiltered!![adapterPosition])
                i.putExtra("POSITION", adapterPosition)
                activity.startActivity(i)
            }

            // Example: with is_favourite false, the tap checks the box and the listener receives
            // true; 10 ms later refreshView sets the flag to true, so the rebind keeps the box
            // checked.
            itemView.findViewById<CheckBox>(R.id.favUnfavBtn).setOnClickListener {
                refreshView(posit)
                listener.onItemClick(itemView.findViewById<TextView>(R.id.viewProfileBtn), posit, 0, itemView.findViewById<CheckBox>(R.id.favUnfavBtn).isChecked)
            }
        }
    }

    // Flips the favourite flag of the item shortly after the click and redraws the list
    fun refreshView(posit: Int) {
        Handler().postDelayed({
            // The index is resolved against whatever listFiltered holds when the runnable runs,
            // not at click time.
            listFiltered!![posit].is_favourite = !listFiltered!![posit].is_favourite
            notifyDataSetChanged()
        }, 10)
    }

    /**
     * Indexes the shown list, matching the positions passed to the listener.
     */
    fun getPositionData(position: Int): SpeakerModel {
        return listFiltered!![position]
    }

    override fun getFilter(): Filter {
        return object : Filter() {
            override fun performFiltering(charSequence: CharSequence): FilterResults {
                val charString = charSequence.toString()
                // Runs on the filter's worker thread; only publishResults sets listFiltered.
                val result: ArrayList<SpeakerModel>
                if (charString.isEmpty()) {
                    // An empty query answers dataList itself, not a copy.
                    result = dataList
                } else {
                    val filteredList = ArrayList<SpeakerModel>()
                    for (row in dataList) {

                        // The name match ignores case, but designation is matched against the raw
                        // query with case kept. So query "eng" does not match designation
                        // "Engineer" unless the name contains "eng".
                        if (row.s_name.toLowerCase().contains(
                                charString.toLowerCase()
                            ) || row.s_designation.contains(charSequence)
                        ) {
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
                // performFiltering puts an ArrayList into values in both branches, which this cast
                // relies on.
                listFiltered = filterResults.values as ArrayList<SpeakerModel>
                notifyDataSetChanged()
            }
        }
    }
    fun addItem(posts: String) {
    }

    /**
     * Refills dataList with speakers and shows all of them, also after a non-empty filter.
     */
    fun updateAllIndividual(speakers: List<SpeakerModel>) {
        // With a filter active, this clears the filtered copy; otherwise it empties dataList,
        // which the next line clears again. Either way listFiltered then becomes dataList, so the
        // old filter result is dropped.
        listFiltered!!.clear()
        dataList.clear()
        dataList.addAll(speakers)
        listFiltered = dataList
        notifyDataSetChanged()
    }

    fun removeAll() {
        // When listFiltered is dataList, this line and the next clear the same list; after a
        // non-empty filter they clear two lists.
        listFiltered!!.clear()
        dataList.clear()
        notifyDataSetChanged()
    }

}
