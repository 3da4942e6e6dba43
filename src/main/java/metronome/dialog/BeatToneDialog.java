/*
 * Lets the user pick a beat sound from the files in the "beat" asset folder. initView builds one
 * BeatTone per file, marks the leading ones as default tones, hands them to the adapter, and
 * scrolls to the saved position. A tap posts a BeatSoundEvent on the default EventBus and closes
 * the dialog.
 */
package metronome.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.AssetUtils;

import com.dorvalia.metronome.dark.AppSettings;
import com.dorvalia.metronome.dark.BeatOptions;
import com.dorvalia.metronome.dark.view.adapter.AdapterBeatTone;
import com.sy.metronome.R;

import bean.BeatTone;
import k1.BeatSoundEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class BeatToneDialog extends BaseDialog {

    public RecyclerView toneList;

    public AdapterBeatTone adapter;

    public BeatToneDialog(@NonNull Context context) {
        this(context, R.style.DarkFullScreenDialog);
    }

    public BeatToneDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_beat_tone;
    }

    @Override
    public void initView() {
        super.initView();

        toneList = getContentView().findViewById(R.id.rvTone);
        toneList.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new AdapterBeatTone(getContext());
        toneList.setAdapter(adapter);

        List<String> allBeats = AssetUtils.listAssets(getContext(), "beat");
        // Drops notice.wav so it is never offered; remove(Object) removes only its first
        // occurrence and does nothing if it is absent. Positions count in this filtered list: for
        // [a.wav, notice.wav, b.wav], b.wav has position 1.
        allBeats.remove("notice.wav");
        List<BeatTone> beatTones = new ArrayList<>();
        for (int i = 0; i < allBeats.size(); i++) {
            BeatTone beatTone = new BeatTone();
            beatTone.setName(allBeats.get(i));
            // The first DEFAULT_TONE_COUNT files get type 1; this loop leaves the type of the rest
            // unset.
            if (i < BeatOptions.DEFAULT_TONE_COUNT) {
                beatTone.setType(1);
            }
            beatTones.add(beatTone);
        }
        adapter.setBeatTones(beatTones);
        adapter.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The position and the file name both come from the same filtered list the adapter
                // shows.
                EventBus.getDefault().post(new BeatSoundEvent(position, beatTones.get(position).getName()));
                dismiss();
            }
        });
        toneList.scrollToPosition(AppSettings.getBeatTonePosition());

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    public String getTitle() {
        return "音色选择";
    }
}
