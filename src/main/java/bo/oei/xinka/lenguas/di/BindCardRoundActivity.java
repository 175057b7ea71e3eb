/*
 * Declares the Dagger Android injector subcomponent for CardRoundActivity, created through its
 * Builder on each injection.
 */
package bo.oei.xinka.lenguas.di;

import bo.oei.xinka.lenguas.activities.card.CardRoundActivity;

public abstract class BindCardRoundActivity {

    public interface CardRoundActivitySubcomponent extends dagger.android.AndroidInjector<CardRoundActivity> {

        abstract class Builder extends dagger.android.AndroidInjector.Builder<CardRoundActivity> {
        }
    }
}
