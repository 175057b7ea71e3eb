/*
 * Pairs OrganizationRankingFragment with an AndroidInjector subinterface and a nested abstract
 * builder for it; the outer class itself has no members at all.
 */
package bo.oei.xinka.lenguas.di;

import bo.oei.xinka.lenguas.activities.navigation.club.OrganizationRankingFragment;

public abstract class BindOrganizationRankingFragment {

    public interface OrganizationRankingFragmentSubcomponent extends dagger.android.AndroidInjector<OrganizationRankingFragment> {

        abstract class Builder extends dagger.android.AndroidInjector.Builder<OrganizationRankingFragment> {
        }
    }
}
