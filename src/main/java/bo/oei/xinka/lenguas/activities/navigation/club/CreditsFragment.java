/*
 * Shows a credits screen with four text links and a cache-clear button. Each link opens a fixed
 * URL through an ACTION_VIEW intent. The button calls repository.clearCache off the main thread
 * and reports the outcome with a toast. The repository and subscriptions fields are set from
 * outside; onAttach injects them before super. The single subscription is kept in subscriptions,
 * which onDetach clears before calling super.
 */
package bo.oei.xinka.lenguas.activities.navigation.club;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import bo.oei.xinka.lenguas.R;
import bo.oei.xinka.lenguas.remote.LenguasRepository;

import dagger.android.support.AndroidSupportInjection;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class CreditsFragment extends Fragment {
    CompositeDisposable subscriptions;
    LenguasRepository repository;

    @Override
    public void onAttach(Context context) {
        AndroidSupportInjection.inject(this);
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.credits_fragment, container, false);
        bindLinks(view);
        return view;
    }

    @Override
    public void onDetach() {
        subscriptions.clear();
        super.onDetach();
    }

    private void bindLinks(View view) {
        TextView developerTextView = view.findViewById(R.id.oei_cirrus);
        // Html.fromHtml renders any markup inside the string resource, such as bold or links,
        // instead of showing the tags as text. The other three links are set up the same way.
        developerTextView.setText(Html.fromHtml(getResources().getString(R.string.oei_cirrus)));
        developerTextView.setOnClickListener(v -> openUrl("http://www.developer.example"));

        TextView webPageTextView = view.findViewById(R.id.oei_web_page);
        webPageTextView.setText(Html.fromHtml(getResources().getString(R.string.oei_web_page)));
        webPageTextView.setOnClickListener(v -> openUrl("http://app.example"));

        TextView partnerTextView = view.findViewById(R.id.oei_atenea);
        partnerTextView.setText(Html.fromHtml(getResources().getString(R.string.oei_atenea)));
        partnerTextView.setOnClickListener(v -> openUrl("http://www.institute.example"));

        TextView freepikTextView = view.findViewById(R.id.oei_freepik);
        freepikTextView.setText(Html.fromHtml(getResources().getString(R.string.oei_freepik)));
        freepikTextView.setOnClickListener(v -> openUrl("https://www.freepik.com"));

        Button cacheClearButton = view.findViewById(R.id.cache_clear_button);
        // This is the only use of repository and subscriptions in the fragment.
        cacheClearButton.setOnClickListener(v -> clearCache());
    }

    /**
     * Clears the cached data and shows the outcome to the user
     */
    private void clearCache() {
        // Runs the clear on the io scheduler and shows a toast on the main thread. The response
        // value itself is ignored: any success shows the confirmation, and any error shows the
        // retry message.
        Disposable disposable = repository.clearCache()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // Notify the response
                    repository.showToast(R.string.clear_cache_confirmation);
                }, throwable -> {
                    // Notify the error
                    repository.showToast(R.string.error_retry);
                });
        this.subscriptions.add(disposable);
    }

    private void openUrl(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Starts the viewer in a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}
