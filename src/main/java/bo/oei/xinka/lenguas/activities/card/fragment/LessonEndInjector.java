/*
 * Static setters that assign a LessonEndFragment's disposables, repository, gson and context, one
 * dependency per method and without checks. They must run before onCreateView, which already uses
 * the repository and context.
 */
package bo.oei.xinka.lenguas.activities.card.fragment;

import android.content.Context;

import bo.oei.xinka.lenguas.remote.LenguasRepository;

import com.google.gson.Gson;

public final class LessonEndInjector {


    //-------------------------------------------- LessonEndFragment Injector --------------------------------------------//

    //Disposables
    public static void injectDisposables(LessonEndFragment fragment, io.reactivex.disposables.CompositeDisposable disposables) {
        fragment.disposables = disposables;
    }

    //Repository
    public static void injectRepository(LessonEndFragment fragment, LenguasRepository repository) {
        fragment.repository = repository;
    }

    public static void injectGson(LessonEndFragment fragment, Gson gson) {
        fragment.gson = gson;
    }

    /**
     * Overwrites the context that onAttach stores just before injection runs.
     */
    public static void injectContext(LessonEndFragment fragment, Context context) {
        fragment.context = context;
    }
}
