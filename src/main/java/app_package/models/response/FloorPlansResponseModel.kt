/*
 * Holds a floor plans response whose payload is a list of floor and image pairs.
 */
package app_package.models.response

data class FloorPlansResponseModel(
    var response_code: Int,
    var response_message: String,
    var response_obj: List<ResponseObj>
) {

    data class ResponseObj(
        var floor: String,
        var image: String
    )
}
