/*
 * Shows one club member's course summary and lists that member's lesson scores. onViewCreated
 * parses the course from the arguments, fills the header, prepares the list and the
 * BaseReloadFragment loader, and then asks for the scores by club, member and course. The reply
 * lands in showLessons, which hides the loader and sets a LessonsAdapter. Errors go to
 * handleError, and onDetach clears any pending request.
 */
package bo.oei.xinka.lenguas.activities.navigation.club.member;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import bo.oei.xinka.lenguas.R;
import bo.oei.xinka.lenguas.activities.navigation.club.lessons.LessonsAdapter;
import bo.oei.xinka.lenguas.auth.BaseReloadFragment;
import bo.oei.xinka.lenguas.helpers.BundleHelper;
import bo.oei.xinka.lenguas.helpers.callbacks.navigation.NavigationListener;
import bo.oei.xinka.lenguas.models.club.ClubMemberVersion;
import bo.oei.xinka.lenguas.models.stats.UserLessonStats;
import bo.oei.xinka.lenguas.remote.LenguasRepository;

import com.google.gson.Gson;

import dagger.android.support.AndroidSupportInjection;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * One club member's course (a ClubMemberVersion, as JSON) and the score of each of its lessons.
 * The member's id comes as the "id_user" argument, which ClubMemberStatsFragment adds.
 */
public class MemberLessonFragment extends BaseReloadFragment {
    // Set by MemberLessonFragmentInjector
    Gson gson;
    LenguasRepository repository;
    CompositeDisposable disposables;

    private NavigationListener navigator;
    /**
     * Set in onViewCreated and filled only by showLessons.
     */
    private RecyclerView lessonsRecycler;

    /**
     * Only the course JSON and the club are stored here. If "id_user" is never added, loadLessons
     * asks for user 0.
     */
    public static MemberLessonFragment newInstance(String clubMemberVersionJson, int idClub) {
        Bundle args = new Bundle();
        args.putString("json_version", clubMemberVersionJson);
        args.putInt("id_club", idClub);
        MemberLessonFragment fragment = new MemberLessonFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected NavigationListener getNavigator() {
        return navigator;
    }

    @Override
    public void onAttach(Context context) {
        AndroidSupportInjection.inject(this);
        super.onAttach(context);
        // The host must implement NavigationListener, or this cast throws.
        navigator = (NavigationListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.member_lesson_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Kept local because only its id outlives this method. The header text then fills
        // club_version_stats with course, points and pet level, in that order.
        ClubMemberVersion version = gson.fromJson(
                BundleHelper.getString(getArguments(), "json_version", ""), ClubMemberVersion.class);
        ((TextView) view.findViewById(R.id.member_lesson_language)).setText(version.getLanguage());
        ((TextView) view.findViewById(R.id.member_lesson_points)).setText(getString(R.string.club_version_stats,
                version.getCourse(), version.getPoints(), version.getPetLevel()));
        ImageView petImage = view.findViewById(R.id.member_lesson_pet_image);
        repository.loadImage(petImage, version.getPetImage(), this,
                R.drawable.ic_hourglass_grey, R.drawable.ic_pet_placeholder);

        lessonsRecycler = view.findViewById(R.id.member_lesson_recycler);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        lessonsRecycler.setLayoutManager(layoutManager);
        // The divider follows the manager's orientation, which is vertical here because none was
        // given.
        lessonsRecycler.addItemDecoration(new DividerItemDecoration(getActivity(), layoutManager.getOrientation()));

        // Must run before loading, so that showLessons has a loaderLayout to hide.
        setUpLoaderLayout(view);
        setUpReloadFrame(view);
        loadLessons(version.getIdVersion());
    }

    private void loadLessons(int idVersion) {
        // Club and member fall back to 0 when their arguments are missing, and the request is
        // still sent in that case.
        Disposable disposable = repository.getUserLessonStats(
                BundleHelper.getInt(getArguments(), "id_club", 0),
                BundleHelper.getInt(getArguments(), "id_user", 0), idVersion)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showLessons, this::handleError);
        // Kept for onDetach to cancel, and a reply that arrives after that never reaches
        // showLessons.
        disposables.add(disposable);
    }

    private void showLessons(UserLessonStats[] lessons) {
        // A reply arriving after the fragment has left its activity stops here, before it can
        // touch any views.
        if (!isAdded()) return;
        loaderLayout.setVisibility(View.GONE);
        // Replaces any earlier adapter. An empty array gives an empty list, and no other message
        // is shown.
        lessonsRecycler.setAdapter(new LessonsAdapter(lessons));
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // clear() rather than dispose(), so the same container can accept new requests after the
        // fragment is attached again.
        disposables.clear();
    }
}
