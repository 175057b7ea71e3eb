/*
 * Lists the language versions fetched through repository.getVersions. From this screen the user
 * can enroll in a version, remove one through a popup menu and a confirmation dialog, or pick one.
 * Picking stores the version id and name in SharedPreferences and opens LevelsFragment. The host
 * must implement ToolbarHost and NavigationListener. A successful enroll or removal calls
 * reloadLanguages, which shows the loader and fetches again with refresh true. All subscriptions
 * share one CompositeDisposable, which onDetach disposes after dropping the host references.
 */
package bo.oei.xinka.lenguas.activities.navigation.club;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import bo.oei.xinka.lenguas.R;
import bo.oei.xinka.lenguas.auth.BaseReloadFragment;
import bo.oei.xinka.lenguas.helpers.tooltip.TooltipHelper.ToolbarHost;
import bo.oei.xinka.lenguas.helpers.callbacks.navigation.NavigationListener;
import bo.oei.xinka.lenguas.remote.LenguasRepository;
import bo.oei.xinka.lenguas.models.game.EnrollRequest;
import bo.oei.xinka.lenguas.models.game.Version;

import dagger.android.support.AndroidSupportInjection;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class LanguagesFragment extends BaseReloadFragment {
    private RecyclerView recycler;
    private RelativeLayout loader;
    private SwipeRefreshLayout swipeRefresh;
    private AppBarLayout appBar;
    private LinearLayout emptyLayout;
    private FloatingActionButton addButton;
    private Button emptyButton;
    CompositeDisposable subscriptions;
    LenguasRepository repository;
    /**
     * Written only by selectLanguage, under the keys "version_id" and "language_name".
     */
    SharedPreferences prefs;

    private ToolbarHost toolbarHost;
    private NavigationListener navigationHost;

    public static LanguagesFragment newInstance() {
        Bundle args = new Bundle();
        LanguagesFragment fragment = new LanguagesFragment();
        // The arguments bundle is empty. Nothing in this class reads it.
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public NavigationListener getNavigator() {
        return navigationHost;
    }

    @Override
    public void onAttach(Context context) {
        AndroidSupportInjection.inject(this);
        super.onAttach(context);
        this.toolbarHost = (ToolbarHost) context;
        this.navigationHost = (NavigationListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(
                R.layout.languages_list_fragment, container, false);
        toolbarHost.setToolbarTitle(getString(R.string.languages_bar_title));
        // The fetch starts before onViewCreated looks up swipeRefresh and the other views.
        // Delivery through the main-thread scheduler is posted to the looper, so it arrives after
        // onViewCreated has assigned them.
        loadLanguages(false);
        setUpReloadFrame(view);

        // This screen contributes no options menu.
        setHasOptionsMenu(false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        this.swipeRefresh =
                view.findViewById(R.id.languages_swipe_refresh);
        this.recycler = view.findViewById(R.id.languages_recycler_view);
        this.loader = view.findViewById(R.id.loader_layout);
        this.emptyLayout = view.findViewById(R.id.languages_empty_list_layout);
        this.emptyButton = view.findViewById(R.id.languages_empty_button);
        this.appBar = view.findViewById(R.id.languages_app_bar);
        this.addButton = view.findViewById(R.id.languages_add_button);

        swipeRefresh.setColorSchemeResources(R.color.primary_blue, R.color.primary_green);
        swipeRefresh.setOnRefreshListener(() -> loadLanguages(true));
        swipeRefresh.setDistanceToTriggerSync(200);
    }

    /**
     * Unlike reloadLanguages, this does not show the loader.
     */
    private void loadLanguages(boolean refresh) {
        Disposable disposable = repository.getVersions(refresh)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showLanguages, t -> {
                    swipeRefresh.setRefreshing(false);
                    handleError(t);
                });
        subscriptions.add(disposable);
    }

    /**
     * Force the fragment to reload the data on screen
     */
    private void reloadLanguages() {
        loader.setVisibility(RelativeLayout.VISIBLE);
        loadLanguages(true);
    }

    private void showLanguages(List<Version> versions) {
        FragmentActivity activity = getActivity();
        if (activity == null || !isAdded()) return;

        // Detaches the previous adapter before the layout changes. Both branches below then start
        // from an empty list.
        recycler.setAdapter(null);
        swipeRefresh.setRefreshing(false);
        loader.setVisibility(RelativeLayout.GONE);
        // The add button's listener is set only after a successful load. Both it and the
        // empty-state button navigate to "LanguageSelectDialog" by tag.
        addButton.setOnClickListener(
                addView -> navigationHost.navigateTo("LanguageSelectDialog"));

        // Version list empty
        if (versions.isEmpty()) {
            emptyLayout.setVisibility(LinearLayout.VISIBLE);

            // Empty set
            this.emptyButton.setOnClickListener(
                    addView -> navigationHost.navigateTo("LanguageSelectDialog"));

            // An empty result hides the app bar and the swipe area, so pull-to-refresh is not
            // reachable. Only the empty layout remains.
            appBar.setVisibility(AppBarLayout.GONE);
            swipeRefresh.setVisibility(SwipeRefreshLayout.GONE);

            return;
        }

        // Version list loaded
        emptyLayout.setVisibility(LinearLayout.GONE);
        swipeRefresh.setVisibility(SwipeRefreshLayout.VISIBLE);
        appBar.setVisibility(AppBarLayout.VISIBLE);
        addButton.setVisibility(FloatingActionButton.VISIBLE);

        LanguageAdapter adapter = new LanguageAdapter(versions);
        recycler.setLayoutManager(new LinearLayoutManager(activity));
        recycler.setAdapter(adapter);
        // Marks the recycler as fixed-size, so adapter changes do not resize it.
        recycler.setHasFixedSize(true);
    }

    // Enroll in a language
    public void enroll(String idVersion) {

        // Build request
        EnrollRequest enrollRequest = new EnrollRequest(Integer.valueOf(idVersion));

        Disposable disposable = repository.enroll(enrollRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> reloadLanguages(),
                   this::onEnrollError);
        subscriptions.add(disposable);
    }

    private void onEnrollError(Throwable error) {
        // An error that arrives after isAdded() turns false is dropped with no toast and no handleError.
        if (!isAdded()) {
            return;
        }

        Toast.makeText(getContext(), R.string.error_enroll, Toast.LENGTH_SHORT).show();

        handleError(error);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The host references are cleared after super, so any later callback that touches
        // toolbarHost or navigationHost finds null.
        this.toolbarHost = null;
        this.navigationHost = null;
        // dispose, unlike the clear used in ClubsFragment, cancels running requests and also
        // disposes at once anything added to this composite afterwards.
        this.subscriptions.dispose();
    }

    private class LanguageAdapter extends RecyclerView.Adapter<LanguageViewHolder> {
        private final List<Version> versions;

        private LanguageAdapter(List<Version> versions) {
            this.versions = versions;
        }

        @Override
        public LanguageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(R.layout.language_list_item, parent, false);
            return new LanguageViewHolder(view);
        }

        @Override
        public void onBindViewHolder(LanguageViewHolder holder, int position) {
            holder.bind(versions.get(position));
        }

        @Override
        public int getItemCount() {
            return versions.size();
        }
    }

    private class LanguageViewHolder extends RecyclerView.ViewHolder {

        private final ImageView image;
        private final TextView titleText;
        private final TextView descriptionText;
        private final FrameLayout menuLayout;
        private final CardView card;
        /**
         * Set in bind. The click, menu, delete and select handlers read it at event time, so they
         * act on the version the holder currently shows.
         */
        private Version version;

        private LanguageViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.language_image);
            titleText = itemView.findViewById(R.id.language_title);
            descriptionText = itemView.findViewById(R.id.language_description);
            menuLayout = itemView.findViewById(R.id.language_menu_layout);
            card = itemView.findViewById(R.id.language_card);
        }

        private void bind(Version version) {
            this.version = version;
            this.titleText.setText(version.getLanguage());
            this.descriptionText.setText(version.getDetail());
            loadImage();
            setClickListeners();
            setMenuListeners();
        }

        private void loadImage() {
            repository.loadImage(image, version.getImagePath(), LanguagesFragment.this,
                    R.drawable.ic_hourglass_grey, R.drawable.home_0);
        }

        private void setClickListeners() {
            // Only the image and the title select the language. The card itself reacts to a long
            // press, which opens the menu.
            image.setOnClickListener(v -> selectLanguage());
            titleText.setOnClickListener(v -> selectLanguage());
        }

        private void setMenuListeners() {
            menuLayout.setOnClickListener(v -> showMenu());
            // showMenu returns a boolean so it can serve as the long-click listener. True consumes
            // the press; it returns false when getActivity() is null.
            card.setOnLongClickListener(v -> showMenu());
        }

        private boolean showMenu() {
            if (LanguagesFragment.this.getActivity() == null) {
                return false;
            }
            PopupMenu menu = new PopupMenu(LanguagesFragment.this.getActivity(), menuLayout);
            menu.inflate(R.menu.language_menu);
            // Any item in language_menu leads to the delete confirmation. Returning false marks
            // the click as not consumed.
            menu.setOnMenuItemClickListener(item -> {
                confirmDelete();
                return false;
            });
            menu.show();
            return true;
        }

        private void confirmDelete() {
            if (LanguagesFragment.this.getActivity() == null) {
                return;
            }
            AlertDialog.Builder dialog = new AlertDialog.Builder(LanguagesFragment.this.getActivity());
            dialog.setTitle(R.string.language_delete_title)
                    .setIcon(R.drawable.ic_delete_24dp)
                    .setMessage(Html.fromHtml(
                            String.format(LanguagesFragment.this.getResources().getString(R.string.language_delete_body),
                                   version.getLanguage())))
                    .setPositiveButton(R.string.language_delete_menu, (dialogInterface, which) -> deleteLanguage())
                    .setNegativeButton(R.string.dialog_cancel, (dialogInterface, which) -> {
                        // Do nothing.
                    }).create().show();
        }

        /**
         * Shows the loader and sends an unenroll request for the bound version's int id, with no
         * string parsing as in enroll.
         */
        private void deleteLanguage() {
            loader.setVisibility(RelativeLayout.VISIBLE);

            // Build request
            EnrollRequest enrollRequest = new EnrollRequest(version.getIdVersion());

            // The third handler hides the loader. On success, reloadLanguages shows it again for
            // the reload.
            Disposable disposable = repository.unenroll(enrollRequest)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(response -> reloadLanguages(),
                       this::onDeleteError,
                            () -> loader.setVisibility(RelativeLayout.GONE));
            subscriptions.add(disposable);
        }

        /**
         * A failed unenroll ends in this method, and the completion handler does not run. The
         * loader shown by deleteLanguage is therefore not hidden here; handleError runs first,
         * then a fixed retry toast.
         */
        private void onDeleteError(Throwable throwable) {
            handleError(throwable);
            Toast.makeText(LanguagesFragment.this.getContext(), "Intenta nuevamente", Toast.LENGTH_SHORT).show();
        }

        private void selectLanguage() {
            // apply updates the preferences in memory at once and writes them to disk in the
            // background. The same id is then passed to LevelsFragment.
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("version_id", version.getIdVersion());
            editor.putString("language_name", version.getLanguage());
            editor.apply();

            LevelsFragment levelsFragment = LevelsFragment.newInstance(version.getIdVersion());
            navigationHost.navigateTo(levelsFragment, "LevelsFragment");
        }
    }

}
