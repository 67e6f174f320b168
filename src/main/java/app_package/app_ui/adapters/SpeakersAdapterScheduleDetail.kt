/*
 * Shows schedule speakers as RecyclerView rows, filling each row's image, name, designation,
 * company and favourite checkbox from the list the adapter holds. The view holder's click handlers
 * read that same list, so changes should go through updateAll or remove, which keep the rows and
 * positions in step. Tapping the image opens Speaker_detail_Activity with the speaker id and row
 * position as extras. Tapping the checkbox is passed to the supplied listener and is not handled
 * here.
 */
package app_package.app_ui.adapters

import android.content.Context
import android.content.Intent
import android.content.res.TypedArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app_package.app_ui.activities.Speaker_detail_Activity
import app_package.app_utils.callback_iface.OnItemClickListener
import app_package.models.response.ScheduleEventModel

import com.event.apmc2019.R
import com.facebook.drawee.view.SimpleDraweeView

/**
 * iList is the caller's own list object, so updateAll and remove change the caller's list as well.
 */
class SpeakersAdapterScheduleDetail(
    internal var activity: Context,
    internal var iList: ArrayList<ScheduleEventModel.Speaker>,
    internal var listener: OnItemClickListener<Any>
) :
    RecyclerView.Adapter<SpeakersAdapterScheduleDetail.OptionViewHolder>() {
    internal var icons: TypedArray? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OptionViewHolder {
        return OptionViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.layout_speaker_view_schedule_detail,
                parent,
                false
            )
        )


    }

    override fun onBindViewHolder(holder: OptionViewHolder, position: Int) {

        // position is always below iList.size because getItemCount returns that size.
        val data = iList[position]
        // If one assignment throws, the exception is printed and the remaining views are not set,
        // so a recycled row can keep values from the speaker it showed before.
        try {
            holder.speakerName.text = data.sName
            holder.speakerProfession.text = data.sDesignation
            holder.speakerCompany.text = data.sCompany
            holder.speakerImage.setImageURI(data.sImage)
            // The check state is set again on every bind, so a recycled row does not carry over
            // another speaker's check.
            holder.rightFavSpeaker.isChecked = data.is_favourite
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun getItemCount(): Int {
        return iList.size
    }

    /**
     * The list is cleared before posts are added. If posts is iList itself, the list ends up
     * empty.
     */
    fun updateAll(posts: List< ScheduleEventModel.Speaker>) {
        this.iList.clear()
        this.iList.addAll(posts)
        notifyDataSetChanged()

    }

    fun remove(position: Int) {
        this.iList.removeAt(position)
        // The whole list is redrawn, so rows after the removed index rebind with positions one
        // lower.
        notifyDataSetChanged()
    }


    fun addAll(list: List<String>) {

    }
    fun addItem(posts: String) {

    }
    /**
     * Throws IndexOutOfBoundsException when slotData is outside 0 until iList.size.
     */
    fun getpositionData(slotData: Int): ScheduleEventModel.Speaker {
        return this.iList[slotData]
    }



    private fun toggleRefreshing(b: Boolean) {

    }

    inner class OptionViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        internal var speakerImage: SimpleDraweeView = view.findViewById(R.id.speakerImageD)
        internal var speakerName: TextView = view.findViewById(R.id.speakerName)
        internal var speakerProfession: TextView = view.findViewById(R.id.speakerDesignation)
        internal var speakerCompany: TextView = view.findViewById(R.id.speakerCompany)
        internal var rightFavSpeaker: CheckBox = view.findViewById(R.id.rightFavSpeaker)

        init {
            speakerImage.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                        var intent =
                            Intent(activity, Speaker_detail_Activity::class.java)
                        // adapterPosition is read at click time rather than at bind time, so it
                        // follows the row through later updates.
                        intent.putExtra("s_id", iList[adapterPosition].sId)
                        intent.putExtra("POSITION", adapterPosition)
                        activity.startActivity(intent)


                }
            })
            // CompoundButton toggles its own state before this runs, so the listener sees the new
            // checked state. is_favourite in the model is not changed here.
            rightFavSpeaker.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // The listener receives the checkbox view itself and the row's position.
                    listener.onItemClick(rightFavSpeaker, adapterPosition, 0, Any())
                }
            })
        }

    }

}
