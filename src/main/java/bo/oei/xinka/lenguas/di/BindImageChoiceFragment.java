/*
 * Pairs ImageChoiceFragment with an AndroidInjector subinterface and a nested abstract builder for
 * it; the outer class has no members.
 */
package bo.oei.xinka.lenguas.di;

import bo.oei.xinka.lenguas.activities.card.fragment.ImageChoiceFragment;

public abstract class BindImageChoiceFragment {

    public interface ImageChoiceFragmentSubcomponent extends dagger.android.AndroidInjector<ImageChoiceFragment> {

        abstract class Builder extends dagger.android.AndroidInjector.Builder<ImageChoiceFragment> {
        }
    }
}
