package bo.oei.xinka.lenguas.di;

import bo.oei.xinka.lenguas.activities.card.fragment.MultiImageChoiceFragment;

public abstract class BindCardSummaryFragment {

    public interface CardSummaryFragmentSubcomponent extends dagger.android.b<MultiImageChoiceFragment> {

        abstract class Builder extends dagger.android.b.a<MultiImageChoiceFragment> {
        }
    }
}
