/*
 * Copies a repository and a Gson instance into a CardTournamentPrizeFragment's fields, one static
 * method per dependency, with no null checks.
 */
package bo.oei.xinka.lenguas.activities.card.fragment;

import bo.oei.xinka.lenguas.remote.LenguasRepository;

import com.google.gson.Gson;

/**
 * Static setters that fill the fragment's package-private fields.
 */
public final class CardTournamentPrizeInjector {


    //Repository
    public static void injectRepository(CardTournamentPrizeFragment fragment, LenguasRepository repository) {
        fragment.repository = repository;
    }

    public static void injectGson(CardTournamentPrizeFragment fragment, Gson gson) {
        fragment.gson = gson;
    }

}
