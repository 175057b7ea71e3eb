/*
 * Shows a tournament's rules, parsed from the JSON string passed in the arguments, in a dialog
 * that uses a full-screen Holo light style. The injected Gson turns the JSON into a Tournament in
 * onCreateView. onViewCreated then fills two text views from it. The first holds the points rule,
 * built from the number of tries allowed and the points per lesson card. The second holds a
 * ranking text chosen by the tournament's level and type.
 */
package bo.oei.xinka.lenguas.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import javax.inject.Inject;

import bo.oei.xinka.lenguas.R;
import bo.oei.xinka.lenguas.helpers.BundleHelper;
import bo.oei.xinka.lenguas.models.tournament.Tournament;

import com.google.gson.Gson;

import dagger.android.support.AndroidSupportInjection;

public class TournamentRulesDialog extends DialogFragment {
    @Inject Gson gson;
    private TextView pointsText;
    private TextView rankingText;
    private Tournament tournament;

    public static TournamentRulesDialog newInstance(String tournamentJson) {
        Bundle args = new Bundle();
        args.putString("json_tournament", tournamentJson);
        TournamentRulesDialog fragment = new TournamentRulesDialog();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Injection has to happen before onCreateView, which needs gson to parse the tournament.
     */
    @Override public void onAttach(Context context) {
        AndroidSupportInjection.inject(this);
        super.onAttach(context);
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, android.R.style.Theme_Holo_Light_DialogWhenLarge_NoActionBar);
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        String json = BundleHelper.getString(getArguments(), "json_tournament", "");
        // tournament is set here, before onViewCreated reads it through showDetails.
        tournament = gson.fromJson(json, Tournament.class);
        return inflater.inflate(R.layout.dialog_tournament_rules, container, false);
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        pointsText = view.findViewById(R.id.rules_points);
        rankingText = view.findViewById(R.id.rules_ranking_text);

        Button okButton = view.findViewById(R.id.rules_button);
        okButton.setOnClickListener(v -> dismiss());

        showDetails();
    }

    private void showDetails() {
        showPointsRules();
        showRankingText();
    }

    private void showPointsRules() {
        // The prize type sets the tries: FINAL allows 1, ELIMINTR allows 2, and any other value
        // allows 3.
        int tries;
        switch (tournament.getCatPrizeType()) {
            case "FINAL":
                tries = 1;
                break;
            case "ELIMINTR":
                tries = 2;
                break;
            default:
                tries = 3;
                break;
        }

        // tries is passed twice, once to pick the plural form and once to fill in the number. For
        // ELIMINTR, this gives the round_tries form for 2, formatted with 2.
        String triesText = getResources().getQuantityString(R.plurals.round_tries, tries, tries);
        // The formatted string is parsed as HTML, so markup in tournament_rules_points shows as
        // styled text.
        Spanned html = Html.fromHtml(
                String.format(
                        getString(R.string.tournament_rules_points),
                        triesText,
                        tournament.getLessonCardPoints()
                )
        );

        pointsText.setText(html);
    }

    private void showRankingText() {
        String text;
        // PRIVADO tournaments show only the private text. Every other level shows the academic
        // text followed, on a new line, by either the practice text or the tournament text.
        if (tournament.getCatTournamentLevel().equals("PRIVADO")) {
            text = getResources().getString(R.string.tournament_rules_private);
        } else {
            text = getResources().getString(R.string.tournament_rules_academic) + "\n" + practiceOrTournamentText();
        }
        rankingText.setText(text);
    }

    private String practiceOrTournamentText() {
        // Only the type PRACTICA gets the practice text; any other type gets the tournament text.
        if (tournament.getCatTournamentType().equals("PRACTICA")) {
            return getString(R.string.tournament_rules_practice);
        }
        return getString(R.string.tournament_rules_tournament);
    }

}
