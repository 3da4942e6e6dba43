/*
 * This fragment is the main metronome screen. It finds its views, attaches click handlers that
 * open dialogs for time signature, note subdivision, tone and countdown timer, and drives playback
 * through a binder from the bound beat service. Settings live in AppSettings. They change either
 * directly from a dialog callback or through EventBus events, and most handlers then call stopBeat
 * and call startBeat again only while playing is true, so a running metronome picks up the new
 * values. onResume binds the beat and timer services and registers two receivers once, guarded by
 * needsBind, and onDestroy undoes this. Timer ticks update the countdown text and stop playback
 * when they reach zero.
 */
package com.dorvalia.metronome.dark.view.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.ToastUtils;
import app.util.ViewAnimations;

import com.google.gson.Gson;
import com.dorvalia.metronome.dark.AppSettings;
import com.dorvalia.metronome.dark.BeatOptions;
import com.dorvalia.metronome.dark.service.BeatReceiver;
import com.dorvalia.metronome.dark.service.BeatService;
import com.dorvalia.metronome.dark.service.BeatServiceConnection;
import com.dorvalia.metronome.dark.service.TimerReceiver;
import com.dorvalia.metronome.dark.service.TimerService;
import com.dorvalia.metronome.dark.service.TimerServiceConnection;
import com.dorvalia.metronome.dark.view.dialog.DialogBeatDetail;
import com.dorvalia.metronome.dark.view.dialog.DialogBeatSetting;
import com.dorvalia.metronome.dark.view.fragment.base.BaseFragment;
import com.dorvalia.metronome.dark.widget.ViewWheel;
import com.sy.metronome.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import j1.BeatNote;

import k1.BeatChangeEvent;
import k1.BeatSoundEvent;

import m1.EventReporter;
import m1.NoteProvider;
import m1.TimeUtils;
import m1.VibrateUtils;
import m1.VoicePrefs;

import metronome.dialog.BeatToneDialog;
import metronome.dialog.TimePickerDialog;
import metronome.dialog.TimeSelectListener;
import metronome.dialog.ValueChangeListener;

import java.util.ArrayList;
import java.util.List;

public class FragmentMain extends BaseFragment {

    /**
     * Beat index computed by the latest onStepStart; onStepEnd reads it to decide whether the
     * flash overlay must be cleared.
     */
    public int lastRhythmPosition;
    /**
     * Builds one name per beat from the stored beat count, with the first beat strong and the rest
     * weak: a count of 4 gives strong, weak, weak, weak. A count of zero or less gives an empty
     * list.
     */
    public final List<String> buildBeatNames() {
        List<String> list = new ArrayList<>();
        int beatCount = AppSettings.getBeatCount();

        for(int i = 0; i < beatCount; i ++) {

            if(i == 0) {
                list.add(NoteProvider.getBeatName(BeatOptions.BeatType.STRONG));
            }else {
                list.add(NoteProvider.getBeatName(BeatOptions.BeatType.WEAK));
            }

        }
        return list;
    }

    /**
     * Same pattern as buildBeatNames but holds the BeatType values themselves, index-aligned with
     * the names. startBeat compares entries against STRONG to decide when to flash.
     */
    public final List<Integer> buildBeatColors() {
        List<Integer> list = new ArrayList<>();
        int beatCount = AppSettings.getBeatCount();

        for(int i = 0; i < beatCount; i ++) {

            if(i == 0) {
                list.add(BeatOptions.BeatType.STRONG);
            }else {
                list.add(BeatOptions.BeatType.WEAK);
            }

        }
        return list;
    }

    /**
     * Opens the time-signature dialog. Each callback posts a BeatChangeEvent, and
     * onEvent(BeatChangeEvent) treats a zero field as "leave unchanged".
     */
    public final void initBeatSettingClick() {

        beatText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                DialogBeatSetting dbs = new DialogBeatSetting(getActivity());
                dbs.setListener(new ValueChangeListener() {
                    @Override
                    public void onValueChanged(int noteValue) {
                        // An unchanged note value posts nothing, so playback is not restarted
                        // needlessly.
                        if(noteValue == AppSettings.getNoteValue()) return;
                        EventBus.getDefault().post(new BeatChangeEvent(0,
                                noteValue));

                    }

                    @Override
                    public void onValueCommitted(int beatCount) {
                        if(beatCount == AppSettings.getBeatCount()) return;
                        // Zero for the note value keeps the stored note value; only the beat count
                        // is replaced.
                        EventBus.getDefault().post(new BeatChangeEvent(beatCount,
                                0));
                    }

                    @Override
                    public void onRangeChanged(int beatCount, int noteValue) {
                        EventBus.getDefault().post(new BeatChangeEvent(beatCount,
                                noteValue));
                    }
                });

                // The dialog is shown only while the fragment has an activity that is not
                // finishing.
                if(getActivity() != null && ! getActivity().isFinishing()) {
                    dbs.show();
                }
            }
        });
    }

    /**
     * Refreshes the label first so it matches stored settings, then opens the subdivision dialog
     * with icons for the current note value.
     */
    public final void initNoteDetailClick() {
        refreshBeatText();
        noteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final DialogBeatDetail detail = new DialogBeatDetail(getActivity());
                detail.loadNotes(AppSettings.getNoteValue());
                detail.setListener(new DialogBeatDetail.BeatDetailListener() {
                    @Override
                    public void onNoteSelected(int noteValue, int index) {

                        // The chosen note value and icon index are persisted as JSON; loadNoteIcon
                        // reads the same key back to pick the icon.
                        BeatNote bn = new BeatNote(noteValue,
                                index);
                        AppSettings.setBeatNoteJson(new Gson().toJson(bn));
                        stopBeat();
                        // Playback is stopped unconditionally and restarted only if it was
                        // running, so the new subdivision takes effect immediately.
                        if(playing) startBeat();
                        loadNoteIcon();
                    }
                });

                if(getActivity() != null && ! getActivity().isFinishing()) {
                    detail.show();
                }
            }
        });
    }

    public final void refreshBeatText() {
        // For example, a beat count of 4 and note value of 8 show "4/8".
        String beatTextStr = AppSettings.getBeatCount() + "/" + AppSettings.getNoteValue();
        beatText.setText(beatTextStr);
    }

    public final void initStartButton() {
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every press gives a 300 ms vibration before toggling.
                VibrateUtils.vibrate(requireContext(), 300L);

                // The button's selected state mirrors playing; both are flipped together here and
                // in the timer-expiry path.
                if(playing) {
                    startButton.setSelected(false);
                    playing = false;
                    stopBeat();
                }else {
                    startButton.setSelected(true);
                    playing = true;
                    startBeat();

                    String voice = VoicePrefs.getVoice(getActivity());
                    // String.replace removes every "0" character, so a value "a0b0" would be
                    // reported as "ab".
                    voice = voice.replace("0","");
                    EventReporter.get(getActivity()).reportStart(voice);

                }
            }
        });
    }

    /**
     * Does nothing until onResume's service connection has stored beatBinder. When it has, it
     * starts the service with one step listener that moves the wheel and flashes on strong beats.
     */
    public void startBeat() {

        if(beatBinder == null) return;
        final List<String> names = buildBeatNames();
        final List<Integer> colors = buildBeatColors();

        // Only the size of the step list is used, to work out how many steps make up one beat.
        final List<?> pathList = NoteProvider.buildSteps(colors, names);

        final int pathSize = pathList.size();

        beatBinder.play(getActivity(), colors, names, NoteProvider.getStepInterval(),
                1.0F, new BeatService.StepListener() {
            @Override
            public void onStepStart(final int currentStepPosition) {
                // Integer division maps a step to its beat. With 16 steps and 4 beats each beat
                // spans 4 steps, so step 9 gives 9 / 4 = 2, the third beat.
                int rhythmPosition = currentStepPosition / (pathSize / names.size());


                // Any failure here, such as an index past the colors list or a detached fragment,
                // is swallowed; the finally block still records the position for onStepEnd.
                try {
                    if(colors.get(rhythmPosition) == BeatOptions.BeatType.STRONG &&
                            AppSettings.isFlashEnabled()) {
                        // The flash runnable is created once and reused. Each run adds a new green
                        // view to flashLayout and fades it out over 500 ms.
                        if(beatFlashTask == null) {
                            beatFlashTask = new Runnable() {
                                @Override
                                public void run() {
                                    final View flash = new View(getActivity());
                                    flash.setBackgroundColor(getResources().getColor(R.color.green));
                                    flashLayout.addView(flash);
                                    ViewAnimations.fadeOut(flash, 500);
                                }
                            };
                        }
                        // View work is posted to the UI thread because it is started from a step
                        // callback.
                        getActivity().runOnUiThread(beatFlashTask);
                    }
                    // Highlights the current beat on the wheel for every step, strong or weak.
                    wheel.setStep(rhythmPosition);
                }catch (Exception ee) {
                }finally {
                    lastRhythmPosition = rhythmPosition;
                }

            }

            @Override
            public void onStepEnd(int currentStepPosition) {
                try {
                    // Uses the beat recorded at step start rather than recomputing it, and clears
                    // the overlay only after a strong beat while flashing is enabled.
                    if(colors.get(lastRhythmPosition) == BeatOptions.BeatType.STRONG &&
                            AppSettings.isFlashEnabled()) {
                        if(clearFlashTask == null) {
                            // Removes every view added by the flash task, including any whose fade
                            // has not finished.
                            clearFlashTask = new Runnable() {
                                @Override
                                public void run() {
                                    flashLayout.removeAllViews();
                                }
                            };
                        }
                        getActivity().runOnUiThread(clearFlashTask);
                    }
                }catch (Exception e) {
                }
            }
        });
    }


    /**
     * Opens the tone dialog. No result is handled here; a tone change reaches this fragment as a
     * BeatSoundEvent.
     */
    public final void initVoiceDialog() {
        voiceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dialog d = new BeatToneDialog(getActivity());

                if(getActivity() != null && ! getActivity().isFinishing()) {
                    d.show();
                }
            }
        });
    }

    /**
     * When the wheel reports a tempo change, the label is refreshed and a running metronome is
     * restarted with the new settings.
     */
    public final void initWheel() {
        wheel.setBpmChangeListener(new ViewWheel.BpmChangeListener() {
            @Override
            public void onBpmChanged(int bpm) {
                refreshBeatText();
                stopBeat();
                if(playing) startBeat();

            }
        });
    }

    /**
     * Set by the timer connection listener once the service binds; it stays null until then.
     */
    public TimerService.TimerBinder timerBinder;

    /**
     * True while a countdown is active; it decides whether tapping the timer area cancels it or
     * opens the picker.
     */
    public boolean timerSet;
    public RelativeLayout timeLayout;

    public TextView timeText;
    public LinearLayout timeContainer;

    /**
     * The caller passes hour * 60 + minute, so picking 1 and 30 passes 90.
     */
    public final void startTimer(int seconds) {
        timerBinder.start(seconds);
    }

    public final void initTimerControls() {
        timeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap while a countdown runs cancels it instead of opening the picker.
                if(timerSet) {
                    timerIcon.setVisibility(View.VISIBLE);
                    timerSet = false;
                    cancelTimer();
                }else {
                    TimePickerDialog tpd = new TimePickerDialog(getActivity());

                    tpd.setListener(new TimeSelectListener() {
                        @Override
                        public void onTimeSelected(int hour, int minute) {
                            // Picking 0 and 0 is ignored and no timer is started.
                            if(hour == 0 && minute == 0) return;
                            timerIcon.setVisibility(View.GONE);
                            timerSet = true;
                            // Each part is zero-padded to two digits: 5 and 7 display as "05:07".
                            String timeToDisplay = (hour < 10 ? "0" + hour : hour) + ":" + (minute < 10 ? "0" + minute : minute);
                            timeText.setText(timeToDisplay);
                            timeContainer.setVisibility(View.VISIBLE);
                            startTimer(hour*60 + minute);
                            EventReporter.get(getActivity()).reportTimerSet();
                        }
                    });

                    // The picker is shown only while the activity is not finishing.
                    if(! getActivity().isFinishing()) {
                        tpd.show();
                    }
                }

            }
        });

        // The close button cancels the countdown through the same path as a tap while it is set.
        closeTimerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelTimer();
            }
        });
    }

    /**
     * Clears the flag, stops the service countdown if bound, hides the countdown and shows the
     * timer icon again. It is also called when a tick reaches zero.
     */
    public final void cancelTimer() {

        timerSet = false;
        if(timerBinder != null) timerBinder.stop();
        timeContainer.setVisibility(View.GONE);
        timerIcon.setSelected(false);
        timerIcon.setVisibility(View.VISIBLE);
    }

    public final void loadNoteIcon() {
        BeatNote beatNote;
        try {
            // Reads the JSON written by the subdivision dialog or by onEvent(BeatChangeEvent). A
            // parse failure falls back to a default BeatNote.
            String beatNoteStr = AppSettings.getBeatNoteJson();
            beatNote = new Gson().fromJson(beatNoteStr,
                    BeatNote.class);

        }catch (Exception e) {
            beatNote = new BeatNote();
        }

        final int noteValue = beatNote.getNoteValue();
        final int index = beatNote.getIndex();
        final List<Integer> noteIds = NoteProvider
                .getNoteIcons(getActivity(), noteValue);
        // With no icons for this note value, the current image is left as it is.
        if(noteIds == null || noteIds.size() <= 0) return;
        try {
            // An index outside the icon list throws here; the exception is swallowed and the
            // current image is kept.
            int id = noteIds.get(index);
            noteIcon.setImageResource(id);
        }catch (Exception ee) {
        }

    }

    /**
     * Both runnables are created lazily inside the step listener and reused on every strong beat.
     */
    public Runnable beatFlashTask;
    public Runnable clearFlashTask;
    public RelativeLayout flashLayout;
    /**
     * Stops the service, swallowing any error such as an unbound binder. The finally block always
     * schedules a wheel reset one step interval later, whether or not the stop succeeded.
     */
    public void stopBeat() {

        try {
            beatBinder.stop();
        } catch (Exception e) {
        } finally {
            // The Handler is attached to the calling thread's looper, so the reset runs on that
            // thread after the delay.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        wheel.reset();
                    }catch (Exception e) {}
                }
            }, NoteProvider.getStepInterval());
        }
    }


    /**
     * Registered in onResume and unregistered in onDestroy, both only when binding actually
     * happened.
     */
    public TimerReceiver timerReceiver;
    public BeatReceiver beatReceiver;
    /**
     * Re-reads the vibration setting on every resume. Service binding and receiver registration
     * run only on the first resume that has an activity, and any exception in the block is
     * swallowed.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            initVibrateToggle();


            if(needsBind) {
                // Without an activity nothing is bound, and needsBind stays true so a later resume
                // retries.
                if(getActivity() == null) return;

                // The connection is created with the current binder, which may still be null; the
                // listener stores the real binder once the service connects.
                timerConnection = new TimerServiceConnection(timerBinder);

                timerConnection.setListener(new TimerServiceConnection.TimerConnectionListener() {
                    @Override
                    public void onConnected(TimerService.TimerBinder binder) {
                        FragmentMain.this.timerBinder = binder;
                    }
                });

                timerIntent = new Intent(getActivity(), TimerService.class);
                timerIntent.setAction(BeatOptions.Actions.TIMER);
                getActivity().bindService(timerIntent, timerConnection,
                        Context.BIND_AUTO_CREATE);

                // Listens for timer tick broadcasts; each tick carries the seconds remaining.
                timerReceiver = new TimerReceiver();
                IntentFilter timerFilter = new IntentFilter();
                timerFilter.addAction(BeatOptions.Actions.TIMER_TICK);
                getActivity().registerReceiver(timerReceiver, timerFilter);
                timerReceiver.setListener(new TimerReceiver.TickListener() {
                    @Override
                    public void onTick(int seconds) {
                        try {
                            // At zero, playback stops the same way as pressing the button, and the
                            // countdown UI is cleared.
                            if(seconds == 0) {
                                startButton.setSelected(false);
                                playing = false;
                                stopBeat();
                                cancelTimer();
                            }else {
                                // Other values are formatted by TimeUtils and replace the
                                // countdown text.
                                String time = TimeUtils.formatTime(seconds);
                                timeText.setText(time);
                            }
                        }catch (Exception ee) {};
                    }
                });

                // Mirrors the timer wiring: the listener stores the beat binder that startBeat and
                // stopBeat use.
                beatConnection = new BeatServiceConnection(beatBinder);

                beatConnection.setListener(new BeatServiceConnection.BeatConnectionListener() {
                    @Override
                    public void onConnected(BeatService.BeatBinder binder) {
                        FragmentMain.this.beatBinder = binder;
                    }
                });


                Intent intent = new Intent(getActivity(), BeatService.class);
                getActivity().bindService(intent, beatConnection,
                        Context.BIND_AUTO_CREATE);


                // Registered for beat broadcasts; no listener is attached to it here.
                beatReceiver = new BeatReceiver();
                IntentFilter beatFilter = new IntentFilter();
                beatFilter.addAction(BeatOptions.Actions.BEAT);
                getActivity().registerReceiver(beatReceiver, beatFilter);

                // Cleared only after both services are bound and both receivers registered;
                // onDestroy checks it to decide whether to undo them.
                needsBind = false;
            }

        }catch (Exception e) {}
    }

    /**
     * Unregisters the receivers and unbinds the services only if onResume completed its binding
     * block.
     */
    @Override
    public void onDestroy() {
        if(! needsBind) {
            getActivity().unregisterReceiver(timerReceiver);
            getActivity().unregisterReceiver(beatReceiver);
            getActivity().unbindService(timerConnection);
            getActivity().unbindService(beatConnection);
        }
        super.onDestroy();
    }

    public Intent timerIntent;
    public TimerServiceConnection timerConnection;
    /**
     * Starts true so the first onResume binds; it is set false once binding is done.
     */
    public boolean needsBind = true;

    public RelativeLayout vibrateLayout;
    public ImageView vibrateIcon;
    /**
     * Holds the stored setting at the last initVibrateToggle. The click handler works from the
     * icon's selected state instead.
     */
    public boolean vibrateOn;
    @Override
    public void bindViews() {
        beatText = getRootView().findViewById(R.id.tvBeat);
        noteLayout = getRootView().findViewById(R.id.rlNote);
        timeLayout = getRootView().findViewById(R.id.rlTime);
        vibrateLayout = getRootView().findViewById(R.id.rlVibrate);
        vibrateIcon = getRootView().findViewById(R.id.ivVibrate);
        voiceLayout = getRootView().findViewById(R.id.rlVoice);
        wheel = getRootView().findViewById(R.id.vWheel);
        startButton = getRootView().findViewById(R.id.ivBtn);
        flashLayout = getRootView().findViewById(R.id.rlFlash);
        timerIcon = getRootView().findViewById(R.id.ivTimer);
        timeContainer = getRootView().findViewById(R.id.llTime);
        closeTimerButton = getRootView().findViewById(R.id.ivCloseTimer);
        timeText = getRootView().findViewById(R.id.tvTime);
        noteIcon = getRootView().findViewById(R.id.ivNoteChoose);
        menuLayout = getRootView().findViewById(R.id.llMenu);
        // Animates the menu into place as the views are bound.
        ViewAnimations.slideFromCenter(menuLayout, 600L, 600L, -200, 0);
        initStartButton();

        // Also refreshes the beat label as its first step.
        initNoteDetailClick();
        loadNoteIcon();
        initVoiceDialog();
        initWheel();
        initTimerControls();
        initBeatSettingClick();
        initVibrateToggle();
    }

    public ImageView timerIcon;
    public ImageView closeTimerButton;
    public RelativeLayout voiceLayout;
    public ImageView startButton;
    public RelativeLayout noteLayout;
    public ViewWheel wheel;
    public ImageView noteIcon;
    public TextView beatText;

    public LinearLayout menuLayout;

    public BeatServiceConnection beatConnection;
    public BeatService.BeatBinder beatBinder;

    /**
     * Shared playback flag. The start button, timer expiry and every settings handler read or
     * change it to decide whether to restart.
     */
    public boolean playing;

    /**
     * A sound change restarts playback only while playing, calling startBeat without stopBeat
     * first.
     */
    @Subscribe
    public void onEvent(BeatSoundEvent b) {
        b.getSound();

        if(playing) {
            startBeat();
        }
    }

    /**
     * Zero fields leave the stored values unchanged. An event of (3, 0) with note value 4 stores 3
     * beats and shows "3/4".
     */
    @Subscribe
    public void onEvent(BeatChangeEvent e) {
        if(e.getBeatCount() != 0) AppSettings.setBeatCount(e.getBeatCount());
        if(e.getNoteValue() != 0) AppSettings.setNoteValue(e.getNoteValue());
        refreshBeatText();

        stopBeat();
        // A signature change resets the chosen subdivision to index 0 of the current note value,
        // and the icon is reloaded to match.
        BeatNote bn = new BeatNote(AppSettings.getNoteValue(),
                0);
        AppSettings.setBeatNoteJson(new Gson().toJson(bn));

        if(playing) startBeat();
        loadNoteIcon();

        EventReporter.get(getActivity()).reportBeatChanged(AppSettings.getBeatCount(),
                AppSettings.getNoteValue());
    }

    /**
     * The icon's selected state is the inverse of the setting: selected means vibration is off.
     * Each click flips it, shows a toast and stores the inverse of the new state; only switching
     * vibration on is reported.
     */
    public final void initVibrateToggle() {
        vibrateOn = AppSettings.isVibrateEnabled();
        vibrateIcon.setSelected(! vibrateOn);
        vibrateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(vibrateIcon.isSelected()) {
                    vibrateIcon.setSelected(false);
                    ToastUtils.show(getActivity(), "打开震动");
                    EventReporter.get(getActivity()).reportVibrateOn();

                }else {
                    vibrateIcon.setSelected(true);
                    ToastUtils.show(getActivity(), "关闭震动");
                }

                AppSettings.setVibrateEnabled(! vibrateIcon.isSelected());
            }
        });
    }

    /**
     * Layout inflated by the base fragment; bindViews looks up its view ids.
     */
    @Override
    public int getLayoutId() {
        return R.layout.fragment_main;
    }

}
