package bo.oei.xinka.lenguas.activities.card.fragment;

import bo.oei.xinka.lenguas.remote.LenguasRepository;

import com.google.gson.Gson;

import io.reactivex.disposables.CompositeDisposable;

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

    //-------------------------------------------- Names the component calls --------------------------------------------//

    public static void injectLessonProgressDisposables(BaseCardFragment fragment, CompositeDisposable disposables) {
        injectDisposables(fragment, disposables);
    }

    public static void injectAppService(BaseCardFragment fragment, LenguasRepository repository) {
        injectRepository(fragment, repository);
    }

    public static void injectLessonProgressDisposables(LessonEndFragment fragment, CompositeDisposable disposables) {
        LessonEndInjector.injectDisposables(fragment, disposables);
    }

    public static void injectAppService(LessonEndFragment fragment, LenguasRepository repository) {
        LessonEndInjector.injectRepository(fragment, repository);
    }

    public static void injectGson(LessonEndFragment fragment, Gson gson) {
        LessonEndInjector.injectGson(fragment, gson);
    }

    public static void injectLessonProgressDisposables(CardTournamentPrizeFragment fragment, CompositeDisposable disposables) {
        // the prize page subscribes to nothing, so it keeps no container
    }

    public static void injectAppService(CardTournamentPrizeFragment fragment, LenguasRepository repository) {
        CardTournamentPrizeInjector.injectRepository(fragment, repository);
    }

    public static void injectGson(CardTournamentPrizeFragment fragment, Gson gson) {
        CardTournamentPrizeInjector.injectGson(fragment, gson);
    }
}
