/*
 * Assigns a disposables container, a repository and a Gson to a BaseCardFragment through its
 * non-private fields, which only code in this package can reach; each call overwrites the field,
 * and none checks for null.
 */
package bo.oei.xinka.lenguas.activities.card.fragment;

import bo.oei.xinka.lenguas.remote.LenguasRepository;

import com.google.gson.Gson;

/**
 * Static setters for BaseCardFragment fields, following the same pattern as the other injectors.
 */
public final class BaseCardFragmentInjector {


    //-------------------------------------------- BaseCardFragment Injector --------------------------------------------//

    //Disposables
    public static void injectDisposables(BaseCardFragment fragment, io.reactivex.disposables.CompositeDisposable disposables) {
        fragment.disposables = disposables;
    }

    //Repository
    public static void injectRepository(BaseCardFragment fragment, LenguasRepository repository) {
        fragment.repository = repository;
    }

    public static void injectGson(BaseCardFragment fragment, Gson gson) {
        fragment.gson = gson;
    }
}
