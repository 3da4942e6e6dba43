/*
 * Foreground service that keeps a tick counter and broadcasts it on timer ticks. A client binds
 * and calls a TimerBinder start method. startCounting then resets the count and launches a
 * TimerStarter thread, which schedules a TickTask on the service's Timer. Each tick posts to the
 * handler, which broadcasts the current count, and then changes the count: count-up mode adds the
 * period in milliseconds, and any other mode subtracts one. stopCounting cancels both the Timer
 * and the task.
 */
package com.dorvalia.metronome.dark.service;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationChannelCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.dorvalia.metronome.dark.BeatOptions;
import com.sy.metronome.R;

import java.util.Timer;
import java.util.TimerTask;

public class TimerService extends Service {
    private Timer timer;
    private TimerTask timerTask;
    Handler handler;
    private int count = 0;
    private TimerBinder binder;

    public TimerService() {
        // Handler(Callback) binds to the looper of the constructing thread, so broadcasts are sent
        // there rather than on the Timer thread; returning false lets Handler.handleMessage run
        // afterwards.
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(@NonNull Message msg) {

                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putInt("value", count);
                intent.setAction(BeatOptions.Actions.TIMER_TICK);
                intent.putExtra(BeatOptions.Extras.TIMER_DATA, bundle);
                sendBroadcast(intent);

                return false;
            }
        });
    }

    static Timer getTimer(TimerService service) {
        return service.timer;
    }

    static TimerTask setTimerTask(TimerService service, TimerTask task) {
        service.timerTask = task;
        return task;
    }

    static int getCount(TimerService service) {
        return service.count;
    }

    /**
     * Adds the tick period, so with period 1000 the count runs 0, 1000, 2000; the sum is cast back
     * to int.
     */
    static void incrementCount(TimerService service, long period) {
        service.count = (int) (service.count + period);
    }

    static void decrementCount(TimerService service) {
        service.count--;
    }

    private void startCounting(int startTime, int type, long period) {
        if (timer == null)
            timer = new Timer();
        if (timerTask != null)
            timerTask.cancel();

        // Count is set before the starter thread begins, so the first tick works from startTime;
        // for example, start(10) in default mode moves it to 9.
        count = startTime;
        new Thread(new TimerStarter(this, type, period, startTime)).start();

    }

    private void stopCounting() {
        if (timer != null) {
            timer.cancel();
        }
        // A cancelled Timer cannot schedule again, so it is dropped here and startCounting builds
        // a new one.
        timer = null;
        if (timerTask != null) {
            timerTask.cancel();
        }
        timerTask = null;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        binder = new TimerBinder();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopCounting();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startService(new Intent(this, GrayInnerService.class));
        startForeground(BeatOptions.NOTIFICATION_ID, buildNotification(this));
        // With START_NOT_STICKY the system will not recreate the service after killing it.
        return START_NOT_STICKY;
    }

    static Notification buildNotification(Context context) {
        // Creating a channel whose id already exists does not make a second one, so this can run
        // on every start.
        NotificationManagerCompat.from(context).createNotificationChannel(new NotificationChannelCompat.Builder(
                BeatOptions.NOTIFICATION_CHANNEL, NotificationManagerCompat.IMPORTANCE_LOW).setName("倒计时").build());
        return new NotificationCompat.Builder(context, BeatOptions.NOTIFICATION_CHANNEL)
                .setSmallIcon(R.drawable.ic_launcher).build();
    }

    public class TimerBinder extends Binder {
        public void start(int startTime) {
            startWithPeriod(startTime, 1000L);
        }

        public void startWithType(int startTime, int type, long period) {
            startCounting(startTime, type, period);
        }

        public void startWithPeriod(int startTime, long period) {
            startWithType(startTime, BeatOptions.TYPE_DEFAULT, period);
        }

        public void stop() {
            stopCounting();
        }
    }
}
