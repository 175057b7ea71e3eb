/*
 * Declares the word storage calls: lookups of a word and of its media path returned lazily as
 * Maybe, a media-path update, an insert, and deletes by dictionary or of every word.
 */
package bo.oei.xinka.lenguas.database.dao;

import bo.oei.xinka.lenguas.models.game.Word;

import io.reactivex.Maybe;

/**
 * Storage for dictionary words, with the path of their media and the dictionary they belong
 * to. An insert replaces the word with the same id.
 */
public interface WordDao {
    Maybe<Word> getWord(String idDictionaryWord);

    Maybe<String> getMediaPath(String idDictionaryWord);

    void updateMediaPath(String idDictionaryWord, String mediaPath);

    void insert(Word word);

    void deleteByDictionary(int dictionary);

    void deleteAll();
}
