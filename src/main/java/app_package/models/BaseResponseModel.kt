/*
 * Carries a code, a message and a field-less payload object.
 */
package app_package.models

data class BaseResponseModel(
    var response_code: Int,
    var response_message: String,
    var response_obj: ResponseObj
) {
    class ResponseObj
}
