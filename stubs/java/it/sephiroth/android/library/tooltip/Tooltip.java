/*
 * Stand-in for the target tooltip library (it.sephiroth.android.library.tooltip, its 1.x line on the
 * support library). Maven Central serves only its 2.x line, under another package and on AndroidX.
 * Here: a plain text popup beside an anchor view, closed by a touch or after a time.
 */
package it.sephiroth.android.library.tooltip;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

public final class Tooltip {

    /**
     * Which side of the anchor the text goes to.
     */
    public enum Gravity {
        LEFT, BOTTOM
    }

    private Tooltip() {
    }

    /**
     * Shows text beside anchor. A touch on it closes it when closeOnTouch is set; it also closes
     * after showDuration ms when that is above 0. onClosed, if any, hears of the close.
     */
    public static PopupWindow show(Context context, View anchor, CharSequence text, Gravity gravity, long showDuration,
                                   boolean closeOnTouch, PopupWindow.OnDismissListener onClosed) {
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.rgb(55, 71, 79));
        view.setPadding(padding, padding, padding, padding);

        PopupWindow popup = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setOnDismissListener(onClosed);
        if (closeOnTouch) {
            view.setOnClickListener(v -> popup.dismiss());
        }
        if (gravity == Gravity.LEFT) {
            view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            popup.showAsDropDown(anchor, -view.getMeasuredWidth(), -anchor.getHeight());
        } else {
            popup.showAsDropDown(anchor);
        }
        if (showDuration > 0) {
            view.postDelayed(popup::dismiss, showDuration);
        }
        return popup;
    }
}
