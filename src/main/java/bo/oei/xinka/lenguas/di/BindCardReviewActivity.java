/*
 * Declares the Dagger Android injector subcomponent for CardReviewActivity, created through its
 * Builder on each injection.
 */
package bo.oei.xinka.lenguas.di;

import bo.oei.xinka.lenguas.activities.card.CardReviewActivity;

public abstract class BindCardReviewActivity {

    public interface CardReviewActivitySubcomponent extends dagger.android.AndroidInjector<CardReviewActivity> {

        abstract class Builder extends dagger.android.AndroidInjector.Builder<CardReviewActivity> {
        }
    }
}
