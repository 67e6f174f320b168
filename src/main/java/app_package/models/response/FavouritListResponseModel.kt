/*
 * Holds a favourites response: a code, a message, and one object listing favourite events and
 * speakers.
 */
package app_package.models.response

data class FavouritListResponseModel(
    var response_code: Int,
    var response_message: String,
    var response_obj: ResponseObj
) {

    data class ResponseObj(
        var events: List<ScheduleEventModel>,
        var speakers: List<SpeakerModel>
    )
}
