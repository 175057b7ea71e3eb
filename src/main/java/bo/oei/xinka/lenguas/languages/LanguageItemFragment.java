/*
 * One page of the language pager. It rebuilds a Version from the JSON string in its arguments and
 * shows that version's name, description and image. When the image is tapped, it reports the
 * version id to the host through IntCallback. Gson is injected in onAttach, which runs before
 * onCreate uses it, and the host listener lives from onAttach to onDetach.
 */
package bo.oei.xinka.lenguas.languages;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import bo.oei.xinka.lenguas.R;
import bo.oei.xinka.lenguas.callbacks.IntCallback;
import bo.oei.xinka.lenguas.models.game.Version;
import bo.oei.xinka.lenguas.remote.LenguasRepository;

import com.google.gson.Gson;

import dagger.android.support.AndroidSupportInjection;

import javax.inject.Inject;

public class LanguageItemFragment extends Fragment {

  @Inject public LenguasRepository repository;

  // Injected
  @Inject Gson gson;

  // Listeners
  private IntCallback listener;

  // Model
  private Version version;

  /**
   * Create only through here. onCreate(Bundle) reads the Version back from the "versionJson" argument,
   * and the view code uses it with no null check.
   */
  public static LanguageItemFragment newInstance(String versionJson) {
    Bundle args = new Bundle();
    args.putString("versionJson", versionJson);
    LanguageItemFragment fragment = new LanguageItemFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onAttach(Context context) {
    AndroidSupportInjection.inject(this);

    super.onAttach(context);

    // A host that does not implement IntCallback throws ClassCastException here.
    listener = (IntCallback) context;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Missing arguments or a missing key both fall back to "".
    String versionJson = getArguments() != null ? getArguments().getString("versionJson", "") : "";
    // gson is already set here, because injection happened in onAttach, which runs before
    // onCreate.
    version = gson.fromJson(versionJson, Version.class);
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    return inflater.inflate(R.layout.language_item, container, false);
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    TextView languageName = view.findViewById(R.id.language_title);
    languageName.setText(version.getLanguage());
    TextView languageDescription = view.findViewById(R.id.language_description);
    languageDescription.setText(version.getDetail());

    ImageView imageView = view.findViewById(R.id.language_image_view);
    repository.loadImage(imageView,
        version.getImagePath(),
        this,
        R.drawable.ic_hourglass_grey,
        R.drawable.home_0
    );

    // Sends this page's version id to the host; the listener is null after onDetach.
    imageView.setOnClickListener(v -> listener.accept(version.getIdVersion()));
  }

  @Override
  public void onDetach() {
    super.onDetach();

    // Cleared on detach; onAttach sets it again from the next host.
    listener = null;
  }

}
