/*
 * Holds the drawable id used as the default placeholder image.
 */
package app.web;

import com.sy.metronome.R;

public final class PlaceholderIds {
    public static final int defaultPlaceholder = R.drawable.ic_placeholder;
}
