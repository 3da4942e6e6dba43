/*
 * Hands the timer service's binder to a caller: on connection the IBinder is cast to
 * TimerService.TimerBinder, kept in a field, and passed to the listener if one was set beforehand.
 */
package com.dorvalia.metronome.dark.service;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

public class TimerServiceConnection implements ServiceConnection {
    private TimerService.TimerBinder binder;
    private TimerConnectionListener listener;

    public interface TimerConnectionListener {
        void onConnected(TimerService.TimerBinder binder);
    }

    public TimerServiceConnection(TimerService.TimerBinder binder) {
        this.binder = binder;
    }

    public void setListener(TimerConnectionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // Works only for a local binding where onBind returns the TimerBinder created in onCreate.
        binder = (TimerService.TimerBinder) service;
        if (listener != null) {
            listener.onConnected(binder);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {

    }
}
