package bo.oei.xinka.lenguas.di;

import bo.oei.xinka.lenguas.activities.navigation.club.LanguageScoresFragment;

public abstract class BindLanguageScoresFragment {

    public interface LanguageScoresFragmentSubcomponent extends dagger.android.b<LanguageScoresFragment> {

        abstract class Builder extends dagger.android.b.a<LanguageScoresFragment> {
        }
    }
}
