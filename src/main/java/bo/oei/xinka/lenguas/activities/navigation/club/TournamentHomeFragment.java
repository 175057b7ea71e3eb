/*
 * Puts a ViewPager of TournamentListFragment pages under a TabLayout. The page count and the tab
 * titles both come from TAB_TITLES, so they always agree. The pager uses the child fragment
 * manager, so its pages belong to this fragment.
 */
package bo.oei.xinka.lenguas.activities.navigation.club;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import bo.oei.xinka.lenguas.R;

/**
 * The tournaments tab: three pages of TournamentListFragment, for the current (0), previous (1)
 * and upcoming (2) tournaments. Each page loads when it is first shown.
 */
public class TournamentHomeFragment extends Fragment {
    /**
     * The index of each title is the position passed to TournamentListFragment.newInstance.
     * Reordering this array without matching the list side would put the wrong titles on the tabs.
     */
    private static final int[] TAB_TITLES = {
            R.string.tournament_tab_current, R.string.tournament_tab_previous, R.string.tournament_tab_soon};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tournament_home_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ViewPager pager = view.findViewById(R.id.tournament_home_pager);
        pager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // FragmentPagerAdapter calls getItem only for a position that has no fragment yet,
                // and reuses that fragment afterwards.
                return TournamentListFragment.newInstance(position);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(TAB_TITLES[position]);
            }

            @Override
            public int getCount() {
                return TAB_TITLES.length;
            }
        });

        TabLayout tabs = view.findViewById(R.id.tournament_home_tabs);
        tabs.setupWithViewPager(pager);
    }
}
