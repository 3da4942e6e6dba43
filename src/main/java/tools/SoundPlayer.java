/*
 * Plays beat tones from one shared SoundPool. The constructor copies each file under assets/beat
 * to the cache directory, loads it from there and stores its sound id under the file name; play
 * then looks that name up. The player is built lazily with the application context. The stream
 * volume ratio is read at construction and again on each refreshVolume call.
 */
package tools;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;

import app.util.AssetUtils;

import com.dorvalia.common.BasicApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

public class SoundPlayer {

    /**
     * Setting this to null makes the next getInstance build a new player, as the test host does.
     */
    public static SoundPlayer instance;

    public SoundPool soundPool;
    public Map<String, Integer> soundIds = new HashMap<>();
    public AudioManager audioManager;
    public float streamVolume;

    public static synchronized SoundPlayer getInstance() {
        if (instance == null) {
            instance = new SoundPlayer(BasicApplication.getInstance());
        }
        return instance;
    }

    private SoundPlayer(Context context) {
        soundPool = new SoundPool.Builder()
                .setMaxStreams(4)
                .setAudioAttributes(new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_MEDIA)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .build())
                .build();
        // A tone whose copy fails is skipped and gets no id, so calling play with its name does
        // nothing.
        for (String name : AssetUtils.listAssets(context, "beat")) {
            File file = new File(context.getCacheDir(), name);
            try (InputStream in = context.getAssets().open("beat/" + name);
                 OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int read; (read = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, read);
                }
            } catch (IOException e) {
                e.printStackTrace();
                continue;
            }
            soundIds.put(name, soundPool.load(file.getPath(), 1));
        }
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        refreshVolume();
    }

    public void refreshVolume() {
        // Example: level 5 of a maximum of 15 gives 0.333.
        streamVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
                / (float) audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    public void play(String name, float volume, float rate) {
        Integer soundId = soundIds.get(name);
        if (soundId != null) {
            // Uses the same volume on both channels, priority 1 and no loop; rate sets the
            // playback speed.
            soundPool.play(soundId, volume, volume, 1, 0, rate);
        }
    }
}
