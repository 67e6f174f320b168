/*
 * Integer request codes, reachable without an instance through the companion object; 125 is not
 * assigned.
 */
package app_package.app_services

class NetworkRequest {
    companion object {
        val REQUEST_LOGIN_CODE = 122
        val REQUEST_OTP_CODE = 123
        val REQUEST_VERIFY_OTP_CODE = 124
        val REQUEST_PRICE_INFO = 126
        val REQUEST_SOCIAL_LOGIN = 127
        val REQUEST_IS_USER = 128
    }
}
