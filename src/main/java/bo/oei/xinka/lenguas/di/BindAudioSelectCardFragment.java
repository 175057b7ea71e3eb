/*
 * Declares the Dagger Android injector subcomponent for AudioSelectCardFragment, with the Builder
 * the component uses to create it.
 */
package bo.oei.xinka.lenguas.di;

import bo.oei.xinka.lenguas.activities.card.fragment.AudioSelectCardFragment;

public abstract class BindAudioSelectCardFragment {

    public interface AudioSelectCardFragmentSubcomponent extends dagger.android.AndroidInjector<AudioSelectCardFragment> {

        abstract class Builder extends dagger.android.AndroidInjector.Builder<AudioSelectCardFragment> {
        }
    }
}
