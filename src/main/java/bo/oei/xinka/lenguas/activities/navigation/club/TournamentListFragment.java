/*
 * Shows one page of tournaments as a grid of cards fetched through the repository, with the page's
 * kind chosen by an index into "current", "previous" or "soon". The loadRequested, viewCreated and
 * visibleToUser flags let onViewCreated and setUserVisibleHint start one lazy fetch once the page
 * is both visible and laid out, while pull-to-refresh forces a new fetch. Results arrive on the
 * main thread, where showTournaments fills the grid and, for current tournaments, may pop a banner
 * for a random tournament. Card taps open the round or ranking screen and pass the tournament as
 * Gson JSON. Every subscription goes into the injected CompositeDisposable, which is cleared on
 * detach.
 */
package bo.oei.xinka.lenguas.activities.navigation.club;

import android.content.Context;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bo.oei.xinka.lenguas.R;
import bo.oei.xinka.lenguas.auth.BaseReloadFragment;
import bo.oei.xinka.lenguas.remote.LenguasRepository;
import bo.oei.xinka.lenguas.helpers.BundleHelper;
import bo.oei.xinka.lenguas.helpers.callbacks.navigation.NavigationListener;
import bo.oei.xinka.lenguas.helpers.tooltip.TooltipHelper;
import bo.oei.xinka.lenguas.models.tournament.Tournament;

import com.google.gson.Gson;

import dagger.android.support.AndroidSupportInjection;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

public class TournamentListFragment extends BaseReloadFragment {

    /**
     * Indexed by tournamentType from the arguments; the string at that index is the key sent to
     * getTournaments, and the view holder's switch cases use the same 0, 1, 2 numbering.
     */
    private static final String[] tournamentTypes = {"current", "previous", "soon"};

    @Inject LenguasRepository repository;
    @Inject Gson gson;
    /**
     * Collects every load subscription so onDetach can drop them all at once and stop results
     * reaching a detached fragment.
     */
    @Inject io.reactivex.disposables.CompositeDisposable disposables;
    private NavigationListener listener;


    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recycler;
    private RelativeLayout tournamentsLoader;
    private ConstraintLayout emptyLayout;
    private ConstraintLayout alertLayout;
    private TextView alertTitle;
    private TextView alertDesc;
    private TextView alertEnter;
    private ImageView alertExit;
    private ImageView alertImage;

    private int tournamentType;
    /**
     * Set when a fetch starts and reset only in onCreateView and showError, so a recreated view or
     * a failed load gets another fetch.
     */
    private boolean loadRequested = false;
    private boolean viewCreated = false;
    /**
     * Only ever set to true, so once the page has been shown it counts as visible even after it is
     * hidden.
     */
    private boolean visibleToUser = false;

    public TournamentListFragment() {
    }

    /**
     * The argument must be 0, 1 or 2, because loadTournaments uses it directly as an index into
     * tournamentTypes.
     */
    public static TournamentListFragment newInstance(int tournamentsType) {
        Bundle bundle = new Bundle();
        bundle.putInt("tournaments_type", tournamentsType);
        TournamentListFragment fragment = new TournamentListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        // Injection runs before super.onAttach so the @Inject fields are filled before any later
        // lifecycle step reads them.
        AndroidSupportInjection.inject(this);
        super.onAttach(context);
        // The host must implement both NavigationListener and TooltipHelper.ToolbarHost, or these
        // casts throw ClassCastException.
        this.listener = (NavigationListener) context;
        ((TooltipHelper.ToolbarHost) context).setToolbarTitle(getResources().getString(R.string.tournaments_title));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tournament_home_item, container, false);

        // A missing argument falls back to 0, the "current" type.
        tournamentType = BundleHelper.getInt(getArguments(), "tournaments_type", 0);
        // Cleared on every new view so that a view rebuilt after the fragment returns from the
        // back stack loads again.
        loadRequested = false;

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recycler = view.findViewById(R.id.tournament_recycler);
        tournamentsLoader = view.findViewById(R.id.loader_layout);
        emptyLayout = view.findViewById(R.id.tournament_empty_frame);
        refreshLayout = view.findViewById(R.id.tournament_refresh_layout);

        refreshLayout.setColorSchemeResources(R.color.primary_blue, R.color.primary_green);
        // A swipe passes forceRefresh true, which reaches the repository along with the type key.
        refreshLayout.setOnRefreshListener(() -> loadTournaments(true));

        setUpReloadFrame(view);

        alertLayout = view.findViewById(R.id.tournament_alert_layout);
        alertImage = view.findViewById(R.id.tournament_alert_image);
        alertTitle = view.findViewById(R.id.tournament_alert_title);
        alertDesc = view.findViewById(R.id.tournament_alert_desc);
        alertEnter = view.findViewById(R.id.tournament_alert_enter);
        alertExit = view.findViewById(R.id.tournament_alert_exit);

        viewCreated = true;

        // This check pairs with the one in setUserVisibleHint(), so one load starts on whichever comes last: view
        // creation or becoming visible.
        if (getUserVisibleHint() && !loadRequested && visibleToUser) {
            loadTournaments(false);
        }
    }

    @Override
    protected NavigationListener getNavigator() {
        // Hands BaseReloadFragment the host activity captured in onAttach.
        return listener;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {
            visibleToUser = true;
        }

        // Loads lazily, once the page is visible and its view exists
        if (isVisibleToUser && !loadRequested && viewCreated) {
            loadTournaments(false);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // clear() disposes the current subscriptions but keeps the container usable, so a later
        // attach can add new ones.
        disposables.clear();
    }

    private void loadTournaments(boolean forceRefresh) {
        // Set before subscribing, so a visibility change during the fetch does not start a second
        // one.
        loadRequested = true;

        io.reactivex.disposables.Disposable disposable = repository
                .getTournaments(tournamentTypes[tournamentType], forceRefresh)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        this::showTournaments,
                        this::showError
                );

        disposables.add(disposable);
    }

    private void showTournaments(List<Tournament> tournaments) {
        // A result that arrives after the fragment has left its activity is dropped, since views
        // and resources may be gone.
        if (getActivity() == null || !isAdded()) {
            return;
        }

        refreshLayout.setRefreshing(false);
        tournamentsLoader.setVisibility(View.GONE);

        // An empty list shows the empty frame and returns early, so no grid is rebuilt and no
        // banner is shown.
        if (tournaments.size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
            return;
        }
        emptyLayout.setVisibility(View.GONE);

        // Each successful load builds a new layout manager and adapter, replacing whatever the
        // previous load showed.
        recycler.setLayoutManager(new GridLayoutManager(getActivity(), getColumnCount()));
        recycler.setAdapter(new TournamentAdapter(tournaments));

        // Banners appear only for the "current" type; the size check always passes here because
        // the empty case already returned.
        if (tournamentTypes[tournamentType].equals(tournamentTypes[0]) && tournaments.size() > 0) {
            showRandomBanner(tournaments);
        }
    }

    private void showRandomBanner(List<Tournament> tournaments) {
        // Shuffling and then taking the first match picks a random tournament among those with
        // both a prize and a banner; if none has both, no alert appears.
        Collections.shuffle(tournaments);

        for (int i = 0, tournamentsSize = tournaments.size(); i < tournamentsSize; i++) {
            Tournament t = tournaments.get(i);

            if (t.getPrize() != null && t.getBanner() != null) {
                showAlert(t);
                break;
            }
        }
    }

    private void showAlert(Tournament tournament) {
        alertLayout.setVisibility(View.VISIBLE);

        repository.loadImage(
                alertImage,
                tournament.getBanner(),
                this,
                R.drawable.ic_hourglass_grey,
                R.drawable.tournament_banner
        );

        alertTitle.setText(tournament.getName());
        alertDesc.setText(tournament.getPrize());

        // Exit only hides the alert, while enter opens the round screen for the banner's
        // tournament.
        alertExit.setOnClickListener(v -> alertLayout.setVisibility(View.GONE));
        alertEnter.setOnClickListener(v -> openRound(tournament));
    }

    private void showError(Throwable t) {
        if (!isAdded()) {
            return;
        }

        refreshLayout.setRefreshing(false);
        tournamentsLoader.setVisibility(View.GONE);
        // Clearing the flag lets the next visibility change retry the load.
        loadRequested = false;
        // Reporting the failure is left to the base class handler.
        handleError(t);
    }

    private int getColumnCount() {
        // The grid has 3 columns when R.bool.is_tablet is true and 2 otherwise.
        return getResources().getBoolean(R.bool.is_tablet) ? 3 : 2;
    }

    private void openRound(Tournament tournament) {
        // The round screen receives the tournament as a Gson JSON string in its arguments.
        TournamentRoundFragment roundFragment = TournamentRoundFragment.newInstance(gson.toJson(tournament));
        listener.navigateTo(roundFragment, "TournamentRoundFragment");
    }

    /**
     * Binds the list handed over by showTournaments, one card per tournament in list order.
     */
    private class TournamentAdapter extends RecyclerView.Adapter<TournamentViewHolder> {
        private final List<Tournament> tournaments;

        private TournamentAdapter(List<Tournament> tournaments) {
            this.tournaments = tournaments;
        }

        @Override
        public TournamentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.tournament_list_item, parent, false);
            return new TournamentViewHolder(view);
        }

        @Override
        public void onBindViewHolder(TournamentViewHolder holder, int position) {
            holder.bind(tournaments.get(position));
        }

        @Override
        public int getItemCount() {
            return tournaments.size();
        }
    }

    /**
     * Holds one card's views; bind rewrites the text, icon, colour and click listener every time
     * the holder is reused.
     */
    private class TournamentViewHolder extends RecyclerView.ViewHolder {
        private final CardView card;
        private final TextView nameText;
        private final ImageView image;
        private final TextView languageText;
        private final TextView dateText;
        private final TextView stateText;
        /**
         * Read by the click handlers, so a recycled card always opens the tournament it shows now.
         */
        private Tournament tournament;

        private TournamentViewHolder(View itemView) {
            super(itemView);

            card = itemView.findViewById(R.id.tournament_card);
            nameText = itemView.findViewById(R.id.tournament_name);
            image = itemView.findViewById(R.id.tournament_image);
            languageText = itemView.findViewById(R.id.tournament_language);
            dateText = itemView.findViewById(R.id.tournament_date);
            stateText = itemView.findViewById(R.id.tournament_state);
        }

        private void bind(Tournament tournament) {
            nameText.setText(tournament.getName());
            setType(tournament.getCatTournamentType());
            languageText.setText(tournament.getLanguage());
            setDates(tournament.getStartDate(), tournament.getExpirationDate());
            setState();

            this.tournament = tournament;
        }

        private void setType(String type) {
            // String.valueOf turns a null type into "null" instead of throwing; any value other
            // than "PRACTICA" gets the tournament icon.
            if (String.valueOf(type).equals("PRACTICA")) {
                image.setImageResource(R.drawable.icon_type_practice);
            } else {
                image.setImageResource(R.drawable.icon_type_tournament);
            }
        }

        /**
         * Reformats both dates from yyyy-MM-dd to dd/MM/yyyy; if either fails to parse, the date
         * line is hidden and nothing is set.
         */
        private void setDates(String start, String end) {
            String startText;
            String endText;

            try {
                SimpleDateFormat input = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                SimpleDateFormat output = new SimpleDateFormat("dd/MM/yyyy", Locale.US);

                Date startDate = input.parse(start);
                Date endDate = input.parse(end);

                startText = output.format(startDate);
                endText = output.format(endDate);
            } catch (ParseException e) {
                dateText.setVisibility(View.INVISIBLE);
                return;
            } catch (Exception e) {
                dateText.setVisibility(View.INVISIBLE);
                Log.e("TournamentListFragment", "setTournamentDate: Unknown error trying to parse dates", e);
                return;
            }
            dateText.setVisibility(View.VISIBLE);

            // Current and previous cards show the end date, while soon cards show the start date,
            // each placed into a string resource with one placeholder.
            switch (tournamentType) {
                case 0:
                    dateText.setText(String.format(TournamentListFragment.this.getResources()
                            .getString(R.string.tournament_active_date), endText));
                    break;
                case 1:
                    dateText.setText(String.format(TournamentListFragment.this.getResources()
                            .getString(R.string.tournament_past_date), endText));
                    break;
                case 2:
                    dateText.setText(String.format(TournamentListFragment.this.getResources()
                            .getString(R.string.tournament_future_date), startText));
                    break;
            }
        }

        private void setState() {
            // Current and soon cards show the enter label in blue and open the round screen;
            // previous cards show the ranking label in yellow and open the ranking.
            switch (tournamentType) {
                case 0:
                case 2:
                    stateText.setText(R.string.tournament_enter);
                    setStateColor(R.color.secondary_blue);
                    card.setOnClickListener(v -> onEnterClick());
                    break;
                case 1:
                    stateText.setText(R.string.tournament_ended_ranking);
                    setStateColor(R.color.secondary_yellow);
                    card.setOnClickListener(v -> onRankingClick());
                    break;
            }
        }

        private void setStateColor(int color) {
            // Converts the colour resource id into a colour value without applying a theme.
            color = android.support.v4.content.res.ResourcesCompat.getColor(TournamentListFragment.this.getResources(), color, null);
            stateText.setTextColor(color);
        }

        private void onEnterClick() {
            openRound(tournament);
        }

        private void onRankingClick() {
            // The ranking screen also takes the tournament as Gson JSON and is pushed under its
            // own tag.
            TournamentRankingFragment rankingFragment = TournamentRankingFragment.newInstance(gson.toJson(tournament));
            listener.navigateTo(rankingFragment, "TournamentRankingFrag");
        }
    }
}
