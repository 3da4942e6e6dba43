package com.dorvalia.metronome.dark;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvalia.metronome.dark.service.BeatService;
import com.dorvalia.metronome.dark.service.TimerService;
import com.dorvalia.metronome.dark.view.activity.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowSoundPool;

import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.util.ToastUtils;
import tools.SoundPlayer;

/** Starts the app as Android would: the app's services created and bound, then the launcher activity. */
public class AppHost {

    public static ActivityController<MainActivity> startMain() {
        Application app = RuntimeEnvironment.getApplication();
        // Dropping the singleton makes each test reload the sounds into a fresh pool whose shadow
        // has no playbacks yet.
        SoundPlayer.instance = null;
        // Robolectric's Toast.makeText fails on the null text that ToastUtils.init gives it
        ToastUtils.toast = Toast.makeText(app, "", Toast.LENGTH_SHORT);
        // Services are registered before the activity starts, so the binds it makes find a binder.
        bindService(BeatService.class, new Intent(app, BeatService.class));
        bindService(TimerService.class, new Intent(app, TimerService.class).setAction(BeatOptions.Actions.TIMER));
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Lets posted startup work run before frames are paused.
        idle();
        // from here animation frames run only as a test moves the clock, so the beat's steps keep their times
        ShadowChoreographer.setPaused(true);
        return controller;
    }

    /** Creates the service and hands its binder to whoever binds with that intent. */
    private static void bindService(Class<? extends Service> serviceClass, Intent intent) {
        Service service = Robolectric.buildService(serviceClass, intent).create().get();
        // onBind runs once here, and every bind matching this intent gets that same binder.
        shadowOf(RuntimeEnvironment.getApplication())
                .setComponentNameAndServiceForBindServiceForIntent(intent, intent.getComponent(), service.onBind(intent));
    }

    /** Runs what is due on the main thread; a view change waits for the next frame, so follow it with advance. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void advance(long millis) {
        // Moves the looper's fake clock forward, running everything that falls due on the way.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Waits in real time for what background threads (timers) post, running the main looper meanwhile. */
    public static void waitFor(BooleanSupplier condition, long timeoutMillis) throws InterruptedException {
        // The deadline is wall-clock because background threads don't follow the fake clock. Each
        // pass sleeps 20 ms and advances 20 ms, keeping the two clocks roughly in step.
        long end = System.currentTimeMillis() + timeoutMillis;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            advance(20);
        }
    }

    /** Draws the view as it is on screen and counts its pixels of exactly that colour (needs native graphics). */
    public static int countPixels(View view, int color) {
        // The view must be laid out; a zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        int count = 0;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                // Compares whole ARGB ints, so alpha must match too.
                if (bitmap.getPixel(x, y) == color) count++;
            }
        }
        return count;
    }

    /** The plays of one tone file of assets/beat, as the sound pool got them. */
    public static List<ShadowSoundPool.Playback> playbacks(String tone) {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), tone);
        // getInstance creates the player if none exists, and a new player has no playbacks.
        return shadowOf(SoundPlayer.getInstance().soundPool).getPathPlaybacks(file.getPath());
    }

    /** The texts of the visible views, in layout order. */
    public static void collectTexts(View view, StringBuilder out) {
        // A hidden view is skipped with all its children, even visible ones.
        if (view.getVisibility() != View.VISIBLE) return;
        // Empty texts are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), out);
            }
        }
    }
}
