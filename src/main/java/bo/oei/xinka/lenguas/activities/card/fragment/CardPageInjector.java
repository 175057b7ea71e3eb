package bo.oei.xinka.lenguas.activities.card.fragment;

import android.content.Context;
import android.support.v4.app.Fragment;

import bo.oei.xinka.lenguas.remote.LenguasRepository;

import com.google.gson.Gson;

import io.reactivex.disposables.CompositeDisposable;

/**
 * The four members the component hands the end pages (LessonEndFragment) and, under the same
 * names, CardTintecFragment and ImageChoiceFragment. A page with no field for a member takes none
 * (the Fragment forms).
 */
public final class CardPageInjector {

    public static void injectDisposables(LessonEndFragment fragment, CompositeDisposable disposables) {
        LessonEndInjector.injectDisposables(fragment, disposables);
    }

    public static void injectRepository(LessonEndFragment fragment, LenguasRepository repository) {
        LessonEndInjector.injectRepository(fragment, repository);
    }

    public static void injectGson(LessonEndFragment fragment, Gson gson) {
        LessonEndInjector.injectGson(fragment, gson);
    }

    public static void injectContext(LessonEndFragment fragment, Context context) {
        LessonEndInjector.injectContext(fragment, context);
    }

    public static void injectDisposables(BaseCardFragment fragment, CompositeDisposable disposables) {
        BaseCardFragmentInjector.injectDisposables(fragment, disposables);
    }

    public static void injectRepository(BaseCardFragment fragment, LenguasRepository repository) {
        BaseCardFragmentInjector.injectRepository(fragment, repository);
    }

    public static void injectGson(BaseCardFragment fragment, Gson gson) {
        BaseCardFragmentInjector.injectGson(fragment, gson);
    }

    public static void injectDisposables(CardTintecFragment fragment, CompositeDisposable disposables) {
        CardTintecFragmentInjector.injectDisposables(fragment, disposables);
    }

    public static void injectRepository(CardTintecFragment fragment, LenguasRepository repository) {
        CardTintecFragmentInjector.injectRepository(fragment, repository);
    }

    public static void injectGson(Fragment fragment, Gson gson) {
        // CardTintecFragment parses nothing
    }

    public static void injectContext(Fragment fragment, Context context) {
        // the card pages use the context they are attached to
    }
}
