/*
 * Sets the repository and Gson of a CompleteCardFragment by writing its fields directly; each call
 * replaces the previous value.
 */
package bo.oei.xinka.lenguas.activities.card.fragment;

import bo.oei.xinka.lenguas.remote.LenguasRepository;

import com.google.gson.Gson;

/**
 * Static setters for CompleteCardFragment, under the names the component calls. The fragment
 * keeps the container of disposables it is built with.
 */
public final class CompleteCardFragmentInjector {

    public static void injectRepository(CompleteCardFragment fragment, LenguasRepository repository) {
        fragment.repository = repository;
    }

    public static void injectGson(CompleteCardFragment fragment, Gson gson) {
        fragment.gson = gson;
    }
}
