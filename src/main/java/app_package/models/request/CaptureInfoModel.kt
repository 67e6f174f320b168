package app_package.models.request

/**
 * Device details posted to api/captureinfo.
 */
class CaptureInfoModel(
    var deviceID: String,
    var type: String,
    var version: String,
    var os_version: String,
    var fcm_token: String?
)
