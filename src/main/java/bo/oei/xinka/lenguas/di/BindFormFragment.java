package bo.oei.xinka.lenguas.di;

import bo.oei.xinka.lenguas.activities.card.fragment.PhraseAssembleCardFragment;

public abstract class BindFormFragment {

    public interface FormFragmentSubcomponent extends dagger.android.b<PhraseAssembleCardFragment> {

        abstract class Builder extends dagger.android.b.a<PhraseAssembleCardFragment> {
        }
    }
}
