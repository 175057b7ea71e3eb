package bo.oei.xinka.lenguas.di;

import bo.oei.xinka.lenguas.activities.card.CardReviewActivity;

public abstract class BindCardReviewActivity {

    public interface CardReviewActivitySubcomponent extends dagger.android.b<CardReviewActivity> {

        abstract class Builder extends dagger.android.b.a<CardReviewActivity> {
        }
    }
}
