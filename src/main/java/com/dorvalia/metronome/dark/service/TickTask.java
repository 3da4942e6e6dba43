/*
 * Runs on each timer tick: it posts an empty message to the service's handler so a tick broadcast
 * goes out, then moves the service's count up by the period or down by one.
 */
package com.dorvalia.metronome.dark.service;

import android.os.Message;

import com.dorvalia.metronome.dark.BeatOptions;

import java.util.TimerTask;

class TickTask extends TimerTask {
    private final TimerStarter starter;

    TickTask(TimerStarter starter) {
        this.starter = starter;
    }

    @Override
    public void run() {
        starter.service.handler.sendMessage(new Message());

        // starter.count is the start value fixed when the starter was built, not the service's
        // live count.
        if (starter.type == BeatOptions.TYPE_COUNT_UP) {
            TimerService.incrementCount(starter.service, starter.period);
        } else if (starter.count == 0) {
            return;
        } else {
            TimerService.decrementCount(starter.service);
        }
    }
}
