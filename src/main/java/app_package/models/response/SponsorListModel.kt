/*
 * Holds a sponsor-list reply: a status code and message, plus a list of groups that each pair a
 * type string with its sponsors.
 */
package app_package.models.response

data class SponsorListModel (
    var response_code      : Int,
    var response_message: String,
    var response_obj   : List<ResponseObj>
){
    data class ResponseObj (
        var sponsors  : List<SponserModel>,
        var type    : String
    ){
        data class Sponsor (
                var img_url  : String,
                var name   : String,
                var priority : Int,
                var web_url  : String
        )
    }
}
