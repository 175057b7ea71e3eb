/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which Maven Central does not serve:
 * only the members this app calls, drawing plain horizontal bars.
 */
package com.github.mikephil.charting.components;

/** The row labels are always drawn on the left of the bars. */
public class XAxis extends AxisBase {
    public enum XAxisPosition { BOTTOM }

    /**
     * Ignored here, unlike MPAndroidChart's label placement.
     */
    public void setPosition(XAxisPosition position) {
    }
}
