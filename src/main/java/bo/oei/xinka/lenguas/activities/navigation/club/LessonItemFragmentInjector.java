/*
 * Writes Gson and LenguasRepository straight into the package-private fields of
 * LessonItemFragment, one static method per field, because the fragment has no setters.
 */
package bo.oei.xinka.lenguas.activities.navigation.club;

import bo.oei.xinka.lenguas.remote.LenguasRepository;

import com.google.gson.Gson;

/** Assigns the dependencies of {@link LessonItemFragment}. */
public final class LessonItemFragmentInjector {
    public static void injectGson(LessonItemFragment fragment, Gson gson) {
        fragment.gson = gson;
    }

    public static void injectRepository(LessonItemFragment fragment, LenguasRepository repository) {
        fragment.repository = repository;
    }
}
