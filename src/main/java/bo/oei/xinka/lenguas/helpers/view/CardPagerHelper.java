/*
 * One object drives two effects. transformPage scales each page by its distance from the front,
 * and onPageScrolled sets card elevations from the scroll fraction, using the CardViews that
 * CardPagerSource supplies. attach registers only the scroll listener; the scaling runs only if
 * this object is also set as the pager's transformer.
 */
package bo.oei.xinka.lenguas.helpers.view;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.view.View;

/**
 * Card effect of a pager: the page in front is drawn larger, and while the user swipes, the
 * leaving card sinks to the resting elevation and the coming card rises to eight times it.
 */
public class CardPagerHelper implements ViewPager.PageTransformer, ViewPager.OnPageChangeListener {
    private static final float MAX_SCALE_GAIN = 0.1f;
    private static final float MAX_ELEVATION_FACTOR = 8;

    private final ViewPager viewPager;
    private final CardPagerSource source;

    public CardPagerHelper(ViewPager viewPager, CardPagerSource source) {
        this.viewPager = viewPager;
        this.source = source;
    }

    /** Starts following the pager's scrolling. */
    public void attach() {
        viewPager.addOnPageChangeListener(this);
    }

    @Override
    public void transformPage(View page, float position) {
        // position is 0 for the page in front and -1 / 1 for its neighbours
        float scale = 1 + MAX_SCALE_GAIN * Math.max(0f, 1 - Math.abs(position));
        page.setScaleX(scale);
        page.setScaleY(scale);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // position is the page on the left and positionOffset is how far the scroll has moved past
        // it. With a base of 2 and an offset of 0.25, the left card gets 2 + 14·0.75 = 12.5 and
        // the right card gets 2 + 14·0.25 = 5.5.
        raise(position, 1 - positionOffset);
        PagerAdapter adapter = viewPager.getAdapter();
        // Skips the neighbour past the last page, and skips it entirely while no adapter is set.
        if (adapter != null && position + 1 < adapter.getCount()) {
            raise(position + 1, positionOffset);
        }
    }

    private void raise(int position, float fraction) {
        CardView card = source.getCardView(position);
        // The card is null while its page has no view, and its elevation is then left unchanged.
        if (card != null) {
            float base = source.getBaseElevation();
            card.setCardElevation(base + base * (MAX_ELEVATION_FACTOR - 1) * fraction);
        }
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
