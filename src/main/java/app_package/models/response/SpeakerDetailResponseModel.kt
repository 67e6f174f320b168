/*
 * Holds a speaker detail response whose payload is a list, not a single SpeakerModel.
 */
package app_package.models.response

data class SpeakerDetailResponseModel(
    var response_code: Int,
    var response_message: String,
    var response_obj: List<SpeakerModel>
)
