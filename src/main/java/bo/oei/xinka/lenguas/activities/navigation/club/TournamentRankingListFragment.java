/*
 * Loads one tournament ranking, chosen by rankingType, and shows it in a RecyclerView with a fresh
 * adapter for each result. Individual rankings come one page at a time: each response's pagination
 * meta sets offset, which numbers the rows, and rewires the previous and next arrows to load the
 * neighbouring page. Club and organization rankings come whole and are numbered from 1. Every
 * request is held in the injected disposables and cleared on detach, and all three types share
 * onLoadError for failures.
 */
package bo.oei.xinka.lenguas.activities.navigation.club;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.ImageViewCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import bo.oei.xinka.lenguas.R;
import bo.oei.xinka.lenguas.auth.BaseReloadFragment;
import bo.oei.xinka.lenguas.helpers.BundleHelper;
import bo.oei.xinka.lenguas.helpers.tooltip.TooltipHelper;
import bo.oei.xinka.lenguas.helpers.callbacks.navigation.NavigationListener;
import bo.oei.xinka.lenguas.models.LenguasPagination;
import bo.oei.xinka.lenguas.models.LenguasResponse;
import bo.oei.xinka.lenguas.models.tournament.TournamentClubRanking;
import bo.oei.xinka.lenguas.models.tournament.TournamentIndividualRanking;
import bo.oei.xinka.lenguas.models.tournament.TournamentOrganizationRanking;
import bo.oei.xinka.lenguas.remote.LenguasRepository;

import java.util.List;

/**
 * One tab of TournamentRankingFragment: the tournament individual, club or organization ranking.
 */
public class TournamentRankingListFragment extends BaseReloadFragment {

    /**
     * tournamentId and rankingType are read from the arguments in onCreateView, so they only hold
     * real values from then on.
     */
    private int tournamentId;
    private int rankingType;
    /**
     * The two arrows and the previous, current and next page labels are filled by updatePagination
     * and the three page-control methods.
     */
    private ImageView prevButton;
    private ImageView nextButton;
    private TextView pageOneView;
    private TextView pageTwoView;
    private TextView pageThreeView;
    /**
     * Set in onAttach from the host context.
     */
    private NavigationListener listener;

    /**
     * On every successful load of any type, recyclerView gets a new layout manager, a new divider
     * and a new adapter.
     */
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefresh;
    /**
     * Only updatePagination sets this layout's visibility, and it only ever makes it visible.
     */
    private LinearLayout paginationLayout;

    // offset to add to the ranking position in the paginated view
    private int offset = 0;

    /**
     * Package-private so TournamentRankingListFragmentInjector can assign it. repository, disposables and
     * context must all be set before onViewCreated starts the first load, since the loads and the
     * paginator colours use them.
     */
    LenguasRepository repository;

    /**
     * Holds every ranking request. onDetach clears it so that no callback runs once the fragment
     * has left its host.
     */
    io.reactivex.disposables.CompositeDisposable disposables;

    /**
     * Used only for the ContextCompat colour lookups in the page-control methods.
     */
    Context context;

    /**
     * The second argument is stored under "is_individual", but it holds the ranking type: 1
     * individual, 2 club, 3 organization. Any other value makes loadRankings load nothing.
     */
    public static TournamentRankingListFragment newInstance(int tournamentId, int rankingType) {
        // These keys must match the reads in onCreateView.
        Bundle args = new Bundle();
        args.putInt("tournament_id", tournamentId);
        args.putInt("is_individual", rankingType);

        TournamentRankingListFragment fragment = new TournamentRankingListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected NavigationListener getNavigator() {
        return listener;
    }

    @Override
    public void onAttach(Context context) {
        // Injection runs before super.onAttach, so the injected fields are set before any later
        // lifecycle step reads them.
        dagger.android.support.AndroidSupportInjection.inject(this);
        super.onAttach(context);
        // The host must implement NavigationListener, or this cast throws while attaching.
        listener = (NavigationListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Missing arguments fall back to tournament 0 and to the individual ranking (type 1).
        tournamentId = BundleHelper.getInt(getArguments(), "tournament_id", 0);
        rankingType = BundleHelper.getInt(getArguments(), "is_individual", 1);
        return inflater.inflate(R.layout.tournament_ranking_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recyclerView = view.findViewById(R.id.ranking_recycler);
        swipeRefresh = view.findViewById(R.id.ranking_refresh);

        // The refresh spinner is stopped by the show method or onLoadError that ends each load.
        swipeRefresh.setColorSchemeResources(R.color.primary_blue, R.color.primary_green);
        // Pull-to-refresh reruns the same load. For individual rankings it restarts from page 1,
        // not from the page on screen.
        swipeRefresh.setOnRefreshListener(this::loadRankings);
        // SwipeRefreshLayout takes this distance in pixels.
        swipeRefresh.setDistanceToTriggerSync(200);

        // The loader and reload frame must exist before loadRankings, because
        // loadIndividualRankings shows loaderLayout right away.
        setUpLoaderLayout(view);
        setUpReloadFrame(view);
        bindViews(view);

        // The first load runs after bindViews because updatePagination needs the paginator views.
        loadRankings();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Pending requests are disposed so that no show callback touches views after detach. The
        // composite stays reusable for a later attach.
        disposables.clear();
    }

    /**
     * Only looks up the paginator views and sets no listeners. updatePagination wires the arrows
     * once a response with several pages arrives.
     */
    private void bindViews(View view) {
        paginationLayout = view.findViewById(R.id.ranking_pagination_layout);
        prevButton = view.findViewById(R.id.paginator_prev);
        nextButton = view.findViewById(R.id.paginator_next);
        pageOneView = view.findViewById(R.id.paginator_one);
        pageTwoView = view.findViewById(R.id.paginator_two);
        pageThreeView = view.findViewById(R.id.paginator_three);
    }

    // 1: individual, 2: club, 3: organization
    private void loadRankings() {
        // Only type 1 passes a page number. Types 2 and 3 load their whole ranking in a single
        // request.
        switch (rankingType) {
            case 1:
                // Starting at page 1 means a multi-page response resets offset to 0, so a refresh
                // always numbers rows from 1.
                loadIndividualRankings(1);
                break;

            case 2:
                loadClubRankings();
                break;

            case 3:
                loadOrganizationRankings();
                break;

            default:
                break;
        }
    }

    /**
     * Load individual rankings in a paginated context.
     *
     * @param page loads rankings for this page
     */
    private void loadIndividualRankings(int page) {
        // Each arrow click also comes through here, so the loader covers the list until the
        // response or the error arrives.
        loaderLayout.setVisibility(View.VISIBLE);
        io.reactivex.disposables.Disposable subscription = repository.getIndividualRanking(
                tournamentId, page)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::showIndividualRankings, this::onLoadError);
        disposables.add(subscription);
    }

    private void showIndividualRankings(LenguasResponse<List<TournamentIndividualRanking>> individualRankingResponse) {
        // Nothing to show if already detached from the Activity.
        if (getActivity() == null || !isAdded()) {
            return;
        }

        // Stopping the spinner here covers both the first load and a pull-to-refresh.
        swipeRefresh.setRefreshing(false);
        loaderLayout.setVisibility(View.GONE);

        // LinearLayoutManager built this way is vertical, and the divider takes that orientation
        // from it.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(
                getActivity(), layoutManager.getOrientation());
        recyclerView.setLayoutManager(layoutManager);
        // Each load adds a divider, so removing the old one first keeps exactly one decoration.
        if (recyclerView.getItemDecorationCount() > 0) recyclerView.removeItemDecorationAt(0);
        recyclerView.addItemDecoration(dividerItemDecoration);
        // The adapter reads offset when rows bind, not when it is created, so the value
        // updatePagination sets just below still numbers these rows.
        recyclerView.setAdapter(new IndividualRankingAdapter(individualRankingResponse.getData()));

        // Without meta, the paginator and offset keep whatever the previous page left.
        if (individualRankingResponse.getMeta() != null) {
            updatePagination(individualRankingResponse.getMeta());
        }
    }

    /**
     * Shared error handler for all three ranking types.
     */
    private void onLoadError(Throwable error) {
        // If not attached to the Activity return
        if (!isAdded()) {
            return;
        }

        // The spinners also stop on failure, so a failed refresh or page change does not keep
        // spinning.
        swipeRefresh.setRefreshing(false);
        loaderLayout.setVisibility(View.GONE);
        handleError(error);
    }

    /**
     * Reads the page data from the response meta. When there is more than one page, it sets
     * offset, shows the paginator and chooses the first, last or middle controls. For example,
     * page 1 of 5 gets the first-page controls, page 5 of 5 the last-page ones, and page 3 of 5
     * the middle ones.
     */
    private void updatePagination(LenguasPagination lenguasPagination) {
        // The response's meta wraps the page data in a meta of its own.
        LenguasPagination.LenguasPaginationData paginationData = lenguasPagination.getMeta();
        // With one page or fewer, this call does not show the paginator and does not recompute
        // offset.
        if (paginationData.getTotalPages() <= 1) {
            return;
        }

        // Nothing in this fragment hides the paginator again, so once shown it stays shown for
        // later pages.
        paginationLayout.setVisibility(View.VISIBLE);

        // Rows are numbered from offset + 1. For example, page 3 with 20 per page gives offset 40,
        // so the first row shows 41.
        offset = (paginationData.getCurrentPage() - 1) * paginationData.getPerPage();
        // The middle label always shows the current page, and the outer labels show its
        // neighbours.
        pageTwoView.setText(String.valueOf(paginationData.getCurrentPage()));

        // The first-page test comes first. With totalPages above 1, the first page and the last
        // page can never be the same page anyway.
        if (paginationData.getCurrentPage() == 1) {
            showFirstPageControls(paginationData);
        } else if (paginationData.getCurrentPage() == paginationData.getTotalPages()) {
            // we are in the last page
            showLastPageControls(paginationData);
        } else {
            showMiddlePageControls(paginationData);
        }
    }

    /**
     * On the first page the previous label is hidden, the next label shows "2", and only the next
     * arrow is tinted active.
     */
    private void showFirstPageControls(LenguasPagination.LenguasPaginationData paginationData) {
        // Colours are resolved from the injected context on each call.
        int activeColor = ContextCompat.getColor(context, R.color.primary_blue);
        int inactiveColor = ContextCompat.getColor(context, R.color.text_secondary);
        // With the previous label hidden, the current and next labels remain, for example "1" and
        // "2".
        pageOneView.setVisibility(View.GONE);

        prevButton.setEnabled(false);

        // Page 2 always exists here, because updatePagination only gets this far when totalPages >
        // 1.
        pageThreeView.setText(String.valueOf(2));
        nextButton.setEnabled(true);

        // The next label is made visible again in case an earlier last-page setup hid it.
        pageThreeView.setVisibility(View.VISIBLE);


        nextButton.setOnClickListener(v -> {
            // The lambda captures paginationData, so a click loads the page after the one shown
            // when these controls were set.
            loadIndividualRankings(paginationData.getCurrentPage() + 1);
        });
        // This replaces a listener left by the middle-page controls, so the disabled arrow no
        // longer holds a stale page load.
        prevButton.setOnClickListener(v -> {

        });

        ImageViewCompat.setImageTintList(nextButton,
                ColorStateList.valueOf(activeColor));
        // Both tints are set on every call because the same two arrows are reused for every page.
        ImageViewCompat.setImageTintList(prevButton,
                ColorStateList.valueOf(inactiveColor));
    }

    /**
     * The last page mirrors the first-page setup: the next label is hidden and only the previous
     * arrow is active.
     */
    private void showLastPageControls(LenguasPagination.LenguasPaginationData paginationData) {
        int activeColor = ContextCompat.getColor(context, R.color.primary_blue);
        int inactiveColor = ContextCompat.getColor(context, R.color.text_secondary);
        // With the next label hidden, the previous and current labels remain; for example, page 5
        // of 5 shows "4" and "5".
        pageThreeView.setVisibility(View.GONE);

        nextButton.setEnabled(false);
        pageOneView.setText(String.valueOf(paginationData.getCurrentPage() - 1));
        prevButton.setEnabled(true);

        // The previous label is shown again in case the first-page setup hid it.
        pageOneView.setVisibility(View.VISIBLE);


        // Like the first page's next arrow, this captures paginationData, so a click while page 5
        // is shown loads page 4.
        prevButton.setOnClickListener(v -> {
            loadIndividualRankings(paginationData.getCurrentPage() - 1);
        });
        // As in showFirstPageControls, this clears the next arrow's earlier page load.
        nextButton.setOnClickListener(v -> {

        });

        ImageViewCompat.setImageTintList(nextButton,
                ColorStateList.valueOf(inactiveColor));
        ImageViewCompat.setImageTintList(prevButton,
                ColorStateList.valueOf(activeColor));
    }

    /**
     * Both neighbours exist here, because the current page is neither the first nor the last.
     */
    private void showMiddlePageControls(LenguasPagination.LenguasPaginationData paginationData) {
        // Only the active colour is needed because both arrows work here. For example, page 3 of 5
        // labels "2", "3" and "4".
        int activeColor = ContextCompat.getColor(context, R.color.primary_blue);
        pageOneView.setText(String.valueOf(paginationData.getCurrentPage() - 1));
        pageThreeView.setText(String.valueOf(paginationData.getCurrentPage() + 1));

        nextButton.setEnabled(true);
        prevButton.setEnabled(true);

        // Both labels are shown again, since either end setup may have hidden one of them.
        pageThreeView.setVisibility(View.VISIBLE);
        pageOneView.setVisibility(View.VISIBLE);

        // Both arrows capture this paginationData: a click while page 3 is shown loads page 4 or
        // page 2.
        nextButton.setOnClickListener(v -> {
            loadIndividualRankings(paginationData.getCurrentPage() + 1);
        });
        prevButton.setOnClickListener(v -> {
            loadIndividualRankings(paginationData.getCurrentPage() - 1);
        });

        ImageViewCompat.setImageTintList(nextButton,
                ColorStateList.valueOf(activeColor));
        ImageViewCompat.setImageTintList(prevButton,
                ColorStateList.valueOf(activeColor));
    }

    private void loadClubRankings() {
        // The club ranking is requested for the whole tournament with no page. The result is a
        // plain list, not a response with pagination meta.
        io.reactivex.disposables.Disposable subscription = repository.getClubRanking(tournamentId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::showClubRankings, this::onLoadError);
        disposables.add(subscription);
    }

    private void showClubRankings(List<TournamentClubRanking> clubs) {
        // As with individual rankings, a result that lands after detach is ignored.
        if (getActivity() == null || !isAdded()) {
            return;
        }

        swipeRefresh.setRefreshing(false);
        loaderLayout.setVisibility(View.GONE);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(
                getActivity(), layoutManager.getOrientation());
        recyclerView.setLayoutManager(layoutManager);
        // This uses the same single-divider replacement as the individual rankings.
        if (recyclerView.getItemDecorationCount() > 0) recyclerView.removeItemDecorationAt(0);
        recyclerView.addItemDecoration(dividerItemDecoration);
        recyclerView.setAdapter(new ClubRankingAdapter(clubs));
    }

    private void loadOrganizationRankings() {
        // The organization ranking arrives as an array, which the adapter indexes directly.
        io.reactivex.disposables.Disposable subscription = repository.getOrganizationRanking(tournamentId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::showOrganizationRankings, this::onLoadError);
        disposables.add(subscription);
    }

    private void showOrganizationRankings(TournamentOrganizationRanking[] organizationRankingResponse) {
        if (getActivity() == null || !isAdded()) {
            return;
        }

        // Each entry's name and image are logged before the list is shown.
        for (TournamentOrganizationRanking ranking : organizationRankingResponse) {
            Log.i("TournamentRankingItem", "organizationRankingResponse: " +
                    "ranking: " + ranking.getName() + " " + ranking.getImage());
        }

        swipeRefresh.setRefreshing(false);
        loaderLayout.setVisibility(View.GONE);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(
                getActivity(), layoutManager.getOrientation());
        recyclerView.setLayoutManager(layoutManager);
        if (recyclerView.getItemDecorationCount() > 0) recyclerView.removeItemDecorationAt(0);
        recyclerView.addItemDecoration(dividerItemDecoration);
        recyclerView.setAdapter(
                new OrganizationRankingAdapter(organizationRankingResponse));
    }

    /**
     * Organization positions are position + 1 with no offset, since this ranking is not paginated.
     */
    private class OrganizationRankingAdapter extends RecyclerView.Adapter<OrganizationViewHolder> {
        /**
         * The array is kept by reference and getItemCount reads its length, so an empty array
         * shows no rows.
         */
        private final TournamentOrganizationRanking[] rankings;

        OrganizationRankingAdapter(TournamentOrganizationRanking[] rankings) {
            this.rankings = rankings;
        }

        /**
         * Each ranking type inflates its own item layout, so the three holder types are never
         * shared.
         */
        @Override
        public OrganizationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.ranking_organization_item, parent, false);
            return new OrganizationViewHolder(view);
        }

        @Override
        public void onBindViewHolder(OrganizationViewHolder holder, int position) {
            TournamentOrganizationRanking ranking = rankings[position];
            holder.nameView.setText(ranking.getName());
            // The organization average is formatted with the club points string.
            holder.pointsView.setText(TournamentRankingListFragment.this.getString(
                    R.string.ranking_points_club, ranking.getAverage()));
            // setRankingPosition is reached through the outer instance and fills the position view
            // for all three adapters.
            TournamentRankingListFragment.this.setRankingPosition(holder.positionView, position + 1);

            repository.loadImage(
                    holder.imageView,
                    ranking.getImage(),
                    TournamentRankingListFragment.this,
                    R.drawable.ic_hourglass_grey,
                    R.drawable.ic_oei_square_logo);
        }

        @Override
        public int getItemCount() {
            return rankings.length;
        }
    }

    private class OrganizationViewHolder extends RecyclerView.ViewHolder {
        /**
         * The views are looked up once per holder and reused for every row that holder binds.
         */
        private final TextView positionView;
        private final ImageView imageView;
        private final TextView nameView;
        private final TextView pointsView;

        OrganizationViewHolder(View itemView) {
            super(itemView);
            positionView = itemView.findViewById(R.id.ranking_position);
            imageView = itemView.findViewById(R.id.ranking_image);
            nameView = itemView.findViewById(R.id.ranking_org_name);
            pointsView = itemView.findViewById(R.id.ranking_points);
        }
    }

    /**
     * The club ranking is not paginated either, so its rows start at 1.
     */
    private class ClubRankingAdapter extends RecyclerView.Adapter<ClubViewHolder> {
        private final List<TournamentClubRanking> clubs;

        ClubRankingAdapter(List<TournamentClubRanking> clubs) {
            this.clubs = clubs;
        }

        @Override
        public ClubViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.tournament_club_ranking, parent, false);
            return new ClubViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ClubViewHolder holder, int position) {
            // The clubs are numbered in list order, so the order of the list is taken as the
            // ranking order.
            TournamentClubRanking ranking = clubs.get(position);
            holder.clubNameView.setText(ranking.getClubName());
            holder.orgNameView.setText(ranking.getOrganizationName());
            holder.pointsView.setText(TournamentRankingListFragment.this.getString(
                    R.string.ranking_points_club, ranking.getAverage()));

            repository.loadImage(
                    holder.clubImageView,
                    ranking.getClubImage(),
                    TournamentRankingListFragment.this,
                    R.drawable.ic_hourglass_grey,
                    R.drawable.ic_oei_square_logo);

            TournamentRankingListFragment.this.setRankingPosition(holder.positionView, position + 1);
        }

        @Override
        public int getItemCount() {
            return clubs.size();
        }
    }

    private class ClubViewHolder extends RecyclerView.ViewHolder {
        private final TextView positionView;
        private final ImageView clubImageView;
        private final TextView clubNameView;
        private final TextView orgNameView;
        private final TextView pointsView;

        ClubViewHolder(View itemView) {
            super(itemView);
            positionView = itemView.findViewById(R.id.ranking_position);
            clubImageView = itemView.findViewById(R.id.ranking_club_picture);
            clubNameView = itemView.findViewById(R.id.ranking_club_name);
            orgNameView = itemView.findViewById(R.id.ranking_org_name);
            pointsView = itemView.findViewById(R.id.ranking_points);
        }
    }

    private class IndividualRankingAdapter extends RecyclerView.Adapter<IndividualViewHolder> {
        /**
         * Holds the rows of one page; offset supplies the rank at which that page starts.
         */
        private final List<TournamentIndividualRanking> individuals;

        IndividualRankingAdapter(List<TournamentIndividualRanking> individuals) {
            this.individuals = individuals;
        }

        @Override
        public IndividualViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.tournament_individual_ranking, parent, false);
            return new IndividualViewHolder(view);
        }

        @Override
        public void onBindViewHolder(IndividualViewHolder holder, int position) {
            // Rank = row index + 1 + offset. For example, row 0 with offset 40 shows 41.
            holder.bindRanking(individuals.get(position), position + 1 + offset);
        }

        @Override
        public int getItemCount() {
            return individuals.size();
        }
    }

    private class IndividualViewHolder extends RecyclerView.ViewHolder {
        /**
         * Unlike the club and organization holders, this holder also finds an admin badge and, on
         * tablets, the club and organization name views.
         */
        private final TextView positionView;
        private final ImageView userImageView;
        private final TextView usernameView;
        private final TextView pointsView;
        private final ImageView organizationImageView;
        private final ImageView adminImageView;
        /**
         * These are not final because they are only found on tablet layouts and stay null
         * otherwise. setClubInfo reads them only behind the same is_tablet check.
         */
        private TextView clubNameView;
        private TextView orgNameView;

        IndividualViewHolder(View itemView) {
            super(itemView);
            positionView = itemView.findViewById(R.id.ranking_position);
            userImageView = itemView.findViewById(R.id.ranking_user_picture);
            usernameView = itemView.findViewById(R.id.ranking_username);
            pointsView = itemView.findViewById(R.id.ranking_points);
            organizationImageView = itemView.findViewById(R.id.ranking_organization);
            adminImageView = itemView.findViewById(R.id.ranking_user_admin);

            if (TournamentRankingListFragment.this.getResources().getBoolean(R.bool.is_tablet)) {
                clubNameView = itemView.findViewById(R.id.ranking_club_name);
                orgNameView = itemView.findViewById(R.id.ranking_org_name);
            }
        }

        /**
         * Fills one row from the ranking; position is the rank to show, not the adapter index.
         */
        void bindRanking(TournamentIndividualRanking ranking, int position) {
            // Without this check, the getResources and getString calls below would run while the
            // fragment has no host.
            if (TournamentRankingListFragment.this.getActivity() == null) {
                return;
            }

            // Both branches set the colours because holders are reused. Without the else, a
            // recycled row would keep the self highlight.
            if (ranking.getSelf()) {
                pointsView.setTextColor(Color.parseColor("#0277bd"));
                usernameView.setTextColor(Color.parseColor("#0277bd"));
            } else {
                pointsView.setTextColor(Color.parseColor("#333333"));
                usernameView.setTextColor(Color.parseColor("#333333"));
            }

            // position already includes offset, which the adapter added.
            setPosition(position);
            this.usernameView.setText(ranking.getName());

            // The organization icon shows the club image, with the hourglass as both fallback
            // drawables.
            repository.loadImage(
                    organizationImageView,
                    ranking.getClubImage(),
                    TournamentRankingListFragment.this,
                    R.drawable.ic_hourglass_grey,
                    R.drawable.ic_hourglass_grey);

            // The user picture is looked up from the ranking name through getAvatarUrl.
            repository.loadImage(
                    userImageView,
                    repository.getAvatarUrl(ranking.getName()),
                    TournamentRankingListFragment.this,
                    R.drawable.ic_account_circle_blue_100_dp,
                    R.drawable.ic_account_circle_blue_100_dp
            );

            // Each of these three methods resets only the views it owns, so their order does not
            // matter.
            setPoints(ranking);
            setClubInfo(ranking);
            setAdminBadge(ranking);

        }

        private void setPosition(int position) {
            TournamentRankingListFragment.this.setRankingPosition(positionView, position);
        }

        private void setPoints(TournamentIndividualRanking ranking) {
            // The attempts count selects the plural form and is also the number formatted into it.
            String tries = TournamentRankingListFragment.this.getResources().getQuantityString(R.plurals.round_tries,
                    ranking.getAttempts(), ranking.getAttempts());
            // For example, 120 points over 3 attempts picks the plural form for 3 and formats it
            // together with 120 into the points string.
            pointsView.setText(TournamentRankingListFragment.this.getString(R.string.ranking_points_individual,
                    ranking.getPoints(), tries));
        }

        private void setAdminBadge(TournamentIndividualRanking ranking) {
            // Visibility is set in both branches so that recycled holders are reset.
            if (!ranking.isAdmin()) {
                adminImageView.setVisibility(View.GONE);
                return;
            }

            adminImageView.setVisibility(View.VISIBLE);
            // The listener is set again on every admin row. Non-admin rows hide the badge, so an
            // old listener left on it cannot be clicked.
            adminImageView.setOnClickListener(v -> {
                // Show a tooltip indicating that this person is an admin
                TooltipHelper.showTooltip(
                        TournamentRankingListFragment.this.getActivity(),
                        v,
                        TournamentRankingListFragment.this.getString(R.string.club_administrator_member),
                        it.sephiroth.android.library.tooltip.Tooltip.Gravity.BOTTOM,
                        3000L,
                        true);
            });
        }

        private void setClubInfo(TournamentIndividualRanking ranking) {
            // On tablets the club and organization names are shown inline. On phones they appear
            // in a tooltip on the organization image.
            if (TournamentRankingListFragment.this.getResources().getBoolean(R.bool.is_tablet)) {
                // On tablets the names go into the views found in the constructor, and no tooltip
                // listener is set.
                clubNameView.setText(ranking.getClubName());
                orgNameView.setText(ranking.getOrganizationName());

            } else {
                // This listener is replaced on every bind, so the tooltip always names the club
                // and organization of the row now bound.
                organizationImageView.setOnClickListener(v -> {
                    // The tooltip string takes the club name first and then the organization name.
                    showTooltip(TournamentRankingListFragment.this.getString(R.string.tournament_ranking_tooltip,
                            ranking.getClubName(),
                            ranking.getOrganizationName()
                    ));
                });
            }
        }

        /**
         * The tooltip is anchored to the organization image and shown to its left.
         */
        private void showTooltip(String message) {
            TooltipHelper.showTooltip(
                    TournamentRankingListFragment.this.getActivity(),
                    organizationImageView,
                    message,
                    it.sephiroth.android.library.tooltip.Tooltip.Gravity.LEFT,
                    5000L,
                    true);
        }
    }
}
