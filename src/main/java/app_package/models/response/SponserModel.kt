package app_package.models.response

/**
 * One sponsor logo and its link; SponsorListModel.ResponseObj.Sponsor is the same record.
 */
class SponserModel(
    var img_url: String,
    var name: String,
    var priority: Int,
    var web_url: String
)
