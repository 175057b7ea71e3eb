/*
 * Each setter assigns one dependency to a CardBaseActivity; all three must run before onCreate,
 * since initCards hands gson to the adapter and onDestroy clears disposables without a null check.
 */
package bo.oei.xinka.lenguas.activities.card;

import bo.oei.xinka.lenguas.remote.LenguasRepository;

import com.google.gson.Gson;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Static setters for the members every card activity shares (CardBaseActivity's package-private
 * fields), under the names the component calls.
 */
public final class CardBaseMembersInjector {

    public static void injectRepository(CardBaseActivity instance, LenguasRepository repository) {
        instance.repository = repository;
    }

    public static void injectDisposables(CardBaseActivity instance, CompositeDisposable disposables) {
        instance.disposables = disposables;
    }

    public static void injectGson(CardBaseActivity instance, Gson gson) {
        instance.gson = gson;
    }
}
