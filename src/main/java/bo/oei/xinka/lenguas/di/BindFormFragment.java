package bo.oei.xinka.lenguas.di;

import bo.oei.xinka.lenguas.activities.card.fragment.PhraseAssembleCardFragment;

public abstract class BindFormFragment {

    public interface FormFragmentSubcomponent extends dagger.android.AndroidInjector<PhraseAssembleCardFragment> {

        abstract class Builder extends dagger.android.AndroidInjector.Builder<PhraseAssembleCardFragment> {
        }
    }
}
