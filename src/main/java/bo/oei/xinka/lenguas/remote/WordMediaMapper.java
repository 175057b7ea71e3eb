package bo.oei.xinka.lenguas.remote;

import bo.oei.xinka.lenguas.models.game.WordMedia;

/**
 * Wraps WebRepository.downloadMedia as a one-argument apply method. The input object must be a
 * WordMedia or the cast throws.
 */
final class WordMediaMapper implements io.reactivex.functions.Function {

    private final WebRepository repository;

    private WordMediaMapper(WebRepository repository) {
        this.repository = repository;
    }

    static io.reactivex.functions.Function create(WebRepository repository) {
        return new WordMediaMapper(repository);
    }

    @Override
    public Object apply(Object media) {
        return repository.downloadMedia((WordMedia) media);
    }

}
