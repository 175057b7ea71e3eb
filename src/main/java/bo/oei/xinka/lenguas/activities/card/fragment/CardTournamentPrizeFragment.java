/*
 * Shows a tournament prize card. The fragment arguments hold a LessonCard JSON whose
 * OptionDictWord1 field itself holds a Tournament JSON, and onCreateView parses both before it
 * inflates the layout. onViewCreated then shows the banner and prize text, formats the expiration
 * date, and makes the prize button report acceptance to the host activity through the CardCallback
 * taken in onAttach. When the tournament has a banner, tapping it opens an enlarged overlay, and
 * tapping the overlay fades it out again.
 */
package bo.oei.xinka.lenguas.activities.card.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import bo.oei.xinka.lenguas.R;
import bo.oei.xinka.lenguas.helpers.BundleHelper;
import bo.oei.xinka.lenguas.helpers.callbacks.card.CardCallback;
import bo.oei.xinka.lenguas.models.game.LessonCard;
import bo.oei.xinka.lenguas.models.tournament.Tournament;
import bo.oei.xinka.lenguas.remote.LenguasRepository;

import com.google.gson.Gson;

import dagger.android.support.AndroidSupportInjection;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class CardTournamentPrizeFragment extends Fragment {

    /**
     * Host activity cast in onAttach; a host that does not implement CardCallback makes onAttach
     * throw a ClassCastException.
     */
    private CardCallback listener;

    // Elementos de la vista
    private TextView prizeText;
    private ImageView prizeImage;
    private TextView prizeDate;
    private Button prizeButton;
    /**
     * Overlay for the enlarged banner and prize text; showFullBanner and hideFullBanner switch its
     * visibility and animate its alpha.
     */
    private FrameLayout fullLayout;
    private ImageView fullImage;
    private TextView fullText;

    // Datos del torneo
    private Tournament tournament;

    /**
     * Package-visible so the injection call in onAttach can assign it; loadBanner and
     * showFullBanner use it to fetch the banner image.
     */
    LenguasRepository repository;

    Gson gson;

    public CardTournamentPrizeFragment() {
    }

    /**
     * Crea nueva instancia del fragmento, utilizado para la visualización del torneo actual.
     *
     * @param tournamentJson representación del objeto Tournament en formato JSON
     * @return instancia creada del fragmento
     */
    public static CardTournamentPrizeFragment newInstance(String tournamentJson) {
        Bundle args = new Bundle();
        args.putString("args_tournament", tournamentJson);
        CardTournamentPrizeFragment fragment = new CardTournamentPrizeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        // Injection runs before super.onAttach, so gson is available by the time onCreateView
        // parses the arguments.
        AndroidSupportInjection.inject(this);
        super.onAttach(context);
        listener = (CardCallback) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        try {
            String json = BundleHelper.getString(getArguments(), "args_tournament", "");

            // Objeto de tipo LessonCard para extraer más información
            LessonCard cardData;
            cardData = gson.fromJson(json, LessonCard.class);

            // OptionDictWord1 contiene el torneo actual en formato JSON
            String tournamentJson = cardData.getOptionDictWord1();

            // The tournament is a JSON string nested inside the card JSON, so it needs a second
            // parse with the same Gson instance.
            tournament = gson.fromJson(tournamentJson, Tournament.class);

        } catch (Exception e) {
            Log.w("CardTournamentPrize", "onCreateView: Error parsing tournament", e);
            // On any parsing failure it falls back to the base Fragment view, and the prize layout
            // is not inflated.
            return super.onCreateView(inflater, container, savedInstanceState);
        }

        return inflater.inflate(R.layout.card_tournament_prize, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        prizeText = view.findViewById(R.id.prize_text);
        prizeImage = view.findViewById(R.id.prize_image);
        prizeDate = view.findViewById(R.id.prize_date);

        fullLayout = view.findViewById(R.id.prize_full_layout);
        fullImage = view.findViewById(R.id.prize_full_image);
        fullText = view.findViewById(R.id.prize_full_text);
        prizeButton = view.findViewById(R.id.prize_button);

        // Acceptance is only reported to the host; this fragment does not close or change itself.
        prizeButton.setOnClickListener(v -> listener.onPrizeAccepted());

        bindPrize();
        setDates();

    }

    /**
     * Muestra información de la cabecera del torneo
     */
    @SuppressWarnings("deprecation")
    private void bindPrize() {
        // Muestra la imagen y el texto de la cabecera
        if (tournament.getBanner() == null || tournament.getBanner().isEmpty()) {
            // With no banner URL no click listeners are attached, so the enlarged overlay cannot
            // be opened in this case.
            prizeImage.setImageResource(R.drawable.tournament_banner);
        } else {
            loadBanner();
        }

        // fullText is filled only when a prize text exists; the default prize string goes only to
        // prizeText.
        if (tournament.getPrize() != null && !tournament.getPrize().isEmpty()) {
            prizeText.setText(tournament.getPrize());
            fullText.setText(tournament.getPrize());
        } else {
            prizeText.setText(R.string.tournament_prize_default);
        }
    }

    private void loadBanner() {
        repository.loadImage(prizeImage,
                tournament.getBanner(), this,
                R.drawable.ic_oei_logo,
                R.drawable.tournament_banner);

        // Setup image clicks
        prizeImage.setOnClickListener(view -> showFullBanner());
        // Click listeners are attached only here, so the enlarged view is reachable only when the
        // tournament has a banner URL.
        fullLayout.setOnClickListener(view -> hideFullBanner());
    }

    /**
     * Muestra la imagen de la cabecera del torneo en un formato ampliado.
     */
    private void showFullBanner() {
        // The banner is loaded into fullImage again on every opening, not copied from prizeImage.
        repository.loadImage(fullImage,
                tournament.getBanner(), this,
                R.drawable.ic_oei_logo,
                R.drawable.tournament_banner);

        // The prize button is hidden while the overlay is shown, so it cannot be pressed through
        // the enlarged image.
        prizeButton.setVisibility(View.INVISIBLE);
        fullLayout.setVisibility(View.VISIBLE);
        fullLayout.animate().alpha(1.f).setDuration(300L).start();
    }

    /**
     * Esconde la imagen cabecera del torneo.
     */
    private void hideFullBanner() {
        prizeButton.setVisibility(View.VISIBLE);
        // GONE is set in the end action, not right away, so the 300 ms fade to alpha 0 stays
        // visible before the overlay leaves the layout.
        fullLayout.animate().alpha(0.f).setDuration(300L).withEndAction(() -> fullLayout.setVisibility(View.GONE)).start();
    }

    /**
     * Prepara las fechas que se van a mostrar a partir de la fecha de caducidad.
     */
    @SuppressWarnings("deprecation")
    private void setDates() {
        // The expiration date is read in yyyy-MM-dd form and shown as dd/MM/yyyy; both formats use
        // Locale.US, so digits and parsing do not depend on the device locale.
        try {
            // Extrae la fecha de caducidad del torneo
            SimpleDateFormat input = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

            // Formatea la fecha para mostrar el final
            SimpleDateFormat output = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
            String end = output.format(input.parse(tournament.getExpirationDate()));

            // The resource is converted from HTML to plain text before String.format inserts the
            // end date.
            String dateFormat = Html.fromHtml(getResources().getString(R.string.tournament_prize_dates)).toString();
            prizeDate.setText(String.format(dateFormat, end));
        } catch (ParseException e) {
            // A date that does not match yyyy-MM-dd hides the date label instead of showing a
            // partial value.
            prizeDate.setVisibility(View.INVISIBLE);
        } catch (Exception e) {
            // Any other failure, such as a missing expiration date, also hides the label and is
            // logged.
            prizeDate.setVisibility(View.INVISIBLE);
            Log.e("CardTournamentPrize", "setTournamentDate: Unknown error trying to parse dates", e);
        }
    }
}
