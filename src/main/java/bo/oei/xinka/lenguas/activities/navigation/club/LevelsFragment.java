/*
 * Shows one language version as a flat list of level headers and theme rows, beside the pet's
 * name, points and image. onViewCreated binds the views and starts two requests, levels and pet
 * score, whose subscriptions sit in disposables until onDetach clears them; pull-to-refresh runs
 * both again. Theme rows open LessonsFragment with the theme as JSON, practice starts its activity
 * at once, and review first fetches the version's cards and starts only when there are some.
 */
package bo.oei.xinka.lenguas.activities.navigation.club;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import bo.oei.xinka.lenguas.R;
import bo.oei.xinka.lenguas.activities.card.CardPracticeActivity;
import bo.oei.xinka.lenguas.activities.card.CardReviewActivity;
import bo.oei.xinka.lenguas.auth.BaseReloadFragment;
import bo.oei.xinka.lenguas.helpers.BundleHelper;
import bo.oei.xinka.lenguas.helpers.tooltip.TooltipHelper;
import bo.oei.xinka.lenguas.helpers.callbacks.navigation.NavigationListener;
import bo.oei.xinka.lenguas.models.game.LessonCard;
import bo.oei.xinka.lenguas.models.game.Level;
import bo.oei.xinka.lenguas.models.game.PetScore;
import bo.oei.xinka.lenguas.models.game.Theme;
import bo.oei.xinka.lenguas.remote.LenguasRepository;

import com.google.gson.Gson;

import dagger.android.support.AndroidSupportInjection;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * The course map of one language version: its levels with their themes, the pet and its points,
 * and the practice and review buttons. A theme that is not locked opens its lessons. Practice
 * and review run as card activities whose results NavigationActivity hands back (codes 3, 4).
 */
public class LevelsFragment extends BaseReloadFragment {
    // Set by LevelsFragmentInjector
    LenguasRepository repository;
    /**
     * Serializes a theme for LessonsFragment and the review cards for CardReviewActivity.
     */
    Gson gson;
    /**
     * Supplies the toolbar title under language_name, read in onAttach.
     */
    SharedPreferences preferences;
    CompositeDisposable disposables;

    private NavigationListener navigator;
    /**
     * Host activity that starts the card activities and receives their results under codes 3 and
     * 4.
     */
    private TooltipHelper.LessonResultLauncher launcher;

    /**
     * Taken from the arguments in onCreateView, falling back to the repository's current version.
     */
    private int versionId;
    private RecyclerView levelsRecycler;
    private SwipeRefreshLayout refreshLayout;
    private ImageView petImage;
    private TextView petName;
    private TextView petPoints;

    public LevelsFragment() {
    }

    public static LevelsFragment newInstance(int idVersion) {
        Bundle args = new Bundle();
        args.putInt("id_version", idVersion);
        LevelsFragment fragment = new LevelsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected NavigationListener getNavigator() {
        return navigator;
    }

    @Override
    public void onAttach(Context context) {
        // Injects before anything else, so preferences is set when the toolbar title is read
        // below.
        AndroidSupportInjection.inject(this);
        super.onAttach(context);
        navigator = (NavigationListener) context;
        // The host must implement NavigationListener, LessonResultLauncher and ToolbarHost, or
        // these casts throw ClassCastException.
        launcher = (TooltipHelper.LessonResultLauncher) context;
        ((TooltipHelper.ToolbarHost) context).setToolbarTitle(preferences.getString("language_name", ""));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Opened without arguments (by tag), the fragment shows the version chosen last.
        versionId = BundleHelper.getInt(getArguments(), "id_version", repository.getVersionId());
        return inflater.inflate(R.layout.levels_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        levelsRecycler = view.findViewById(R.id.levels_recycler);
        levelsRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        petImage = view.findViewById(R.id.levels_pet_image);
        petName = view.findViewById(R.id.levels_pet_name);
        petPoints = view.findViewById(R.id.levels_pet_points);

        refreshLayout = view.findViewById(R.id.levels_refresh_layout);
        refreshLayout.setColorSchemeResources(R.color.primary_blue, R.color.primary_green);
        // Pull-to-refresh reloads with refresh set to true.
        refreshLayout.setOnRefreshListener(this::reloadLevels);

        view.findViewById(R.id.levels_practice_button).setOnClickListener(v -> startPractice());
        // Review needs the version's cards first, so this button starts a request rather than the
        // activity.
        view.findViewById(R.id.levels_review_button).setOnClickListener(v -> loadReviewCards());

        // The loader and reload frame are set up before loadLevels, which shows the loader at
        // once.
        setUpLoaderLayout(view);
        setUpReloadFrame(view);
        loadLevels(false);
    }

    /** Loads the levels and the pet again from the server. */
    public void reloadLevels() {
        // levelsRecycler is null until onViewCreated, so a call before the view exists does
        // nothing instead of touching unbound views.
        if (levelsRecycler != null) {
            loadLevels(true);
        }
    }

    /** Shows the course map from its first level again. */
    public void resetLevels() {
        if (levelsRecycler != null) {
            levelsRecycler.scrollToPosition(0);
        }
    }

    private void loadLevels(boolean refresh) {
        // Shows the loader on every load, refresh included; showLevels hides it again.
        loaderLayout.setVisibility(View.VISIBLE);
        // refresh goes through to getLevels: false on the first load, true from pull-to-refresh.
        Disposable levels = repository.getLevels(versionId, refresh)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showLevels, t -> {
                    // On failure the spinner is stopped here, since showLevels, which otherwise
                    // stops it, never runs.
                    refreshLayout.setRefreshing(false);
                    handleError(t);
                });
        disposables.add(levels);

        // The pet request is independent of the levels: either may finish first, and a pet failure
        // is only logged, leaving the levels on screen.
        Disposable pet = repository.getPetScore(versionId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showPet,
                        throwable -> Log.w("LevelsFragment", "getPetScore: error getting the pet", throwable));
        disposables.add(pet);
    }

    private void showLevels(List<Level> levels) {
        // Skips a result that arrives when the fragment is no longer added, since the views and
        // resources it needs would be gone.
        if (!isAdded()) return;
        refreshLayout.setRefreshing(false);
        loaderLayout.setVisibility(View.GONE);

        // One row per level, followed by one row per theme of that level.
        List<Object> rows = new ArrayList<>();
        // Level A with themes t1 and t2, then level B with null themes, gives rows A, t1, t2, B.
        for (Level level : levels) {
            rows.add(level);
            if (level.getThemes() != null) {
                rows.addAll(level.getThemes());
            }
        }
        levelsRecycler.setAdapter(new LevelsAdapter(rows));
    }

    private void showPet(PetScore petScore) {
        if (!isAdded()) return;
        petName.setText(petScore.getPetName());
        petPoints.setText(getString(R.string.levels_pet_points, petScore.getPoints()));
        repository.loadImage(petImage, petScore.getPetImage(), this,
                R.drawable.ic_hourglass_grey, R.drawable.ic_pet_placeholder);
    }

    private void openTheme(Theme theme) {
        // A locked theme only shows a toast; the row's lock icon follows the same isRestricted
        // flag.
        if (theme.isRestricted()) {
            Toast.makeText(getContext(), R.string.levels_theme_locked, Toast.LENGTH_SHORT).show();
            return;
        }
        // The tag is the one NavigationActivity looks up to reload the lessons after a lesson.
        navigator.navigateTo(LessonsFragment.newInstance(gson.toJson(theme)), "LessonsFragment");
    }

    private void startPractice() {
        launcher.startIntentForResult(CardPracticeActivity.newIntent(getActivity(), versionId), 3);
    }

    private void loadReviewCards() {
        // Unlike loadLevels, no loader is shown while the cards load; a failure goes to
        // handleError.
        Disposable disposable = repository.getLessonCards(versionId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::startReview, this::handleError);
        disposables.add(disposable);
    }

    private void startReview(List<LessonCard> cards) {
        if (!isAdded()) return;
        // An empty list means there is nothing to review, so the activity is not started.
        if (cards.isEmpty()) {
            Toast.makeText(getContext(), R.string.levels_review_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        // The cards travel to CardReviewActivity as one JSON string, under request code 4.
        launcher.startIntentForResult(CardReviewActivity.newIntent(getActivity(), gson.toJson(cards)), 4);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // clear, unlike dispose, leaves the container usable, so a later attach can add new
        // requests.
        disposables.clear();
    }

    /**
     * Two row types over one flat list: 0 for a Level header, 1 for anything else, which bind
     * treats as a Theme.
     */
    private class LevelsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final List<Object> rows;

        LevelsAdapter(List<Object> rows) {
            this.rows = rows;
        }

        @Override
        public int getItemViewType(int position) {
            return rows.get(position) instanceof Level ? 0 : 1;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            if (viewType == 0) {
                return new LevelViewHolder(inflater.inflate(R.layout.level_item, parent, false));
            }
            return new ThemeViewHolder(inflater.inflate(R.layout.theme_item, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof LevelViewHolder) {
                // Levels are numbered from 1 in the order the course gives them.
                int number = 1;
                for (int i = 0; i < position; i++) {
                    if (rows.get(i) instanceof Level) number++;
                }
                ((LevelViewHolder) holder).title.setText(getString(R.string.levels_level_title, number));
            } else {
                ((ThemeViewHolder) holder).bind((Theme) rows.get(position));
            }
        }

        @Override
        public int getItemCount() {
            return rows.size();
        }
    }

    private class LevelViewHolder extends RecyclerView.ViewHolder {
        private final TextView title;

        LevelViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.level_title);
        }
    }

    private class ThemeViewHolder extends RecyclerView.ViewHolder {
        private final ImageView image;
        private final TextView title;
        private final TextView lessons;
        private final ImageView lock;

        ThemeViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.theme_image);
            title = itemView.findViewById(R.id.theme_title);
            lessons = itemView.findViewById(R.id.theme_lessons);
            lock = itemView.findViewById(R.id.theme_lock);
        }

        void bind(Theme theme) {
            title.setText(theme.getDescription());
            // The count picks the plural form and also fills its placeholder, so 1 and 5 lessons
            // get different wording.
            lessons.setText(getResources().getQuantityString(R.plurals.theme_lesson_count,
                    theme.getLessonCount(), theme.getLessonCount()));
            lock.setVisibility(theme.isRestricted() ? View.VISIBLE : View.GONE);
            repository.loadImage(image, theme.getIconUrl(), LevelsFragment.this,
                    R.drawable.ic_hourglass_grey, R.drawable.ic_default_theme);
            // The listener is set again on every bind, so a recycled holder opens the theme it now
            // shows, not the one it showed before.
            itemView.setOnClickListener(v -> openTheme(theme));
        }
    }
}
