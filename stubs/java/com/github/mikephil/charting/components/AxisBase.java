/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which Maven Central does not serve:
 * only the members this app calls, drawing plain horizontal bars.
 */
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

/** Only the value formatter is used: it labels the rows. Lines, grids and the scale are fixed. */
public abstract class AxisBase extends ComponentBase {
    private IAxisValueFormatter valueFormatter;

    public void setValueFormatter(IAxisValueFormatter valueFormatter) {
        this.valueFormatter = valueFormatter;
    }

    public IAxisValueFormatter getValueFormatter() {
        return valueFormatter;
    }

    /**
     * Empty here, as are the setters below, while in MPAndroidChart they change how the axis is
     * drawn.
     */
    public void setDrawGridLines(boolean enabled) {
    }

    public void setDrawAxisLine(boolean enabled) {
    }

    public void setDrawLabels(boolean enabled) {
    }

    public void setLabelCount(int count) {
    }

    /** Bars always start at zero. */
    public void setAxisMinimum(float min) {
    }
}
