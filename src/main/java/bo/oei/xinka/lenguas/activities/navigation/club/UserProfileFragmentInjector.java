/*
 * Assigns the repository and composite disposable to a UserProfileFragment's package-private
 * fields, one static setter per field.
 */
package bo.oei.xinka.lenguas.activities.navigation.club;

import bo.oei.xinka.lenguas.remote.LenguasRepository;

// Sets the injected dependencies on a UserProfileFragment.
public final class UserProfileFragmentInjector {

    public static void setRepository(UserProfileFragment fragment, LenguasRepository repository) {
        fragment.repository = repository;
    }

    public static void setDisposables(UserProfileFragment fragment, io.reactivex.disposables.CompositeDisposable disposables) {
        fragment.disposables = disposables;
    }
}
