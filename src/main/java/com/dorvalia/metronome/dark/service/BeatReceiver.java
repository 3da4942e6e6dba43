/*
 * A broadcast receiver whose onReceive does nothing, so any broadcast it gets is ignored.
 */
package com.dorvalia.metronome.dark.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BeatReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
