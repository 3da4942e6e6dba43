/*
 * Shows and sets the volume through a VolumeController. The seek bar spans 0 to the controller's
 * maximum, its label shows the number, and drags call setVolume. Changes reported by the
 * controller move the bar and refresh SoundPlayer. The controller is registered in initView, which
 * runs once from the constructor, and unregistered in dismiss.
 */
package metronome.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import audio.VolumeController;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.sy.metronome.R;

import app.util.BitmapUtils;
import tools.SoundPlayer;

public class VolumeDialog extends BaseDialog {

    public TextView volumeText;

    public SeekBar seekBar;

    public VolumeController volumeController;

    public VolumeDialog(@NonNull Context context) {
        this(context, R.style.DarkFullScreenDialog);
    }

    public VolumeDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_volume;
    }

    @Override
    public void initView() {
        super.initView();
        volumeController = new VolumeController(getContext());
        volumeController.register();
        volumeController.setOnVolumeChangeListener(new VolumeController.OnVolumeChangeListener() {
            @Override
            public void onVolumeChanged(int value) {
                volumeText.setText(value + "");
                seekBar.setProgress(value);
                SoundPlayer.getInstance().refreshVolume();
            }
        });

        // For example, max 15 and current 7 give a bar from 0 to 15 set at 7, with the label "7".
        int max = volumeController.getMaxVolume();
        int currentVolume = volumeController.getCurrentVolume();

        volumeText = getContentView().findViewById(R.id.tvVolume);
        seekBar = getContentView().findViewById(R.id.skVolume);

        seekBar.setMax(max);
        // Set before the change listener is attached, so this initial value does not call
        // setVolume.
        seekBar.setProgress(currentVolume);
        volumeText.setText(currentVolume + "");

        // The thumb image loads asynchronously and is scaled to an x100 square; until then the bar
        // keeps its existing thumb.
        Glide.
                with(getContext()).
                asBitmap().
                load(R.drawable.ic_seekbar_thumb).
                into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        Bitmap bitmap = BitmapUtils.scale(resource,
                                (int) getContext().getResources().getDimension(R.dimen.x100),
                                (int) getContext().getResources().getDimension(R.dimen.x100));
                        BitmapDrawable thumb = new BitmapDrawable(bitmap);
                        seekBar.setThumb(thumb);
                    }
                });

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // fromUser is not checked, so a setProgress from the controller callback also
                // reaches setVolume, writing back the value just reported.
                volumeText.setText(progress + "");
                volumeController.setVolume(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // During a drag only the volume is set; SoundPlayer re-reads it once, when the
                // touch ends.
                SoundPlayer.getInstance().refreshVolume();
            }
        });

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
    public void dismiss() {
        super.dismiss();
        // Balances the register call in initView.
        volumeController.unregister();
    }

    @Override
    public String getTitle() {
        return "音量";
    }
}
