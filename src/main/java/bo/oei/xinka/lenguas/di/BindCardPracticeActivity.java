/*
 * Declares the Dagger Android injector subcomponent for CardPracticeActivity, with the Builder the
 * component uses to create it.
 */
package bo.oei.xinka.lenguas.di;

import bo.oei.xinka.lenguas.activities.card.CardPracticeActivity;

public abstract class BindCardPracticeActivity {

    public interface CardPracticeActivitySubcomponent extends dagger.android.AndroidInjector<CardPracticeActivity> {

        abstract class Builder extends dagger.android.AndroidInjector.Builder<CardPracticeActivity> {
        }
    }
}
