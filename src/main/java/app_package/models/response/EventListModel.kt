/*
 * Serializable event record; reading any field before assignment throws
 * UninitializedPropertyAccessException.
 */
package app_package.models.response

import java.io.Serializable

class EventListModel : Serializable {
    lateinit var date: String
    lateinit var end_time: String
    lateinit var eve_id: String
    lateinit var eve_name: String
    lateinit var start_time: String
}
