/*
 * Shared preference keys, the device OS name, permission request codes and a short delay in
 * milliseconds.
 */
package app_package.app_utils

class ConstantsVal {
    companion object {
        const val DEVICE_ID = "DEVICE_ID"
        const val FCM_TOKEN = "FCM_TOKEN"
        const val DEVICE_OS = "android"
        const val SMALL_DURATION: Long = 500
        const val REQUEST_CODE_PERMISSIONS_PHONE = 101
        const val REQUEST_CODE_PERMISSIONS_READ_WRITE = 102
        const val EXHIBITOR_DETAIL = "EXHIBITOR_DETAIL"
    }
}
