/*
 * Holds the twelve string fields of one push message, the same ones that PushdataParser.pushparser
 * receives. It has an empty constructor and one that fills every field. Only action_code, message,
 * title, date and time have getters. Of the other fields, all but meeting_response have setters
 * only.
 */
package app_package.models.other;

/**
 * One received push message, kept in the notification history (stored as JSON by Gson).
 */
public class NotificationModel {
    private String action_code;
    private String message;
    private String title;
    private String date;
    private String time;
    private String eve_id;
    private String msg_with;
    private String post_id;
    private String e_id;
    private String s_id;
    private String meeting_response;
    /**
     * Takes pushparser's final dateTime argument; its setter is named setsDateTime.
     */
    private String sDateTime;

    public NotificationModel() {
    }

    /**
     * The arguments follow pushparser's parameter order, so a parser callback can pass its
     * arguments straight through.
     */
    public NotificationModel(String action_code, String message, String title, String date, String time, String eve_id,
                             String msg_with, String post_id, String e_id, String s_id, String meeting_response, String sDateTime) {
        this.action_code = action_code;
        this.message = message;
        this.title = title;
        this.date = date;
        this.time = time;
        this.eve_id = eve_id;
        this.msg_with = msg_with;
        this.post_id = post_id;
        this.e_id = e_id;
        this.s_id = s_id;
        // meeting_response has no setter, so this constructor is the only place in this class that
        // assigns it.
        this.meeting_response = meeting_response;
        this.sDateTime = sDateTime;
    }

    public String getAction_code() {
        return action_code;
    }

    public void setAction_code(String action_code) {
        this.action_code = action_code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setEve_id(String eve_id) {
        this.eve_id = eve_id;
    }

    public void setMsg_with(String msg_with) {
        this.msg_with = msg_with;
    }

    public void setPost_id(String post_id) {
        this.post_id = post_id;
    }

    public void setE_id(String e_id) {
        this.e_id = e_id;
    }

    public void setS_id(String s_id) {
        this.s_id = s_id;
    }

    public void setsDateTime(String sDateTime) {
        this.sDateTime = sDateTime;
    }
}
