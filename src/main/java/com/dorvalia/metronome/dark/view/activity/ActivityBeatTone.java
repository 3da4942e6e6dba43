/*
 * Screen that lists selectable beat tones. It builds one entry per file in the app's beat asset
 * folder, except notice.wav, and marks the first BeatOptions.DEFAULT_TONE_COUNT entries with type
 * 1. It shows them in a list scrolled to the saved tone position, and posts a BeatSoundEvent with
 * the tapped index and file name on the default EventBus.
 */
package com.dorvalia.metronome.dark.view.activity;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.AssetUtils;

import com.dorvalia.metronome.dark.AppSettings;
import com.dorvalia.metronome.dark.BeatOptions;
import com.dorvalia.metronome.dark.view.activity.base.BaseActivity;
import com.dorvalia.metronome.dark.view.adapter.AdapterBeatTone;
import com.sy.metronome.R;

import org.greenrobot.eventbus.EventBus;

import k1.BeatSoundEvent;

import bean.BeatTone;

import java.util.ArrayList;
import java.util.List;

import metronome.dialog.ItemClickListener;

public class ActivityBeatTone extends BaseActivity {
    private RecyclerView recyclerView;
    private AdapterBeatTone adapter;
    private ImageView backButton;
    private TextView titleText;

    @Override
    public int getLayoutId() {
        return R.layout.activity_beat_tone;
    }

    @Override
    public void init() {
        recyclerView = findViewById(R.id.rvTone);
        backButton = findViewById(R.id.ivBack);

        titleText = findViewById(R.id.tvTitle);
        titleText.setText("音色选择");

        backButton.setOnClickListener(v -> closeActivity());

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter = new AdapterBeatTone(this));

        List<String> allBeats = AssetUtils.listAssets(this, "beat");
        // List.remove(Object) drops the first matching name and does nothing if the file is
        // absent.
        allBeats.remove("notice.wav");
        List<BeatTone> tones = new ArrayList<>();
        for (int i = 0; i < allBeats.size(); i++) {
            BeatTone tone = new BeatTone();
            tone.setName(allBeats.get(i));
            // The index follows the asset listing order, so with a default count of 3, entries 0
            // to 2 get type 1.
            if (i < BeatOptions.DEFAULT_TONE_COUNT) {
                tone.setType(1);
            }
            tones.add(tone);
        }
        adapter.setBeatTones(tones);
        recyclerView.scrollToPosition(AppSettings.getBeatTonePosition());

        adapter.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The position indexes the same tones list handed to the adapter, so both must
                // keep the same order.
                EventBus.getDefault().post(new BeatSoundEvent(position, tones.get(position).getName()));
            }
        });

    }
}
