/*
 * Holds string ids for a missing-URL message and the proceed and cancel texts for SSL.
 */
package app.web;

import com.sy.metronome.R;

public final class WebStringRes {
    public static final int MISSING_URL = R.string.web_missing_url;
    public static final int SSL_PROCEED = R.string.web_ssl_proceed;
    public static final int SSL_CANCEL = R.string.web_ssl_cancel;
}
