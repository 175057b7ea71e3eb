/*
 * Shows the user's clubs as a card list, with pull-to-refresh, an empty-state layout, a button to
 * create a club, a ranking button and a menu item that opens a join-by-code dialog. The hosting
 * context must implement both ToolbarHost and NavigationListener: onAttach casts it to each and
 * keeps them for the toolbar title and for every navigation. The first load starts in
 * onViewCreated with refresh false, while a swipe or reloadClubs passes true. Each load fetches
 * through the repository on the io scheduler, delivers to showClubs on the main thread, and keeps
 * its disposable in the shared CompositeDisposable until onDetach clears it. Tapping a card turns
 * that club into JSON with Gson and hands the string to ClubDetailFragment.
 */
package bo.oei.xinka.lenguas.activities.navigation.club;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bo.oei.xinka.lenguas.R;
import bo.oei.xinka.lenguas.auth.BaseReloadFragment;
import bo.oei.xinka.lenguas.dialogs.JoinClubDialog;
import bo.oei.xinka.lenguas.helpers.tooltip.TooltipHelper.ToolbarHost;
import bo.oei.xinka.lenguas.helpers.callbacks.navigation.NavigationListener;
import bo.oei.xinka.lenguas.remote.LenguasRepository;
import bo.oei.xinka.lenguas.models.club.Club;

import com.google.gson.Gson;

import dagger.android.support.AndroidSupportInjection;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class ClubsFragment extends BaseReloadFragment {

    private RecyclerView recycler;
    private FloatingActionButton addButton;
    private RelativeLayout emptyLayout;
    private SwipeRefreshLayout swipeRefresh;
    /**
     * Collects the disposable of every load that loadClubs starts. Clearing it in onDetach
     * disposes any that are still running.
     */
    CompositeDisposable subscriptions;
    Gson gson;
    LenguasRepository repository;

    private ToolbarHost toolbarHost;
    private NavigationListener navigationHost;

    public static ClubsFragment newInstance() {
        return new ClubsFragment();
    }

    @Override
    protected NavigationListener getNavigator() {
        return navigationHost;
    }

    @Override
    public void onAttach(Context context) {
        // Injection runs before super.onAttach, so subscriptions, gson and repository are already
        // set when later lifecycle steps read them.
        AndroidSupportInjection.inject(this);
        super.onAttach(context);
        // Both casts throw ClassCastException if the host does not implement ToolbarHost and
        // NavigationListener.
        this.toolbarHost = (ToolbarHost) context;
        this.navigationHost = (NavigationListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        toolbarHost.setToolbarTitle("Tus Clubes");
        setHasOptionsMenu(true);
        return inflater.inflate(R.layout.clubs_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recycler = view.findViewById(R.id.user_club_recycler);

        addButton = view.findViewById(R.id.club_add_button);
        // Navigates by the tag string alone, with no fragment instance, unlike openRanking and the
        // club detail path.
        addButton.setOnClickListener(addView -> navigationHost.navigateTo("ClubCreateFragment"));

        emptyLayout = view.findViewById(R.id.club_empty_layout);

        swipeRefresh = view.findViewById(R.id.club_swipe_refresh);
        swipeRefresh.setColorSchemeResources(R.color.primary_blue, R.color.primary_green);
        swipeRefresh.setOnRefreshListener(() -> loadClubs(true));
        // SwipeRefreshLayout takes this distance in pixels.
        swipeRefresh.setDistanceToTriggerSync(200);

        ImageView rankingButton = view.findViewById(R.id.club_ranking_button);
        rankingButton.setOnClickListener(rankingView -> openRanking());

        setUpLoaderLayout(view);
        setUpReloadFrame(view);
        // The first load asks the repository for data with refresh false. Swipes and reloadClubs
        // ask with true.
        loadClubs(false);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.item_invitation_code, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        if (activity != null && activity.getSupportFragmentManager() != null) {
            // Only action_invitation_code opens the join dialog, tagged "DialogJoinClub". Every
            // call still ends in super.onOptionsItemSelected(item), whatever the item.
            if (item.getItemId() == R.id.action_invitation_code) {
                JoinClubDialog dialog = new JoinClubDialog();
                dialog.setTargetFragment(this, 1);
                dialog.show(activity.getSupportFragmentManager(), "DialogJoinClub");
            }
            return super.onOptionsItemSelected(item);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Public way to force a refreshed load, the same as a swipe.
     */
    public void reloadClubs() {
        loadClubs(true);
    }

    private void openRanking() {
        OrganizationRankingFragment rankingFragment = OrganizationRankingFragment.newInstance();
        navigationHost.navigateTo(rankingFragment, "ClubOrgRankingFragment");
    }

    /**
     * Shows the loader, then runs getClubs on the io scheduler and delivers on the main thread. A
     * success goes to showClubs, which hides the loader and the swipe spinner. A failure stops the
     * spinner and passes the throwable to handleError.
     */
    private void loadClubs(boolean refresh) {
        loaderLayout.setVisibility(RelativeLayout.VISIBLE);
        Disposable disposable = repository.getClubs(refresh)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showClubs, t -> {
                    swipeRefresh.setRefreshing(false);
                    handleError(t);
                });
        subscriptions.add(disposable);
    }

    private void showClubs(List<Club> clubs) {
        FragmentActivity activity = getActivity();
        // Drops a result that arrives when getActivity() gives no activity or isAdded() is false, before any view
        // is touched.
        if (activity == null || !isAdded()) return;
        swipeRefresh.setRefreshing(false);
        loaderLayout.setVisibility(RelativeLayout.GONE);
        // The add button is made visible only here, after a successful load.
        addButton.setVisibility(FloatingActionButton.VISIBLE);

        // An empty list hides the recycler and shows the empty layout. Otherwise each result gets
        // a new adapter and layout manager over the received list.
        if (clubs.isEmpty()) {
            recycler.setVisibility(RecyclerView.GONE);
            emptyLayout.setVisibility(RelativeLayout.VISIBLE);
        } else {
            ClubAdapter adapter = new ClubAdapter(clubs);
            recycler.setLayoutManager(new LinearLayoutManager(activity));
            recycler.setAdapter(adapter);
            recycler.setVisibility(RecyclerView.VISIBLE);
            emptyLayout.setVisibility(RelativeLayout.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 200 with RESULT_OK opens a club. The string extra goes to
        // ClubDetailFragment.newInstance in the same position that openClub uses for the JSON.
        if (requestCode == 200 && resultCode == Activity.RESULT_OK) {
            ClubDetailFragment clubDetailFragment = ClubDetailFragment.newInstance(
                    data.getStringExtra("bo.oei.lenguas.join_club_extra"));
            navigationHost.navigateTo(clubDetailFragment, "ClubDetailFragment");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.subscriptions.clear();
    }

    /**
     * Binds clubs by position from the list it was given. The list is kept by reference, and its
     * size is the item count.
     */
    private class ClubAdapter extends RecyclerView.Adapter<ClubViewHolder> {
        private final List<Club> clubs;

        ClubAdapter(List<Club> clubs) {
            this.clubs = clubs;
        }

        @Override
        public ClubViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            View view = layoutInflater.inflate(R.layout.club_item, parent, false);
            return new ClubViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ClubViewHolder viewHolder, int position) {
            viewHolder.bind(clubs.get(position));
        }

        @Override
        public int getItemCount() {
            return clubs.size();
        }
    }

    private class ClubViewHolder extends RecyclerView.ViewHolder {
        private final TextView nameText;
        private final ImageView userImage;
        private final TextView memberCountText;
        private final ImageView adminIcon;
        private final ImageView typeIcon;
        private final CardView card;
        private final TextView languageText;

        /**
         * Set at the end of bind and read only when the card is tapped. A recycled holder
         * therefore opens whichever club it was bound to last.
         */
        private Club club;

        ClubViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.club_name_text);
            userImage = itemView.findViewById(R.id.club_user_image);
            memberCountText = itemView.findViewById(R.id.club_number_members);
            adminIcon = itemView.findViewById(R.id.club_admin_icon);
            typeIcon = itemView.findViewById(R.id.club_type_icon);
            card = itemView.findViewById(R.id.club_card_item);
            languageText = itemView.findViewById(R.id.club_language_text);
        }

        void bind(Club club) {
            nameText.setText(club.getName());
            bindDetails(club);
            repository.loadImage(userImage, club.getImagePath(), ClubsFragment.this,
                    R.drawable.ic_hourglass_grey, R.drawable.ic_hourglass_grey);
            // The listener reads the club field at click time and does not capture the bound
            // argument.
            card.setOnClickListener(view -> openClub());
            this.club = club;
        }

        void bindDetails(Club club) {
            int number = club.getMembers();
            // The count picks the plural form and also fills the format argument. For example, 1
            // selects the resource's "one" form, and 5 selects its "other" form with 5 inserted.
            String memberCount = ClubsFragment.this.getResources()
                    .getQuantityString(R.plurals.club_member_number, number, number);
            memberCountText.setText(memberCount);
            languageText.setText(club.getLanguage());

            // Only the exact string "ACADEMIC" gets the academic icon. Any other value, including
            // another letter case, gets the private-club icon. getCatClubType must not be null
            // here, since equals is called on it.
            if (club.getCatClubType().equals("ACADEMIC")) {
                typeIcon.setImageResource(R.drawable.ic_academic);
            } else {
                typeIcon.setImageResource(R.drawable.ic_private_club);
            }

            if (club.isAdmin()) {
                adminIcon.setVisibility(ImageView.VISIBLE);
            } else {
                // INVISIBLE keeps the icon's space in the row, unlike GONE.
                adminIcon.setVisibility(ImageView.INVISIBLE);
            }
        }

        void openClub() {
            // Passes the whole club to the detail screen as a Gson JSON string.
            String jsonClub = gson.toJson(club);
            ClubDetailFragment clubDetailFragment = ClubDetailFragment.newInstance(jsonClub);
            navigationHost.navigateTo(clubDetailFragment, "ClubDetailFragment");
        }
    }
}
