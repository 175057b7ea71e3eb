/*
 * Declares the Dagger Android injector subcomponent for AudioChoiceFragment, whose Builder creates
 * one for each injection.
 */
package bo.oei.xinka.lenguas.di;

import bo.oei.xinka.lenguas.activities.card.fragment.AudioChoiceFragment;

public abstract class BindAudioChoiceFragment {

    public interface AudioChoiceFragmentSubcomponent extends dagger.android.AndroidInjector<AudioChoiceFragment> {

        abstract class Builder extends dagger.android.AndroidInjector.Builder<AudioChoiceFragment> {
        }
    }
}
