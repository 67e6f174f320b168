package app_package.models.response

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * One schedule event. eventDate ("dd/MM/yyyy") is stamped on by the schedule screen, and sent by
 * the server in the favourites listing.
 */
class ScheduleEventModel : Serializable {
    lateinit var eve_id: String
    lateinit var eve_title: String
    lateinit var eve_description: String
    lateinit var start_time: String
    lateinit var end_time: String
    lateinit var eventDate: String
    var color: String? = null
    var speakers: ArrayList<Speaker> = ArrayList()
    var is_favourite: Boolean = false

    /**
     * The schedule rows' name for is_favourite: one value under one JSON key.
     */
    var favourit: Boolean
        get() = is_favourite
        set(value) {
            is_favourite = value
        }

    class Speaker : Serializable {
        @SerializedName("s_id")
        lateinit var sId: String
        @SerializedName("s_name")
        lateinit var sName: String
        @SerializedName("s_designation")
        lateinit var sDesignation: String
        @SerializedName("s_company")
        lateinit var sCompany: String
        @SerializedName("s_img")
        lateinit var sImage: String
        var is_favourite: Boolean = false
    }
}
