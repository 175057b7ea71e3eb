/*
 * Turns an axis value into a label, treating the value as an array index.
 */
package bo.oei.xinka.lenguas.helpers.view;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

/**
 * Labels a chart axis whose values are indexes: value i gets labels[i], others no label.
 */
public class ChartLabelFormatter implements IAxisValueFormatter {
    private final String[] labels;

    public ChartLabelFormatter(String[] labels) {
        this.labels = labels;
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        // Rounds to the nearest index: 1.4 gives labels[1], 1.6 gives labels[2], and -0.3 gives
        // labels[0]. Any index outside the array gets an empty label.
        int index = Math.round(value);
        return index >= 0 && index < labels.length ? labels[index] : "";
    }
}
