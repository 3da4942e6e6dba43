/*
 * Carries a timer's settings to a separate thread. There it fetches the service's Timer and
 * schedules a TickTask with it, recording that task on the service so it can be cancelled.
 */
package com.dorvalia.metronome.dark.service;

import java.util.Timer;

class TimerStarter implements Runnable {

    final int type;
    final int count;
    final long period;
    final TimerService service;


    TimerStarter(TimerService service, int type, long period, int startTime) {
        this.service = service;
        this.type = type;
        this.period = period;
        this.count = startTime;
    }

    @Override
    public void run() {
        Timer timer = TimerService.getTimer(service);
        // 立即开始，之后按 period 固定延迟重复执行
        timer.schedule(TimerService.setTimerTask(service, new TickTask(this)), 0L, period);
    }
}
