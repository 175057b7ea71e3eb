package bo.oei.xinka.lenguas.activities.card.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;

import bo.oei.xinka.lenguas.R;
import bo.oei.xinka.lenguas.helpers.BundleHelper;
import bo.oei.xinka.lenguas.helpers.tooltip.TooltipHelper;
import bo.oei.xinka.lenguas.helpers.callbacks.card.CardCallback;
import bo.oei.xinka.lenguas.models.game.CardTintec;
import bo.oei.xinka.lenguas.remote.LenguasRepository;

import dagger.android.support.AndroidSupportInjection;

/**
 * Muestra una carta tipo: TINTEC
 */
public class CardTintecFragment extends Fragment implements CardHints {

    private CardCallback listener;

    // Elementos de la vista
    private WebView webView;
    private Button nextButton;
    private RelativeLayout loadingView;

    /**
     * This field is assigned by CardTintecFragmentInjector, which is why it is package-private.
     */
    LenguasRepository repository;

    io.reactivex.disposables.CompositeDisposable disposables;

    /**
     * Crea nueva instancia del fragmento CardTintecFragment, utilizado para la visualización
     * de la información de la carta.
     *
     * @param tintecId identificador de la información de la carta
     * @return instancia del fragmento creado
     */
    public static CardTintecFragment newInstance(String tintecId) {
        Bundle args = new Bundle();
        args.putString("card_id", tintecId);
        CardTintecFragment fragment = new CardTintecFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public CardTintecFragment() {
    }

    @Override
    public void onAttach(Context context) {
        AndroidSupportInjection.inject(this);
        super.onAttach(context);
        // The host must implement CardCallback; otherwise this cast throws ClassCastException
        // during attach.
        listener = (CardCallback) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.card_info_item, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Elementos de la vista
        webView = view.findViewById(R.id.card_info_web_view);
        loadingView = view.findViewById(R.id.card_info_loading_view);
        nextButton = view.findViewById(R.id.card_info_next_button);

        // A missing id falls back to "0", which is still sent to the repository.
        String tintecId = BundleHelper.getString(getArguments(), "card_id", "0");

        loadTintec(tintecId);
    }

    /**
     * Obtiene y muestra la información de la carta
     */
    private void loadTintec(String tintecId) {
        io.reactivex.disposables.Disposable tintecObserver = repository.getCardTintec(tintecId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::showTintec, error -> showError(error));
        // The subscription is kept in disposables, which the override of onDetach clears.
        disposables.add(tintecObserver);
    }

    /**
     * Prepara el contenido de la carta
     */
    private void showTintec(CardTintec response) {
        // When isAdded() is false the method returns early, so the spinner stays and Next gets no
        // listener.
        if (!isAdded()) {
            return;
        }

        // Establece el texto en el fragmento
        String content = response.getBody() +
                "<style type=\"text/css\">h1 {color: #0277bd}</style>";
        webView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);

        // Next is wired only after the content arrives, so a failed load leaves it without a
        // listener.
        nextButton.setOnClickListener(v -> listener.onNextCard());

        // Finalmente quita el spinner
        loadingView.setVisibility(View.GONE);
    }

    private void showError(Throwable error) {
        Log.e("CardTintecFragment", "tintecError: original error: ", error);
        // The error is logged first, so it is recorded even when no dialog can be shown.
        if (getActivity() == null || !isAdded()) {
            return;
        }
        String title = getResources().getString(R.string.dialog_network_error);
        String description = getResources().getString(R.string.dialog_network_error_desc);
        listener.showErrorDialog(title, description);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        disposables.clear();
    }

    @Override
    public void showHints(Activity activity) {
        TooltipHelper.showHints(
                activity,
                TooltipHelper.createHintTarget(activity, webView,
                        R.string.card_hint_info_title,
                        R.string.card_hint_tintec_description,
                        webView.getWidth() / 2),
                TooltipHelper.createHintTarget(activity, nextButton,
                        R.string.card_hint_continue_title,
                        R.string.card_hint_continue_description,
                        nextButton.getWidth() / 2));
    }
}
