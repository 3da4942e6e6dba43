/*
 * Adapts a bound-service connection for the beat service: when the system connects, the IBinder is
 * cast to BeatService.BeatBinder, stored, and handed to a listener if one is set.
 */
package com.dorvalia.metronome.dark.service;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

public class BeatServiceConnection implements ServiceConnection {
    private BeatService.BeatBinder binder;
    private BeatConnectionListener listener;

    public interface BeatConnectionListener {
        void onConnected(BeatService.BeatBinder binder);
    }

    public BeatServiceConnection(BeatService.BeatBinder binder) {
        this.binder = binder;
    }

    public void setListener(BeatConnectionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // The cast holds only for a BeatBinder from the same process, and a listener set after
        // this call is never notified.
        binder = (BeatService.BeatBinder) service;
        if (listener != null) {
            listener.onConnected(binder);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {

    }

}
