/*
 * Stand-in for the spinner date picker library (com.tsongkha.spinnerdatepicker), which Maven does
 * not serve: the date as three number spinners (day, month, year). Only the members the app calls.
 */
package com.tsongkha.spinnerdatepicker;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.text.DateFormatSymbols;
import java.util.Arrays;
import java.util.Calendar;

public class DatePicker extends LinearLayout {

    private final NumberPicker dayPicker;
    private final NumberPicker monthPicker;
    private final NumberPicker yearPicker;

    public DatePicker(Context context, int year, int monthOfYear, int dayOfMonth) {
        super(context);
        setGravity(Gravity.CENTER);

        dayPicker = addPicker(1, 31, dayOfMonth);
        monthPicker = addPicker(0, 11, monthOfYear);
        monthPicker.setDisplayedValues(Arrays.copyOf(new DateFormatSymbols().getShortMonths(), 12));
        yearPicker = addPicker(1900, 2100, year);

        // The day range follows the month and year shown (28 to 31 days).
        NumberPicker.OnValueChangeListener updateDays = (picker, oldValue, newValue) -> updateDayRange();
        monthPicker.setOnValueChangedListener(updateDays);
        yearPicker.setOnValueChangedListener(updateDays);
        updateDayRange();
    }

    private NumberPicker addPicker(int min, int max, int value) {
        NumberPicker picker = new NumberPicker(getContext());
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(value);
        addView(picker);
        return picker;
    }

    private void updateDayRange() {
        Calendar month = Calendar.getInstance();
        month.clear();
        month.set(getYear(), getMonth(), 1);
        dayPicker.setMaxValue(month.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    public int getYear() {
        return yearPicker.getValue();
    }

    public int getMonth() {
        return monthPicker.getValue();
    }

    public int getDayOfMonth() {
        return dayPicker.getValue();
    }
}
