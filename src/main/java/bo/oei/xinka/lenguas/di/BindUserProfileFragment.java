package bo.oei.xinka.lenguas.di;

import bo.oei.xinka.lenguas.activities.navigation.club.UserProfileFragment;

public abstract class BindUserProfileFragment {

    public interface UserProfileFragmentSubcomponent extends dagger.android.b<UserProfileFragment> {

        abstract class Builder extends dagger.android.b.a<UserProfileFragment> {
        }
    }
}
