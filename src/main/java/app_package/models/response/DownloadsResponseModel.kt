/*
 * Code and message plus a list of title and download URL pairs.
 */
package app_package.models.response

data class DownloadsResponseModel(
    var response_code: Int,
    var response_message: String,
    var response_obj: List<ResponseObj>
) {
    data class ResponseObj(
        var download_url: String,
        var title: String
    )
}
