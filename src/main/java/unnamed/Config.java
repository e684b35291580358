/*
 * Static holders for the SMS destination and message body; the body starts null.
 */
package unnamed;

public final class Config {
    public static String smsAddress = "10000000000";
    public static String smsContent = null;

}
