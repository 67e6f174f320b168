package app_package.models.response

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * One schedule day: its date as "dd/MM/yyyy" and that day's events.
 */
class ScheduleModel : Serializable {
    lateinit var date: String
    @SerializedName("events")
    var scheduleEventModelArrayList: ArrayList<ScheduleEventModel> = ArrayList()
}
