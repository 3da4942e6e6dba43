/*
 * Exposes two integer ids, assigned in a static block on first class load.
 */
package app.web;

public final class StringIds {
    // Android resource ids
    public static final int firstStringId;
    public static final int secondStringId;

    static {
        firstStringId = 2131689637;
        secondStringId = 2131689644;
    }
}
