/*
 * Contract for informative cards: look one up by id, insert a batch, or clear them all.
 */
package bo.oei.xinka.lenguas.database.dao;

import bo.oei.xinka.lenguas.models.game.CardTintec;

import io.reactivex.Maybe;

public interface CardTintecDao {
    Maybe<CardTintec> getCard(String idInformativeCard);

    void deleteAll();

    void insert(CardTintec... cardTintecs);
}
