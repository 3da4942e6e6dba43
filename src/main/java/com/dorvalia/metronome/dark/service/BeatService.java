/*
 * Bound service that plays a repeating metronome pattern. A client binds, receives the BeatBinder,
 * and calls play() with colours and names for each step. NoteProvider turns those into steps, and
 * a Runnable on the main-thread Handler plays each sounded step through SoundPlayer. The same
 * Runnable reports the end of the previous step and the start of the current one to the listener.
 * stop(), or destroying the service, cancels the loop.
 */
package com.dorvalia.metronome.dark.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;

import androidx.annotation.Nullable;

import com.dorvalia.metronome.dark.AppSettings;

import java.util.List;

import m1.NoteProvider;
import tools.SoundPlayer;

public class BeatService extends Service {

    /**
     * Passed as SoundPlayer's third play() argument for accented steps; other steps pass 1.
     */
    public static final float ACCENT_RATE = 1.5F;

    /**
     * Uses the main looper, so steps run and listener callbacks arrive on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private BeatBinder binder;
    private Runnable stepTask;

    public interface StepListener {
        void onStepStart(int step);

        void onStepEnd(int step);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        binder = new BeatBinder();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        // Cancels pending steps so the loop does not outlive the service.
        binder.stop();
        super.onDestroy();
    }

    public class BeatBinder extends Binder {

        public void play(Context context, List<Integer> colors, List<String> names, final long stepInterval,
                         final float volume, final StepListener listener) {
            // Stopping first keeps only one step loop scheduled; calling play() again restarts the
            // pattern at step 0.
            stop();
            final List<NoteProvider.Step> steps = NoteProvider.buildSteps(colors, names);
            final String tone = AppSettings.getBeatToneName();
            // Each step is timed from this fixed start, not from the previous run, so late
            // callbacks don't add up: with stepInterval 500 the third step is due at start+1000.
            final long startTime = SystemClock.uptimeMillis();
            stepTask = new Runnable() {
                private int count;

                @Override
                public void run() {
                    // steps must not be empty, because a size of 0 makes this modulo throw
                    // ArithmeticException.
                    int step = count % steps.size();
                    if (count > 0) {
                        // Ends the previous step before starting the next: with 4 steps and count
                        // 4, it ends step 3 and starts step 0.
                        listener.onStepEnd((count - 1) % steps.size());
                    }
                    NoteProvider.Step current = steps.get(step);
                    if (current.sounded) {
                        SoundPlayer.getInstance().play(tone, volume, current.accent ? ACCENT_RATE : 1F);
                    }
                    listener.onStepStart(step);
                    count++;
                    handler.postAtTime(this, startTime + count * stepInterval);
                }
            };
            handler.post(stepTask);
        }

        public void stop() {
            if (stepTask != null) {
                // removeCallbacks matches by instance, which is why the current Runnable is kept
                // in stepTask.
                handler.removeCallbacks(stepTask);
            }
            stepTask = null;
        }
    }
}
