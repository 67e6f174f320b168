/*
 * Holds a speakers response split into named, selectable groups, each carrying its own
 * SpeakerModel list.
 */
package app_package.models.response

data class SpeakersListModelNew(
    var response_code: Int,
    var response_message: String,
    var response_obj: List<ResponseObj>
) {
    data class ResponseObj(
        var name: String,
        var isSelected: Boolean,
        var speakers: List<SpeakerModel>
    )
}
