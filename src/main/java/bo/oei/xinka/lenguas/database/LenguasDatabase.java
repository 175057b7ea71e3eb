/*
 * Declares the app's Room database as an abstract RoomDatabase whose only members are fifteen
 * abstract getters, one per data-access interface. No instance can be built from this class alone:
 * a concrete subclass must implement every getter. Callers reach each table through these getters
 * rather than constructing data-access objects themselves.
 */
package bo.oei.xinka.lenguas.database;

import android.arch.persistence.room.RoomDatabase;

import bo.oei.xinka.lenguas.database.dao.CardTintecDao;
import bo.oei.xinka.lenguas.database.dao.ClubDao;
import bo.oei.xinka.lenguas.database.dao.LanguageDao;
import bo.oei.xinka.lenguas.database.dao.LessonDao;
import bo.oei.xinka.lenguas.database.dao.LevelDao;
import bo.oei.xinka.lenguas.database.dao.OrganizationDao;
import bo.oei.xinka.lenguas.database.dao.ParticipantDao;
import bo.oei.xinka.lenguas.database.dao.ProgressDao;
import bo.oei.xinka.lenguas.database.dao.RankingDao;
import bo.oei.xinka.lenguas.database.dao.RoundDao;
import bo.oei.xinka.lenguas.database.dao.ThemeDao;
import bo.oei.xinka.lenguas.database.dao.ThemeTournamentDao;
import bo.oei.xinka.lenguas.database.dao.TournamentDao;
import bo.oei.xinka.lenguas.database.dao.VersionDao;
import bo.oei.xinka.lenguas.database.dao.WordDao;

/**
 * Database class with one abstract getter per DAO. ClubDaoImpl, VersionDaoImpl and
 * CardTintecDaoImpl each take the RoomDatabase instance in their constructor.
 */
public abstract class LenguasDatabase extends RoomDatabase {
    public abstract LanguageDao getLanguageDao();

    public abstract ThemeDao getThemeDao();

    /**
     * VersionDaoImpl keeps Version rows in a table named courses, so course data is reached
     * through this getter.
     */
    public abstract VersionDao getVersionDao();

    public abstract LessonDao getLessonDao();

    public abstract ClubDao getClubDao();

    public abstract OrganizationDao getOrganizationDao();

    /**
     * CardTintecDaoImpl keeps these objects in the informative_cards table.
     */
    public abstract CardTintecDao getCardTintecDao();

    public abstract TournamentDao getTournamentDao();

    public abstract RankingDao getRankingDao();

    public abstract RoundDao getRoundDao();

    public abstract ProgressDao getProgressDao();

    public abstract WordDao getWordDao();

    public abstract LevelDao getLevelDao();

    public abstract ThemeTournamentDao getThemeTournamentDao();

    public abstract ParticipantDao getParticipantDao();
}
