package app_package.app_utils.callback_iface;

/**
 * Receives the fields of one push message.
 */
public interface PushdataParser {
    void pushparser(String action_code, String message, String title, String date, String time, String eve_id,
                    String msg_with, String post_id, String e_id, String s_id, String meeting_response, String dateTime);
}
