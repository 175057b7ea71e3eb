/*
 * Writes organizations to the organizations table and looks one up by id. insertAll runs all its
 * rows in one transaction through a prepared INSERT OR REPLACE adapter. getOrganization binds the
 * id at call time and queries only when the returned Maybe is subscribed.
 */
package bo.oei.xinka.lenguas.database.dao;

import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import bo.oei.xinka.lenguas.models.club.Organization;

import io.reactivex.Maybe;

import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public class OrganizationDaoImpl implements OrganizationDao {
    private final RoomDatabase database;

    private final EntityInsertionAdapter insertionAdapter;

    public OrganizationDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<Organization>(database) {
            public void bind(android.arch.persistence.db.SupportSQLiteStatement stmt, Organization value) {
                stmt.bindLong(1, value.getIdOrganization());
                // bindString does not take null, so an absent name or image URL is bound as SQL
                // NULL and reads back as null.
                if (value.getName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getName());
                }
                if (value.getImageUrl() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getImageUrl());
                }
            }

            public String createQuery() {
                return "INSERT OR REPLACE INTO `organizations`(`id_organization`,`name`,`image_url`) VALUES (?,?,?)";
            }
        };
    }

    /**
     * A failure on any row skips setTransactionSuccessful, so endTransaction rolls back the whole
     * call.
     */
    public void insertAll(Organization... organizations) {
        this.database.beginTransaction();
        try {
            this.insertionAdapter.insert(organizations);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    public Maybe<Organization> getOrganization(final int idOrganization) {
        // The pooled query stays bound across subscriptions and goes back to Room in finalize.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM organizations WHERE id_organization = ?", 1);
        _statement.bindLong(1, idOrganization);
        return Maybe.fromCallable(new Callable() {
            public Object call() throws Exception {
                Cursor cursor = OrganizationDaoImpl.this.database.query(_statement);
                try {
                    Organization _result = null;
                    // Only the first row is read. With no match, _result stays null, and
                    // Maybe.fromCallable turns that null into a completion with no value.
                    if (cursor.moveToFirst()) {
                        _result = new Organization();
                        _result.setIdOrganization(cursor.getInt(cursor.getColumnIndexOrThrow("id_organization")));
                        _result.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
                        _result.setImageUrl(cursor.getString(cursor.getColumnIndexOrThrow("image_url")));
                    }
                    return _result;
                } finally {
                    cursor.close();
                }
            }

            protected void finalize() {
                _statement.release();
            }
        });
    }
}
