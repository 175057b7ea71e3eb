/*
 * Shows the signed-in user's profile and per-language scores inside a host activity that must act
 * as both toolbar host and navigation listener. When the view is created, the name and email come
 * from values stored in the repository, or from a user request when any stored value is empty. A
 * scores request runs alongside it and fills a non-scrolling list through the inner adapter and
 * view holder. Both requests run on the io scheduler and deliver on the main thread, and both are
 * kept in one composite that onDetach clears. A menu entry opens credits, and a button logs out
 * and returns to the home screen.
 */
package bo.oei.xinka.lenguas.activities.navigation.club;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import bo.oei.xinka.lenguas.R;
import bo.oei.xinka.lenguas.activities.home.HomeActivity;
import bo.oei.xinka.lenguas.auth.BaseReloadFragment;
import bo.oei.xinka.lenguas.helpers.tooltip.TooltipHelper;
import bo.oei.xinka.lenguas.helpers.callbacks.navigation.NavigationListener;
import bo.oei.xinka.lenguas.models.auth.Person;
import bo.oei.xinka.lenguas.models.auth.UserSelf;
import bo.oei.xinka.lenguas.models.game.LanguageScore;
import bo.oei.xinka.lenguas.remote.LenguasRepository;

import com.github.silvestrpredko.dotprogressbar.DotProgressBar;

import java.util.List;

public class UserProfileFragment extends BaseReloadFragment {

    /**
     * Set from the attaching context in onAttach and handed out through the getNavigator override.
     */
    private NavigationListener navigator;
    private TooltipHelper.ToolbarHost host;
    /**
     * Package-private rather than private so UserProfileFragmentInjector, in the same package, can
     * assign it.
     */
    LenguasRepository repository;
    /**
     * Holds the profile and scores subscriptions until onDetach clears them.
     */
    io.reactivex.disposables.CompositeDisposable disposables;

    private TextView nameText;
    private TextView emailText;
    private ImageView profileImage;
    private RecyclerView scoresRecycler;
    /**
     * Stays visible until bindCachedProfile or hideLoaders hides it and reveals the name and email
     * views.
     */
    private DotProgressBar nameLoader;
    private DotProgressBar scoresLoader;

    public static UserProfileFragment newInstance() {
        return new UserProfileFragment();
    }

    @Override
    public NavigationListener getNavigator(){
        return this.navigator;
    }

    @Override
    public void onAttach(Context context) {
        // Injection runs before super.onAttach, so repository and disposables are set before
        // onViewCreated starts any request.
        dagger.android.support.AndroidSupportInjection.inject(this);
        super.onAttach(context);
        // Both casts throw ClassCastException unless the attaching activity implements
        // TooltipHelper.ToolbarHost and NavigationListener.
        this.host = (TooltipHelper.ToolbarHost)context;
        this.navigator = (NavigationListener)context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle state) {
        // Without this flag onCreateOptionsMenu is not called and the credits entry never appears.
        this.setHasOptionsMenu(true);
        return inflater.inflate(R.layout.user_profile_fragment, parent, false);
    }

    @Override
    public void onViewCreated(View view, Bundle state){
        super.onViewCreated(view, state);
        this.nameText = view.findViewById(R.id.user_name_text_view);
        this.emailText = view.findViewById(R.id.user_email_text_view);
        this.profileImage = view.findViewById(R.id.user_profile_image);
        this.nameLoader = view.findViewById(R.id.user_name_loader);
        this.scoresLoader = view.findViewById(R.id.user_scores_loader);
        this.scoresRecycler = view.findViewById(R.id.user_scores_recycler);
        this.setUpReloadFrame(view);

        this.host.setToolbarTitle("Perfil");
        // Either call may add a subscription to disposables, so repository and disposables
        // must already be set when the view is created.
        this.bindCachedProfile();
        this.loadScores();
        this.setupSocialLinks(view);
        view.findViewById(R.id.user_sign_off_button).setOnClickListener(v -> this.signOff());
    }

    private void signOff(){
        this.clearSession();
        Intent intent = new Intent(this.getContext(), HomeActivity.class);
        // If HomeActivity is already in the task, the activities above it are finished instead of
        // a second copy being stacked on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this.startActivity(intent);
    }


    private void setupSocialLinks(View view){
        // Each button opens a fixed page through whatever app handles ACTION_VIEW for that URI;
        // NEW_TASK starts it outside this task.
        view.findViewById(R.id.facebook_button_layout).setOnClickListener((v) -> {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/n/?sample.org.1"));
            browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(browserIntent);
        });
        view.findViewById(R.id.twitter_button).setOnClickListener((v) -> {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/sample_org"));
            browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(browserIntent);
        });
    }

    /**
     * Shows no content while getActivity() is null.
     */
    private void bindCachedProfile(){
        if (this.getActivity() == null)
          return;

        String fullname = this.repository.getStoredFullName();
        String email = this.repository.getStoredEmail();
        String userName = this.repository.getStoredAlias();
        // The cache is used only when all three values are non-empty: a stored name and alias with
        // an empty email still triggers loadUserSelf, and the name loader stays up until that
        // request answers.
        if(fullname.isEmpty() || email.isEmpty() || userName.isEmpty()){
            this.loadUserSelf();
            return;
        }
        this.nameText.setText(String.format(this.getResources().getString(R.string.user_profile_greet), fullname));
        this.emailText.setText(String.format(this.getResources().getString(R.string.user_profile_alias), email, userName));
        // The avatar URL is derived from the alias, the same way showUser derives it for fetched
        // data.
        String profileImageUrl = this.repository.getAvatarUrl(userName);
        this.repository.loadImage(this.profileImage, profileImageUrl, this, R.drawable.ic_hourglass_grey, R.drawable.ic_account_circle_blue_100_dp);
        // Show content
        this.nameText.setVisibility(View.VISIBLE);
        this.emailText.setVisibility(View.VISIBLE);
        this.nameLoader.setVisibility(View.GONE);
    }

    private void clearSession() {
        this.repository.logout();
    }

    /**
     * Runs independently of the profile request; both subscriptions go into the same disposables
     * that onDetach() handles.
     */
    private void loadScores(){
        io.reactivex.disposables.Disposable disposable = this.repository.getLanguageScores()
          .subscribeOn(io.reactivex.schedulers.Schedulers.io())
          .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
          .subscribe(this::showScores, this::showScoresError);
        this.disposables.add(disposable);
    }

    private void showScores(List<LanguageScore> scores){
        final FragmentActivity activity = this.getActivity();
        // Results arrive asynchronously, so they are dropped when getActivity() is null or isAdded() is false.
        if(activity == null || !UserProfileFragment.this.isAdded())
            return;

        // The loader hides and the list appears only after a successful reply; an empty list still
        // makes the recycler visible with no rows.
        this.scoresLoader.setVisibility(View.GONE);
        ScoresAdapter adapter = new ScoresAdapter(scores);
        // Vertical scrolling is turned off in this layout manager, so the recycler never scrolls
        // its own rows.
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        // The divider follows the layout manager's orientation, which is vertical by default.
        android.support.v7.widget.DividerItemDecoration dividerItemDecoration = new android.support.v7.widget.DividerItemDecoration(activity, layoutManager.getOrientation());
        this.scoresRecycler.setLayoutManager(layoutManager);
        this.scoresRecycler.addItemDecoration(dividerItemDecoration);
        this.scoresRecycler.setAdapter(adapter);
        this.scoresRecycler.setVisibility(View.VISIBLE);
    }

    private void showScoresError(Throwable t){
        Log.w("UserProfileFragment", "scoresError: Error trying to get scores", t);
        // Logged even when isAdded() is false. On error only the loader hides; the recycler stays hidden
        // because only showScores makes it visible.
        if(!UserProfileFragment.this.isAdded())
            return;
        this.scoresLoader.setVisibility(View.GONE);
    }

    /**
     * Inner and non-static so it can reach the fragment's repository and resources while binding a
     * row.
     */
    private class ScoreViewHolder extends RecyclerView.ViewHolder {
        private final ImageView languageImage;
        private final TextView languageText;
        private final TextView pointsText;
        private final ImageView petImage;

        ScoreViewHolder(View itemView){
            super(itemView);
            this.languageImage = itemView.findViewById(R.id.score_language_image);
            this.languageText = itemView.findViewById(R.id.score_language_text);
            this.pointsText = itemView.findViewById(R.id.score_language_points);
            this.petImage = itemView.findViewById(R.id.score_pet_image);
        }

        void bind(LanguageScore score){
            // Binding is skipped without an activity, because bindPet calls getResources, which
            // needs the fragment to be attached.
            if(UserProfileFragment.this.getActivity() == null)
                return;

            String languageImageUrl = score.getLanguageImage();
            UserProfileFragment.this.repository.loadImage(this.languageImage, languageImageUrl, UserProfileFragment.this, R.drawable.ic_hourglass_grey, R.drawable.ic_hourglass_grey);
            this.languageText.setText(score.getLanguage());
            this.bindPet(score);
        }

        private void bindPet(LanguageScore score){
            // Any missing piece shows the placeholder: 0 points with a named pet still gets the
            // empty-points text, and so does a pet with points but a null image.
            if(score.getCoursePoints() == 0 || score.getPetName() == null || score.getPetImage() == null){
                this.petImage.setImageResource(R.drawable.ic_pet_placeholder);
                this.pointsText.setText(R.string.user_language_points_empty);
                return;
            }

            String petImageUrl = score.getPetImage();
            UserProfileFragment.this.repository.loadImage(this.petImage, petImageUrl, UserProfileFragment.this, R.drawable.ic_pet_placeholder, R.drawable.ic_pet_placeholder);
            // For a pet named P with 120 points, P and 120 are passed as the two format arguments
            // of the points string.
            this.pointsText.setText(String.format(UserProfileFragment.this.getResources().getString(R.string.user_language_points), score.getPetName(), score.getCoursePoints()));
        }
    }

    private class ScoresAdapter extends RecyclerView.Adapter<ScoreViewHolder>{
        private final List<LanguageScore> scores;

        ScoresAdapter(List<LanguageScore> scores){
            // Keeps the given list without copying, so rows show its contents at the time each one
            // is bound.
            this.scores = scores;
        }

        @Override
        public ScoreViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.user_profile_score_item, parent, false);
            return new ScoreViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ScoreViewHolder holder, int position){
            holder.bind(this.scores.get(position));
        }

        @Override
        public int getItemCount(){
            return this.scores.size();
        }
    }

    private void loadUserSelf() {
        io.reactivex.disposables.Disposable disposable = this.repository.getUserSelf()
          .subscribeOn(io.reactivex.schedulers.Schedulers.io())
          .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
          .subscribe((UserSelf self) -> this.showUser(self),
            this::handleError,
            this::hideLoaders);
        this.disposables.add(disposable);
    }

    private void showUser(UserSelf self) {
        // Replies arrive asynchronously, so views are not touched once the fragment has been
        // removed.
        if (!this.isAdded())
            return;

        Person person = self.getPerson();
        // The full name joins the first name and first surname with one space, so A and B give "A
        // B".
        String fullName = person.getFirstName() + " " + person.getFirstSurname();
        String profileImageUrl = this.repository.getAvatarUrl(self.getAlias());

        this.nameText.setText(String.format(this.getResources().getString(R.string.user_profile_greet), fullName));
        this.emailText.setText(String.format(this.getResources().getString(R.string.user_profile_alias), self.getEmail(), self.getAlias()));
        this.repository.loadImage(this.profileImage, profileImageUrl, UserProfileFragment.this, R.drawable.ic_hourglass_grey, R.drawable.ic_account_circle_blue_100_dp);
        // A Maybe that emits a value does not complete, so the completion callback never runs here.
        this.hideLoaders();
    }

    private void hideLoaders(){
        // Also runs as the completion callback, so the isAdded check covers replies that arrive
        // after removal.
        if (!this.isAdded())
            return;

        this.nameText.setVisibility(View.VISIBLE);
        this.emailText.setVisibility(View.VISIBLE);
        this.nameLoader.setVisibility(View.GONE);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.credits_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Other menu items only reach the super call below.
        if (id == R.id.action_credits) {
            // Navigates only when getFragmentManager() is non-null; super.onOptionsItemSelected(item) runs either way and supplies the
            // return value.
            if (this.getFragmentManager() != null) {
                this.navigator.navigateTo("CreditsFragment");
            }
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDetach(){
        super.onDetach();
        // clear() disposes every pending subscription but, unlike dispose(), leaves the composite
        // usable, so a later attach can add new ones.
        this.disposables.clear();
    }
}
