/*
 * NumberPicker subclass that treats the value as a selected position and adapts the value-change
 * callback to report this view and the new position.
 */
package com.dorvalia.metronome.dark.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

public class StringScrollPickerView extends NumberPicker {

    public interface OnSelectedListener {
        void onSelected(StringScrollPickerView view, int position);
    }

    public StringScrollPickerView(Context context) {
        super(context);
    }

    public StringScrollPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSelectedPosition(int position) {
        // NumberPicker's setValue does not fire the value-change listener, so a selection made in
        // code is not reported.
        setValue(position);
    }

    public int getSelectedPosition() {
        return getValue();
    }

    public void setOnSelectedListener(final OnSelectedListener listener) {
        // Replaces any earlier value-change listener; only the new position is passed on, and the
        // old value is dropped.
        setOnValueChangedListener((picker, oldValue, newValue) -> listener.onSelected(this, newValue));
    }
}
