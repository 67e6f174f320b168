/*
 * Holds a schedules response: a code, a message and a list of ScheduleModel entries.
 */
package app_package.models.response

data class SchedulesResponseDataModel(
    var response_code: Int,
    var response_message: String,
    var response_obj: List<ScheduleModel>
)
