/*
 * Static setters for the gson, repository and disposables fields of MemberLessonFragment, each a
 * plain assignment that replaces any earlier value. gson and repository are first used in
 * onViewCreated, so both must be set before the view is created.
 */
package bo.oei.xinka.lenguas.activities.navigation.club.member;

import bo.oei.xinka.lenguas.remote.LenguasRepository;

import com.google.gson.Gson;

import io.reactivex.disposables.CompositeDisposable;

/** Assigns the dependencies of {@link MemberLessonFragment}. */
public final class MemberLessonFragmentInjector {
    public static void injectGson(MemberLessonFragment instance, Gson gson) {
        instance.gson = gson;
    }

    public static void injectRepository(MemberLessonFragment instance, LenguasRepository repository) {
        instance.repository = repository;
    }

    public static void injectDisposables(MemberLessonFragment instance, CompositeDisposable disposables) {
        instance.disposables = disposables;
    }
}
