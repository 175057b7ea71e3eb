package bo.oei.xinka.lenguas.di;

import bo.oei.xinka.lenguas.activities.card.fragment.AudioChoiceFragment;

public abstract class BindScreenFragment {

    public interface ScreenFragmentSubcomponent extends dagger.android.AndroidInjector<AudioChoiceFragment> {

        abstract class Builder extends dagger.android.AndroidInjector.Builder<AudioChoiceFragment> {
        }
    }
}
