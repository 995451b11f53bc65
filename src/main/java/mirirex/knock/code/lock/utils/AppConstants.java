/*
 * Holds the text shared when the user passes the app on, ending with its store page.
 */
package mirirex.knock.code.lock.utils;

public class AppConstants {

    public static final String SHARE_TEXT = "Lock your phone with a knock code: "
            + "https://play.google.com/store/apps/details?id=mirirex.knock.code.lock";
}
