/*
 * Bottom dialog with two pickers, one for beats per bar (1 to MAX_BEAT_COUNT) and one for the note
 * value (from NOTE_VALUES), both preset from AppSettings. Values are reported only when the dialog
 * is dismissed. The beat count goes through onValueCommitted and the note value through
 * onValueChanged on the same listener.
 */
package com.dorvalia.metronome.dark.view.dialog;

import android.content.Context;
import android.view.Gravity;

import androidx.annotation.NonNull;

import com.dorvalia.metronome.dark.AppSettings;
import com.dorvalia.metronome.dark.BeatOptions;
import com.dorvalia.metronome.dark.widget.StringScrollPicker;
import com.sy.metronome.R;

import java.util.ArrayList;
import java.util.List;

import metronome.dialog.BaseDialog;
import metronome.dialog.ValueChangeListener;

public class DialogBeatSetting extends BaseDialog {

    public StringScrollPicker beatPicker;

    public StringScrollPicker notePicker;

    public ValueChangeListener listener;

    public DialogBeatSetting(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_beat_setting;
    }

    @Override
    public void initView() {
        super.initView();
        beatPicker = getContentView().findViewById(R.id.spBeat);
        notePicker = getContentView().findViewById(R.id.spNote);

        List<String> beats = new ArrayList<>();
        for (int i = 1; i <= BeatOptions.MAX_BEAT_COUNT; i++) {
            // Labels "1" to "16" sit at positions 0 to 15, so position = beats - 1.
            beats.add("" + i);
        }
        List<String> notes = new ArrayList<>();
        int noteValue = AppSettings.getNoteValue();
        // Stays 0, which is note value 2, if the saved value is not in NOTE_VALUES.
        int notePosition = 0;
        for (int i = 0; i < BeatOptions.NOTE_VALUES.length; i++) {
            notes.add("" + BeatOptions.NOTE_VALUES[i]);
            if (BeatOptions.NOTE_VALUES[i] == noteValue) notePosition = i;
        }
        beatPicker.setData(beats);
        // A saved count of 4 selects position 3; because wrapping is off, NumberPicker clamps an
        // out-of-range count into 0..15.
        beatPicker.setSelectedPosition(AppSettings.getBeatCount() - 1);
        notePicker.setData(notes);
        notePicker.setSelectedPosition(notePosition);

        closeView.setOnClickListener(v -> dismiss());
    }

    @Override
    public void dismiss() {
        // Every way of dismissing, the close button included, reports the pickers' current values
        // whenever a listener is set.
        super.dismiss();
        if (listener != null) {
            // Turns the position back into a count: position 5 reports 6 beats.
            listener.onValueCommitted(beatPicker.getSelectedPosition() + 1);
            // The position indexes NOTE_VALUES: position 2 reports 8.
            listener.onValueChanged(BeatOptions.NOTE_VALUES[notePicker.getSelectedPosition()]);
        }
    }

    @Override
    public int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    public String getTitle() {
        return "节拍设置";
    }

    public void setListener(ValueChangeListener listener) {
        this.listener = listener;
    }
}
