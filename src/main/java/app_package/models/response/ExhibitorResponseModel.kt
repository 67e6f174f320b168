/*
 * Response carrying a code, a message and a list of exhibitor entries.
 */
package app_package.models.response

import java.io.Serializable

data class ExhibitorResponseModel(
    var response_code: Int,
    var response_message: String,
    var response_obj: List<ResponseObj>
) {
    /**
     * Only the entries implement Serializable; the outer response model does not.
     */
    data class ResponseObj(
        var about: String,
        var description: String,
        var exhibitor_no: Int,
        var logo_url: String,
        var name: String,
        var stall_number: String,
        var website_url: String
    ) : Serializable
}
