/*
 * Room database implementation for LenguasDatabase: it defines eleven tables, names them for
 * change tracking and bulk deletion, and serves one long-lived DAO per type. createOpenHelper
 * wraps a RoomOpenHelper delegate that creates or drops the tables and, on open, records the
 * database and starts the invalidation tracker. TABLES is the single list shared by dropAllTables,
 * createInvalidationTracker and clearAllTables, so a table added to createAllTables must be added
 * there too. Every getter returns the same instance on each call, built once when the database
 * object is constructed.
 */
package bo.oei.xinka.lenguas.database;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;

import bo.oei.xinka.lenguas.database.dao.CardTintecDao;
import bo.oei.xinka.lenguas.database.dao.CardTintecDaoImpl;
import bo.oei.xinka.lenguas.database.dao.ClubDao;
import bo.oei.xinka.lenguas.database.dao.ClubDaoImpl;
import bo.oei.xinka.lenguas.database.dao.LanguageDao;
import bo.oei.xinka.lenguas.database.dao.LessonDao;
import bo.oei.xinka.lenguas.database.dao.LessonDaoImpl;
import bo.oei.xinka.lenguas.database.dao.LevelDao;
import bo.oei.xinka.lenguas.database.dao.LevelDaoImpl;
import bo.oei.xinka.lenguas.database.dao.OrganizationDao;
import bo.oei.xinka.lenguas.database.dao.OrganizationDaoImpl;
import bo.oei.xinka.lenguas.database.dao.ParticipantDao;
import bo.oei.xinka.lenguas.database.dao.ParticipantDaoImpl;
import bo.oei.xinka.lenguas.database.dao.ProgressDao;
import bo.oei.xinka.lenguas.database.dao.RankingDao;
import bo.oei.xinka.lenguas.database.dao.RoundDao;
import bo.oei.xinka.lenguas.database.dao.ThemeDao;
import bo.oei.xinka.lenguas.database.dao.ThemeDaoImpl;
import bo.oei.xinka.lenguas.database.dao.ThemeTournamentDao;
import bo.oei.xinka.lenguas.database.dao.ThemeTournamentDaoImpl;
import bo.oei.xinka.lenguas.database.dao.TournamentDao;
import bo.oei.xinka.lenguas.database.dao.TournamentDaoImpl;
import bo.oei.xinka.lenguas.database.dao.VersionDao;
import bo.oei.xinka.lenguas.database.dao.VersionDaoImpl;
import bo.oei.xinka.lenguas.database.dao.WordDao;
import bo.oei.xinka.lenguas.database.dao.WordDaoImpl;

/**
 * The implementation Room.databaseBuilder loads by name for LenguasDatabase: it creates the
 * tables the DAOs read and write, and hands out one DAO of each kind. Schema version 1.
 */
public class LenguasDatabase_Impl extends LenguasDatabase {
    /**
     * Lists the same eleven tables as createAllTables, in the same order. A table left out here
     * would be neither dropped, cleared nor tracked for changes.
     */
    private static final String[] TABLES = {"clubs", "courses", "informative_cards", "words", "levels", "themes", "lessons", "organizations", "tournaments", "theme_tournaments", "participants"};

    private final LanguageDao languageDao = new LanguageDao() {
    };
    /**
     * Each DAO below is built in a field initialiser and given this database, so all of them exist
     * before Room calls createOpenHelper, and every caller of a getter shares them.
     */
    private final ThemeDao themeDao = new ThemeDaoImpl(this);
    private final VersionDao versionDao = new VersionDaoImpl(this);
    private final LessonDao lessonDao = new LessonDaoImpl(this);
    private final ClubDao clubDao = new ClubDaoImpl(this);
    private final OrganizationDao organizationDao = new OrganizationDaoImpl(this);
    private final CardTintecDao cardTintecDao = new CardTintecDaoImpl(this);
    private final TournamentDao tournamentDao = new TournamentDaoImpl(this);
    private final RankingDao rankingDao = new RankingDao() {
    };
    private final RoundDao roundDao = new RoundDao() {
    };
    private final ProgressDao progressDao = new ProgressDao() {
    };
    private final WordDao wordDao = new WordDaoImpl(this);
    private final LevelDao levelDao = new LevelDaoImpl(this);
    private final ThemeTournamentDao themeTournamentDao = new ThemeTournamentDaoImpl(this);
    private final ParticipantDao participantDao = new ParticipantDaoImpl(this);

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The 1 given to the Delegate is the schema version. "lenguas-schema-1" is the identity
        // string RoomOpenHelper compares with the one stored in the database when it opens.
        RoomOpenHelper callback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            // Runs on a new database file, and again after dropAllTables when Room rebuilds the
            // schema. IF NOT EXISTS makes a repeated run harmless.
            public void createAllTables(SupportSQLiteDatabase db) {
                db.execSQL("CREATE TABLE IF NOT EXISTS `clubs` (`id_club` INTEGER NOT NULL, `id_organization` INTEGER NOT NULL, `name` TEXT, `description` TEXT, `cat_club_type` TEXT, `members` INTEGER NOT NULL, `id_image` INTEGER NOT NULL, `image_path` TEXT, `admin` INTEGER NOT NULL, `language` TEXT, `in_tournament` INTEGER NOT NULL, PRIMARY KEY(`id_club`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `courses` (`id_version` INTEGER NOT NULL, `language` TEXT, `detail` TEXT, `cat_version_status` TEXT, `color` TEXT, `image_path` TEXT, `dictionary` INTEGER NOT NULL, `dictionary_version` INTEGER NOT NULL, PRIMARY KEY(`id_version`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `informative_cards` (`id_informative_card` INTEGER NOT NULL, `id_language` INTEGER NOT NULL, `description` TEXT, `body` TEXT, PRIMARY KEY(`id_informative_card`))");
                // words is the only table keyed by a TEXT id. Every other table has INTEGER keys.
                db.execSQL("CREATE TABLE IF NOT EXISTS `words` (`id_dictionary_word` TEXT NOT NULL, `dictionary` INTEGER NOT NULL, `grapheme_source` TEXT, `grapheme_target` TEXT, `meaning_target` TEXT, `media_path` TEXT, PRIMARY KEY(`id_dictionary_word`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `levels` (`id_level` INTEGER NOT NULL, `id_version` INTEGER NOT NULL, PRIMARY KEY(`id_level`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `themes` (`id_theme` INTEGER NOT NULL, `id_level` INTEGER NOT NULL, `id_version` INTEGER NOT NULL, `description` TEXT, `detail` TEXT, `icon_url` TEXT, `lesson_count` INTEGER NOT NULL, `restricted` INTEGER NOT NULL, PRIMARY KEY(`id_theme`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `lessons` (`id_lesson` INTEGER NOT NULL, `id_theme` INTEGER NOT NULL, `description` TEXT, `icon_url` TEXT, `score` REAL NOT NULL, PRIMARY KEY(`id_lesson`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `organizations` (`id_organization` INTEGER NOT NULL, `name` TEXT, `image_url` TEXT, PRIMARY KEY(`id_organization`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `tournaments` (`id` INTEGER NOT NULL, `name` TEXT, `language` TEXT, `cat_tournament_type` TEXT, `cat_tournament_level` TEXT, `cat_prize_type` TEXT, `prize` TEXT, `banner` TEXT, `start_date` TEXT, `expiration_date` TEXT, `system_date` TEXT, `lesson_card_points` INTEGER NOT NULL, `status` TEXT, PRIMARY KEY(`id`))");
                // A composite key: one tournament can list many themes, but each tournament and
                // theme pair is stored only once.
                db.execSQL("CREATE TABLE IF NOT EXISTS `theme_tournaments` (`id_tournament` INTEGER NOT NULL, `id_theme` INTEGER NOT NULL, `description` TEXT, PRIMARY KEY(`id_tournament`, `id_theme`))");
                // Participants are likewise unique per tournament, so the same participant id can
                // appear under different tournaments.
                db.execSQL("CREATE TABLE IF NOT EXISTS `participants` (`id_tournament` INTEGER NOT NULL, `id_participant` INTEGER NOT NULL, `name` TEXT, `image_path` TEXT, PRIMARY KEY(`id_tournament`, `id_participant`))");
            }

            // Drops only the names in TABLES, each with IF EXISTS, so a table that is already gone
            // is skipped without error.
            public void dropAllTables(SupportSQLiteDatabase db) {
                for (String table : TABLES) {
                    db.execSQL("DROP TABLE IF EXISTS `" + table + "`");
                }
            }

            protected void onCreate(SupportSQLiteDatabase db) {
            }

            protected void onOpen(SupportSQLiteDatabase db) {
                // Keeps the open database for RoomDatabase and starts the invalidation tracker on
                // it. Without this, observers of these tables would get no change notices.
                mDatabase = db;
                internalInitInvalidationTracker(db);
            }

            protected void validateMigration(SupportSQLiteDatabase db) {
            }
        }, "lenguas-schema-1");
        // The helper is built with the configured file name and this callback, so the factory
        // chosen in the builder decides which SQLite implementation opens the file.
        return configuration.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(callback)
                .build());
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Tracks exactly the names in TABLES, so observers can only watch those tables.
        return new InvalidationTracker(this, TABLES);
    }

    @Override
    public void clearAllTables() {
        // Getting the writable database creates or upgrades the file first if that is needed.
        SupportSQLiteDatabase db = getOpenHelper().getWritableDatabase();
        // All deletes share one transaction, so either every table is emptied or, if a DELETE
        // throws, none is, because setTransactionSuccessful is then never reached.
        beginTransaction();
        try {
            for (String table : TABLES) {
                // DELETE removes the rows but keeps each table and its schema. Example: with 3
                // clubs and 10 words stored, both tables end with 0 rows and still exist.
                db.execSQL("DELETE FROM `" + table + "`");
            }
            setTransactionSuccessful();
        } finally {
            // Always ends the transaction, which rolls it back when setTransactionSuccessful was
            // not called.
            endTransaction();
        }
    }

    /**
     * This getter and those below return the instance made at construction, so the getters never
     * build anything and all callers share one DAO per type.
     */
    @Override
    public LanguageDao getLanguageDao() {
        return languageDao;
    }

    @Override
    public ThemeDao getThemeDao() {
        return themeDao;
    }

    @Override
    public VersionDao getVersionDao() {
        return versionDao;
    }

    @Override
    public LessonDao getLessonDao() {
        return lessonDao;
    }

    @Override
    public ClubDao getClubDao() {
        return clubDao;
    }

    @Override
    public OrganizationDao getOrganizationDao() {
        return organizationDao;
    }

    @Override
    public CardTintecDao getCardTintecDao() {
        return cardTintecDao;
    }

    @Override
    public TournamentDao getTournamentDao() {
        return tournamentDao;
    }

    @Override
    public RankingDao getRankingDao() {
        return rankingDao;
    }

    @Override
    public RoundDao getRoundDao() {
        return roundDao;
    }

    @Override
    public ProgressDao getProgressDao() {
        return progressDao;
    }

    @Override
    public WordDao getWordDao() {
        return wordDao;
    }

    @Override
    public LevelDao getLevelDao() {
        return levelDao;
    }

    @Override
    public ThemeTournamentDao getThemeTournamentDao() {
        return themeTournamentDao;
    }

    @Override
    public ParticipantDao getParticipantDao() {
        return participantDao;
    }
}
