/*
 * A NumberPicker whose choices are the given strings, selected by position from 0 to size-1.
 */
package com.dorvalia.metronome.dark.widget;

import android.content.Context;
import android.util.AttributeSet;

import java.util.List;

public class StringScrollPicker extends StringScrollPickerView {

    public StringScrollPicker(Context context) {
        super(context);
    }

    public StringScrollPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(List<String> data) {
        // Clears the old labels before changing the range, so the picker never reads a label array
        // shorter than the new range.
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(data.size() - 1);
        setDisplayedValues(data.toArray(new String[0]));
        // With wrapping off, the two ends of the wheel don't join, and setValue clamps to the
        // range.
        setWrapSelectorWheel(false);
    }
}
