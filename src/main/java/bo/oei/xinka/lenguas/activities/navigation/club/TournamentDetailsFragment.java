/*
 * Shows one tournament decoded from a JSON argument. onCreateView parses it with the injected
 * Gson, and onViewCreated fills the header views and then starts two independent repository
 * requests, one for themes and one for participants. Each request adds rows to its own
 * LinearLayout on the main thread. Both are held in the injected CompositeDisposable, which
 * onDetach clears. Theme errors go to the base class's handleError, while participant errors are
 * only logged.
 */
package bo.oei.xinka.lenguas.activities.navigation.club;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import bo.oei.xinka.lenguas.R;
import bo.oei.xinka.lenguas.auth.BaseReloadFragment;
import bo.oei.xinka.lenguas.helpers.BundleHelper;
import bo.oei.xinka.lenguas.helpers.tooltip.TooltipHelper;
import bo.oei.xinka.lenguas.helpers.callbacks.navigation.NavigationListener;
import bo.oei.xinka.lenguas.models.tournament.ThemeTournament;
import bo.oei.xinka.lenguas.models.tournament.Tournament;
import bo.oei.xinka.lenguas.models.tournament.TournamentParticipant;
import bo.oei.xinka.lenguas.remote.LenguasRepository;

import com.google.gson.Gson;

import dagger.android.support.AndroidSupportInjection;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * The details of one tournament, passed in as JSON: its language, dates and prize, the themes
 * its rounds ask about and its participants.
 */
public class TournamentDetailsFragment extends BaseReloadFragment {
    // Set by TournamentDetailsFragmentInjector
    Gson gson;
    LenguasRepository repository;
    CompositeDisposable subscriptions;

    /**
     * Taken from the host in onAttach and handed to the base class through getNavigator.
     */
    private NavigationListener navigator;
    private Tournament tournament;
    private LinearLayout themesLayout;
    private LinearLayout participantsLayout;

    public static TournamentDetailsFragment newInstance(String tournamentJson) {
        Bundle args = new Bundle();
        args.putString("tournament_json", tournamentJson);
        TournamentDetailsFragment fragment = new TournamentDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected NavigationListener getNavigator() {
        return navigator;
    }

    @Override
    public void onAttach(Context context) {
        // Injection runs before super.onAttach and before anything reads gson, repository or
        // subscriptions.
        AndroidSupportInjection.inject(this);
        super.onAttach(context);
        // The host must implement both NavigationListener and TooltipHelper.ToolbarHost, or these
        // casts throw.
        navigator = (NavigationListener) context;
        ((TooltipHelper.ToolbarHost) context).setToolbarTitle(getString(R.string.tournament_details_title));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The tournament is parsed here so it exists before onViewCreated fills any view. It is
        // parsed again each time the view is recreated.
        tournament = gson.fromJson(BundleHelper.getString(getArguments(), "tournament_json", ""), Tournament.class);
        return inflater.inflate(R.layout.tournament_details_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ((TextView) view.findViewById(R.id.details_name)).setText(tournament.getName());
        ((TextView) view.findViewById(R.id.details_language)).setText(tournament.getLanguage());
        ((TextView) view.findViewById(R.id.details_dates)).setText(getString(R.string.tournament_details_dates,
                tournament.getStartDate(), tournament.getExpirationDate()));
        TextView prize = view.findViewById(R.id.details_prize);
        // A tournament without a prize hides the prize view instead of leaving it blank.
        if (tournament.getPrize() != null) {
            prize.setText(tournament.getPrize());
        } else {
            prize.setVisibility(View.GONE);
        }
        themesLayout = view.findViewById(R.id.details_themes_layout);
        participantsLayout = view.findViewById(R.id.details_participants_layout);

        // The loader and reload frame are set up before loadDetails, because showThemes hides
        // loaderLayout when the themes arrive.
        setUpLoaderLayout(view);
        setUpReloadFrame(view);
        loadDetails();
    }

    private void loadDetails() {
        // Both requests start at once and may finish in either order. Only the themes result hides
        // the loader.
        Disposable themes = repository.getThemeTournaments(tournament.getId(), false)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showThemes, this::handleError);
        subscriptions.add(themes);

        Disposable participants = repository.getParticipants(tournament.getId(), true)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showParticipants,
                        throwable -> Log.w("TournamentDetails", "getParticipants: error getting participants", throwable));
        subscriptions.add(participants);
    }

    private void showThemes(List<ThemeTournament> themes) {
        // A result that arrives after the fragment has left its activity is dropped, so no rows
        // are added to a view that is no longer shown.
        if (!isAdded()) return;
        loaderLayout.setVisibility(View.GONE);
        // Rows are appended rather than replaced, so each call adds to whatever earlier calls left
        // in themesLayout.
        for (ThemeTournament theme : themes) {
            addRow(themesLayout, theme.getDescription());
        }
    }

    private void showParticipants(List<TournamentParticipant> participants) {
        if (!isAdded()) return;
        for (TournamentParticipant participant : participants) {
            addRow(participantsLayout, participant.getName());
        }
    }

    private void addRow(LinearLayout layout, String text) {
        // The row takes the target layout as parent for its layout params but is not attached
        // (false). It is then added explicitly below.
        TextView row = (TextView) LayoutInflater.from(getContext())
                .inflate(R.layout.tournament_details_item, layout, false);
        row.setText(text);
        layout.addView(row);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing disposes the pending requests so their callbacks do not run after detach, and
        // it leaves the CompositeDisposable usable for a later attach.
        subscriptions.clear();
    }
}
