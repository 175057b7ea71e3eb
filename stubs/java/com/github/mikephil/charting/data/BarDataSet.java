/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which Maven Central does not serve:
 * only the members this app calls, drawing plain horizontal bars.
 */
package com.github.mikephil.charting.data;

import java.util.List;

public class BarDataSet {
    private final List<BarEntry> entries;
    private int[] colors = {0xFF1565C0};

    public BarDataSet(List<BarEntry> entries, String label) {
        // The label is dropped, while MPAndroidChart keeps it for the legend.
        this.entries = entries;
    }

    public void setColors(int... colors) {
        this.colors = colors;
    }

    /** The colour of bar index; the colours repeat when there are fewer than bars. */
    public int getColor(int index) {
        return colors[index % colors.length];
    }

    public List<BarEntry> getEntries() {
        return entries;
    }
}
