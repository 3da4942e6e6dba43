/*
 * Bottom dialog that shows a grid of note-pattern icons for one note value and reports which icon
 * is tapped. loadNotes fills the grid from NoteProvider and uses noteGrid, so it must run after
 * initView has set that field. Each tap passes the note value and the icon's index to the
 * listener, then dismisses the dialog.
 */
package com.dorvalia.metronome.dark.view.dialog;

import android.content.Context;
import android.view.Gravity;
import android.widget.GridLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.sy.metronome.R;

import java.util.List;

import m1.NoteProvider;
import metronome.dialog.BaseDialog;

public class DialogBeatDetail extends BaseDialog {

    public interface BeatDetailListener {
        void onNoteSelected(int noteValue, int index);
    }

    public GridLayout noteGrid;

    public BeatDetailListener listener;

    public DialogBeatDetail(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_beat_detail;
    }

    @Override
    public void initView() {
        super.initView();
        noteGrid = getContentView().findViewById(R.id.glNotes);
        closeView.setOnClickListener(v -> dismiss());
    }

    public void loadNotes(final int noteValue) {
        // Clears earlier icons so repeated calls don't stack grids.
        noteGrid.removeAllViews();
        List<Integer> icons = NoteProvider.getNoteIcons(getContext(), noteValue);
        // Each icon is a square whose side is the x100 dimension, converted to pixels by
        // getDimension and truncated to an int.
        int size = (int) getContext().getResources().getDimension(R.dimen.x100);
        for (int i = 0; i < icons.size(); i++) {
            // Copied into a final local so each click lambda keeps its own index; the third icon
            // reports index 2.
            final int index = i;
            ImageView noteView = new ImageView(getContext());
            noteView.setImageResource(icons.get(i));
            noteView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onNoteSelected(noteValue, index);
                }
                // Dismisses whether or not a listener is set.
                dismiss();
            });
            noteGrid.addView(noteView, size, size);
        }
    }

    @Override
    public int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    public String getTitle() {
        return "节奏型";
    }

    public void setListener(BeatDetailListener listener) {
        this.listener = listener;
    }
}
