/*
 * Shows one theme's lessons as a swipeable card pager. The theme arrives as JSON in the arguments
 * and is parsed in onCreateView. onViewCreated fills the header and calls loadLessons, which
 * fetches on an io thread and hands the list to showLessons on the main thread. showLessons builds
 * a LessonsPagerAdapter of LessonItemFragment pages, then showHint scrolls to the lowest-scoring
 * lesson. Every subscription goes into the shared CompositeDisposable, which is cleared in
 * onDetach. The host must implement NavigationListener and TooltipHelper.ToolbarHost.
 */
package bo.oei.xinka.lenguas.activities.navigation.club;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bo.oei.xinka.lenguas.R;
import bo.oei.xinka.lenguas.auth.BaseReloadFragment;
import bo.oei.xinka.lenguas.helpers.BundleHelper;
import bo.oei.xinka.lenguas.helpers.tooltip.TooltipHelper;
import bo.oei.xinka.lenguas.helpers.callbacks.navigation.NavigationListener;
import bo.oei.xinka.lenguas.helpers.view.CardPagerHelper;
import bo.oei.xinka.lenguas.helpers.view.CardPagerSource;
import bo.oei.xinka.lenguas.models.game.Lesson;
import bo.oei.xinka.lenguas.models.game.Theme;
import bo.oei.xinka.lenguas.remote.LenguasRepository;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class LessonsFragment extends BaseReloadFragment {
  public LenguasRepository repository;
  public Gson gson;
  /**
   * Collects every subscription, including the scroll timer, so clearing it on detach stops
   * callbacks from touching views.
   */
  public io.reactivex.disposables.CompositeDisposable compositeDisposable;
  private NavigationListener navigationListener;
  private TooltipHelper.ToolbarHost titleListener;
  private Theme theme;
  /**
   * Assigned by showLessons and read by showHint, findLowestScoreIndex and the pager adapter; null
   * until the first load succeeds.
   */
  private List<Lesson> lessons;
  private ViewPager viewPager;
  private FrameLayout lessonHintLayout;
  private SwipeRefreshLayout refreshLayout;
  private TextView emptyTextView;
  private RelativeLayout lessonsLoader;

  SharedPreferences preferences;
  /**
   * Injected context, used only for display density in showLessons.
   */
  Context context;

  public LessonsFragment() {}

  public static LessonsFragment newInstance(String jsonData) {
    Bundle bundle = new Bundle();
    bundle.putString("json_data", jsonData);
    LessonsFragment fragment = new LessonsFragment();
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override
  public NavigationListener getNavigator() {
    return navigationListener;
  }

  @Override
  public void onAttach(Context context) {
    // Injection comes before super.onAttach so gson, preferences and repository are ready for
    // onCreateView.
    dagger.android.support.AndroidSupportInjection.inject(this);
    super.onAttach(context);
    // Each of these casts throws ClassCastException if the host activity lacks the interface.
    navigationListener = (NavigationListener) context;
    titleListener = (TooltipHelper.ToolbarHost) context;
  }

  @Override
  public View onCreateView(
      LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.lessons_fragment, container, false);

    String jsonData = BundleHelper.getString(getArguments(), "json_data", "");
    // The theme must be parsed here, because loadLanguageTitle follows and onViewCreated and every
    // load read theme.
    theme = gson.fromJson(jsonData, Theme.class);

    loadLanguageTitle();
    setHasOptionsMenu(true);
    setUpReloadFrame(view);
    return view;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    lessonHintLayout = view.findViewById(R.id.lesson_content_hint);
    lessonsLoader = view.findViewById(R.id.loader_layout);
    emptyTextView = view.findViewById(R.id.lesson_empty_text_view);
    viewPager = view.findViewById(R.id.theme_lessons_view_pager);

    TextView titleText = view.findViewById(R.id.theme_title_text_view);
    titleText.setText(theme.getDescription());

    TextView detailText = view.findViewById(R.id.theme_description_text_view);
    detailText.setText(theme.getDetail());

    ImageView image = view.findViewById(R.id.theme_round_image_view);
    repository.loadImage(
        image, theme.getIconUrl(), this, R.drawable.ic_hourglass_grey, R.drawable.ic_default_theme);

    refreshLayout = view.findViewById(R.id.lesson_refresh_layout);
    refreshLayout.setColorSchemeResources(R.color.primary_blue, R.color.primary_green);
    // Pull-to-refresh passes forceRemote true, whereas the first load in onViewCreated passes
    // false.
    refreshLayout.setOnRefreshListener(() -> loadLessons(true));

    loadLessons(false);
  }

  private void loadLanguageTitle() {
    // Falls back to "Lecciones" when no language name is stored.
    String languageName = preferences.getString("language_name", "Lecciones");
    titleListener.setToolbarTitle(languageName);
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
    super.onCreateOptionsMenu(menu, menuInflater);
    menuInflater.inflate(R.menu.lessons_menu, menu);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // Falls back to "Ranking" here, a different default from the toolbar title.
    String languageName = preferences.getString("language_name", "Ranking");
    if (item.getItemId() == R.id.action_ranking) {
      RankingFragment rankingFragment =
          RankingFragment.newInstance(theme.getIdVersion(), languageName, true);
      navigationListener.navigateTo(rankingFragment, "RankingFragment");
    }
    // Always returns the superclass result, even after navigating to the ranking.
    return super.onOptionsItemSelected(item);
  }

  /**
   * Shows the loader, then subscribes on an io thread and observes on the main thread; on error
   * only the refresh spinner is stopped and handleError from the base class gets the throwable.
   */
  private void loadLessons(boolean forceRemote) {
    lessonsLoader.setVisibility(View.VISIBLE);

    io.reactivex.disposables.Disposable subscription =
        repository
            .getLessons(theme.getIdTheme(), forceRemote)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(this::showLessons, t -> {
              refreshLayout.setRefreshing(false);
              handleError(t);
            });
    compositeDisposable.add(subscription);
  }

  /**
   * Same flow as loadLessons but through getLessonsWithRemote, and its error path does not touch
   * the refresh spinner.
   */
  private void loadAllLessons() {
    lessonsLoader.setVisibility(View.VISIBLE);
    io.reactivex.disposables.Disposable subscription =
        repository
            .getLessonsWithRemote(theme.getIdTheme())
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(this::showLessons, this::handleError);
    compositeDisposable.add(subscription);
  }

  private void showLessons(List<Lesson> lessons) {
    // Results can arrive after the fragment was removed; returning early avoids touching views and
    // getChildFragmentManager, which needs an attached fragment.
    if (!isAdded()) {
      return;
    }

    refreshLayout.setRefreshing(false);
    lessonsLoader.setVisibility(View.GONE);

    this.lessons = lessons;
    // With an empty list the loader is hidden, but no adapter is set and emptyTextView keeps its
    // layout visibility.
    if (this.lessons.isEmpty()) {
      return;
    }

    // Base elevation of 2 dp in pixels, so a density of 3 gives 6 px.
    float elevation = context.getResources().getDisplayMetrics().density * 2;

    // The adapter builds its pages from this.lessons in its constructor, so the list must be
    // assigned first.
    LessonsPagerAdapter pagerAdapter = new LessonsPagerAdapter(getChildFragmentManager(), elevation);
    CardPagerHelper cardPagerHelper = new CardPagerHelper(viewPager, pagerAdapter);
    cardPagerHelper.attach();

    emptyTextView.setVisibility(View.GONE);
    viewPager.setAdapter(pagerAdapter);
    viewPager.setPageTransformer(false, cardPagerHelper);
    // Keeps three pages on each side of the current one alive, so their fragments and card views
    // stay created.
    viewPager.setOffscreenPageLimit(3);

    showHint();
  }

  private void showHint() {
    // A hint is shown only when there are at least two lessons to swipe between.
    if (lessons.size() <= 1) {
      return;
    }

    int lessonIndex = findLowestScoreIndex();

    // The hint appears, fades to full transparency over one second, then is set to GONE.
    lessonHintLayout.setVisibility(View.VISIBLE);
    lessonHintLayout
        .animate()
        .alpha(0f)
        .setDuration(1000)
        .withEndAction(() -> lessonHintLayout.setVisibility(View.GONE));

    // Index 0 is already the current page, so no scroll is scheduled.
    if (lessonIndex > 0) {
      scrollToPage(lessonIndex);
    }
  }

  /**
   * Needs a non-empty list, which showHint guarantees. Only a strictly lower score replaces the
   * current pick, so ties keep the earlier index: scores 0.8, 0.3, 0.3, 0.5 return 1.
   */
  private int findLowestScoreIndex() {
    int index = 0;
    float lowestScore = lessons.get(0).getScore();

    for (int i = 0; i < lessons.size(); i++) {
      float score = lessons.get(i).getScore();

      if (lowestScore > score) {
        index = i;
        lowestScore = score;
      }
    }

    return index;
  }

  /**
   * Waits 250 ms on the main thread before a smooth scroll; the timer is added to the composite so
   * clearing it cancels a pending scroll.
   */
  private void scrollToPage(int page) {
    io.reactivex.Completable timer =
        io.reactivex.Completable.timer(250L, TimeUnit.MILLISECONDS, io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    io.reactivex.disposables.Disposable subscription =
        timer.subscribe(
            () -> viewPager.setCurrentItem(page, true),
            e -> Log.w("LessonsFragment", "showLessonsHint: error on viewPager timer", e));

    compositeDisposable.add(subscription);
  }

  /**
   * viewPager is null before onViewCreated, so no reload happens then; clearing the adapter
   * removes the old pages before the new list arrives.
   */
  public void reloadLessons() {
    if (viewPager != null) {
      viewPager.setAdapter(null);
      loadAllLessons();
    }
  }

  @Override
  public void onDetach() {
    super.onDetach();
    // clear disposes the current subscriptions but leaves the container usable for later additions
    // if the fragment is attached again.
    compositeDisposable.clear();
  }


  /**
   * Inner adapter that reads the outer lessons list and gson, and serves card views and base
   * elevation to CardPagerHelper.
   */
  private class LessonsPagerAdapter extends FragmentStatePagerAdapter implements CardPagerSource {
    private final float baseElevation;
    /**
     * One page per lesson, created up front and replaced with the instance instantiateItem
     * actually returns.
     */
    private final List<LessonItemFragment> fragments;

    private LessonsPagerAdapter(FragmentManager fm, float baseElevation) {
      super(fm);

      this.baseElevation = baseElevation;
      fragments = new ArrayList<>();

      for (Lesson lesson : lessons) {
        fragments.add(LessonItemFragment.newInstance(gson.toJson(lesson, Lesson.class)));
      }
    }

    @Override
    public Fragment getItem(int position) {
      return fragments.get(position);
    }

    @Override
    public int getCount() {
      // Counts the outer list, which has the same size as fragments because the pages were built
      // from it.
      return lessons.size();
    }

    @Override
    public float getBaseElevation() {
      return baseElevation;
    }

    @Override
    public CardView getCardView(int pos) {
      // Returns null while that page's view has not been created.
      return fragments.get(pos).getCardView();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
      // FragmentStatePagerAdapter may restore a saved fragment instead of calling getItem, so
      // storing the returned instance keeps getCardView pointed at the page really shown.
      Object item = super.instantiateItem(container, position);
      fragments.set(position, (LessonItemFragment) item);

      return item;
    }
  }
}
