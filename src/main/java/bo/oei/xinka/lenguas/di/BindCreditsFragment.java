package bo.oei.xinka.lenguas.di;

import bo.oei.xinka.lenguas.activities.navigation.club.CreditsFragment;

public abstract class BindCreditsFragment {

    public interface CreditsFragmentSubcomponent extends dagger.android.b<CreditsFragment> {

        abstract class Builder extends dagger.android.b.a<CreditsFragment> {
        }
    }
}
