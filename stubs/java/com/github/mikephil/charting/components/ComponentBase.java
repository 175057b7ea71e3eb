/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which Maven Central does not serve:
 * only the members this app calls, drawing plain horizontal bars.
 */
package com.github.mikephil.charting.components;

/** Description and legend are not drawn, so enabling them changes nothing. */
public abstract class ComponentBase {

    /**
     * Ignored here, while MPAndroidChart hides disabled components.
     */
    public void setEnabled(boolean enabled) {
    }
}
