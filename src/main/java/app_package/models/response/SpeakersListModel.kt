/*
 * Holds a speakers response: a status code and message plus a list of SpeakerModel entries, with
 * nested types describing a speaker and their events.
 */
package app_package.models.response

data class SpeakersListModel(
    var response_code: Int,
    var response_message: String,
    var response_obj: List<SpeakerModel>
) {
    data class ResponseObj(
        var events: List<Event>,
        var s_company: String,
        var s_description: String,
        var s_designation: String,
        var s_id: Int,
        var s_img: String,
        var s_name: String
    ) {
        /**
         * One event a speaker appears at, with its id, name, date, start and end times.
         */
        data class Event(
            var date: String,
            var end_time: String,
            var eve_id: Int,
            var eve_name: String,
            var start_time: String
        )
    }
}
