package bo.oei.xinka.lenguas.di;

import bo.oei.xinka.lenguas.activities.card.fragment.RoundEndFragment;

public abstract class BindRoundEndFragment {

    public interface RoundEndFragmentSubcomponent extends dagger.android.b<RoundEndFragment> {

        abstract class Builder extends dagger.android.b.a<RoundEndFragment> {
        }
    }
}
