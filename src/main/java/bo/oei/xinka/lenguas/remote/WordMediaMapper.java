package bo.oei.xinka.lenguas.remote;

import bo.oei.xinka.lenguas.models.game.WordMedia;

/**
 * Wraps WebRepository.downloadMedia as a one-argument a method. The input object must be a
 * WordMedia or the cast throws.
 */
final class WordMediaMapper implements io.reactivex.c.e {

    private final WebRepository repository;

    private WordMediaMapper(WebRepository repository) {
        this.repository = repository;
    }

    static io.reactivex.c.e create(WebRepository repository) {
        return new WordMediaMapper(repository);
    }

    @Override
    public Object a(Object o) {
        return repository.downloadMedia((WordMedia) o);
    }

}
