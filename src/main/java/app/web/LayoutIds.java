/*
 * Exposes one integer id, fixed once when the class first loads.
 */
package app.web;

public final class LayoutIds {
    // Android resource id
    public static final int weekdayArrayId;

    static {
        weekdayArrayId = 2130903046;
    }
}
