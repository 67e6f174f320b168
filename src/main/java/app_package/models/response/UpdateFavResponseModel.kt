/*
 * Holds the reply to a favourite update: a status code, a message and the resulting is_favourite
 * flag.
 */
package app_package.models.response

data class UpdateFavResponseModel (
    var response_code      : Int,
    var response_message: String,
    var response_obj   : ResponseObj
){
    data class ResponseObj (
        var is_favourite  : Boolean
    )
}
