/*
 * Starts the app through AppHost, then measures and lays out the window's decor view at the
 * display's exact size itself. This gives every view its bounds before the visible texts are
 * gathered and the screen is drawn into a bitmap.
 */
package com.dorvalia.metronome.dark;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.dorvalia.metronome.dark.view.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Starts the app under Robolectric: prints the texts on screen and saves a screenshot as target/screen.png.
 * Run with: mvn -q test -Dtest=Launcher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    @Test
    public void start() throws IOException {
        MainActivity activity = AppHost.startMain().get();
        View screen = activity.getWindow().getDecorView();
        int width = screen.getResources().getDisplayMetrics().widthPixels;
        int height = screen.getResources().getDisplayMetrics().heightPixels;
        // EXACTLY specs make the window fill the display, so layout gives each view its final
        // size.
        screen.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, width, height);
        // Runs two seconds of posted work and animation frames before capturing.
        AppHost.advance(2000);

        StringBuilder texts = new StringBuilder();
        AppHost.collectTexts(screen, texts);
        System.out.println("Dark Metronome is on screen:\n" + texts);

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory; the target folder must already exist, or
        // FileOutputStream throws.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/screen.png");
    }
}
