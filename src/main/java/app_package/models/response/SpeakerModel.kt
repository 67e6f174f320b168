/*
 * Describes one speaker and implements Serializable, so the whole object can be written through
 * Java serialization.
 */
package app_package.models.response

import java.io.Serializable

class SpeakerModel : Serializable {
    /**
     * Reading any lateinit field before it is set throws.
     */
    lateinit var s_id: String
    lateinit var s_name: String
    lateinit var s_designation: String
    lateinit var s_company: String
    lateinit var s_description: String
    var is_favourite: Boolean = false
    lateinit var s_img: String
    lateinit var web_url: String
    /**
     * Starts empty; its entries must be serializable too, or serializing the speaker fails.
     */
    var events: ArrayList<EventListModel> = ArrayList()
    lateinit var image_one: String
    lateinit var image_one_title: String
    lateinit var image_two: String
    lateinit var image_two_title: String
}
