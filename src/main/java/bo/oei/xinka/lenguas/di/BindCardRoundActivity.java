package bo.oei.xinka.lenguas.di;

import bo.oei.xinka.lenguas.activities.card.CardRoundActivity;

public abstract class BindCardRoundActivity {

    public interface CardRoundActivitySubcomponent extends dagger.android.b<CardRoundActivity> {

        abstract class Builder extends dagger.android.b.a<CardRoundActivity> {
        }
    }
}
