/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which no Maven registry serves:
 * only the members this app calls, drawing plain horizontal bars.
 */
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
