/*
 * Holds three reassignable static strings shared as lookup keys.
 */
package app.web;

public class IntentKeys {
    public static String bundleKey = "Bundle";
    public static String titleKey = "title";
    public static String webUrlKey = "web_url";
}
