package bo.oei.xinka.lenguas.remote;

import bo.oei.xinka.lenguas.models.game.ThemeRestriction;

import java.util.List;

/**
 * Wraps WebRepository.mergeLevels as a three-argument apply method. Arguments must arrive in order:
 * two Lists, then a ThemeRestriction.
 */
final class ThemeCombiner implements io.reactivex.functions.Function3 {

    private final WebRepository repository;

    private ThemeCombiner(WebRepository repository) {
        this.repository = repository;
    }

    static io.reactivex.functions.Function3 create(WebRepository repository) {
        return new ThemeCombiner(repository);
    }

    @SuppressWarnings("unchecked")
    @Override
    public Object apply(Object levels, Object lessonCounts, Object restriction) {
        return repository.mergeLevels((List) levels, (List) lessonCounts, (ThemeRestriction) restriction);
    }

}
