/*
 * Draws a round dial whose view rotation encodes the BPM, with a filled disc, a dashed ring and an
 * icon near its top edge. Touch events forwarded by the parent become rotation: each move measures
 * the signed angle at the center between the down point and the current point, adds it to the
 * accumulated degree, rotates the view and calls the RotationListener. anglePerBpm spreads MIN_BPM
 * to MAX_BPM over one full turn, so updateRotation maps the stored BPM to a rotation and
 * getBpmByAngle maps a rotation back. setStatus recolors the disc for idle, active and clicking
 * states.
 */
package com.dorvalia.metronome.dark.widget;

import app.util.BitmapUtils;
import app.util.DebugLog;
import app.web.LogTags;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.dorvalia.metronome.dark.AppSettings;
import com.dorvalia.metronome.dark.BeatOptions;
import com.sy.metronome.R;

public class ViewWheelInner extends View {
    private static String TAG = "ViewWheelInner";
    private  RotationListener listener;

    public static int STATUS_IDLE = 0;
    public static int STATUS_ACTIVE = 1;
    public static int STATUS_CLICKING = 2;
    private int width;
    private int height;
    private int radius;
    private int centerX;
    private int status;
    private int outerColor = Color.parseColor("#18191A");
    private int innerColor = Color.parseColor("#1C1D1E");
    private int activeColor = Color.parseColor("#6A1E1E");
    private int clickingColor = getResources().getColor(R.color.blue_dark);
    private Paint innerPaint;
    private Paint outerPaint;
    private Paint dashedPaint;
    /**
     * Degrees per BPM step, set once in the constructor.
     */
    private double anglePerBpm = 0;
    private PointF downPoint = new PointF();
    private PointF movePoint = new PointF();
    /**
     * Accumulated rotation in [0, 360), kept in step with setRotation by both handleTouch and
     * updateRotation.
     */
    private float degree = 0;
    private  PointF center = new PointF();

    public void handleTouch(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            // downPoint is set only here; every later move is measured against this same point.
            downPoint.set(event.getX(), event.getY());
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_POINTER_UP) {
            if (listener != null) {
                listener.onRotationEnd();
            }
        } else if (action == MotionEvent.ACTION_MOVE) {
            movePoint.set(event.getX(), event.getY());
            // angle at the center between the down and move points, by the law of cosines
            double a = distance(center, downPoint);
            double b = distance(downPoint, movePoint);
            double c = distance(center, movePoint);
            double cosValue =  (a*a+c*c-b*b)/(2*a*c);
            // Rounding can push the ratio slightly above 1, where acos would return NaN; clamping
            // gives 0 degrees.
            if (cosValue >=1){
                cosValue  = 1;
            }
            double radian = Math.acos(cosValue);
            float newDegree = (float) toDegrees(radian);
            PointF downCenter = new PointF(downPoint.x - center.x, downPoint.y - center.y);
            PointF moveCenter = new PointF(movePoint.x - center.x, movePoint.y - center.y);
            // z of the cross product of the two center-relative vectors; with y growing downward,
            // positive means clockwise on screen, matching positive setRotation, e.g. down (1,0)
            // and move (0,1) give 1, a clockwise quarter turn.
            float direction = downCenter.x * moveCenter.y - downCenter.y * moveCenter.x;
            newDegree = direction < 0 ?  -(newDegree) : newDegree;
            // 0 ~ 360
            degree = (degree + newDegree)%360;
            degree = degree < 0 ? (degree + 360) : degree;
            DebugLog.log(LogTags.logTag + TAG, "mDegree:" + degree + " newDegree:" + newDegree);
            setRotation(degree);
            if (listener != null) {
                listener.onRotate(degree);
            }
        }
    }


    private float distance(PointF pointFA, PointF pointFB) {
        float x = pointFB.x - pointFA.x;
        float y = pointFB.y - pointFA.y;
        return (float) Math.sqrt(x * x + y * y);
    }

    private static double toDegrees(double radian) {
        return radian * 180 / Math.PI;
    }

    private void initPaints() {
        dashedPaint = new Paint();
        dashedPaint.setStyle(Paint.Style.STROKE);
        dashedPaint.setAntiAlias(true);
        // A stroke as wide as the radius, drawn on a circle of radius/2, covers a band from the
        // center to the edge; the dash pattern alternates equal on and off lengths along it, and
        // SRC_IN keeps the dashes only where earlier drawing exists.
        dashedPaint.setStrokeWidth(radius);
        dashedPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        dashedPaint.setPathEffect(new DashPathEffect(new float[]{getResources().getDimension(R.dimen.x3), getResources().getDimension(R.dimen.x3)}, 0));

        outerPaint = new Paint();
        outerPaint.setStyle(Paint.Style.FILL);
        outerPaint.setAntiAlias(true);
        outerPaint.setColor(outerColor);

        innerPaint = new Paint();
        innerPaint.setStyle(Paint.Style.FILL);
        innerPaint.setAntiAlias(true);
        innerPaint.setColor(innerColor);
        // Paints are rebuilt at innerColor on each measure, so status is reset to idle to match
        // the fill.
        status = STATUS_IDLE;
    }

    public ViewWheelInner(Context context) {
        this(context, null);
    }

    public ViewWheelInner(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.setLongClickable(true);
        this.setClickable(true);
        // E.g. if MIN_BPM were 40 and MAX_BPM 220, the 180 BPM span would give 2 degrees per BPM.
        anglePerBpm = 360.0 / (BeatOptions.MAX_BPM - BeatOptions.MIN_BPM);
        // Sets the starting rotation from the stored BPM before any touch.
        updateRotation();
        DebugLog.log(LogTags.logTag + TAG, "AnglePerBpm:" + anglePerBpm);
    }

    public void updateRotation() {
        // (bpm - MIN_BPM) * anglePerBpm; with the example above, 100 BPM gives 120 degrees and
        // MAX_BPM reaches a full 360.
        float angle = (float) (anglePerBpm * AppSettings.getBpm() - anglePerBpm * BeatOptions.MIN_BPM);
        DebugLog.log(LogTags.logTag + TAG, "setAngle:" + angle);
        setRotation(angle);
        degree = angle;
    }

    public int getBpmByAngle() {
        // Inverse of updateRotation, truncated toward zero: 120 degrees gives 60 + 40 = 100, and
        // 121 degrees gives 100 as well.
        int bpm = (int) (getRotation() / anglePerBpm) + BeatOptions.MIN_BPM;
        DebugLog.log(LogTags.logTag + TAG, "getBpmByAngle bpm:" + bpm);
        return bpm;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The view is square, so centerX serves as both coordinates; both discs share the radius,
        // so the second fill is the one seen.
        canvas.drawCircle(centerX, centerX, radius, outerPaint);
        canvas.drawCircle(centerX, centerX, radius, innerPaint);
        canvas.drawCircle(centerX, centerX, radius / 2, dashedPaint);

        // The icon is decoded and scaled on each draw and placed centered horizontally, half its
        // size below the top, so it turns with the dial.
        Bitmap src = BitmapUtils.toBitmap(getResources().getDrawable(R.drawable.ic_operate));
        int size = (int) getResources().getDimension(R.dimen.x60);

        Bitmap newBmp = BitmapUtils.scale(src, size, size);
        canvas.drawBitmap(newBmp, (width - size) / 2, size / 2, new Paint());
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
        int size = Math.min(width, height);
        // centerX and center come from the square size, while radius also subtracts the left
        // padding on both sides.
        centerX = size / 2;
        center.set(centerX, centerX);
        radius = (size - getPaddingLeft() * 2) / 2;
        setMeasuredDimension(size, size);
        initPaints();
    }

    public void setRotationListener(RotationListener listener) {
        this.listener = listener;
    }

    public void setStatus(int status) {
        // A repeated status is ignored to skip needless redraws; otherwise the disc fill switches
        // to the matching color.
        if (this.status == status) {
            return;
        }
        if (status == STATUS_ACTIVE) {
            innerPaint.setColor(activeColor);
        } else if (status == STATUS_CLICKING) {
            innerPaint.setColor(clickingColor);
        } else {
            innerPaint.setColor(innerColor);
        }
        this.status = status;
        DebugLog.log(LogTags.logTag, "start step invalidate status:" + status);
        invalidate();
    }

    public interface RotationListener {
        void onRotate(float degree);
        void onRotationEnd();
    }
}
