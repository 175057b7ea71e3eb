package bo.oei.xinka.lenguas.di;

import bo.oei.xinka.lenguas.activities.card.fragment.ImageChoiceFragment;

public abstract class BindImageChoiceFragment {

    public interface ImageChoiceFragmentSubcomponent extends dagger.android.b<ImageChoiceFragment> {

        abstract class Builder extends dagger.android.b.a<ImageChoiceFragment> {
        }
    }
}
