/*
 * Builds a set of scrolling wheels for picking a year, month, day, hour, minute or custom value,
 * filling each wheel's string list from the device clock and keeping the matching index and
 * selected text in public fields. The constructor inflates the layout, runs year, date and time
 * setup, and then attaches listeners. Each changing listener copies the wheel's current entry into
 * its selected field and re-highlights it. Finishing a year scroll rebuilds the month and day
 * lists for that year, and finishing a day scroll in display mode 1 rebuilds the hour list.
 * setShowType makes the wanted wheels visible, and the set...Id methods move a wheel to a given
 * index.
 */
package com.dorvalia.common.widght;

import app.util.DateTextStyle;
import app.util.DateUtils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorvalia.common.widght.wheel.WheelView;

import web.TimeShowType;
import app.web.WebLayoutRes;
import app.web.WebStringRes;
import app.web.WebViewIds;

import listener.WheelChangingListener;
import listener.WheelScrollingListener;

import adapter.ViewContainer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TimeChooseView extends FrameLayout {
    /**
     * Chooses how day and hour entries are labelled: 1 lists only days from the current date
     * onward with relative-day labels, 2 adds weekdays, and any other value gives plain numbers.
     * Because initViews runs inside the constructor, the first lists are always built with the
     * default 0.
     */
    public int displayMode;
    public ArrayList<String> yearList = new ArrayList<>();
    public ArrayList<String> monthList = new ArrayList<>();
    public ArrayList<String> dayList = new ArrayList<>();
    public ArrayList<String> hourList = new ArrayList<>();
    public ArrayList<String> minuteList = new ArrayList<>();
    public ArrayList<String> customList = new ArrayList<>();
    /**
     * Each index is the position in its list that is selected, and the wheel and adapter for that
     * list are created with it.
     */
    public int yearIndex = 0;
    public int monthIndex = 0;
    public int dayIndex = 0;
    public int hourIndex = 0;
    public int minuteIndex = 0;
    public int customIndex = 0;
    public View spanView;
    public TextView tipView;
    /**
     * Passed to every highlightSelected call; set it before the wheels are built or changed for it
     * to affect them.
     */
    public int lightMode = 2;
    public boolean enabled = true;
    public Context context;

    /**
     * Hold the text of the currently selected entries, units included, as the changing listeners
     * copy them straight from the lists.
     */
    public String selectedYear, selectedMonth, selectedDay, selectedHour, selectedMinute, selectedCustom;
    public String currentDate;

    // Wheel & adapters
    public WheelView yearWheel, monthWheel, dayWheel, hourWheel, minuteWheel, customWheel;
    public ViewContainer yearAdapter, monthAdapter, dayAdapter, hourAdapter, minuteAdapter, customAdapter;

    public TimeChooseView(@NonNull Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public TimeChooseView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
        initAttrs(attrs);
    }

    /**
     * Views must be bound first because every init step dereferences the wheels. currentDate must
     * be set before the date wheels are built, since mode 1 compares each day against it.
     */
    public final void initViews() {
        View view = LayoutInflater.from(context).inflate(WebLayoutRes.timeChooseView, this, true);

        // Bind widgets
        yearWheel   = view.findViewById(WebViewIds.wheelYear);
        dayWheel    = view.findViewById(WebViewIds.wheelDate);
        hourWheel   = view.findViewById(WebViewIds.wheelHour);
        minuteWheel = view.findViewById(WebViewIds.wheelMinute);
        monthWheel  = view.findViewById(WebViewIds.wheelMonth);
        customWheel = view.findViewById(WebViewIds.wheelCustom);
        spanView    = view.findViewById(WebViewIds.viewSpan);
        tipView     = view.findViewById(WebViewIds.textTip);

        // Initial date
        currentDate = DateUtils.today();

        // Init wheels & listeners
        initYearList();
        // Runs after initYearList but uses the current calendar year, not selectedYear, for the
        // first month and day lists.
        initDateWheels();
        initTimeWheels();
        // Listeners come last because each one dereferences an adapter that the steps above
        // create.
        bindListeners();
    }

    /**
     * setDate fills monthList, dayList, monthIndex and dayIndex before the adapters exist, so its
     * own adapter refresh is skipped here and the adapters below are created from the filled
     * lists.
     */
    public final void initDateWheels() {
        Calendar cal = Calendar.getInstance();

        setDate(cal.get(Calendar.YEAR));

        // Month adapter/ settings
        monthAdapter = new ViewContainer(context, monthList, monthIndex, DateTextStyle.selectedTextSize, DateTextStyle.normalTextSize);
        monthWheel.setVisibleItems(5);
        monthWheel.setViewAdapter(monthAdapter);
        monthWheel.setCurrentItem(monthIndex);
        // Scrolling by the index as well as setting the current item keeps the wheel's offset in
        // step with monthIndex.
        monthWheel.scroll(monthIndex, 0);
        selectedMonth = monthList.get(monthIndex);
        DateTextStyle.highlightSelected(context, selectedMonth, monthAdapter, lightMode);

        // Day adapter/ settings
        dayAdapter = new ViewContainer(context, dayList, dayIndex, DateTextStyle.selectedTextSize, DateTextStyle.normalTextSize);
        dayWheel.setVisibleItems(5);
        dayWheel.setViewAdapter(dayAdapter);
        dayWheel.setCurrentItem(dayIndex);
        dayWheel.scroll(dayIndex, 0);
        selectedDay = dayList.get(dayIndex);
        DateTextStyle.highlightSelected(context, selectedDay, dayAdapter, lightMode);
    }

    /**
     * Reads the clock once so the hour and minute wheels both start at the current time.
     */
    public final void initTimeWheels() {
        Calendar cal = Calendar.getInstance();
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int minute = cal.get(Calendar.MINUTE);
        minuteList.clear();
        hourList.clear();
        updateHourList(hour, displayMode);
        setMin(minute);
    }

    public final void initAttrs(AttributeSet attrs) {
    }

    /**
     * Lists the current year and the one before it, in that order, so yearIndex ends at 0; for
     * example Y and Y-1 give index 0 for Y.
     */
    public final void initYearList() {
        int todayYear = Calendar.getInstance().get(Calendar.YEAR);
        yearList.clear();
        for (int i = 0; i <= 1; i++) {
            int currentYear = todayYear - i;
            yearList.add(currentYear + DateTextStyle.yearUnit);
            if (todayYear == currentYear) {
                yearIndex = yearList.size() - 1;
            }
        }
        initYearWheel();
    }

    /**
     * Rebuilds the year adapter from yearList and yearIndex. It is shared by initYearList and
     * setYearArray, and it throws if yearList is empty because of the get call.
     */
    public final void initYearWheel() {
        yearAdapter = new ViewContainer(context, yearList, yearIndex, DateTextStyle.selectedTextSize, DateTextStyle.normalTextSize);
        yearWheel.setVisibleItems(5);
        yearWheel.setViewAdapter(yearAdapter);
        yearWheel.setCurrentItem(yearIndex);
        yearWheel.scroll(yearIndex, 0);
        selectedYear = yearList.get(yearIndex);
    }

    /**
     * Rebuilds month and day lists for the given year. The day index still follows today's day of
     * year, so it lands on the same position in any year.
     */
    private void setDate(int year) {
        monthList.clear();
        dayList.clear();

        Calendar dateCal = Calendar.getInstance();
        boolean leap = isLeapYear(year);
        int todayDayOfYear = dateCal.get(Calendar.DAY_OF_YEAR);
        int todayMonth = dateCal.get(Calendar.MONTH);
        // Counts days from January 1 across all twelve months; fillDaysOfMonth returns it advanced
        // past each month. Only modes other than 1 compare it with today.
        int dayOfYear = 1;

        for (int month = 1; month < 13; month++) {
            monthList.add(month + DateTextStyle.monthUnit);
            // Calendar.MONTH is zero-based, so in May it is 4, matching loop month 4, and index 4
            // selects the fifth entry, month 5. In January the value 0 never matches and
            // monthIndex keeps its old value.
            if (todayMonth == month) {
                monthIndex = todayMonth;
            }
            switch (month) {
                case 1:
                case 3:
                case 5:
                case 7:
                case 8:
                case 10:
                case 12:
                    dayOfYear = fillDaysOfMonth(year, todayDayOfYear, dayOfYear, month, 31);
                    break;
                case 2:
                    if (leap) {
                        dayOfYear = fillDaysOfMonth(year, todayDayOfYear, dayOfYear, month, 29);
                    } else {
                        dayOfYear = fillDaysOfMonth(year, todayDayOfYear, dayOfYear, month, 28);
                    }
                    break;
                case 4:
                case 6:
                case 9:
                case 11:
                    dayOfYear = fillDaysOfMonth(year, todayDayOfYear, dayOfYear, month, 30);
                    break;
                default:
                    break;
            }
        }

        // The adapters are null on the first call from initDateWheels. Later calls, from a
        // finished year scroll, push the new lists into the existing adapters.
        if (dayAdapter != null) {
            dayAdapter.setItems(dayList);
            dayWheel.setCurrentItem(dayIndex);
        }
        if (monthAdapter != null) {
            monthAdapter.setItems(monthList);
            monthWheel.setCurrentItem(monthIndex);
        }
    }

    /**
     * Gregorian rule: 2000 and 2024 are leap years, but 1900 is not because it is divisible by 100
     * and not by 400.
     */
    public final boolean isLeapYear(int year) {
        return (year % 4 == 0 && year % 100 != 0) || (year % 400 == 0);
    }

    /**
     * Appends one entry per day in the month, formatted for displayMode, and returns dayOfYear
     * advanced by the days processed.
     */
    public final int fillDaysOfMonth(int year, int todayDayOfYear, int dayOfYear, int month, int daysInMonth) {
        for (int day = 1; day <= daysInMonth; day++) {
            // Builds a zero-padded yyyy-MM-dd key; for example year 2024, month 3, day 7 gives
            // "2024-03-07". Every mode parses or shows this key.
            String dayStr = year + "-"
                    + (month < 10 ? "0" + month : month) + "-"
                    + (day < 10 ? "0" + day : day);

            if (displayMode == 1) {
                // Mode 1 leaves out any day for which compareDates(currentDate, dayStr) is
                // positive, and dayOfYear is not advanced for it.
                if (DateUtils.compareDates(currentDate, dayStr) > 0) {
                    continue;
                }
                int diff = (int) DateUtils.daysBetween(dayStr, currentDate);
                // A day difference of 0, 1 or 2 gets one of three fixed suffixes; any other day
                // gets an empty suffix, leaving a trailing space.
                String prefix = (diff == 0) ? "今天" : (diff == 1) ? "明天" : (diff == 2) ? "后天" : "";
                String displayDate = DateUtils.format(DateUtils.parse(dayStr, "yyyy-MM-dd"), getResources().getString(WebStringRes.dateFormatNear));
                displayDate = displayDate + " " + prefix;
                dayList.add(displayDate);
                // In mode 1 the first kept day is always the selected one.
                dayIndex = 0;
            } else if (displayMode == 2) {
                String displayDate = DateUtils.formatWithWeekday(DateUtils.parse(dayStr, "yyyy-MM-dd"), context.getResources().getString(WebStringRes.dateFormatWeek));
                dayList.add(displayDate);
                // dayIndex points at the entry just added, so it is the list position, not the day
                // of year.
                if (todayDayOfYear == dayOfYear) {
                    dayIndex = dayList.size() - 1;
                }
            } else {
                dayList.add(dayStr);
                if (todayDayOfYear == dayOfYear) {
                    dayIndex = dayList.size() - 1;
                }
            }
            dayOfYear++;
        }
        return dayOfYear;
    }

    /**
     * Fills "00" to "59" and selects the current minute by text match; for example minute 7 pads
     * to "07", which matches at index 7.
     */
    private void setMin(int todayMinute) {
        String minuteStr = (todayMinute < 10 ? "0" + todayMinute : todayMinute) + "";
        for (int i = 0; i < 60; i++) {
            String m = (i < 10 ? "0" + i : i) + "";
            minuteList.add(m);
            if (minuteStr.equals(m)) {
                minuteIndex = minuteList.size() - 1;
            }
        }
        minuteAdapter = new ViewContainer(context, minuteList, minuteIndex, DateTextStyle.selectedTextSize, DateTextStyle.normalTextSize);
        minuteWheel.setVisibleItems(3);
        minuteWheel.setViewAdapter(minuteAdapter);
        minuteWheel.setCurrentItem(minuteIndex);
        selectedMinute = minuteList.get(minuteIndex) + "";
        DateTextStyle.highlightSelected(context, selectedMinute, minuteAdapter, lightMode);
        // Only the wheel's offset is reset here; its current item was already set to minuteIndex
        // above.
        minuteWheel.scroll(0, 0);
    }

    /**
     * Rebuilds hourList and creates a new hour adapter on every call, replacing the one the hour
     * listener reads.
     */
    public final void updateHourList(int todayHour, int dMode) {
        hourList.clear();
        for (int i = 0; i <= 23; i++) {
            // Mode 1 lists only hours after todayHour, and the first three get relative labels.
            // For todayHour 21 the list holds 22 and 23, labelled one and two hours ahead. For
            // hour 23 the list is empty.
            if (dMode == 1) {
                hourIndex = 0;
                String hourStr = i + "点";
                if (todayHour < i) {
                    int diff = todayHour - i;
                    if (diff == -1) {
                        hourStr = "1小时后";
                    } else if (diff == -2) {
                        hourStr = "2小时后";
                    } else if (diff == -3) {
                        hourStr = "3小时后";
                    }
                    hourList.add(hourStr);
                }
            } else if (dMode == 2) {
                String hourStr = i + "点";
                if (todayHour == i) {
                    // Taking the size before adding gives the position of today's hour, which here
                    // equals i because all 24 hours are added.
                    hourIndex = hourList.size();
                }
                hourList.add(hourStr);
            } else {
                String hourStr = (i < 10 ? "0" + i : i) + "";
                if (todayHour == i) {
                    // Mode 0 pads hours to two digits, "00" to "23", with index equal to the hour.
                    hourIndex = i;
                }
                hourList.add(hourStr);
            }
        }
        hourAdapter = new ViewContainer(context, hourList, hourIndex, DateTextStyle.selectedTextSize, DateTextStyle.normalTextSize);
        hourWheel.setVisibleItems(3);
        hourWheel.setViewAdapter(hourAdapter);
        hourWheel.setCurrentItem(hourIndex);
        // Guards the empty list that mode 1 produces late in the day; then selectedHour keeps its
        // previous value.
        if (hourList.size() > 0) {
            selectedHour = hourList.get(hourIndex) + "";
            DateTextStyle.highlightSelected(context, selectedHour, hourAdapter, lightMode);
        }
        hourWheel.scroll(0, 0);
    }

    public final void bindListeners() {
        // Year wheel changing
        yearWheel.addChangingListener(new WheelChangingListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                String currentText = (String) yearAdapter.getItemText(wheel.getCurrentItem());
                DateTextStyle.highlightSelected(context, currentText, yearAdapter, lightMode);
                selectedYear = yearList.get(wheel.getCurrentItem()) + "";
            }
        });

        // Year wheel scrolling
        yearWheel.addScrollingListener(new WheelScrollingListener() {
            @Override
            public void onScrollingFinished(WheelView wheel) {
                // Strips the year unit and parses the rest, so every year entry, including those
                // from setYearArray, must be a number followed by the unit.
                setDate(Integer.parseInt(selectedYear.replace(DateTextStyle.yearUnit, "")));
            }
            @Override
            public void onScrollingStarted(WheelView wheel) { }
        });

        // Month wheel changing
        monthWheel.addChangingListener(new WheelChangingListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                String currentText = (String) monthAdapter.getItemText(wheel.getCurrentItem());
                DateTextStyle.highlightSelected(context, currentText, monthAdapter, lightMode);
                selectedMonth = monthList.get(wheel.getCurrentItem()) + "";
            }
        });

        // Month wheel scrolling
        monthWheel.addScrollingListener(new WheelScrollingListener() {
            @Override
            public void onScrollingFinished(WheelView wheel) {
            }
            @Override
            public void onScrollingStarted(WheelView wheel) { }
        });

        // Day wheel changing
        dayWheel.addChangingListener(new WheelChangingListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                String currentText = (String) dayAdapter.getItemText(wheel.getCurrentItem());
                DateTextStyle.highlightSelected(context, currentText, dayAdapter, lightMode);
                selectedDay = dayList.get(wheel.getCurrentItem()) + "";
            }
        });

        // Day wheel scrolling
        dayWheel.addScrollingListener(new WheelScrollingListener() {
            @Override
            public void onScrollingFinished(WheelView wheel) {
                if (displayMode == 1) {
                    int currentHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
                    // The first entry is the earliest day kept in mode 1, so only that day is
                    // limited to the hours still ahead; other days get all 24 hours.
                    if (dayList.get(dayWheel.getCurrentItem()).equals(dayList.get(0))) {
                        updateHourList(currentHour, 1);
                        // Selects the first remaining hour; setHourId does nothing if the rebuilt
                        // list is empty.
                        setHourId(0);
                    } else {
                        updateHourList(currentHour, 2);
                    }
                }
            }
            @Override
            public void onScrollingStarted(WheelView wheel) { }
        });

        // Hour wheel changing
        hourWheel.addChangingListener(new WheelChangingListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                String currentText = (String) hourAdapter.getItemText(wheel.getCurrentItem());
                DateTextStyle.highlightSelected(context, currentText, hourAdapter, lightMode);
                selectedHour = hourList.get(wheel.getCurrentItem()) + "";
            }
        });

        // Hour wheel scrolling
        hourWheel.addScrollingListener(new WheelScrollingListener() {
            @Override
            public void onScrollingFinished(WheelView wheel) {
            }
            @Override
            public void onScrollingStarted(WheelView wheel) { }
        });

        // Minute wheel changing
        minuteWheel.addChangingListener(new WheelChangingListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                String currentText = (String) minuteAdapter.getItemText(wheel.getCurrentItem());
                DateTextStyle.highlightSelected(context, currentText, minuteAdapter, lightMode);
                selectedMinute = minuteList.get(wheel.getCurrentItem()) + "";
            }
        });

        // Minute wheel scrolling
        minuteWheel.addScrollingListener(new WheelScrollingListener() {
            @Override
            public void onScrollingFinished(WheelView wheel) {
            }
            @Override
            public void onScrollingStarted(WheelView wheel) { }
        });

        // Custom wheel changing
        customWheel.addChangingListener(new WheelChangingListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                String currentText = (String) customAdapter.getItemText(wheel.getCurrentItem());
                DateTextStyle.highlightSelected(context, currentText, customAdapter, lightMode);
                selectedCustom = customList.get(wheel.getCurrentItem()) + "";
            }
        });

        // Custom wheel scrolling
        customWheel.addScrollingListener(new WheelScrollingListener() {
            @Override
            public void onScrollingFinished(WheelView wheel) {
            }
            @Override
            public void onScrollingStarted(WheelView wheel) { }
        });
    }

    public interface StrChooseInterface { }
    public void setStrChooseInterface(StrChooseInterface str) {
    }

    public interface DateChooseInterface { }
    public void setDateChooseInterface(DateChooseInterface date) {
    }

    /**
     * Only makes the wheels for the given type visible and hides none, so calling it twice leaves
     * the wheels of both types showing. HOUR_MINUTE also shows the tip text.
     */
    public void setShowType(int type) {
        if (type == TimeShowType.YEAR_DAY) {
            yearWheel.setVisibility(View.VISIBLE);
            dayWheel.setVisibility(View.VISIBLE);
        } else if (type == TimeShowType.DAY_MINUTE) {
            dayWheel.setVisibility(View.VISIBLE);
            minuteWheel.setVisibility(View.VISIBLE);
        } else if (type == TimeShowType.HOUR_MINUTE) {
            hourWheel.setVisibility(View.VISIBLE);
            minuteWheel.setVisibility(View.VISIBLE);
            tipView.setVisibility(View.VISIBLE);
        } else if (type == TimeShowType.YEAR_MONTH) {
            yearWheel.setVisibility(View.VISIBLE);
            monthWheel.setVisibility(View.VISIBLE);
        } else if (type == TimeShowType.CUSTOM) {
            customWheel.setVisibility(VISIBLE);
        } else if (type == TimeShowType.DAY_HOUR) {
            dayWheel.setVisibility(VISIBLE);
            hourWheel.setVisibility(VISIBLE);
        }
    }

    /**
     * Only stores the mode; wheels already highlighted keep their look until their next highlight
     * call.
     */
    public void setLightMode(int mode) {
        lightMode = mode;
    }

    /**
     * The drawable is applied as the span view's background, and the span view is made visible.
     */
    public void setSpanBg(Drawable selectorResId) {
        spanView.setBackground(selectorResId);
        spanView.setVisibility(View.VISIBLE);
    }

    /**
     * Replaces the years with the given values plus the year unit and selects the first one. It
     * does not rebuild months or days until a year scroll finishes.
     */
    public void setYearArray(List<String> list) {
        yearList.clear();
        for (int i = 0; i < list.size(); i++) {
            yearList.add(list.get(i) + DateTextStyle.yearUnit);
        }
        yearIndex = 0;
        initYearWheel();
    }

    /**
     * id must be a valid minute index, 0 to 59, or the list lookup throws.
     */
    public void setMinId(int id) {
        minuteIndex = id;
        minuteWheel.setCurrentItem(minuteIndex);
        minuteWheel.scroll(minuteIndex, 0);
        selectedMinute = minuteList.get(minuteIndex);
        DateTextStyle.highlightSelected(context, minuteList.get(minuteIndex), minuteAdapter, lightMode);
    }

    /**
     * Moves the day wheel by scrolling to id and then reads dayList at id, so id must be inside
     * the current list.
     */
    public void setDateId(int id) {
        dayIndex = id;
        dayWheel.scroll(dayIndex, 0);
        selectedDay = dayList.get(dayIndex);
        DateTextStyle.highlightSelected(context, dayList.get(dayIndex), dayAdapter, lightMode);
    }

    public void setHourId(int id) {
        // Guards the empty hour list that mode 1 can produce; id must still be below the list
        // size.
        if (hourList != null && hourList.size() > 0) {
            hourIndex = id;
            hourWheel.scroll(hourIndex, 0);
            selectedHour = hourList.get(hourIndex);
            DateTextStyle.highlightSelected(context, hourList.get(hourIndex), hourAdapter, lightMode);
        }
    }

}
