package app_package.models.response

/**
 * One sponsor type heading with its sponsors, as one row of the sponsors list.
 */
class SponserTypeModel {
    var type: String? = null
    var sponserModelArrayList: ArrayList<SponserModel> = ArrayList()
}
