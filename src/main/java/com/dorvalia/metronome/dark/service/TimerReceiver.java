/*
 * Receives timer broadcasts and passes the int stored under "value" in the TIMER_DATA bundle to a
 * tick listener.
 */
package com.dorvalia.metronome.dark.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dorvalia.metronome.dark.BeatOptions;

public class TimerReceiver extends BroadcastReceiver {

    private TickListener listener;

    public interface TickListener {
        void onTick(int seconds);
    }

    public void setListener(TickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getBundleExtra(BeatOptions.Extras.TIMER_DATA);
        // Broadcasts without the bundle, or that arrive before a listener is set, are dropped; a
        // missing "value" key reads as 0.
        if (bundle != null && listener != null) {
            listener.onTick(bundle.getInt("value"));
        }
    }
}
