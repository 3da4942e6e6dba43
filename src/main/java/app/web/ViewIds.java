/*
 * Exposes four integer ids, assigned once in a static block.
 */
package app.web;

public final class ViewIds {
    // Android resource ids
    public static final int firstId;
    public static final int secondId;
    public static final int thirdId;
    public static final int fourthId;

    static {
        // The four values are consecutive, each one greater than the last.
        firstId = 2131099784;
        secondId = 2131099785;
        thirdId = 2131099786;
        fourthId = 2131099787;
    }
}
