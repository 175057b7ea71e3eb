/*
 * Fetches the user's own ranking when the view is created and writes the position and points into
 * two text views. newInstance stores an id and a language flag in the arguments; loadRanking reads
 * them back to choose the language or the club request. The request runs on the IO scheduler,
 * delivers on the main thread, and stays in disposables until onDetach clears it; failures go to
 * the inherited handleError.
 */
package bo.oei.xinka.lenguas.activities.navigation.club;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import bo.oei.xinka.lenguas.R;
import bo.oei.xinka.lenguas.auth.BaseReloadFragment;
import bo.oei.xinka.lenguas.helpers.BundleHelper;
import bo.oei.xinka.lenguas.helpers.callbacks.navigation.NavigationListener;
import bo.oei.xinka.lenguas.models.game.RankingSelf;
import bo.oei.xinka.lenguas.remote.LenguasRepository;

import dagger.android.support.AndroidSupportInjection;
import io.reactivex.Maybe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * The page of RankingFragment: the user's position and points in a language version or in a
 * club.
 */
public class LanguageScoresFragment extends BaseReloadFragment {
    // Set by LanguageScoresFragmentInjector
    LenguasRepository repository;
    CompositeDisposable disposables;

    private NavigationListener navigator;
    private TextView positionText;
    private TextView pointsText;

    /**
     * The flag selects the language ranking when true and the club ranking when false.
     */
    static LanguageScoresFragment newInstance(int id, boolean isLanguage) {
        Bundle args = new Bundle();
        args.putInt("ranking_id", id);
        args.putBoolean("ranking_is_language", isLanguage);
        LanguageScoresFragment fragment = new LanguageScoresFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected NavigationListener getNavigator() {
        return navigator;
    }

    @Override
    public void onAttach(Context context) {
        // Injection comes first, so repository and disposables are set before onViewCreated starts
        // the request.
        AndroidSupportInjection.inject(this);
        super.onAttach(context);
        // The host must implement NavigationListener or this cast throws ClassCastException.
        navigator = (NavigationListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.language_scores_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        positionText = view.findViewById(R.id.scores_position);
        pointsText = view.findViewById(R.id.scores_points);
        // The loader layout must be ready before loadRanking, because showRanking hides it.
        setUpLoaderLayout(view);
        setUpReloadFrame(view);
        loadRanking();
    }

    private void loadRanking() {
        // Missing arguments fall back to id 0 and to the language ranking.
        int id = BundleHelper.getInt(getArguments(), "ranking_id", 0);
        // No scope or version is sent: the server ranks the user in the whole language or club.
        Maybe<RankingSelf> ranking = BundleHelper.getBoolean(getArguments(), "ranking_is_language", true)
                ? repository.getRankingSelf(id, null)
                : repository.getClubRankingSelf(id, null);
        Disposable disposable = ranking
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showRanking, this::handleError);
        disposables.add(disposable);
    }

    private void showRanking(RankingSelf ranking) {
        // A result after the fragment is no longer added is dropped, since getString needs an
        // attached context.
        if (!isAdded()) return;
        loaderLayout.setVisibility(View.GONE);
        positionText.setText(getString(R.string.ranking_position, ranking.getPosition()));
        pointsText.setText(getString(R.string.ranking_points, ranking.getPoints()));
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // clear keeps the container usable if the fragment is attached again.
        disposables.clear();
    }
}
