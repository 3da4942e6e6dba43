/*
 * Constants shared across the metronome: tempo limits and defaults, meter choices, named tempo
 * ranges, beat kinds, and the notification and broadcast identifiers used by the timer.
 */
package com.dorvalia.metronome.dark;

public class BeatOptions {

    public static final int MIN_BPM = 40;
    public static final int MAX_BPM = 220;

    public static final int DEFAULT_BPM = 120;
    public static final int DEFAULT_BEAT_COUNT = 4;
    public static final int DEFAULT_NOTE_VALUE = 4;
    public static final String DEFAULT_TONE = "tone01.wav";
    public static final int DEFAULT_TONE_COUNT = 3;

    public static final int MAX_BEAT_COUNT = 16;
    /**
     * DialogBeatSetting turns picker positions directly into indexes of this array, so the array
     * order is the picker order.
     */
    public static final int[] NOTE_VALUES = {2, 4, 8, 16};

    /**
     * BPM_RANGE_VALUES and BPM_RANGE_NAMES pair by index and must stay the same length; values
     * rise, and index 5 pairs 120 with "Allegro 快板".
     */
    public static final int[] BPM_RANGE_VALUES = {40, 60, 66, 76, 108, 120, 168, 200};
    public static final String[] BPM_RANGE_NAMES = {"Largo 广板", "Larghetto 小广板", "Adagio 柔板", "Andante 行板",
            "Moderato 中板", "Allegro 快板", "Presto 急板", "Prestissimo 最急板"};

    public static final int TYPE_DEFAULT = 0;
    public static final int TYPE_COUNT_UP = 1;

    /**
     * GrayInnerService starts in the foreground with this same id, taking over the timer's
     * notification.
     */
    public static final int NOTIFICATION_ID = 1001;
    public static final String NOTIFICATION_CHANNEL = "timer";

    public static class BeatType {
        public static final int WEAK = 0;
        public static final int STRONG = 1;
    }

    public static class Actions {
        public static final String TIMER = "com.sy.metronome.action.TIMER";
        public static final String TIMER_TICK = "com.sy.metronome.action.TIMER_TICK";
        public static final String BEAT = "com.sy.metronome.action.BEAT";
    }

    public static class Extras {
        public static final String TIMER_DATA = "timer_data";
    }
}
