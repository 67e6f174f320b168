/*
 * Request body of three strings: a device id, target id and type.
 */
package app_package.models.request

class FavUnfavRequest(
    var device_id: String,
    var favourite_id: String,
    var type: String
)
