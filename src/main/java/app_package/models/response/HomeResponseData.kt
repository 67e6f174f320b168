/*
 * Models one response as nested data classes: a status code and message wrap a single ResponseObj,
 * which groups feed posts, banners, a chat summary, a poll, schedule entries, sponsors and venue
 * details. Every property is a non-null var with no default, so building an instance in Kotlin
 * requires every value.
 */
package app_package.models.response

data class HomeResponseData(
    var response_code: Int,
    var response_message: String,
    var response_obj: ResponseObj
) {
    /**
     * The about, city, meetings and speakers lists are typed List<Any>, so their elements must be
     * cast before field access; is_poll and is_schedule are Strings while is_webpage, show_timer
     * and spin_wheel are Booleans.
     */
    data class ResponseObj(
        var about: List<Any>,
        var activity_feed: List<ActivityFeed>,
        var banner: List<Banner>,
        var chat: Chat,
        var city: List<Any>,
        var is_poll: String,
        var is_schedule: String,
        var is_webpage: Boolean,
        var meetings: List<Any>,
        var poll: Poll,
        var schedule: List<Schedule>,
        var show_timer: Boolean,
        var speakers: List<Any>,
        var spin_link: String,
        var spin_wheel: Boolean,
        var sponsors: List<Sponsor>,
        var time_left: Int,
        var venue: Venue,
        var webpage_link: String
    ) {
        data class ActivityFeed(
            var d_id: Int,
            var is_liked: Boolean,
            var organization: String,
            var post_commentcount: Int,
            var post_content: String,
            var post_id: Int,
            var post_image: String,
            var post_likecount: Int,
            var time_stamp: String,
            var user_image: String,
            var user_name: String
        )

        data class Banner(
            var content: String,
            var img: String
        )

        /**
         * total_users is a separate count, so it need not equal the size of recent_users.
         */
        data class Chat(
            var recent_users: List<RecentUser>,
            var total_users: Int
        ) {
            data class RecentUser(
                var d_id: Int,
                var photo: String
            )
        }

        /**
         * Options carry their own option_id alongside the question's ques_id, so an answer can be
         * identified by the two ids together.
         */
        data class Poll(
            var options: List<Option>,
            var poll_question: String,
            var ques_id: Int
        ) {
            data class Option(
                var option: String,
                var option_id: Int
            )
        }

        /**
         * Dates and times stay Strings here; any parsing or ordering happens elsewhere.
         */
        data class Schedule(
            var description: String,
            var end_time: String,
            var event_date: String,
            var event_venue: String,
            var start_time: String,
            var title: String
        )

        data class Sponsor(
            var content: String,
            var image: String
        )

        /**
         * lat and lng are Strings and must be converted to numbers before use as coordinates.
         */
        data class Venue(
            var address: String,
            var date: String,
            var lat: String,
            var lng: String,
            var map: String,
            var name: String,
            var tel: String
        )
    }
}
