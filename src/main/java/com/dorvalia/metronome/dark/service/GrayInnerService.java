package com.dorvalia.metronome.dark.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.dorvalia.metronome.dark.BeatOptions;

/**
 * Takes the foreground notification of TimerService's id and stops at once, taking the notification with it.
 */
public class GrayInnerService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Same NOTIFICATION_ID as TimerService.
        startForeground(BeatOptions.NOTIFICATION_ID, TimerService.buildNotification(this));
        stopSelf();
        // The system does not restart this service after a kill.
        return START_NOT_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
