/*
 * A pager that ignores all touch, so only code, through setCurrentItem, changes the page.
 */
package bo.oei.xinka.lenguas.helpers.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The pager of the card screens. The user cannot swipe it: the screen moves it from code, after
 * an answer or the card's own Next button, so no card is skipped and no timer is dodged.
 */
public class CustomViewPager extends ViewPager {

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Never intercepts, so touches still reach the card's own views, such as its buttons and
        // inputs.
        return false;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consumes nothing, so a drag that reaches the pager itself does not scroll it.
        return false;
    }
}
