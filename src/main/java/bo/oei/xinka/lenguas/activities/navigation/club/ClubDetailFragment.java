/*
 * Shows one club, given as Gson JSON in the fragment arguments: its name, description and image, a
 * member list, and, when the club belongs to an organization, a horizontal bar chart ranking that
 * organization's clubs by average. Every repository call subscribes on the io scheduler, delivers
 * on the main thread and is added to the shared CompositeDisposable, which is cleared on detach.
 * Members load when the view is created and on pull-to-refresh. Loading the organization starts
 * the ranking load. Leaving the club and removing a member both open LeaveClubDialog with request
 * codes 1 and 2, and their results return through onActivityResult.
 */
package bo.oei.xinka.lenguas.activities.navigation.club;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import bo.oei.xinka.lenguas.R;
import bo.oei.xinka.lenguas.helpers.BundleHelper;
import bo.oei.xinka.lenguas.helpers.tooltip.TooltipHelper;
import bo.oei.xinka.lenguas.helpers.callbacks.navigation.NavigationListener;
import bo.oei.xinka.lenguas.helpers.view.ChartLabelFormatter;
import bo.oei.xinka.lenguas.models.club.Club;
import bo.oei.xinka.lenguas.models.club.ClubMember;
import bo.oei.xinka.lenguas.models.club.ClubRanking;
import bo.oei.xinka.lenguas.models.club.Organization;
import bo.oei.xinka.lenguas.remote.LenguasRepository;
import bo.oei.xinka.lenguas.auth.BaseReloadFragment;
import bo.oei.xinka.lenguas.dialogs.InvitationCodeDialog;
import bo.oei.xinka.lenguas.dialogs.LeaveClubDialog;

import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.google.gson.Gson;

import dagger.android.support.AndroidSupportInjection;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Views and listeners are set in onAttach, onCreateView and onViewCreated, so no other method may
 * run before those three.
 */
public class ClubDetailFragment extends BaseReloadFragment {

    /**
     * These three fields are package-private so that ClubDetailFragmentInjector can assign them
     * with its static setters.
     */
    CompositeDisposable disposables;
    LenguasRepository repository;
    Gson gson;

    private static final String CLUB_EXTRA = "club_json";
    private static final String LOG_TAG = "ClubDetailFragment";

    /**
     * The string must be a Club serialized by Gson, because onCreateView reads it back with
     * gson.fromJson.
     */
    public static ClubDetailFragment newInstance(String club) {

        Bundle args = new Bundle();
        args.putString(CLUB_EXTRA, club);

        ClubDetailFragment fragment = new ClubDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Set in onCreateView. Each later method, including the adapter and view holder, reads the
     * admin flag and ids from it.
     */
    private Club club;

    private TextView invitationCode;
    private TextView chartTitle;
    private ImageView organizationImage;
    private HorizontalBarChart rankingChart;

    private RecyclerView membersRecycler;
    private SwipeRefreshLayout refreshLayout;

    private NavigationListener callbacks;
    private TooltipHelper.ClubsChangedListener clubsChangedListener;
    
    /**
     * Hands the host listener to the base class. It stays null until onAttach has run.
     */
    @Override
    protected NavigationListener getNavigator() {
        return callbacks;
    }
    
    @Override
    public void onAttach(Context context) {
        // Injection runs before super.onAttach so that repository, gson and disposables are
        // already set when the base class and the later callbacks use them.
        AndroidSupportInjection.inject(this);
        super.onAttach(context);
        // The host context must implement both TooltipHelper.ClubsChangedListener and NavigationListener. If
        // it does not, these casts throw ClassCastException during attach.
        clubsChangedListener = (TooltipHelper.ClubsChangedListener) context;
        callbacks = (NavigationListener) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        String json = BundleHelper.getString(getArguments(), CLUB_EXTRA, "");
        // If parsing fails, the method logs and returns the base class view without turning on the
        // options menu.
        try {
            club = gson.fromJson(json, Club.class);
        } catch (Exception e) {
            Log.e(LOG_TAG, "onCreateView: Error parsing club from JSON", e);
            return super.onCreateView(inflater, container, savedInstanceState);
        }

        // Enable options.
        setHasOptionsMenu(true);

        return inflater.inflate(R.layout.club_detail_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ((TextView) view.findViewById(R.id.club_name_detail)).setText(club.getName());
        ((TextView) view.findViewById(R.id.club_members_detail)).setText(club.getDescription());
        invitationCode = view.findViewById(R.id.club_invitation_code);

        TextView ranking = view.findViewById(R.id.club_ranking);

        membersRecycler = view.findViewById(R.id.club_members_recycler_view);
        refreshLayout = view.findViewById(R.id.club_detail_refresh);
        // Configure the refreshing colors
        refreshLayout.setColorSchemeResources(R.color.primary_blue, R.color.primary_green);
        // A swipe runs loadMembers again. Either showMembers or the error callback turns the
        // spinner off.
        refreshLayout.setOnRefreshListener(this::loadMembers);

        ranking.setOnClickListener(v -> openClubRanking());

        ImageView image = view.findViewById(R.id.club_image_detail);
        repository.loadImage(image, club.getImagePath(), this,
                R.drawable.ic_hourglass_grey, R.drawable.ic_oei_square_logo);

        organizationImage = view.findViewById(R.id.club_members_org_image);
        chartTitle = view.findViewById(R.id.club_members_chart_title);
        rankingChart = view.findViewById(R.id.club_members_chart);

        // Needs invitationCode, which was looked up above, and the parsed club.
        setUpInvitationCode();

        // Results are delivered later on the main thread, so the loader layout set up below
        // already exists when showMembers hides it.
        loadMembers();
        loadOrganization();
        setUpLoaderLayout(view);
        setUpReloadFrame(view);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // clear() disposes every pending request so no callback touches views after detach, and
        // the container can still be used after a later attach.
        disposables.clear();
    }

    private void openClubRanking() {
        RankingFragment fragment = RankingFragment.newInstance(club.getIdClub(), club.getName(), false);
        callbacks.navigateTo(fragment, "RankingFragment");
    }

    private void setUpInvitationCode() {

        // Only admins see the invitation code and can tap it. For other users it is removed from
        // the layout.
        if (club.isAdmin()) {
            invitationCode.setVisibility(View.VISIBLE);
            invitationCode.setOnClickListener((view) -> showInvitationCode());
        } else {
            invitationCode.setVisibility(View.GONE);
        }
    }

    private void showInvitationCode() {
        // getActivity is null once the fragment is detached. In that case no dialog is shown.
        AppCompatActivity activity = (AppCompatActivity) getActivity();

        if (activity == null) {
            return;
        }

        InvitationCodeDialog dialogFragment = InvitationCodeDialog.newInstance(club.getIdClub());
        dialogFragment.show(activity.getSupportFragmentManager(), "DialogCodeInvitation");
    }

    // Menu implementation
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.club_detail_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        AppCompatActivity activity = (AppCompatActivity) getActivity();

        // With no activity or fragment manager, the dialog cannot be shown, so the item goes
        // straight to the default handling.
        if (activity == null || activity.getSupportFragmentManager() == null) {
            return super.onOptionsItemSelected(item);
        }

        if (item.getItemId() == R.id.action_leave_club) {

            LeaveClubDialog leaveClubDialog =
                    LeaveClubDialog.newInstance(club.getIdClub(), 0, "",
                            1);
            // Request code 1 sends the dialog's result to case 1 of onActivityResult.
            leaveClubDialog.setTargetFragment(this, 1);
            leaveClubDialog.show(activity.getSupportFragmentManager(), "DialogLeaveClubAlert");
        }

        // Returns the superclass result even after the leave item has been handled.
        return super.onOptionsItemSelected(item);
    }

    private void loadMembers() {
        Disposable disposable = repository.getClubMembers(club.getIdClub())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showMembers, t -> {
                    // The spinner is turned off before the base class handles the error, so a
                    // failed refresh does not keep spinning.
                    refreshLayout.setRefreshing(false);
                    handleError(t);
                });

        disposables.add(disposable);
    }

    private void showMembers(List<ClubMember> members) {
        FragmentActivity activity = getActivity();

        // A result can arrive after the fragment is detached. In that case nothing is touched.
        if (activity == null || !isAdded()) {
            return;
        }

        refreshLayout.setRefreshing(false);

        // Set LayoutManager on Recycler
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity) {
            // Returning false means the list never scrolls on its own.
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(activity, layoutManager.getOrientation());

        // Set the members adapter on the RecyclerView.
        ClubMemberAdapter adapter = new ClubMemberAdapter(members);
        membersRecycler.setLayoutManager(layoutManager);
        // showMembers runs again on every refresh. Removing the old divider first keeps dividers
        // from stacking.
        if (membersRecycler.getItemDecorationCount() > 0) membersRecycler.removeItemDecorationAt(0);
        membersRecycler.addItemDecoration(dividerItemDecoration);
        membersRecycler.setAdapter(adapter);
        membersRecycler.setVisibility(View.VISIBLE);
        // loaderLayout comes from the base class and is hidden once the list is shown.
        loaderLayout.setVisibility(View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Request code 1 is the user leaving the club, and request code 2 is an admin removing a
        // member.
        switch (requestCode) {

            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    repository.showToast(R.string.club_exit_success);
                    // After the user leaves, the host is told that the user's clubs have changed.
                    clubsChangedListener.onClubsChanged(true);
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    int error = data.getIntExtra("bo.oei.lenguas.club.error", 0);
                    showLeaveError(error);
                }
                break;
            case 2:
                if (resultCode == Activity.RESULT_OK) {
                    // After a successful removal, the list reloads and the spinner shows until the
                    // new members arrive.
                    refreshLayout.setRefreshing(true);
                    loadMembers();
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    // A refused removal is told by its reason code, as a refused leave is.
                    showLeaveError(data.getIntExtra("bo.oei.lenguas.club.error", 0));
                }
                break;
        }
    }

    /**
     * Maps a reason code to a message: 1 gives the tournament text, 2 gives the admin text, and
     * any other value gives the unknown-error text. For example, a result without the extra reads
     * as 0 and shows the unknown-error message.
     */
    private void showLeaveError(int error) {

        switch (error) {
            case 1:
                TooltipHelper.showMessage(getChildFragmentManager(),
                        getString(R.string.dialog_club_leave_error),
                        getString(R.string.club_leave_tournament_error),
                        getString(R.string.ok_button),
                        0);
                break;
            case 2:
                TooltipHelper.showMessage(getChildFragmentManager(),
                        getString(R.string.dialog_club_leave_error),
                        getString(R.string.club_leave_admin_error),
                        getString(R.string.ok_button),
                        0);
                break;
            default:
                TooltipHelper.showMessage(getChildFragmentManager(),
                        getString(R.string.dialog_club_leave_error),
                        getString(R.string.club_leave_unknown_error),
                        getString(R.string.ok_button),
                        0);
                break;
        }
    }

    private void loadOrganization() {
        // An id of zero or less means no organization. No request is made and the chart views stay
        // as the layout left them.
        if (club.getIdOrganization() <= 0) {
            return;
        }
        Disposable disposable = repository.getOrganization(club.getIdOrganization())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showOrganization, e -> Log.i(LOG_TAG, "getOrganization: error getting organization from DB"));

        disposables.add(disposable);
    }

    private void showOrganization(Organization organization) {
        // The ranking request needs the organization's id, so it can only start once the
        // organization has loaded.
        loadRanking(organization.getIdOrganization());

        chartTitle.setText(getString(R.string.ranking_clubs_organization, organization.getName()));
        repository.loadImage(organizationImage, organization.getImageUrl(), this,
                R.drawable.ic_hourglass_grey, R.drawable.ic_hourglass_grey);
    }

    private void loadRanking(int organizationId) {

        Disposable disposable = repository.getClubRankings(organizationId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showRanking,
                        e -> Log.w(LOG_TAG, "getRanking: error getting club stats", e));

        disposables.add(disposable);
    }

    private void showRanking(ClubRanking[] clubs) {
        drawRankingChart(clubs);
        styleAxes();
    }

    /**
     * Builds one bar per ranked club, in array order. Example: three clubs with the current club
     * at index 1 give x values 0, 1, 2, colors blue, amber, blue, and labels in the same order.
     */
    private void drawRankingChart(ClubRanking[] clubs) {
        int length = clubs.length;

        List<BarEntry> entries = new ArrayList<>();
        String[] labels = new String[length];
        int[] colors = new int[length];

        for (int i = 0; i < length; i++) {
            ClubRanking clubRanking = clubs[i];
            // The x position is the array index, which ChartLabelFormatter maps back to labels[i].
            entries.add(new BarEntry(i, clubRanking.getAverage()));
            labels[i] = clubRanking.getName();
            // The current club is found by matching its id, so its bar stands out in amber.
            if (clubRanking.getIdClub() == club.getIdClub()) {
                colors[i] = getResources().getColor(R.color.amber_400);
            } else {
                colors[i] = getResources().getColor(R.color.primary_blue);
            }
        }

        BarDataSet dataSet = new BarDataSet(entries, "Promedio Logros");
        dataSet.setColors(colors);
        BarData data = new BarData(dataSet);
        data.setBarWidth(0.85f);

        XAxis xAxis = rankingChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setValueFormatter(new ChartLabelFormatter(labels));
        // Asks for as many labels as bars so each club's name can be shown.
        xAxis.setLabelCount(length);

        // Height grows with the club count. Example: four clubs and a 40-pixel dimension give 160.
        // The per-bar size is truncated to int before multiplying, and an empty array gives height
        // 0.
        int fullSize = length * (int) getResources().getDimension(R.dimen.club_organizations_chart);
        rankingChart.getLayoutParams().height = fullSize;
        setupChart(data);
    }

    private void setupChart(BarData data) {
        rankingChart.getDescription().setEnabled(false);
        rankingChart.getLegend().setEnabled(false);
        rankingChart.setPinchZoom(false);
        rankingChart.setDrawBarShadow(false);
        rankingChart.setDrawValueAboveBar(true);
        // Fits the x range to the bars so the first and last bars are not cut off.
        rankingChart.setFitBars(true);
        rankingChart.setData(data);
        // The chart draws only after invalidate, once data and options are set.
        rankingChart.invalidate();

        showChartViews();
    }

    /**
     * The organization image, title and chart become visible only after the ranking data is set.
     */
    private void showChartViews() {
        organizationImage.setVisibility(View.VISIBLE);
        chartTitle.setVisibility(View.VISIBLE);
        rankingChart.setVisibility(View.VISIBLE);
    }

    /**
     * Runs after the data is set. Both y axes start at 0, so bar lengths compare from zero, and
     * the left axis draws its line without labels.
     */
    private void styleAxes() {
        YAxis yAxisLeft = rankingChart.getAxisLeft();
        yAxisLeft.setAxisMinimum(0);
        yAxisLeft.setDrawAxisLine(true);
        yAxisLeft.setDrawLabels(false);
        yAxisLeft.setDrawGridLines(false);

        YAxis yAxisRight = rankingChart.getAxisRight();
        yAxisRight.setAxisMinimum(0);
        yAxisRight.setDrawGridLines(false);
    }

    /**
     * Keeps the list it is given as is. Positions follow list order, and each row is numbered from
     * that.
     */
    private class ClubMemberAdapter extends RecyclerView.Adapter<ClubMemberViewHolder> {

        private final List<ClubMember> members;

        private ClubMemberAdapter(List<ClubMember> members) {
            this.members = members;
        }

        @NonNull
        @Override
        public ClubMemberViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View root = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.club_member_item, parent, false);
            return new ClubMemberViewHolder(root);
        }

        @Override
        public void onBindViewHolder(@NonNull ClubMemberViewHolder holder, int position) {
            ClubMember member = members.get(position);
            // Rows are numbered from 1, so position 0 shows 1.
            holder.number.setText(String.valueOf(position + 1));
            holder.bind(member);
        }

        @Override
        public int getItemCount() {
            return members.size();
        }
    }

    /**
     * An inner (non-static) class, so it can use the fragment's repository, club, gson and
     * callbacks.
     */
    private class ClubMemberViewHolder extends RecyclerView.ViewHolder {

        private final TextView number;
        private final ImageView avatar;
        private final TextView alias;
        private final TextView adminBadge;
        private final ImageView petImage;
        private final TextView points;
        private final FrameLayout menuButton;
        private final ImageView actionImage;

        ClubMemberViewHolder(View root) {
            super(root);
            number = root.findViewById(R.id.club_member_number);
            avatar = root.findViewById(R.id.club_member_avatar);
            alias = root.findViewById(R.id.club_member_alias);
            adminBadge = root.findViewById(R.id.club_member_admin);
            petImage = root.findViewById(R.id.club_member_score_pet_image);
            points = root.findViewById(R.id.club_member_points);
            menuButton = root.findViewById(R.id.club_member_menu);
            actionImage = root.findViewById(R.id.club_member_action_image);
        }

        void bind(ClubMember member) {
            // getString and the image loading need an attached fragment, so binding stops when
            // there is no activity.
            if (getActivity() == null) {
                return;
            }

            alias.setText(member.getName());
            if (member.getAdmin()) {
                adminBadge.setVisibility(View.VISIBLE);
            } else {
                adminBadge.setVisibility(View.GONE);
            }
            points.setText(String.format(getString(R.string.ranking_points), member.getPoints()));
            // The avatar URL is built by the repository from the member alias, while the row text
            // shows the member name.
            repository.loadImage(avatar, repository.getAvatarUrl(member.getAlias()), ClubDetailFragment.this,
                    R.drawable.ic_hourglass_grey, R.drawable.ic_account_circle_blue_100_dp);
            repository.loadImage(petImage, member.getPetFile(), ClubDetailFragment.this,
                    R.drawable.ic_hourglass_grey, R.drawable.ic_pet_placeholder);

            setupActions(member);
        }

        /**
         * setOnClickListener replaces the previous listener, so a recycled holder always acts on
         * the member it is currently bound to.
         */
        private void setupActions(ClubMember member) {
            // Admins get the member menu, others open the member stats.
            if (club.isAdmin()) {
                actionImage.setImageResource(R.drawable.ic_more_vert_black_24dp);
                menuButton.setOnClickListener((view) -> {
                    showMemberMenu(member);
                });
            } else {
                actionImage.setImageResource(R.drawable.ic_chevron_right_black_24dp);
                menuButton.setOnClickListener(view -> showMemberStats(member));
            }
        }

        private void showMemberMenu(ClubMember member) {
            if (getActivity() == null) {
                return;
            }

            // The current user's id is compared with each member id so the admin cannot be offered
            // their own removal.
            int userId = repository.getUserId();

            PopupMenu popupMenu = new PopupMenu(getActivity(), menuButton);
            popupMenu.inflate(R.menu.club_member_menu);

            // Set menu callback.
            popupMenu.setOnMenuItemClickListener(menuItem -> {
                handleMenuItem(menuItem.getItemId(), member);
                // Returning false after handling lets the popup process the click in its default
                // way.
                return false;
            });

            // The delete item is hidden rather than left out of the menu resource, so the menu
            // keeps the same items for every row.
            if (!club.isAdmin() || member.getIdClubMember() == userId) {
                hideDeleteItem(popupMenu);
            }
            popupMenu.show();
        }

        private void handleMenuItem(int itemId, ClubMember member) {
            if (getActivity() == null) {
                return;
            }

            // Removal carries the member's id and name, unlike leaving, which uses 0 and an empty
            // name.
            if (itemId == R.id.club_member_delete) {
                // Show delete dialog.
                LeaveClubDialog leaveClubDialog =
                        LeaveClubDialog.newInstance(club.getIdClub(), member.getIdClubMember(),
                                member.getName(), 2);
                // Removal uses request code 2, so its result goes through case 2 of
                // onActivityResult.
                leaveClubDialog.setTargetFragment(ClubDetailFragment.this, 2);
                leaveClubDialog.show(getActivity().getSupportFragmentManager(), "DialogLeaveClubAlert");
            } else if (itemId == R.id.club_member_stats) {
                showMemberStats(member);
            }
        }

        private void hideDeleteItem(PopupMenu popupMenu) {

            MenuItem deleteItem = popupMenu.getMenu().findItem(R.id.club_member_delete);
            // Disabling as well as hiding the item means it cannot be triggered.
            deleteItem.setEnabled(false);
            deleteItem.setVisible(false);
        }

        /**
         * The member is serialized to JSON for the stats fragment, just as this fragment receives
         * its club.
         */
        private void showMemberStats(ClubMember member) {
            // Load stats for user.
            ClubMemberStatsFragment fragment = ClubMemberStatsFragment
                    .newInstance(gson.toJson(member), club.getIdClub());
            callbacks.navigateTo(fragment, "ClubMemberStats");
        }
    }
}
