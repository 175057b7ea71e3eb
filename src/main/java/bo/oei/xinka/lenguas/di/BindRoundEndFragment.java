/*
 * Pairs RoundEndFragment with an AndroidInjector subinterface and an abstract builder for it; the
 * outer class has no members.
 */
package bo.oei.xinka.lenguas.di;

import bo.oei.xinka.lenguas.activities.card.fragment.RoundEndFragment;

public abstract class BindRoundEndFragment {

    public interface RoundEndFragmentSubcomponent extends dagger.android.AndroidInjector<RoundEndFragment> {

        abstract class Builder extends dagger.android.AndroidInjector.Builder<RoundEndFragment> {
        }
    }
}
