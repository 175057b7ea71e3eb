/*
 * Builds the create-club form. It loads the language versions into a spinner first, requests the
 * icon grid only after a non-empty list, and on submit sends a "PRIVATE" club request with the
 * chosen language id, name, description and icon id. The spinner and icon taps set
 * selectedLanguageId and selectedIconId, both 0 until chosen, and submit refuses to send while
 * either is 0 or a text field is empty. The outcome goes to the host through ClubCreatedListener,
 * whose NavigationActivity implementation closes the screen. Load errors go to
 * BaseReloadFragment's handleError, whose loader and reload views this fragment reuses, and every
 * subscription sits in one composite that is cleared on detach.
 */
package bo.oei.xinka.lenguas.activities.navigation.club;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import bo.oei.xinka.lenguas.R;
import bo.oei.xinka.lenguas.helpers.tooltip.TooltipHelper;
import bo.oei.xinka.lenguas.helpers.callbacks.navigation.NavigationListener;
import bo.oei.xinka.lenguas.models.club.ClubCreateRequest;
import bo.oei.xinka.lenguas.models.club.ClubIcon;
import bo.oei.xinka.lenguas.models.game.Version;
import bo.oei.xinka.lenguas.remote.LenguasRepository;
import bo.oei.xinka.lenguas.auth.BaseReloadFragment;

import dagger.android.support.AndroidSupportInjection;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;
import java.util.List;

public class ClubCreateFragment extends BaseReloadFragment implements
        AdapterView.OnItemSelectedListener {
    //disposables
    CompositeDisposable disposables;

    //views
    private RelativeLayout creatingLayout;
    private EditText nameEdit;
    private EditText descriptionEdit;
    private Spinner languagesSpinner;
    private Button registerButton;
    private RecyclerView clubIconsRecycler;
    private ImageView reloadImage;
    private TextView reloadText;

    //fields
    private final SparseArray<String> languageIds = new SparseArray<>();
    /**
     * Spinner labels, index-aligned with the sorted keys of languageIds, so position i names the
     * version whose id is languageIds.keyAt(i).
     */
    private String[] languageNames;
    private List<ClubIcon> clubIcons;
    /**
     * 0 means no icon is picked; submitForm rejects it, and findIconPosition returns -1 for it
     * unless some icon really has id 0.
     */
    private int selectedIconId = 0;
    /**
     * Set only in onItemSelected; 0 makes submitForm refuse to send.
     */
    private int selectedLanguageId = 0;

    //adapter
    private ClubIconAdapter iconAdapter;

    //injected
    LenguasRepository repository;

    //listeners
    private TooltipHelper.ClubCreatedListener listener;
    private TooltipHelper.ToolbarHost toolbarHost;
    private NavigationListener fragmentListener;


    @Override
    protected NavigationListener getNavigator() {
        return fragmentListener;
    }

    @Override
    public void onAttach(Context context) {
        // Injection comes before super.onAttach. The three casts below require the host activity
        // to implement ToolbarHost, NavigationListener and ClubCreatedListener; otherwise
        // attaching throws ClassCastException.
        AndroidSupportInjection.inject(this);
        super.onAttach(context);
        toolbarHost = (TooltipHelper.ToolbarHost) context;
        fragmentListener = (NavigationListener) context;

        listener = (TooltipHelper.ClubCreatedListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.club_create, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        toolbarHost.setToolbarTitle("Crear Club");

        clubIconsRecycler = view.findViewById(R.id.club_icons_recycler);
        nameEdit = view.findViewById(R.id.club_name_edit_text);
        descriptionEdit = view.findViewById(R.id.club_description_name_edit_text);
        creatingLayout = view.findViewById(R.id.club_creating_layout);
        languagesSpinner = view.findViewById(R.id.spinner_languages);
        registerButton = view.findViewById(R.id.club_register_button);
        registerButton.setOnClickListener(v -> submitForm());

        reloadImage = view.findViewById(R.id.reload_image);
        reloadText = view.findViewById(R.id.reload_text);

        // Icon loading is chained from this request's success, so icons are only requested after a
        // non-empty language list.
        loadLanguages();

        // Set up after the request starts; this still comes before any callback, because results
        // are delivered on the main thread after this method returns.
        setUpLoaderLayout(view);
        setUpReloadFrame(view);
    }

    private void loadLanguages() {
        Disposable disposable = repository.getVersions(false)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onLanguagesLoaded,
                        t -> handleError(t));

        disposables.add(disposable);
    }

    /**
     * Populate the languages spinner and start loading icons
     */

    private void onLanguagesLoaded(List<Version> versions) {
        // When the fragment is no longer added, it returns before touching any view.
        languageNames = new String[versions.size()];
        if (!isAdded()) return;

        if (versions.isEmpty()) {
            showNoLanguages();
            return;
        }

        // languageIds keeps its keys in ascending order and onItemSelected reads them by spinner
        // position, so the spinner lists the languages in the order of their ids.
        Collections.sort(versions, (first, second) -> first.getIdVersion() - second.getIdVersion());
        // Because the ids arrive sorted, each append lands at the end of languageIds, so keyAt(i)
        // and languageNames[i] describe the same version; for example, ids 5, 2, 9 sort to 2, 5,
        // 9, and spinner position 1 maps to id 5.
        for (int i = 0; i < versions.size(); i++) {
            Version version = versions.get(i);
            languageIds.append(version.getIdVersion(), version.getLanguage());
            languageNames[i] = version.getLanguage();
        }

        setupLanguageSpinner();

        loadClubIcons();
    }

    private void showNoLanguages() {
        reloadText.setText(R.string.club_empty_language);
        reloadImage.setImageResource(R.drawable.prev_button);

        // With no languages, the reload image becomes a back button that reports an unsuccessful
        // creation, so the host closes the form without reloading clubs.
        reloadImage.setOnClickListener(v -> listener.onClubCreatedResult(false));

        reloadFrame.setVisibility(View.VISIBLE);
    }

    private void setupLanguageSpinner() {
        // getActivity is null once the fragment is detached, and the spinner is then left without
        // an adapter.
        Context context = getActivity();
        if (context == null) return;

        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(context,
                android.R.layout.simple_spinner_item, languageNames);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        languagesSpinner.setAdapter(arrayAdapter);
        languagesSpinner.setOnItemSelectedListener(this);
    }

    private void loadClubIcons() {
        Disposable disposable = repository.getClubIcons()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showClubIcons,
                        t -> handleError(t));

        disposables.add(disposable);
    }

    private void showClubIcons(List<ClubIcon> response) {
        if (!isAdded()) return;

        // Kept for findIconPosition, which the view holders call when the selection moves.
        this.clubIcons = response;

        iconAdapter = new ClubIconAdapter(response);
        clubIconsRecycler.setAdapter(iconAdapter);

        clubIconsRecycler.setHasFixedSize(true);

        // Three icons per row.
        GridLayoutManager iconsManager = new GridLayoutManager(getContext(), 3);
        clubIconsRecycler.setLayoutManager(iconsManager);

        clubIconsRecycler.setVisibility(View.VISIBLE);
        // The loader is hidden here rather than after the languages arrive, so it stays up until
        // both requests have succeeded.
        loaderLayout.setVisibility(View.GONE);
    }

    /**
     * A linear scan that returns the last index whose id matches, or -1 when none does; for
     * example, ids [4, 7, 9] with iconId 7 give 1. It is only called from view holders, which
     * exist after showClubIcons has set clubIcons.
     */
    private int findIconPosition(int iconId) {
        int position = -1;

        for (int i = 0; i < clubIcons.size(); i++) {
            ClubIcon icon = clubIcons.get(i);
            if (icon.getIdClubImage() == iconId) position = i;
        }
        return position;
    }

    /*---------------------------------------------------- Creating Club ------------------------------------------------------------*/

    private void submitForm() {
        String name = nameEdit.getText().toString();
        String description = descriptionEdit.getText().toString();

        // Empty means exactly "", so whitespace-only text passes; every missing part gives the
        // same toast.
        if (selectedLanguageId == 0 ||
                name.equals("") || description.equals("") ||
                selectedIconId == 0) {
            repository.showToast(R.string.club_create_invalid);
            return;
        }

        ClubCreateRequest request = new ClubCreateRequest(selectedLanguageId, name,
                description, "PRIVATE", selectedIconId);

        createClub(request);
    }

    private void createClub(ClubCreateRequest request) {
        // The overlay shows and the button is disabled while the request runs, so a second tap
        // cannot send another request. onCreateError undoes both, while success leaves them as
        // they are because the host then closes the form.
        creatingLayout.setVisibility(View.VISIBLE);
        registerButton.setEnabled(false);

        Disposable disposable = repository.createClub(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> onClubCreated(),
                        t -> onCreateError(t));

        disposables.add(disposable);
    }

    private void onClubCreated() {
        repository.showToast(R.string.club_created_meessage);
        // Hands control to the host, whose onClubCreatedResult in NavigationActivity pops this
        // screen and reloads the clubs tab.
        listener.onClubCreatedResult(true);
    }

    private void onCreateError(Throwable t) {
        creatingLayout.setVisibility(View.GONE);
        repository.showToast(R.string.club_no_created_message);
        registerButton.setEnabled(true);
    }

    /*--------------------------------------------------- Interface impl ----------------------------------------------------------*/

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,
                               long id) {
        // position indexes the sorted key order of languageIds, so position 0 yields the smallest
        // version id.
        selectedLanguageId = languageIds.keyAt(position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    public void onDetach() {
        // Cancels pending loads and any pending create, so their callbacks do not run after
        // detach.
        super.onDetach();

        //cancel tasks
        disposables.clear();
    }

    /*-------------------------------------------------------- Adapter ---------------------------------------------------------------*/

    private class ClubIconAdapter extends RecyclerView.Adapter<ClubIconViewHolder> {

        private final List<ClubIcon> icons;

        private ClubIconAdapter(List<ClubIcon> icons) {
            this.icons = icons;
        }

        @Override
        public ClubIconViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(R.layout.club_icon_item, parent, false);
            return new ClubIconViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ClubIconViewHolder holder, int position) {
            ClubIcon icon = icons.get(position);
            holder.bind(icon);
        }

        @Override
        public int getItemCount() {
            return icons.size();
        }
    }

    class ClubIconViewHolder extends RecyclerView.ViewHolder {
        private final ImageView iconImage;
        private final CardView iconCard;

        ClubIconViewHolder(View view) {
            super(view);

            iconImage = view.findViewById(R.id.club_icon_image);
            iconCard = view.findViewById(R.id.club_icon_card);
        }

        private void bind(ClubIcon icon) {
            // Each bind recomputes the highlight from selectedIconId, so a recycled holder never
            // keeps an old highlight, and notifyItemChanged is enough to clear the previous
            // choice.
            repository.loadImage(iconImage, icon.getImagePath(), ClubCreateFragment.this,
                    R.drawable.ic_hourglass_grey, R.drawable.ic_hourglass_grey);

            //change the selected state
            setSelectedState(selectedIconId == icon.getIdClubImage());

            iconCard.setOnClickListener(view -> selectIcon(icon.getIdClubImage()));
        }


        private void setSelectedState(boolean isSelected) {
            if (isSelected) {
                iconCard.setCardBackgroundColor(ClubCreateFragment.this.getResources().getColor(R.color.disabled_blue));
            } else {
                iconCard.setCardBackgroundColor(ClubCreateFragment.this.getResources().getColor(R.color.white));
            }
        }

        private void selectIcon(int id) {
            // The old position must be found before selectedIconId changes. The tapped card is
            // coloured directly, and only the old position is refreshed; for example, moving away
            // from the icon at position 2 rebinds position 2 in white. Tapping the selected icon
            // again refreshes that same position, which rebinds it as still selected.
            int lastIconPos = findIconPosition(selectedIconId);
            selectedIconId = id;

            iconCard.setCardBackgroundColor(ClubCreateFragment.this.getResources().getColor(R.color.disabled_blue));

            if (lastIconPos >= 0) {
                //deselect the previous icon
                iconAdapter.notifyItemChanged(lastIconPos);
            }
        }
    }
}
