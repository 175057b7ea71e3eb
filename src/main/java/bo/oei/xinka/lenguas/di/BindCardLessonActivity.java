/*
 * Declares the Dagger Android injector subcomponent for CardLessonActivity, created through its
 * Builder on each injection.
 */
package bo.oei.xinka.lenguas.di;

import bo.oei.xinka.lenguas.activities.card.CardLessonActivity;

public abstract class BindCardLessonActivity {

    public interface CardLessonActivitySubcomponent extends dagger.android.AndroidInjector<CardLessonActivity> {

        abstract class Builder extends dagger.android.AndroidInjector.Builder<CardLessonActivity> {
        }
    }
}
