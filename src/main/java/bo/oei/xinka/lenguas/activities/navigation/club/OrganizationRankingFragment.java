/*
 * Shows the organization ranking. When the view is created it requests the rankings off the main
 * thread, and once they arrive it hides the loader and fills a list that never scrolls by itself.
 * Each row shows a name, the average points, an image and a 1-based rank. Errors go to
 * BaseReloadFragment's handleError, and the subscription sits in the injected composite, which is
 * cleared on detach.
 */
package bo.oei.xinka.lenguas.activities.navigation.club;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import bo.oei.xinka.lenguas.R;
import bo.oei.xinka.lenguas.helpers.callbacks.navigation.NavigationListener;
import bo.oei.xinka.lenguas.models.club.OrganizationRanking;
import bo.oei.xinka.lenguas.remote.LenguasRepository;
import bo.oei.xinka.lenguas.auth.BaseReloadFragment;

import dagger.android.support.AndroidSupportInjection;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class OrganizationRankingFragment extends BaseReloadFragment {
    //injected
    LenguasRepository repository;
    CompositeDisposable disposables;

    //fields
    private RecyclerView rankingRecycler;
    private NavigationListener fragmentListener;

    /**
     * Attaches an empty argument bundle; nothing in this class reads arguments.
     */
    public static OrganizationRankingFragment newInstance() {
        Bundle bundle = new Bundle();

        OrganizationRankingFragment rankingFragment = new OrganizationRankingFragment();
        rankingFragment.setArguments(bundle);

        return rankingFragment;
    }

    @Override
    protected NavigationListener getNavigator() {
        return fragmentListener;
    }

    @Override
    public void onAttach(Context context) {
        // Injection comes before super.onAttach, and the cast requires the host activity to
        // implement NavigationListener.
        AndroidSupportInjection.inject(this);
        super.onAttach(context);

        fragmentListener = (NavigationListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.club_organizations_ranking_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        rankingRecycler = view.findViewById(R.id.ranking_org_recycler);
        // The loader and reload views are set up before the request starts, so the callbacks find
        // them ready.
        setUpLoaderLayout(view);
        setUpReloadFrame(view);
        loadRankings();
    }

    private void loadRankings() {
        Disposable disposable = repository.getOrganizationRankings()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showRankings, t -> handleError(t));

        disposables.add(disposable);
    }


    private void showRankings(OrganizationRanking[] rankings) {
        // A null activity means the fragment is detached, so the result is dropped.
        FragmentActivity activity = getActivity();
        if (activity == null) return;

        loaderLayout.setVisibility(View.GONE);

        // The manager reports that it cannot scroll vertically, so the RecyclerView itself never
        // scrolls.
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };

        // Dividers follow the manager's vertical orientation.
        DividerItemDecoration itemDecoration = new DividerItemDecoration(activity, layoutManager.getOrientation());

        rankingRecycler.addItemDecoration(itemDecoration);
        rankingRecycler.setLayoutManager(layoutManager);

        rankingRecycler.setAdapter(new RankingAdapter(rankings));
    }

    @Override
    public void onDetach() {
        super.onDetach();

        //cancel tasks
        disposables.clear();
    }

    /*------------------------------------------------- Adapter --------------------------------------------------------------*/

    private class RankingAdapter extends RecyclerView.Adapter<RankingViewHolder> {
        private final OrganizationRanking[] rankings;

        RankingAdapter(OrganizationRanking[] rankings) {
            this.rankings = rankings;
        }

        @Override
        public RankingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());

            View itemView = inflater.inflate(R.layout.ranking_organization_item, parent, false);
            return new RankingViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(RankingViewHolder holder, int position) {
            // The rank shown is the row index plus one, so the first array element is rank 1; the
            // array order is used as received, since nothing here sorts it.
            OrganizationRanking ranking = rankings[position];

            holder.orgName.setText(ranking.getName());
            // The average is formatted into the ranking_points string resource.
            holder.points.setText(getString(R.string.ranking_points, ranking.getAverage()));

            repository.loadImage(holder.rankingImage, ranking.getImagePath(),
                    OrganizationRankingFragment.this, R.drawable.ic_hourglass_grey, R.drawable.ic_hourglass_grey);

            setRankingPosition(holder.position, position + 1);
        }

        @Override
        public int getItemCount() {
            return rankings.length;
        }
    }

    private class RankingViewHolder extends RecyclerView.ViewHolder {
        final TextView position;
        final ImageView rankingImage;
        final TextView orgName;
        final TextView points;

        RankingViewHolder(View itemView) {
            super(itemView);

            position = itemView.findViewById(R.id.ranking_position);
            rankingImage = itemView.findViewById(R.id.ranking_image);
            orgName = itemView.findViewById(R.id.ranking_org_name);
            points = itemView.findViewById(R.id.ranking_points);
        }
    }


}
