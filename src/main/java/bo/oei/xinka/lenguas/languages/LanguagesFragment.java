/*
 * Full-screen dialog that lets the user browse course versions in a pager and pick one.
 * onViewCreated hides the content behind a loader and subscribes to repository.getDictionaries. On
 * success showVersions builds one LanguageItemFragment per version, passing it as JSON, sets up
 * the prev and next arrows and reveals the content. The start button sends the current page's
 * version id to the host's IntCallback. A failed load shows a toast and dismisses the dialog.
 * Subscriptions go into the injected CompositeDisposable, which onDetach clears.
 */
package bo.oei.xinka.lenguas.languages;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import bo.oei.xinka.lenguas.R;
import bo.oei.xinka.lenguas.callbacks.IntCallback;
import bo.oei.xinka.lenguas.models.game.Version;
import bo.oei.xinka.lenguas.remote.LenguasRepository;

import com.google.gson.Gson;

import dagger.android.support.AndroidSupportInjection;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import javax.inject.Inject;

public class LanguagesFragment extends DialogFragment {
  @Inject public LenguasRepository repository;
  /**
   * Emptied with clear() rather than dispose() in onDetach, so in RxJava it stays usable if the
   * fragment is attached again.
   */
  @Inject public CompositeDisposable disposables;
  @Inject Gson gson;

  private IntCallback listener;
  private LinearLayout contentView;
  private RelativeLayout loaderLayout;
  private Button startCourseButton;
  private ViewPager viewPager;
  private ImageView prevButton;
  private ImageView nextButton;

  public static LanguagesFragment newInstance() {
    return new LanguagesFragment();
  }

  @Override
  public void onAttach(Context context) {
    AndroidSupportInjection.inject(this);

    super.onAttach(context);

    listener = (IntCallback) context;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Set in onCreate so the style applies when the dialog is built.
    setStyle(STYLE_NORMAL, android.R.style.Theme_Holo_Light_DialogWhenLarge_NoActionBar);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.languages_fragment, container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    startCourseButton = view.findViewById(R.id.start_course_button);
    loaderLayout = view.findViewById(R.id.loader_layout);
    contentView = view.findViewById(R.id.languages_content_view);
    // INVISIBLE keeps the layout's space while the loader shows; showVersions makes it visible.
    contentView.setVisibility(View.INVISIBLE);

    viewPager = view.findViewById(R.id.language_view_pager);
    TabLayout tabLayout = view.findViewById(R.id.language_tab_dots);
    // The true flag makes the dots follow adapter changes, which matters because the adapter is
    // only set once the data arrives.
    tabLayout.setupWithViewPager(viewPager, true);

    prevButton = view.findViewById(R.id.language_prev_button);
    nextButton = view.findViewById(R.id.language_next_button);

    subscribeToVersions();
  }

  private void subscribeToVersions() {
    Disposable loadDisposable = repository.getDictionaries()
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(
            this::showVersions,
            error -> onLoadError()
        );

    disposables.add(loadDisposable);
  }

  private void onLoadError() {
    // The toast goes through the repository, and then the dialog closes itself.
    repository.showToast(R.string.error_no_courses);

    dismiss();
  }

  private void showVersions(List<Version> versions) {
    // Results that arrive when isAdded() is false are ignored.
    if (!isAdded()) return;

    setUpPagerAdapter(versions);
    setUpPageControls(versions);

    contentView.setVisibility(View.VISIBLE);
    loaderLayout.setVisibility(View.GONE);

    startCourseButton.setOnClickListener(v -> {
      // With no version there is no page, so there is nothing to start.
      if (versions.isEmpty()) return;
      // The page on screen picks the version: on the third page getCurrentItem is 2, so
      // versions.get(2) is started.
      Version version = versions.get(viewPager.getCurrentItem());
      listener.accept(version.getIdVersion());
    });
  }

  private void setUpPagerAdapter(List<Version> versions) {
    FragmentManager fragmentManager = getChildFragmentManager();

    // The child fragment manager makes the pages belong to this dialog. Each page gets its Version
    // as JSON and rebuilds it with Gson.
    FragmentPagerAdapter adapter = new FragmentPagerAdapter(fragmentManager) {
      @Override public Fragment getItem(int position) {
        Version version = versions.get(position);
        return LanguageItemFragment.newInstance(gson.toJson(version));
      }

      @Override public int getCount() {
        return versions.size();
      }
    };

    viewPager.setAdapter(adapter);
  }

  private void setUpPageControls(List<Version> versions) {
    // With zero or one version the next arrow is hidden and no page listeners are added;
    // prevButton is not touched here.
    if (versions.size() <= 1) {
      nextButton.setVisibility(View.GONE);
    } else {
      // onPageSelected does not fire for the first page, so both arrows keep their layout
      // visibility until the page first changes.
      viewPager.addOnPageChangeListener(
          new ViewPager.SimpleOnPageChangeListener() {
            @Override public void onPageSelected(int position) {
              // With 3 versions, position 2 hides next, position 0 hides prev, and position 1
              // shows both.
              if ((position + 1) == versions.size()) {
                nextButton.setVisibility(View.GONE);
              } else {
                nextButton.setVisibility(View.VISIBLE);
              }

              if (position == 0) {
                prevButton.setVisibility(View.GONE);
              } else {
                prevButton.setVisibility(View.VISIBLE);
              }

              super.onPageSelected(position);
            }
          }
      );

      nextButton.setOnClickListener(v -> {
        int newPosition = viewPager.getCurrentItem() + 1;
        // Guards the last page: tapping next there does nothing.
        if (newPosition < versions.size()) {
          viewPager.setCurrentItem(newPosition);
        }
      });

      prevButton.setOnClickListener(v -> {
        int currentPosition = viewPager.getCurrentItem();
        if (currentPosition > 0) {
          viewPager.setCurrentItem(currentPosition - 1);
        }
      });
    }
  }

  @Override
  public void onDetach() {
    super.onDetach();

    // Cleared here. onAttach(Context) sets it again from the next host.
    listener = null;
    // Disposes a pending load so showVersions and onLoadError do not run after detach.
    disposables.clear();
  }


}
