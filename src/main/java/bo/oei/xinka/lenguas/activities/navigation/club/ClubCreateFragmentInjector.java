/*
 * Writes the repository and the disposables container straight into a ClubCreateFragment; each
 * call replaces whatever the field held, and neither checks for null.
 */
package bo.oei.xinka.lenguas.activities.navigation.club;

import bo.oei.xinka.lenguas.remote.LenguasRepository;

// Sets the injected dependencies on a ClubCreateFragment.
public final class ClubCreateFragmentInjector {

    /**
     * Assigns package-private fields of ClubCreateFragment directly, which works only within this
     * package.
     */
    public static void injectRepository(ClubCreateFragment fragment, LenguasRepository repository){
        fragment.repository = repository;
    }

    public static void injectDisposables(ClubCreateFragment fragment, io.reactivex.disposables.CompositeDisposable disposables){
        fragment.disposables = disposables;
    }
}
