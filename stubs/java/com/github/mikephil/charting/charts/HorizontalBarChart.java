/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which Maven Central does not serve:
 * only the members this app calls, drawing plain horizontal bars.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

/**
 * One row per entry, top to bottom: its x-axis label on the left, then a bar whose length is its
 * value against the largest value, then the value.
 */
public class HorizontalBarChart extends View {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private BarData data;
    private boolean drawValueAboveBar = true;

    public HorizontalBarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    /**
     * Ignored in this stub, unlike MPAndroidChart, where it enables pinch zooming.
     */
    public void setPinchZoom(boolean enabled) {
    }

    /**
     * Ignored here, while MPAndroidChart draws a shadow behind each bar.
     */
    public void setDrawBarShadow(boolean enabled) {
    }

    /**
     * Ignored here, while MPAndroidChart pads the x range so the outer bars fit.
     */
    public void setFitBars(boolean enabled) {
    }

    /**
     * False hides the values here, while in MPAndroidChart it draws them inside the bars instead.
     */
    public void setDrawValueAboveBar(boolean enabled) {
        drawValueAboveBar = enabled;
    }

    public void setData(BarData data) {
        this.data = data;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null || data.getDataSets().isEmpty()) return;
        // Only the first data set is drawn, while MPAndroidChart draws all of them.
        BarDataSet set = data.getDataSets().get(0);
        int count = set.getEntries().size();
        if (count == 0) return;

        float max = 0;
        for (BarEntry entry : set.getEntries()) max = Math.max(max, entry.getY());
        if (max <= 0) max = 1;

        float rowHeight = (float) getHeight() / count;
        float textSize = Math.min(rowHeight * 0.5f, getResources().getDisplayMetrics().density * 12);
        paint.setTextSize(textSize);
        float labelWidth = xAxis.getValueFormatter() != null ? getWidth() * 0.35f : 0;
        float valueWidth = drawValueAboveBar ? paint.measureText("0000.0") : 0;
        float barSpace = Math.max(0, getWidth() - labelWidth - valueWidth);

        for (int i = 0; i < count; i++) {
            BarEntry entry = set.getEntries().get(i);
            float top = i * rowHeight + rowHeight * (1 - data.getBarWidth()) / 2;
            float bottom = top + rowHeight * data.getBarWidth();
            float right = labelWidth + barSpace * Math.max(0, entry.getY()) / max;
            float baseline = (top + bottom + textSize) / 2 - paint.descent() / 2;

            paint.setColor(set.getColor(i));
            canvas.drawRect(labelWidth, top, right, bottom, paint);

            paint.setColor(Color.DKGRAY);
            if (labelWidth > 0) {
                canvas.drawText(xAxis.getValueFormatter().getFormattedValue(entry.getX(), xAxis), 0, baseline, paint);
            }
            if (drawValueAboveBar) {
                canvas.drawText(String.valueOf(entry.getY()), right + textSize / 2, baseline, paint);
            }
        }
    }
}
