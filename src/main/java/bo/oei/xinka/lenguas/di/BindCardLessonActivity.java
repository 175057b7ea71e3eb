package bo.oei.xinka.lenguas.di;

import bo.oei.xinka.lenguas.activities.card.CardLessonActivity;

public abstract class BindCardLessonActivity {

    public interface CardLessonActivitySubcomponent extends dagger.android.b<CardLessonActivity> {

        abstract class Builder extends dagger.android.b.a<CardLessonActivity> {
        }
    }
}
