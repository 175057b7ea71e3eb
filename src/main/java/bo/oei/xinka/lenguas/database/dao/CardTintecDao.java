package bo.oei.xinka.lenguas.database.dao;

import bo.oei.xinka.lenguas.models.game.CardTintec;

import io.reactivex.Maybe;

/**
 * Storage for informative cards. A lookup by id yields at most one card.
 */
public interface CardTintecDao {
    Maybe<CardTintec> getCardTintecById(String id_informative_card);

    void deleteAllCardTintecs();

    void insertCardTintecs(CardTintec... cardTintecs);

    // The names LenguasRepository calls.
    default Maybe<CardTintec> getCard(String id_informative_card) {
        return getCardTintecById(id_informative_card);
    }

    default void insert(CardTintec cardTintec) {
        insertCardTintecs(cardTintec);
    }

    default void deleteAll() {
        deleteAllCardTintecs();
    }
}
