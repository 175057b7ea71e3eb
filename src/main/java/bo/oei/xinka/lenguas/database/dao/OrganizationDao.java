/*
 * Declares the organization storage that OrganizationDaoImpl carries out: writes run directly, and
 * the lookup by id is deferred as a Maybe.
 */
package bo.oei.xinka.lenguas.database.dao;

import bo.oei.xinka.lenguas.models.club.Organization;

import io.reactivex.Maybe;

/**
 * Storage for the organizations of the clubs. An insert replaces the organization with the
 * same id.
 */
public interface OrganizationDao {
    void insertAll(Organization... organizations);

    Maybe<Organization> getOrganization(int idOrganization);
}
