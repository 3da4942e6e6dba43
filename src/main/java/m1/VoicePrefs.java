/*
 * Returns the beat tone name stored in AppSettings.
 */
package m1;

import android.content.Context;

import com.dorvalia.metronome.dark.AppSettings;

public class VoicePrefs {

    public static String getVoice(Context context) {
        return AppSettings.getBeatToneName();
    }
}
