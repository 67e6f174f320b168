package app_package.app_utils;

import java.text.SimpleDateFormat;

/**
 * Date text conversions for the event screens; text that does not parse gives null.
 */
public class UtilsDate {

    public static String formatDate(String inFormat, String outFormat, String dateTxt) {
        try {
            return new SimpleDateFormat(outFormat).format(new SimpleDateFormat(inFormat).parse(dateTxt));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * "05/03/2027" becomes "05 Mar 2027".
     */
    public static String changeformatemm(String date) {
        return formatDate("dd/MM/yyyy", "dd MMM yyyy", date);
    }
}
