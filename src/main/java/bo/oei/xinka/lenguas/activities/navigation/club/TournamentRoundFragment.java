/*
 * Shows one tournament's rounds and lets the user enroll, give a CI, and play or resume a round.
 * The tournament comes in as JSON and is parsed in onCreateView. Every handler then shares it, and
 * it is serialised again for each screen this one opens. Each server call runs on the io
 * scheduler, reports back on the main thread and is added to disposables, which onDetach clears.
 * Every result handler first checks isAdded, so a late reply does nothing once the fragment has
 * left. A refused rounds request leads to enroll, a CI refusal leads to askCi and submitCi, and
 * every successful enrollment ends in showRounds.
 */
package bo.oei.xinka.lenguas.activities.navigation.club;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import bo.oei.xinka.lenguas.R;
import bo.oei.xinka.lenguas.activities.card.CardRoundActivity;
import bo.oei.xinka.lenguas.auth.BaseReloadFragment;
import bo.oei.xinka.lenguas.dialogs.TournamentRulesDialog;
import bo.oei.xinka.lenguas.exceptions.TournamentEnrollException;
import bo.oei.xinka.lenguas.helpers.BundleHelper;
import bo.oei.xinka.lenguas.helpers.tooltip.TooltipHelper;
import bo.oei.xinka.lenguas.helpers.callbacks.navigation.NavigationListener;
import bo.oei.xinka.lenguas.models.tournament.Round;
import bo.oei.xinka.lenguas.models.tournament.Tournament;
import bo.oei.xinka.lenguas.models.tournament.TournamentEnrollRequest;
import bo.oei.xinka.lenguas.models.tournament.UserCiRequest;
import bo.oei.xinka.lenguas.remote.LenguasRepository;

import com.google.gson.Gson;

import dagger.android.support.AndroidSupportInjection;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * The rounds of one tournament, passed in as JSON. A user who is not enrolled yet gets the
 * enroll button; the server may ask for the national identity card (CI) first, which is checked
 * before the enrollment is sent again. A round is played in CardRoundActivity (request code 5);
 * the round left unfinished on this device is resumed instead of started again.
 */
public class TournamentRoundFragment extends BaseReloadFragment {
    // Set by TournamentRoundFragmentInjector
    CompositeDisposable disposables;
    /**
     * Supplies rounds, enrollment, CI submission and image loading, and holds the saved round id
     * and token that isUnfinished reads.
     */
    LenguasRepository repository;
    /**
     * Parses the tournament argument and turns the tournament and each round back into JSON for
     * the screens and dialog opened from here.
     */
    Gson gson;

    private NavigationListener navigator;
    /**
     * This is the host activity, cast in onAttach, and playRound starts CardRoundActivity through
     * it.
     */
    private TooltipHelper.LessonResultLauncher launcher;
    /**
     * It is null until onCreateView parses the argument, so every handler that uses it assumes the
     * view has been created.
     */
    private Tournament tournament;

    private RecyclerView roundsRecycler;
    private Button enrollButton;
    /**
     * Shown only when the server returns an empty list of rounds.
     */
    private TextView emptyText;

    /**
     * The JSON must describe a Tournament, and onCreateView reads it back under the same key.
     */
    public static TournamentRoundFragment newInstance(String tournamentJson) {
        Bundle args = new Bundle();
        args.putString("tournament_json", tournamentJson);
        TournamentRoundFragment fragment = new TournamentRoundFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected NavigationListener getNavigator() {
        return navigator;
    }

    @Override
    public void onAttach(Context context) {
        // Injection comes first so disposables, repository and gson are set before any other code
        // in the fragment can reach them.
        AndroidSupportInjection.inject(this);
        super.onAttach(context);
        // The host must implement NavigationListener, TooltipHelper.LessonResultLauncher and
        // TooltipHelper.ToolbarHost, or these casts throw ClassCastException during attach.
        navigator = (NavigationListener) context;
        launcher = (TooltipHelper.LessonResultLauncher) context;
        ((TooltipHelper.ToolbarHost) context).setToolbarTitle(getString(R.string.tournament_rounds_title));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Parsed on every view creation, so a recreated fragment rebuilds the tournament from its
        // arguments.
        tournament = gson.fromJson(BundleHelper.getString(getArguments(), "tournament_json", ""), Tournament.class);
        // Without this, onCreateOptionsMenu and onOptionsItemSelected are never called for this
        // fragment.
        setHasOptionsMenu(true);
        return inflater.inflate(R.layout.tournament_round_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ((TextView) view.findViewById(R.id.round_tournament_name)).setText(tournament.getName());
        ImageView banner = view.findViewById(R.id.round_tournament_banner);
        repository.loadImage(banner, tournament.getBanner(), this,
                R.drawable.ic_hourglass_grey, R.drawable.tournament_banner);

        roundsRecycler = view.findViewById(R.id.round_recycler);
        roundsRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        emptyText = view.findViewById(R.id.round_empty_text);
        enrollButton = view.findViewById(R.id.round_enroll_button);
        enrollButton.setOnClickListener(v -> enroll());
        view.findViewById(R.id.round_rules_button).setOnClickListener(v -> showRules());

        // The loader and reload views from BaseReloadFragment must be set up before loadRounds,
        // because it makes loaderLayout visible at once.
        setUpLoaderLayout(view);
        setUpReloadFrame(view);
        loadRounds();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.tournaments_menu, menu);
        // Hidden because this screen already shows the rounds.
        menu.findItem(R.id.action_rounds).setVisible(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Serialised once here and given to whichever screen is chosen. Other items simply fall
        // through to the superclass.
        String tournamentJson = gson.toJson(tournament);
        if (item.getItemId() == R.id.action_ranking) {
            navigator.navigateTo(TournamentRankingFragment.newInstance(tournamentJson), "TournamentRankingFrag");
        } else if (item.getItemId() == R.id.action_info) {
            navigator.navigateTo(TournamentDetailsFragment.newInstance(tournamentJson), "TournamentDetailsFrag");
        }
        return super.onOptionsItemSelected(item);
    }

    /** Loads the rounds again, after a round was played. */
    public void reloadRounds() {
        // roundsRecycler is only set in onViewCreated, so a call made before the view exists is
        // ignored instead of reaching loaderLayout and the recycler.
        if (roundsRecycler != null) {
            loadRounds();
        }
    }

    private void loadRounds() {
        // Stays visible until showRounds or onRoundsError hides it.
        loaderLayout.setVisibility(View.VISIBLE);
        Disposable disposable = repository.getRounds(tournament.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showRounds, this::onRoundsError);
        // Kept so that onDetach can cancel the request, and a result arriving after that is never
        // delivered.
        disposables.add(disposable);
    }

    private void showRounds(List<Round> rounds) {
        if (!isAdded()) return;
        loaderLayout.setVisibility(View.GONE);
        // Any successful list, including the one enroll returns, means the user is enrolled, so
        // the button is hidden.
        enrollButton.setVisibility(View.GONE);
        emptyText.setVisibility(rounds.isEmpty() ? View.VISIBLE : View.GONE);
        // A new adapter is made on every load, so each row's play label re-reads isUnfinished.
        roundsRecycler.setAdapter(new RoundAdapter(rounds));
    }

    /**
     * The server refuses the rounds of a tournament the user is not enrolled in: the enroll
     * button is shown instead.
     */
    private void onRoundsError(Throwable throwable) {
        if (!isAdded()) return;
        loaderLayout.setVisibility(View.GONE);
        if (throwable instanceof TournamentEnrollException) {
            enrollButton.setVisibility(View.VISIBLE);
        } else {
            handleError(throwable);
        }
    }

    private void enroll() {
        // Disabled so repeated taps cannot send several requests. onEnrollError enables it again,
        // while a success hides it through showRounds.
        enrollButton.setEnabled(false);
        // The server's reply to an enrollment is itself the list of rounds, which goes straight to
        // showRounds.
        Disposable disposable = repository.enrollTournament(new TournamentEnrollRequest(tournament.getId()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showRounds, this::onEnrollError);
        disposables.add(disposable);
    }

    /**
     * An enrollment refused for want of the CI (error detail "ci") asks for it, which the server
     * checks before enrolling; any other refusal (the tournament is closed, the course is not
     * taken) is only shown, since the CI would not change it.
     */
    private void onEnrollError(Throwable throwable) {
        if (!isAdded()) return;
        enrollButton.setEnabled(true);
        // The CI case must be tested before the plain TournamentEnrollException branch, which
        // would otherwise catch it too.
        if (throwable instanceof TournamentEnrollException
                && "ci".equals(((TournamentEnrollException) throwable).getErrorData().getDetail())) {
            askCi();
        } else if (throwable instanceof TournamentEnrollException) {
            Toast.makeText(getContext(), R.string.tournament_enroll_refused, Toast.LENGTH_SHORT).show();
        } else {
            handleError(throwable);
        }
    }

    private void askCi() {
        // Only a numeric keyboard is offered, and the text is taken as a string, so leading zeros
        // are kept.
        EditText ciInput = new EditText(getActivity());
        ciInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Cancel only closes the dialog, and since the enroll button was already enabled again,
        // the user can retry.
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.tournament_ci_title)
                .setMessage(R.string.tournament_ci_message)
                .setView(ciInput)
                .setPositiveButton(R.string.ok_button, (dialog, which) -> submitCi(ciInput.getText().toString()))
                .setNegativeButton(R.string.dialog_cancel, null)
                .show();
    }

    private void submitCi(String ci) {
        // An empty entry is dropped without any message, and the user is left at the enroll
        // button.
        if (ci.isEmpty()) return;
        // Once the server accepts the CI, enroll is called again, and it can end back in askCi if
        // the CI is still what the server refuses.
        Disposable disposable = repository.submitCi(new UserCiRequest(ci))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> enroll(), throwable -> {
                    if (isAdded()) {
                        Toast.makeText(getContext(), R.string.tournament_ci_error, Toast.LENGTH_SHORT).show();
                    }
                });
        disposables.add(disposable);
    }

    private void showRules() {
        TournamentRulesDialog.newInstance(gson.toJson(tournament)).show(getChildFragmentManager(), "TournamentRulesDialog");
    }

    /**
     * The round kept in the ranking ids with a saved round key is one left unfinished here, and is
     * resumed. Any other round starts afresh with the ids of this round.
     */
    private void playRound(Round round) {
        // Example: with saved round id 7, a non-empty token and round.getIdRound() of 7, the round
        // resumes. With 8 instead, the saved round is cleared, and 8 is stored with this round's
        // id before it starts.
        boolean restore = isUnfinished(round);
        if (!restore) {
            // Cleared first, so nothing clearRound removes can include the ids saved on the next
            // line.
            repository.clearRound();
            repository.saveRankingIds(round.getIdRound(), round.getId());
        }
        // Round and tournament are sent as JSON, together with the restore flag computed above.
        launcher.startIntentForResult(CardRoundActivity.newIntent(getActivity(), gson.toJson(round),
                gson.toJson(tournament), restore), 5);
    }

    private boolean isUnfinished(Round round) {
        // Both conditions are needed: a matching round id with an empty saved token counts as a
        // fresh start.
        return repository.getRoundId() == round.getIdRound() && !repository.getSavedRoundToken().isEmpty();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // clear() rather than dispose(), so the same container can take new requests if the
        // fragment is attached again.
        disposables.clear();
    }

    private class RoundAdapter extends RecyclerView.Adapter<RoundViewHolder> {
        private final List<Round> rounds;

        RoundAdapter(List<Round> rounds) {
            this.rounds = rounds;
        }

        @Override
        public RoundViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.round_item, parent, false);
            return new RoundViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RoundViewHolder holder, int position) {
            Round round = rounds.get(position);
            // Rounds are numbered by their position in the list, starting at 1, not by their ids.
            holder.name.setText(getString(R.string.tournament_round_name, position + 1));
            // Read at bind time, so the label reflects the saved round state as it was when this
            // row was last bound.
            holder.play.setText(isUnfinished(round) ? R.string.tournament_round_resume : R.string.tournament_round_play);
            // The lambda captures this row's round, and rebinding the holder replaces the
            // listener.
            holder.play.setOnClickListener(v -> playRound(round));
        }

        @Override
        public int getItemCount() {
            return rounds.size();
        }
    }

    private class RoundViewHolder extends RecyclerView.ViewHolder {
        private final TextView name;
        private final Button play;

        RoundViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.round_name);
            play = itemView.findViewById(R.id.round_play_button);
        }
    }
}
