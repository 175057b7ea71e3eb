package bo.oei.xinka.lenguas.di;

import bo.oei.xinka.lenguas.activities.card.fragment.CompleteCardFragment;

public abstract class BindCompleteCardFragment {

    public interface CompleteCardFragmentSubcomponent extends dagger.android.b<CompleteCardFragment> {

        abstract class Builder extends dagger.android.b.a<CompleteCardFragment> {
        }
    }
}
