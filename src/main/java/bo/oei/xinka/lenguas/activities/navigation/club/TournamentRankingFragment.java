/*
 * Shows the ranking for one tournament, received as Gson JSON in its arguments, as a ViewPager of
 * ranking list pages. onCreateView parses the JSON, then onViewCreated sets the name, builds the
 * pager and shows an ended message when the tournament's system date is past its expiration date.
 * The number of tabs depends on the tournament level, and each tab builds a
 * TournamentRankingListFragment with the tournament id and a tab number from 1 to 3. The options
 * menu leads to the details or rounds screens, serializing the tournament again for each.
 */
package bo.oei.xinka.lenguas.activities.navigation.club;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import bo.oei.xinka.lenguas.R;
import bo.oei.xinka.lenguas.helpers.BundleHelper;
import bo.oei.xinka.lenguas.helpers.callbacks.navigation.NavigationListener;
import bo.oei.xinka.lenguas.helpers.tooltip.TooltipHelper;
import bo.oei.xinka.lenguas.models.tournament.Tournament;

import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TournamentRankingFragment extends Fragment {

    private Tournament tournament;

    private ViewPager pager;
    private FrameLayout messageLayout;
    private TextView message;

    private NavigationListener listener;

    public static TournamentRankingFragment newInstance(String json) {
        Bundle bundle = new Bundle();
        bundle.putString("tournament_json", json);

        TournamentRankingFragment fragment = new TournamentRankingFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        // The host must implement both TooltipHelper.ToolbarHost and NavigationListener, or these
        // casts throw.
        super.onAttach(context);
        ((TooltipHelper.ToolbarHost) context).setToolbarTitle(getResources().getString(R.string.tournament_ranking_title));
        listener = (NavigationListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A missing argument yields an empty string, which is then handed to Gson.
        String json = BundleHelper.getString(getArguments(), "tournament_json", "");

        try {
            tournament = new Gson().fromJson(json, Tournament.class);
        } catch (Exception e) {
            Log.e("TournamentRankingFrag", "onCreateView: Error parsing tournament from JSON", e);
            // On a parse failure the base Fragment view, null, is returned, so onViewCreated is
            // not called and no options menu is enabled.
            return super.onCreateView(inflater, container, savedInstanceState);
        }

        // The menu is enabled only after the tournament parsed successfully.
        setHasOptionsMenu(true);
        return inflater.inflate(R.layout.tournament_ranking, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        pager = view.findViewById(R.id.tournament_ranking_pager);
        messageLayout = view.findViewById(R.id.ranking_message_layout);
        message = view.findViewById(R.id.ranking_message);
        TextView name = view.findViewById(R.id.tournament_name);

        name.setText(tournament.getName());

        setupPager();
        showEndedMessage();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        inflater.inflate(R.menu.tournaments_menu, menu);
        // The ranking action is hidden on this screen, leaving the other inflated items visible.
        menu.findItem(R.id.action_ranking).setVisible(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        AppCompatActivity activity = (AppCompatActivity) getActivity();

        // Without the activity and its getSupportFragmentManager() result, the item goes straight to the superclass
        // unhandled.
        if (activity == null || activity.getSupportFragmentManager() == null) {
            return super.onOptionsItemSelected(item);
        }

        // The tournament is serialized again on every selection, even for items that the switch
        // does not handle.
        String tournamentJson = new Gson().toJson(tournament);

        switch (item.getItemId()) {
            case R.id.action_info:
                TournamentDetailsFragment detailsFragment = TournamentDetailsFragment
                        .newInstance(tournamentJson);
                listener.navigateTo(detailsFragment, "TournamentDetailsFrag");
                break;

            case R.id.action_rounds:
                TournamentRoundFragment roundFragment = TournamentRoundFragment.newInstance(tournamentJson);

                // Pops the top back stack entry before pushing the round screen.
                activity.getSupportFragmentManager().popBackStack();

                listener.navigateTo(roundFragment, "TournamentRoundFragment");
                break;
        }

        // The superclass result is returned even when an item was handled above.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Compares the tournament's own system date with its expiration date, both in yyyy-MM-dd; the
     * message shows only when the system date is strictly after expiration, so on the expiration
     * day itself it stays hidden.
     */
    private void showEndedMessage() {
        Date systemDate;
        Date expirationDate;

        try {
            SimpleDateFormat parser = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

            expirationDate = parser.parse(tournament.getExpirationDate());
            systemDate = parser.parse(tournament.getSystemDate());

            if (systemDate.after(expirationDate)) {
                messageLayout.setVisibility(View.VISIBLE);
                message.setText(R.string.tournament_ended_message);
            }
        } catch (ParseException e) {
            Log.e("TournamentRankingFrag", "setMessage: Error parsing tournament dates", e);
        }
    }

    private void setupPager() {
        // Uses the child fragment manager so the ranking pages belong to this fragment.
        FragmentStatePagerAdapter adapter = new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // The tab number passed is the position plus one: position 1 gives 2, position 2
                // gives 3, and position 0 or any other gives 1.
                switch (position) {
                    case 1:
                        return TournamentRankingListFragment.newInstance(tournament.getId(), 2);
                    case 2:
                        return TournamentRankingListFragment.newInstance(tournament.getId(), 3);
                    default:
                        return TournamentRankingListFragment.newInstance(tournament.getId(), 1);
                }
            }

            @Override
            public CharSequence getPageTitle(int position) {
                switch (position) {
                    case 0:
                        return TournamentRankingFragment.this.getString(R.string.tournament_ranking_individual);
                    case 1:
                        return TournamentRankingFragment.this.getString(R.string.tournament_ranking_club);
                    case 2:
                        return "Organizaciones";
                    default:
                        return "";
                }
            }

            // Number of ranking tabs depends on the tournament level
            @Override
            public int getCount() {
                // String.valueOf turns a null level into "null", which falls to the default of 2
                // tabs; "PRIVADO" shows only the individual tab and "INTERORG" adds the third.
                switch (String.valueOf(tournament.getCatTournamentLevel())) {
                    case "PRIVADO":
                        return 1;
                    case "INTERORG":
                        return 3;
                    default:
                        return 2;
                }
            }
        };

        pager.setAdapter(adapter);
    }
}
