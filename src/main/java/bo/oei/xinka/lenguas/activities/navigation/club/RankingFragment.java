/*
 * Builds a fragment whose arguments carry a ranking id, a display name and a language flag. When
 * attached, it puts the name into the host toolbar title. On its first view creation it places a
 * LanguageScoresFragment, built from the id and flag, into its own container. The arguments are
 * its only state, and both onAttach and onViewCreated read them.
 */
package bo.oei.xinka.lenguas.activities.navigation.club;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import bo.oei.xinka.lenguas.R;
import bo.oei.xinka.lenguas.helpers.BundleHelper;
import bo.oei.xinka.lenguas.helpers.tooltip.TooltipHelper;

/**
 * The user's own ranking in a language version or in a club, under that language's or club's
 * name. Like TournamentRankingFragment, it only frames the page that loads it
 * (LanguageScoresFragment).
 */
public class RankingFragment extends Fragment {

    /**
     * id is a version id when isLanguage is true, else a club id.
     */
    public static RankingFragment newInstance(int id, String name, boolean isLanguage) {
        // These three keys are the ones onAttach and onViewCreated read back. The readers pass
        // their own defaults for a missing key, such as id 0 and language true.
        Bundle args = new Bundle();
        args.putInt("ranking_id", id);
        args.putString("ranking_name", name);
        args.putBoolean("ranking_is_language", isLanguage);
        RankingFragment fragment = new RankingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        // The host context must implement TooltipHelper.ToolbarHost, or this cast throws during
        // attach.
        super.onAttach(context);
        ((TooltipHelper.ToolbarHost) context).setToolbarTitle(
                getString(R.string.ranking_title, BundleHelper.getString(getArguments(), "ranking_name", "")));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ranking_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A restored page is already in the child fragment manager.
        if (savedInstanceState == null) {
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.ranking_container, LanguageScoresFragment.newInstance(
                            BundleHelper.getInt(getArguments(), "ranking_id", 0),
                            BundleHelper.getBoolean(getArguments(), "ranking_is_language", true)))
                    .commit();
        }
    }
}
