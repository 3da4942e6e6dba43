/*
 * Application subclass that runs once when the process starts. It stores itself in a static field
 * and records the default display's width and height in static fields, which the static getters
 * read. It then tries to stop the runtime's finalizer watchdog daemon by reflection, and only
 * after that initializes the network monitor with this context.
 */
package com.dorvalia.common;

import app.util.NetworkMonitor;

import android.app.Application;
import android.content.Context;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class BasicApplication extends Application {

    /**
     * Assigned in onCreate and holds the Application, so the cast in getInstance works only after
     * onCreate has run; before then getInstance returns null.
     */
    public static Context instance;

    public static int screenWidth;

    public static int screenHeight;

    public static BasicApplication getInstance() {
        return (BasicApplication) instance;
    }

    public static int getScreenHeight() {
        return screenHeight;
    }

    public static int getScreenWidth() {
        return screenWidth;
    }

    public static void setScreenHeight(int screenHeight) {
        BasicApplication.screenHeight = screenHeight;
    }

    public static void setScreenWidth(int screenWidth) {
        BasicApplication.screenWidth = screenWidth;
    }

    /**
     * Each dimension is first assigned directly and then passed to its setter, which writes the
     * same static field again, so both paths end with the same value.
     */
    public final void initScreenSize() {
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        screenWidth = wm.getDefaultDisplay().getWidth();
        setScreenWidth(screenWidth);
        screenHeight = wm.getDefaultDisplay().getHeight();
        setScreenHeight(screenHeight);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        initScreenSize();
        // Stops the finalizer watchdog daemon through reflection
        try {
            // Looks up the daemon's INSTANCE singleton and calls the stop method declared on its
            // superclass. A missing class, field or method, or refused access, is caught below as
            // a Throwable and only printed, so onCreate still reaches the network monitor setup.
            Class<?> clazz = Class.forName("java.lang.Daemons$FinalizerWatchdogDaemon");
            Method method = clazz.getSuperclass().getDeclaredMethod("stop");
            method.setAccessible(true);
            Field field = clazz.getDeclaredField("INSTANCE");
            field.setAccessible(true);
            method.invoke(field.get(null));
        } catch (Throwable e) {
            e.printStackTrace();
        }
        NetworkMonitor.getInstance().init(this);
    }

}
