package bo.oei.xinka.lenguas.database.dao;

import bo.oei.xinka.lenguas.models.game.CardTintec;

import io.reactivex.f_2;

/**
 * Storage for informative cards. A lookup by id yields at most one card.
 */
public interface CardTintecDao {
    f_2<CardTintec> getCardTintecById(String id_informative_card);

    void deleteAllCardTintecs();

    void insertCardTintecs(CardTintec... cardTintecs);
}
