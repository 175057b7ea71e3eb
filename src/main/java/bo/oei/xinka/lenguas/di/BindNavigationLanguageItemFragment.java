package bo.oei.xinka.lenguas.di;

import bo.oei.xinka.lenguas.languages.LanguageItemFragment;

public abstract class BindNavigationLanguageItemFragment {

    public interface LanguageItemFragmentSubcomponent extends dagger.android.b<LanguageItemFragment> {

        abstract class Builder extends dagger.android.b.a<LanguageItemFragment> {
        }
    }
}
