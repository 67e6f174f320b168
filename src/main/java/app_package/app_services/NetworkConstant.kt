/*
 * Collects the network settings the app reads: a base address, integer constants named for
 * response outcomes, and relative endpoint paths that RestAPI's annotations reference. BASE_URL is
 * a getter, so it is evaluated on each access; it returns the system property when that is set and
 * otherwise the LIVE entry of Environment.
 */
package app_package.app_services

class NetworkConstant {
    companion object {

        /**
         * Switching environments here changes the host for every endpoint in RestAPI. The system
         * property "event.base_url" points the app at another server, such as a local stub.
         */
        val BASE_URL: String
            get() = System.getProperty("event.base_url") ?: Environment.LIVE.url
        val SUCCESS = 1
        val FAIL = 0
        val TOKEN_EXPIRED = 401
        val USER_NOT_REGISTERED = 2
        /* Api URL Constant*/
        const val API_LOGIN = "api/personnel/login"
        const val API_OTP_REQUEST = "api/personnel/requestotp"
        const val API_VERIFY_OTP_REQUEST = "api/personnel/verifyotp"
        const val API_HOME_DATA = "api/home"
        const val API_CAPTURE_INFO = "api/captureinfo"
        const val API_FAVOURITE = "api/favourite"
        const val API_FAVOURITE_LISTING = "api/favourite-listing"
        const val API_GET_SPONSORS = "api/getsponsors"
        const val API_FLOOR_PLANS = "api/getfloorplan"
        const val API_EXHIBITOR = "api/exhibitor"
        const val API_GET_SPEAKERS = "api/getspeakers/new"
        const val API_GET_SPEAKER_DETAIL = "api/getspeakers"
        const val API_GET_SCHEDULES = "api/getschedule"
        const val API_DOWNLOAD_LISTING = "api/downloads"

        /**
         * An absolute link, not joined to BASE_URL.
         */
        val FULL_ORGANISER_LIST_LINK = "https://www.event-site.example/organisers.aspx"


        enum class Environment(val url: String) {
            LIVE("https://app.event-host.example/"),
            LOCAL(" http://192.168.1.21/apmc_2019/public/"),
            TEST("http://192.168.1.21/drdo/public/"),
            DEV("https://reqres.in/api/"),
            DIRECTION("https://maps.googleapis.com/maps/api/directions/")
        }

    }

}
