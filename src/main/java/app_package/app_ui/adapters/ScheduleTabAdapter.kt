/*
 * Shows the schedule's day tabs in a RecyclerView, with the current selection stored in each
 * model's isSelected flag. addAll builds "Day N" tabs from schedule entries and selects the first
 * one, while updateAll replaces the whole list. bind reads each flag to set the underline and text
 * colour. A tap first schedules a delayed re-selection and then forwards the tap to the shared
 * listener. getselectedPositionData turns the flags back into an index.
 */
package app_package.app_ui.adapters

import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import app_package.app_utils.callback_iface.OnItemClickListener
import app_package.models.other.events_.ScheduleTabsModel
import app_package.models.response.ScheduleModel

import com.event.apmc2019.R
import com.google.gson.Gson
import kotlinx.android.synthetic.main.adapter_schedule_header_view.view.*

class ScheduleTabAdapter(internal var activity: FragmentActivity, val dataList: ArrayList<ScheduleTabsModel>, internal var listener: OnItemClickListener<Any>) :
    RecyclerView.Adapter<ScheduleTabAdapter.OptionViewHolder>() {


    fun updateAll(posts: List<ScheduleTabsModel>) {
        dataList.clear()
        dataList.addAll(posts)
        notifyDataSetChanged()
    }



    // Appends to the existing tabs rather than replacing them; for three entries this adds Day 1
    // (selected), Day 2 and Day 3, each carrying its entry's date.
    fun addAll(responseObj: List<ScheduleModel>) {
        val itemsList : MutableList<ScheduleTabsModel> =mutableListOf()
        for (item in responseObj.indices) {
            if (item==0){
                itemsList.add(ScheduleTabsModel(true,responseObj[item].date,"Day "+(item+1),0,0))
            }
            else{
                itemsList.add(ScheduleTabsModel(false,responseObj[item].date,"Day "+(item+1),0,0))
            }
        }
        dataList.addAll(itemsList)
        notifyDataSetChanged()
    }
    fun updateDates(responseObj: List<ScheduleModel>){
    }

    fun addItem(posts: ScheduleTabsModel) {
    }

    // Sets the flag only on the tab at position, clears it on every other tab, then redraws all
    // rows. The work is posted 10 ms later on a Handler bound to the calling thread's looper, so
    // it runs after the click handler has returned.
    private fun refreshView(position: Int) {
        Handler().postDelayed({
            for (size in dataList.indices) {
                if (position == size){
                    dataList[size].isSelected = true
                }else{
                    dataList[size].isSelected = false
                }
            }
            notifyDataSetChanged()
        }, 10)
    }
    fun getPositionData(position: Int) = dataList[position]

    // Returns the index of the first tab whose flag is set. If no tab is selected, or the list is
    // empty, it returns 0.
    fun getselectedPositionData():Int{
        for (size in dataList.indices) {

            if (dataList[size].isSelected){
                return size
            }


        }
        return 0
    }

    inner class OptionViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        /**
         * posit is captured by the click lambda, so a tap reports the position the row had when it
         * was last bound.
         */
        fun bind(part: ScheduleTabsModel, posit: Int, listener: OnItemClickListener<Any>) {
            itemView.tabTxt.text = part.strName
            if (part.isSelected){
                itemView.viewLine.visibility = View.VISIBLE
                itemView.tabTxt.setTextColor(activity.resources.getColor(R.color.colorBlack))
            }
            else{
                itemView.viewLine.visibility = View.INVISIBLE
                itemView.tabTxt.setTextColor(activity.resources.getColor(R.color.colorDarkGray))
            }
            itemView.tabTxt.setOnClickListener {


                refreshView(posit)
                // This runs before the delayed refresh, so while the listener executes, the flags
                // still mark the previously selected tab.
                listener.onItemClick(itemView.tabTxt, posit, 0, Any())
                Log.d("image click ", " " + Gson().toJson(dataList))
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OptionViewHolder {
        val itemView = LayoutInflater.from(activity).inflate(R.layout.adapter_schedule_header_view, parent, false)
        return OptionViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: OptionViewHolder, position: Int) {

       val data = dataList[position]
        holder.bind(data, position, listener)
    }

    override fun getItemCount(): Int {
        return dataList.size
    }
}
