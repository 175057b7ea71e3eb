package bo.oei.xinka.lenguas.helpers.view;

import android.support.v7.widget.CardView;

/**
 * Pager adapter whose pages are cards: CardPagerHelper raises the card in front.
 */
public interface CardPagerSource {

    /** The cards' resting elevation in pixels. */
    float getBaseElevation();

    /** The card of page pos, or null while that page has no view. */
    CardView getCardView(int pos);
}
