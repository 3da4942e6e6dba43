/*
 * Static getters and setters for the metronome's saved state: tempo and meter, the beat-note JSON,
 * the chosen tone, a countdown string and three on/off flags. Each value sits under one
 * PreferenceUtils key with a default. Each getter casts the result to the type of the default it
 * passes, so a key must always be written with that same type or the cast fails.
 */
package com.dorvalia.metronome.dark;

import app.util.PreferenceUtils;

public class AppSettings {

    public static int getBpm() {
        // Defaults to BeatOptions.DEFAULT_BPM (120); setBpm does not clamp to MIN_BPM..MAX_BPM, so
        // callers must keep values in range.
        return (Integer) PreferenceUtils.getValue("bpm", BeatOptions.DEFAULT_BPM);
    }

    public static void setBpm(int bpm) {
        PreferenceUtils.putValue("bpm", bpm);
    }

    public static int getBeatCount() {
        return (Integer) PreferenceUtils.getValue("beat_count", BeatOptions.DEFAULT_BEAT_COUNT);
    }

    public static void setBeatCount(int beatCount) {
        PreferenceUtils.putValue("beat_count", beatCount);
    }

    public static int getNoteValue() {
        return (Integer) PreferenceUtils.getValue("note_value", BeatOptions.DEFAULT_NOTE_VALUE);
    }

    public static void setNoteValue(int noteValue) {
        PreferenceUtils.putValue("note_value", noteValue);
    }

    public static String getBeatNoteJson() {
        // Defaults to an empty JSON object, so a parser gets valid JSON on the first run.
        return (String) PreferenceUtils.getValue("beat_note", "{}");
    }

    public static void setBeatNoteJson(String json) {
        PreferenceUtils.putValue("beat_note", json);
    }

    /**
     * Position and name are stored separately; AdapterBeatTone writes both on every tap so they
     * stay in step.
     */
    public static int getBeatTonePosition() {
        return (Integer) PreferenceUtils.getValue("tone_position", 0);
    }

    public static void setBeatTonePosition(int position) {
        PreferenceUtils.putValue("tone_position", position);
    }

    /**
     * BeatService reads this name once at the start of play(), so a new tone takes effect on the
     * next play() call.
     */
    public static String getBeatToneName() {
        return (String) PreferenceUtils.getValue("tone_name", BeatOptions.DEFAULT_TONE);
    }

    public static void setBeatToneName(String name) {
        PreferenceUtils.putValue("tone_name", name);
    }

    public static String getCountdownTime() {
        // Stored as a text pair separated by a colon and defaulting to "0:0"; nothing here checks
        // the format.
        return (String) PreferenceUtils.getValue("countdown_time", "0:0");
    }

    public static void setCountdownTime(String time) {
        PreferenceUtils.putValue("countdown_time", time);
    }

    public static boolean isVibrateEnabled() {
        return (Boolean) PreferenceUtils.getValue("vibrate", false);
    }

    public static void setVibrateEnabled(boolean enabled) {
        PreferenceUtils.putValue("vibrate", enabled);
    }

    public static boolean isFlashEnabled() {
        return (Boolean) PreferenceUtils.getValue("flash", false);
    }

    public static void setFlashEnabled(boolean enabled) {
        PreferenceUtils.putValue("flash", enabled);
    }

    public static boolean isBlurEnabled() {
        // Blur defaults to on, unlike vibrate and flash.
        return (Boolean) PreferenceUtils.getValue("blur", true);
    }

    public static void setBlurEnabled(boolean enabled) {
        PreferenceUtils.putValue("blur", enabled);
    }
}
