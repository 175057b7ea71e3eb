/*
 * Shows one club member's progress per course version: the member comes from a JSON fragment
 * argument, their avatar and name are bound, and a list of versions is fetched off the main thread
 * and shown in a RecyclerView. Each version row shows either the member's skills grouped by level,
 * lessons fetched for that version, or a tappable frame that opens a lesson detail screen. The
 * fragment-wide showingLessons flag links the parts: toggleStats flips it and reloads, and each
 * row's bind reads it to pick its layout. Each request, for versions or for lessons, goes into the
 * injected CompositeDisposable, which is cleared on detach.
 */
package bo.oei.xinka.lenguas.activities.navigation.club;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.DividerItemDecoration;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bo.oei.xinka.lenguas.R;
import bo.oei.xinka.lenguas.activities.navigation.club.lessons.LessonsAdapter;
import bo.oei.xinka.lenguas.activities.navigation.club.member.MemberLessonFragment;
import bo.oei.xinka.lenguas.auth.BaseReloadFragment;
import bo.oei.xinka.lenguas.helpers.BundleHelper;
import bo.oei.xinka.lenguas.helpers.tooltip.TooltipHelper.ToolbarHost;
import bo.oei.xinka.lenguas.helpers.callbacks.navigation.NavigationListener;
import bo.oei.xinka.lenguas.models.club.ClubMember;
import bo.oei.xinka.lenguas.models.club.ClubMemberVersion;
import bo.oei.xinka.lenguas.models.stats.Skill;
import bo.oei.xinka.lenguas.models.stats.UserLessonStats;
import bo.oei.xinka.lenguas.models.stats.UserSkillsByLevel;
import bo.oei.xinka.lenguas.remote.LenguasRepository;

import com.google.gson.Gson;

import dagger.android.support.AndroidSupportInjection;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * The loader layout, its setup methods, the reload frame and handleError are used here but not
 * declared here, so they come from BaseReloadFragment; getNavigator gives that base class the
 * host's listener.
 */
public class ClubMemberStatsFragment extends BaseReloadFragment {
    /**
     * The two keys written here are the ones onCreateView reads back, so renaming one side breaks
     * the other; memberJson must be something Gson can turn into a ClubMember.
     */
    public static ClubMemberStatsFragment newInstance(String memberJson, int idClub) {
        Bundle args = new Bundle();
        args.putString("json_member", memberJson);
        args.putInt("id_club", idClub);
        ClubMemberStatsFragment fragment = new ClubMemberStatsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Filled by AndroidSupportInjection.inject in onAttach; disposables holds the versions request
     * and every lesson request started by rows.
     */
    @Inject
    CompositeDisposable disposables;
    @Inject
    LenguasRepository repository;
    @Inject
    Gson gson;
    /**
     * Set in onCreateView; bindMember, loadStats and the row holders dereference member, so they
     * rely on that parse having worked.
     */
    private ClubMember member;
    private int idClub;
    private RecyclerView recyclerView;
    private RelativeLayout emptyLayout;
    private TextView changeButton;
    /**
     * Starts true to match the first loadStats(false) call made by onViewCreated.
     */
    private boolean showingLessons = true;
    private NavigationListener listener;

    @Override
    public void onAttach(Context context) {
        // Injection comes first so the fields above are set before any later lifecycle step uses
        // them. The host context must implement both ToolbarHost and NavigationListener, or the
        // casts below throw ClassCastException.
        AndroidSupportInjection.inject(this);
        super.onAttach(context);
        ((ToolbarHost) context).setToolbarTitle(getString(R.string.club_member_stats));
        listener = (NavigationListener) context;
    }

    @Override
    protected NavigationListener getNavigator() {
        return listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        String jsonMember = BundleHelper.getString(getArguments(), "json_member", "");
        // Only a parse failure is caught; the fragment then returns the base class's view instead
        // of the stats layout.
        try {
            member = gson.fromJson(jsonMember, ClubMember.class);
            // A missing club id becomes 0, which is then passed to every repository call.
            idClub = BundleHelper.getInt(getArguments(), "id_club", 0);
        } catch (Exception e) {
            Log.e("ClubMemberStats", "onCreateView: Error converting member json", e);
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        return inflater.inflate(R.layout.club_member_stats, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are looked up first because bindMember and loadStats use them; loadStats runs
        // last, after the loader and reload frames are set up, since it shows loaderLayout at
        // once.
        recyclerView = view.findViewById(R.id.member_version_stats);
        emptyLayout = view.findViewById(R.id.member_empty_stats);
        changeButton = view.findViewById(R.id.member_change_stats);
        changeButton.setOnClickListener(v -> toggleStats());
        bindMember(view);
        setUpLoaderLayout(view);
        setUpReloadFrame(view);
        loadStats(false);
    }

    /**
     * Each tap flips showingLessons and relabels the button with the option it will switch to next. It
     * also reloads stats from the endpoint that matches the new state.
     */
    private void toggleStats() {
        if (showingLessons) {
            changeButton.setText(R.string.club_stats_change_lessons);
            showingLessons = false;
            // The flag is changed before the reload so rows bound when the response arrives read
            // the new value and choose the skills branch.
            loadStats(true);
        } else {
            changeButton.setText(R.string.club_stats_change_skills);
            showingLessons = true;
            loadStats(false);
        }
    }

    private void bindMember(View view) {
        ImageView imageView = view.findViewById(R.id.member_image);
        TextView textView = view.findViewById(R.id.member_name);
        // The avatar URL is derived from the member's alias by the repository; the two drawables
        // are handed to loadImage along with this fragment.
        repository.loadImage(imageView, repository.getAvatarUrl(member.getAlias()),
                this, R.drawable.ic_hourglass_grey, R.drawable.ic_account_circle_blue_100_dp);
        textView.setText(member.getName());
    }

    private void loadStats(boolean withSkills) {
        // The empty layout is hidden up front so an empty result from a previous load does not
        // stay visible while the new request runs.
        loaderLayout.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
        // withSkills selects getClubMemberVersionsFor; otherwise getClubMemberVersions is used.
        // Both are keyed by club and member id.
        Disposable statsDisposable = (withSkills ?
                repository.getClubMemberVersionsFor(idClub, member.getIdClubMember()) :
                repository.getClubMemberVersions(idClub, member.getIdClubMember())).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(this::showVersions, this::handleError);
        // Keeping the subscription in the composite lets onDetach dispose it, so a response
        // arriving after detach is not delivered.
        disposables.add(statsDisposable);
    }

    /**
     * This returns without touching any view when getActivity() gives null. With an empty list, only the
     * empty layout is shown and the recycler is emptied.
     */
    private void showVersions(List<ClubMemberVersion> versions) {
        FragmentActivity activity = getActivity();
        if (activity == null) return;
        loaderLayout.setVisibility(View.GONE);
        if (versions.size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
            // Clearing the adapter removes rows from a previous, non-empty load so they do not
            // show behind the empty layout.
            recyclerView.setAdapter(null);
            return;
        }
        // The anonymous subclass turns off vertical scrolling for this list; the nested skill and
        // lesson lists use the same pattern.
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        DividerItemDecoration divider = new DividerItemDecoration(activity, layoutManager.getOrientation());
        recyclerView.setLayoutManager(layoutManager);
        // A toggle reloads into the same RecyclerView, so the old divider is removed first;
        // without this each reload would stack one more divider.
        if (recyclerView.getItemDecorationCount() > 0) recyclerView.removeItemDecorationAt(0);
        recyclerView.addItemDecoration(divider);
        // A fresh adapter is built on every load, so every holder is recreated and bound against
        // the current showingLessons flag.
        recyclerView.setAdapter(new VersionsAdapter(versions));
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // clear disposes the pending requests but leaves the composite usable, so a later attach
        // can add new subscriptions to it.
        disposables.clear();
    }

    /**
     * Non-static inner class so its holders can reach repository, gson, member, idClub and
     * listener; it keeps the list it was given.
     */
    private class VersionsAdapter extends RecyclerView.Adapter<VersionViewHolder> {
        private final List<ClubMemberVersion> versions;

        VersionsAdapter(List<ClubMemberVersion> versions) {
            this.versions = versions;
        }

        @Override
        public VersionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.club_member_version_item, parent, false);
            // singleVersion is fixed when the holder is made; with a list of one version it is
            // true, which lets that row load lessons inline while showingLessons is true.
            return new VersionViewHolder(view, versions.size() == 1);
        }

        @Override
        public void onBindViewHolder(
                VersionViewHolder holder, int position) {
            holder.bind(versions.get(position));
        }

        @Override
        public int getItemCount() {
            return versions.size();
        }
    }

    private class VersionViewHolder extends RecyclerView.ViewHolder {
        private final ImageView versionImage;
        private final TextView versionTitle;
        private final TextView versionPoints;
        private final RecyclerView versionRecycler;
        private final FrameLayout detailsFrame;
        private final boolean singleVersion;

        VersionViewHolder(View view, boolean onlyVersion) {
            super(view);
            versionImage = view.findViewById(R.id.version_stat_image);
            versionTitle = view.findViewById(R.id.version_stat_title);
            versionPoints = view.findViewById(R.id.version_stat_points);
            versionRecycler = view.findViewById(R.id.version_stat_recycler);
            detailsFrame = view.findViewById(R.id.version_stat_details_frame);
            singleVersion = onlyVersion;
        }

        /**
         * Title, course, points and pet level are set the same way in every case; only the lower
         * part of the row depends on the branch below.
         */
        void bind(ClubMemberVersion version) {
            repository.loadImage(versionImage, version.getPetImage(),
                    ClubMemberStatsFragment.this, R.drawable.ic_hourglass_grey,
                    R.drawable.ic_pet_placeholder);
            versionTitle.setText(version.getLanguage());
            // The club_version_stats format receives course, points and pet level in that order,
            // so its placeholders must match.
            versionPoints.setText(getString(R.string.club_version_stats,
                    version.getCourse(),
                    version.getPoints(),
                    version.getPetLevel()));
            // The three branches depend on the fragment-wide showingLessons flag. With the flag false,
            // a version with processed skills lists them inline. With the flag true and only one
            // version, lessons are fetched into the nested list. Every other case, including false
            // with null skills, falls back to a tappable details frame.
            if (!showingLessons && version.getProcessedSkills() != null) {
                showSkills(version.getProcessedSkills());
            } else if (showingLessons && singleVersion) {
                loadLessons(version.getIdVersion());
            } else {
                detailsFrame.setVisibility(View.VISIBLE);
                detailsFrame.setOnClickListener(v -> openLessonDetail(version));
            }
        }

        /**
         * SparseArray keeps its keys sorted, so levels come out in ascending key order; each level
         * adds one header row from createLevelSkill followed by its skills. Example: level 1 with
         * two skills and level 2 with one gives five rows: header, skill, skill, header, skill.
         */
        private void showSkills(SparseArray<UserSkillsByLevel> skillsByLevel) {
            List<Skill> skills = new ArrayList<>();
            for (int index = 0, size = skillsByLevel.size(); index < size; index++) {
                UserSkillsByLevel level = skillsByLevel.valueAt(index);
                skills.add(Skill.createLevelSkill(level.getLevel()));
                skills.addAll(level.getSkills());
            }
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity()) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            versionRecycler.setLayoutManager(layoutManager);
            versionRecycler.setAdapter(new SkillsAdapter(skills));
        }

        /**
         * This shares the fragment's loaderLayout, which showLessons hides again. A failed request
         * is logged and hides it too.
         */
        private void loadLessons(int idVersion) {
            // This is the fragment's own loader, not one inside the row, so a lesson load covers
            // the whole screen until showLessons or the error handler hides it.
            loaderLayout.setVisibility(View.VISIBLE);
            Disposable lessonsDisposable = repository.getUserLessonStats(idClub, member.getIdClubMember(), idVersion)
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::showLessons, e -> {
                        Log.w("ClubMemberStats", "getLessons: Error getting lessons", e);
                        loaderLayout.setVisibility(View.GONE);
                    });
            // Added to the fragment's composite so detaching cancels the lesson request along with
            // the versions request.
            disposables.add(lessonsDisposable);
        }

        private void showLessons(UserLessonStats[] lessons) {
            FragmentActivity activity = getActivity();
            // The response can arrive after the fragment has left its activity; then nothing is
            // bound.
            if (activity == null) return;
            LinearLayoutManager layoutManager = new LinearLayoutManager(activity) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            versionRecycler.setLayoutManager(layoutManager);
            DividerItemDecoration divider = new DividerItemDecoration(activity, layoutManager.getOrientation());
            versionRecycler.setLayoutManager(layoutManager);
            versionRecycler.addItemDecoration(divider);
            versionRecycler.setAdapter(new LessonsAdapter(lessons));
            loaderLayout.setVisibility(View.GONE);
        }

        private void openLessonDetail(ClubMemberVersion version) {
            // The version is passed as JSON with the same Gson instance, the same way this
            // fragment receives its member.
            MemberLessonFragment fragment = MemberLessonFragment.newInstance(gson.toJson(version), idClub);
            // The detail screen loads this member's lessons, so it is told whose they are.
            fragment.getArguments().putInt("id_user", member.getIdClubMember());
            // The argument above must be put in before navigateTo so the detail fragment has it
            // when it reads its arguments.
            listener.navigateTo(fragment, "MemberLessonFragment");
        }
    }

    /**
     * One layout serves both level header rows and skill rows; SkillViewHolder.bind decides which
     * one each row is.
     */
    private class SkillsAdapter extends RecyclerView.Adapter<SkillViewHolder> {
        private final List<Skill> skills;

        SkillsAdapter(List<Skill> skills) {
            this.skills = skills;
        }

        @Override
        public SkillViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.club_member_skills_item, parent, false);
            return new SkillViewHolder(view);
        }

        @Override
        public void onBindViewHolder(SkillViewHolder holder, int position) {
            holder.bind(skills.get(position));
        }

        @Override
        public int getItemCount() {
            return skills.size();
        }
    }

    private class SkillViewHolder extends RecyclerView.ViewHolder {
        private final ImageView skillImage;
        private final TextView skillName;
        private final ProgressBar skillBar;
        private final TextView skillPercentage;

        SkillViewHolder(View itemView) {
            super(itemView);
            skillImage = itemView.findViewById(R.id.member_skill_image);
            skillName = itemView.findViewById(R.id.member_skill_name);
            skillBar = itemView.findViewById(R.id.member_skill_bar);
            skillPercentage = itemView.findViewById(R.id.member_skill_percentage);
        }

        void bind(Skill skill) {
            // Level header rows are marked by a total of -1 and a completed count of 1
            if (skill.getTotal() == -1 && skill.getCompleted() == 1) {
                bindLevelTitle(skill);
            } else {
                // Holders are recycled, and a header row hides the bar, percentage and image, so a
                // skill row must show them again before binding.
                setSkillVisibility(View.VISIBLE);
                bindProgress(skill);
                bindSkillType(skill);
            }
        }

        /**
         * Html.fromHtml renders any markup in the formatted level title; the header row reuses the
         * skill name view and hides the others.
         */
        private void bindLevelTitle(Skill skill) {
            Spanned levelText = Html.fromHtml(getString(
                    R.string.stats_level_title,
                    skill.getCatSkillType()));
            skillName.setText(levelText);
            setSkillVisibility(View.GONE);
        }

        private void setSkillVisibility(int visibility) {
            skillBar.setVisibility(visibility);
            skillPercentage.setVisibility(visibility);
            skillImage.setVisibility(visibility);
        }

        /**
         * Three category strings map to an icon, a label and a bar drawable. Any other value shows
         * the raw type as the name with a default icon and leaves the bar's drawable as it was,
         * which on a recycled holder may be an earlier row's colour. A null type makes the string
         * switch throw NullPointerException.
         */
        private void bindSkillType(Skill skill) {
            switch (skill.getCatSkillType()) {
                case "ESCRITURA":
                    skillImage.setImageResource(R.drawable.ic_skill_write);
                    skillName.setText(R.string.stats_skill_write);
                    setProgressStyle(R.drawable.progress_bar_horizontal_amber);
                    break;
                case "LECTURA":
                    skillImage.setImageResource(R.drawable.ic_skill_read);
                    skillName.setText(R.string.stats_skill_read);
                    setProgressStyle(R.drawable.progress_bar_horizontal_blue);
                    break;
                case "AUDITIVA":
                    skillImage.setImageResource(R.drawable.ic_skill_listen);
                    skillName.setText(R.string.stats_skill_audio);
                    setProgressStyle(R.drawable.progress_bar_horizontal_red);
                    break;
                default:
                    skillImage.setImageResource(R.drawable.ic_default_theme);
                    skillName.setText(skill.getCatSkillType());
                    break;
            }
        }

        private void setProgressStyle(int styleId) {
            // Swaps the drawable used to paint the bar's progress.
            skillBar.setProgressDrawable(getResources().getDrawable(styleId));
        }

        /**
         * The float division avoids integer truncation to 0. Example: 7 of 9 gives 0.777, shown as
         * 77; 12 of 10 gives 1.2, clamped to 100. A zero total with completions gives Infinity and
         * shows 100; 0 of 0 gives NaN, which fails the comparison and casts to 0.
         */
        private void bindProgress(Skill skill) {
            float ratio = ((float) skill.getCompleted()) / skill.getTotal();
            // The cast truncates rather than rounds, so 99.9 percent shows as 99.
            int percentage = ratio >= 1 ? 100 : (int) (ratio * 100);
            skillPercentage.setText(getString(R.string.stats_percentage, percentage));
            skillBar.setProgress(percentage);
        }
    }
}
