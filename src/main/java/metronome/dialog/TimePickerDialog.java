/*
 * Countdown picker with two scroll pickers for hours and minutes, each offering 0 to 60. initView
 * restores the saved "h:m" text from AppSettings, and dismiss writes the current positions back.
 * The listener is told only when the check icon, which replaces the close icon, set confirmed
 * before dismissing.
 */
package metronome.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import app.util.DebugLog;
import app.web.LogTags;

import com.bumptech.glide.Glide;
import com.dorvalia.metronome.dark.AppSettings;
import com.dorvalia.metronome.dark.widget.StringScrollPicker;
import com.dorvalia.metronome.dark.widget.StringScrollPickerView;
import com.sy.metronome.R;

import java.util.ArrayList;
import java.util.List;

public class TimePickerDialog extends BaseDialog {

    public StringScrollPicker hourPicker;

    public StringScrollPicker minutePicker;

    public List<String> values;

    public boolean confirmed;

    public int selectedHour;

    public int selectedMinute;

    public TimeSelectListener listener;

    public TimePickerDialog(@NonNull Context context) {
        this(context, R.style.DarkFullScreenDialog);
    }

    public TimePickerDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_time_picker;
    }

    @Override
    public void initView() {
        super.initView();

        hourPicker = getContentView().findViewById(R.id.sp1);
        minutePicker = getContentView().findViewById(R.id.sp2);

        Glide.with(getContext()).
                load(R.drawable.ic_check_select).
                into(closeView);
        // The cast requires closeView to sit in a RelativeLayout; the icon is resized to the x60
        // dimension on both sides.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) closeView.getLayoutParams();
        layoutParams.width = (int) getContext().getResources().getDimension(R.dimen.x60);
        layoutParams.height = (int) getContext().getResources().getDimension(R.dimen.x60);
        closeView.setLayoutParams(layoutParams);

        values = new ArrayList<>();
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmed = true;
                dismiss();
            }
        });

        // Entry i is the string of i, so a picker position equals the number shown: 61 values give
        // positions 0 to 60.
        for (int i = 0; i < 61; i++) {
            values.add("" + i);
        }
        hourPicker.setData(values);
        minutePicker.setData(values);

        String time = AppSettings.getCountdownTime();
        // Any failure, such as null text, no colon or a non-number, resets both pickers to 0. For
        // example, "5:30" selects positions 5 and 30.
        try {
            String[] timeArray = time.split(":");
            hourPicker.setSelectedPosition(Integer.parseInt(timeArray[0]));
            minutePicker.setSelectedPosition(Integer.parseInt(timeArray[1]));
        } catch (Exception e) {
            hourPicker.setSelectedPosition(0);
            minutePicker.setSelectedPosition(0);
        }

        hourPicker.setOnSelectedListener(new StringScrollPickerView.OnSelectedListener() {
            @Override
            public void onSelected(StringScrollPickerView view, int position) {
                // Tracks the scroll as it happens; dismiss overwrites both fields from the pickers
                // when confirmed.
                selectedHour = position;
            }
        });

        minutePicker.setOnSelectedListener(new StringScrollPickerView.OnSelectedListener() {
            @Override
            public void onSelected(StringScrollPickerView view, int position) {
                selectedMinute = position;
            }
        });
    }

    @Override
    public int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // This runs on every dismissal, including cancel(), so the picked time is saved even when
        // not confirmed. Positions 5 and 7 are stored as "5:7" without padding, which initView
        // parses back.
        int h = hourPicker.getSelectedPosition();
        int m = minutePicker.getSelectedPosition();
        AppSettings.setCountdownTime(h + ":" + m);

        if (null != listener && confirmed) {
            selectedHour = h;
            selectedMinute = m;
            listener.onTimeSelected(h, m);
        }
        // Reset so the next showing needs another check tap before the listener is called.
        confirmed = false;

        DebugLog.log(LogTags.logTag + "DialogTimePicker", h + ":" + m);
    }

    @Override
    public String getTitle() {
        return "倒计时";
    }

    public void setListener(TimeSelectListener listener) {
        this.listener = listener;
    }
}
