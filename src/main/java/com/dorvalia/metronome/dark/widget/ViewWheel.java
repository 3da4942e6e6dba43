/*
 * Draws a square ring of beat arcs around an inflated inner dial and two BPM labels, and lights
 * the arc of the current step while playback runs. BPM changes come by two paths: dragging the
 * dial, whose rotation listener turns the angle into a BPM and stores it in AppSettings, or
 * tapping the BPM label, where tap timestamps are averaged into a tempo. A repeating Timer
 * restarts on each tap; after about five seconds without a finished sequence it discards the taps
 * and restores the labels and dial from the stored BPM. Callers drive playback through setStep and
 * reset, which recolor the dial, redraw the arcs and animate the dial through a Handler.
 */
package com.dorvalia.metronome.dark.widget;

import app.util.DebugLog;
import app.util.ToastUtils;
import app.web.LogTags;

import android.app.Activity;
import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorvalia.metronome.dark.AppSettings;
import com.dorvalia.metronome.dark.BeatOptions;
import com.sy.metronome.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

import helper.BpmRecorder;
import helper.WheelAnimator;

import m1.NoteProvider;
import m1.VibrateUtils;

public class ViewWheel extends FrameLayout {
    private static String TAG = "ViewWheel";
    private BpmChangeListener listener;
    private int radius;
    private int viewWidth;
    private int viewHeight;
    private int innerRadius;
    private Paint paint;
    /**
     * Field initializers run after super(context, attrs) returns and before the rest of the
     * constructor, so getResources() already works here.
     */
    private int redColor = getResources().getColor(R.color.red);
    private int redDarkColor = getResources().getColor(R.color.red_dark);
    private int blueDarkColor = getResources().getColor(R.color.blue_dark);
    /**
     * Degrees trimmed from each arc: every arc starts arcGap past its slot and sweeps arcGap less,
     * which leaves a 3 degree gap before the next slot.
     */
    private int arcGap = 3;
    private int strokeWidth;
    private int blurRadius = (int) getResources().getDimension(R.dimen.x8);
    /**
     * -1 means no step is lit; setStep ignores a step equal to this, and reset puts it back to -1
     * so step 0 is accepted again after a stop.
     */
    private int currentStep = -1;
    private boolean running;
    private ViewWheelInner inner;
    private RelativeLayout bpmLayout;
    private TextView bpmText;
    private Context context;
    private TextView bpmInfoText;
    /**
     * One-second timer ticks left before a tap sequence expires; stopTimer sets it back to 5.
     */
    private int countDown = 5;
    private Timer timer;
    private TimerTask timerTask;

    public ViewWheel(Context context) {
        this(context, null);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int beatCount = AppSettings.getBeatCount();
        // Each beat gets an equal slot, e.g. 4 beats give 90 degrees each.
        float arcAngle = 360f / beatCount;
        // Inset by half the stroke so the stroked arc stays inside the 2*radius square instead of
        // being clipped at the edge.
        final RectF rectF = new RectF(strokeWidth / 2, strokeWidth / 2, radius * 2 - strokeWidth / 2, radius * 2 - strokeWidth / 2);
        for (int i = 0; i < beatCount; i++) {
            // With 4 beats, arc 1 starts at 93 and sweeps 87 degrees to end at 180, and arc 2 then
            // starts at 183; Canvas angles start at three o'clock and grow clockwise.
            float startAngle = arcAngle * i + arcGap;
            float endAngle = arcAngle - arcGap;
            try {
                // While running, the current step is lit: step 0 in blue, with a call to
                // VibrateUtils.vibrate on each draw that reaches it, and other steps in red; every
                // unlit arc, and every arc when stopped, uses the dark red.
                if (running) {
                    if (currentStep == i) {
                        if (currentStep == 0) {
                            paint.setColor(blueDarkColor);
                            VibrateUtils.vibrate(getContext(), 100);
                        } else {
                            paint.setColor(redColor);
                        }
                    } else {
                        paint.setColor(redDarkColor);
                    }
                } else {
                    paint.setColor(redDarkColor);
                }
            } catch (Exception e) {
            }
            // The fourth argument is a sweep, not an end angle, and useCenter false draws only the
            // stroked curve.
            canvas.drawArc(rectF, startAngle, endAngle, false, paint);
            DebugLog.log(LogTags.logTag + TAG, "onDraw Arc startAngle:" + startAngle + " endAngle:" + endAngle);
        }
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        // The view is forced square on its smaller side, e.g. 600x800 gives size 600 and radius
        // 300.
        int size = Math.min(viewWidth, viewHeight);
        radius = size / 2;
        innerRadius = (size - getPaddingLeft() * 2) / 2;
        setMeasuredDimension(size, size);
        // Stroke width and paint are rebuilt on every measure pass, so a change to the blur
        // setting shows up the next time the view is measured.
        strokeWidth = (int) getResources().getDimension(R.dimen.x5);
        initPaint();
    }

    private void initViews() {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // attachToRoot true adds the layout's children to this frame and returns the frame itself,
        // so the lookups below search its children; bindData and bindTouch need these fields set
        // first.
        final View view = layoutInflater.inflate(R.layout.view_wheel, this, true);
        inner = view.findViewById(R.id.vWheelInner);
        bpmLayout = view.findViewById(R.id.rlBmp);
        bpmText = view.findViewById(R.id.tvBpm);
        bpmInfoText = view.findViewById(R.id.tvBpmInfo);

        bindData();

        bindTouch();
    }

    private void bindData() {
        bpmText.setText(AppSettings.getBpm() + "");
        // Pairs BPM_RANGE_VALUES[i] with BPM_RANGE_NAMES[i], so the names array must be at least
        // as long; a repeated value keeps the last name.
        for (int i = 0; i < BeatOptions.BPM_RANGE_VALUES.length; i++) {
            bpmRangeMap.put(BeatOptions.BPM_RANGE_VALUES[i], BeatOptions.BPM_RANGE_NAMES[i]);
        }
        bpmInfoText.setText(getBpmRange());

        bpmLayout.setOnClickListener(new OnClickListener() {
            private void clickBpm() {
                // Every tap restarts the countdown, so a sequence survives only while taps keep
                // coming.
                startCountdown();
                // Taps at steps 0, 1 and 2 only record timestamps; the fourth tap computes the
                // tempo from those three timestamps, two intervals, without recording its own
                // time.
                if (clickBpmStep == 3) {
                    // the average interval between the taps gives the bpm
                    int[] times = new int[clickTimes.size() - 1];
                    for (int i = 0; i < clickTimes.size() - 1; i++) {
                        times[i] = (int) (clickTimes.get(i + 1) - clickTimes.get(i));
                    }
                    int sum = 0;
                    for (int i = 0; i < times.length; i++) {
                        sum += times[i];
                    }
                    // Milliseconds per beat by integer division; e.g. timestamps 0, 500 and 1000
                    // give intervals 500 and 500, an average of 500, and 60000 / 500 = 120 bpm
                    // below.
                    long average = sum / times.length;
                    DebugLog.log(LogTags.logTag + TAG, "clickBpm average:" + average);
                    // An average longer than 60000/MIN_BPM is slower than MIN_BPM and one shorter
                    // than 60000/MAX_BPM is faster than MAX_BPM; either way a toast states the
                    // allowed range and the taps are dropped while the countdown keeps running.
                    if (average > 1000 * 60 / BeatOptions.MIN_BPM || average < 1000 * 60 / BeatOptions.MAX_BPM) {
                        ToastUtils.show(context, "点击获取的bpm数据应在" + BeatOptions.MIN_BPM + "~" + BeatOptions.MAX_BPM + "范围内");
                        clearClicks();
                    } else {
                        int bpm = (int) (1000 * 60 / average);
                        DebugLog.log(LogTags.logTag + TAG, "clickBpm average:" + average + " bpm:" + bpm);
                        AppSettings.setBpm(bpm);
                        if (listener != null) {
                            listener.onBpmChanged(bpm);
                        }
                        bpmText.setText(bpm + "");
                        bpmInfoText.setText(getBpmRange());
                        // Cancels the countdown so its expiry task does not later clear or relabel
                        // after this finished sequence.
                        stopTimer();
                        inner.updateRotation();
                        clearClicks();
                        BpmRecorder.getInstance(context).recordTapBpm(bpm);
                    }
                } else {
                    // Shows a hint to keep tapping and replaces the BPM number with one dash per
                    // recorded tap: "-", "--", then "---".
                    bpmInfoText.setText("连续点击可测速");
                    clickTimes.add(System.currentTimeMillis());
                    String stepString = "";
                    for (int i = 0; i < (clickBpmStep + 1); i++) {
                        stepString += "-";
                    }
                    DebugLog.log(LogTags.logTag + TAG, "clickBpm clickBpmStep:" + clickBpmStep);
                    bpmText.setText(stepString);
                    clickBpmStep++;
                }
            }

            @Override
            public void onClick(View v) {
                clickBpm();
            }
        });
    }

    private int clickBpmStep;
    private List<Long> clickTimes = new ArrayList<>();

    private void startCountdown() {
        // Only one countdown runs at a time: an existing timer is cancelled and countDown reset to
        // 5 before a new one starts.
        if (timer != null) {
            stopTimer();
        }

        timer = new Timer();
        // Runs on the Timer's background thread, so view updates are posted to the UI thread; this
        // needs the context to be an Activity for the cast.
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // The first run fires at once, so countDown goes 5 to 4 immediately and reaches 0
                // on the fifth run; the sixth, about five seconds after the tap, expires the
                // sequence.
                if (countDown == 0) {
                    stopTimer();
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Restores the display from the stored BPM, which an unfinished tap
                            // sequence never changed.
                            bpmText.setText(AppSettings.getBpm() + "");
                            bpmInfoText.setText(getBpmRange());
                            inner.updateRotation();
                            clearClicks();
                        }
                    });
                } else {
                    DebugLog.log(LogTags.logTag + TAG, "initClickBpmTimer bpmClickCountDown:" + countDown);
                    countDown--;
                }
            }
        };
        timer.schedule(timerTask, 0, 1000);
    }

    private void bindTouch() {
        inner.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves the event unconsumed here, so the inner view's own touch
                // handling still runs after handleTouch.
                inner.handleTouch(event);
                return false;
            }
        });
        inner.setRotationListener(new ViewWheelInner.RotationListener() {

            @Override
            public void onRotate(float degree) {
                // Reads the BPM from the dial's current rotation rather than the degree argument;
                // only a positive value is stored, though the label shows whatever was computed.
                int bpm = inner.getBpmByAngle();
                bpmText.setText(bpm + "");
                if (bpm > 0) {
                    AppSettings.setBpm(bpm);
                }
            }

            @Override
            public void onRotationEnd() {
                // The listener and BpmRecorder hear of a drag once, when the finger lifts, using
                // the value onRotate last stored.
                if (listener != null) {
                    listener.onBpmChanged(AppSettings.getBpm());
                }
                bpmInfoText.setText(getBpmRange());
                BpmRecorder.getInstance(context).recordWheelBpm(AppSettings.getBpm());
            }
        });
    }

    public void setBpmChangeListener(BpmChangeListener listener) {
        this.listener = listener;
    }

    private void initPaint() {
        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(redDarkColor);
        if (AppSettings.isBlurEnabled()) {
            paint.setMaskFilter(new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.SOLID));
        } else {
            paint.setMaskFilter(null);
        }
    }

    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
        }
        timer = null;
        if (timerTask != null) {
            timerTask.cancel();
        }
        timerTask = null;
        countDown = 5;
    }

    private void clearClicks() {
        clickTimes.clear();
        clickBpmStep = 0;
    }

    public void setStep(int step) {
        // A repeated step is ignored so each beat is animated and redrawn once.
        if (currentStep == step) {
            return;
        }
        currentStep = step;
        running = true;
        DebugLog.log(LogTags.logTag, "start step:" + currentStep);
        // The message only signals the Handler, which runs the dial animation on its looper
        // thread.
        handler.sendMessage(new Message());
        updateStatus();
        invalidate();
    }

    private void updateStatus() {
        if (currentStep == 0) {
            this.inner.setStatus(ViewWheelInner.STATUS_CLICKING);
        } else {
            this.inner.setStatus(ViewWheelInner.STATUS_ACTIVE);
        }
    }

    /**
     * Clearing running makes onDraw paint every arc dark red, and the dial returns to its idle
     * color.
     */
    public void reset() {
        running = false;
        currentStep = -1;
        setIdleStatus();
        invalidate();
    }

    private void setIdleStatus() {
        this.inner.setStatus(ViewWheelInner.STATUS_IDLE);
    }

    /**
     * Created without a looper argument, so it binds to the looper of the thread that constructs
     * this view.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // Animation length is two thirds of the beat interval, e.g. an interval of 600 gives
            // 400.
            WheelAnimator.animate(inner, NoteProvider.getBeatInterval() * 2 / 3);
        }
    };

    public ViewWheel(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
        // FrameLayout, as a ViewGroup, skips onDraw unless this flag is cleared, and the beat arcs
        // are drawn there.
        setWillNotDraw(false);
        setLongClickable(true);
        setClickable(true);
    }

    /**
     * Initialized with the other fields before the constructor body, so it exists when initViews
     * fills it; reverse order iterates from the highest threshold down.
     */
    private TreeMap<Integer, String> bpmRangeMap = new TreeMap<>(Collections.reverseOrder());

    /**
     * Returns the name of the largest threshold not above the stored BPM; e.g. with thresholds 60
     * and 40, a BPM of 50 skips 60 and matches 40, and a BPM below every threshold falls back to
     * BPM_RANGE_NAMES[0].
     */
    private String getBpmRange() {
        int bpm = AppSettings.getBpm();
        String bpmRange = BeatOptions.BPM_RANGE_NAMES[0];
        for (Integer key : bpmRangeMap.keySet()) {
            if (bpm >= key) {
                bpmRange = bpmRangeMap.get(key);
                break;
            }
        }
        return bpmRange;
    }

    public interface BpmChangeListener {
        void onBpmChanged(int bpm);
    }

}
