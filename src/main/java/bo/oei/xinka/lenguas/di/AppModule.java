/*
 * Builds the app's shared objects from the Application: the Room database, Gson, the default
 * preferences, a sound pool, and the web, audio and main repositories. The repositories depend on
 * one another in a chain. The audio repository takes the web repository, and LenguasRepository
 * takes the database together with the web and audio repositories, so the web repository has to
 * exist before either of the others.
 */
package bo.oei.xinka.lenguas.di;

import android.app.Application;
import android.arch.persistence.room.Room;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.SoundPool;
import android.preference.PreferenceManager;

import bo.oei.xinka.lenguas.database.LenguasDatabase;
import bo.oei.xinka.lenguas.helpers.api.ApiSettings;
import bo.oei.xinka.lenguas.helpers.api.LenguasApi;
import bo.oei.xinka.lenguas.helpers.preference.PreferenceHelper;
import bo.oei.xinka.lenguas.remote.AudioRepository;
import bo.oei.xinka.lenguas.remote.LenguasRepository;
import bo.oei.xinka.lenguas.remote.WebRepository;

import com.google.gson.Gson;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The app-wide objects; DaggerLenguasComponent keeps one of each.
 */
public class AppModule {

    LenguasDatabase provideDatabase(Application application) {
        // No allowMainThreadQueries is set, so Room refuses database work on the main thread, and
        // DAO calls and Maybe subscriptions must run off it.
        return Room.databaseBuilder(application, LenguasDatabase.class, "lenguas.db").build();
    }

    Gson provideGson() {
        return new Gson();
    }

    SharedPreferences provideSharedPreferences(Application application) {
        // This is the app's default preferences file, the same instance that the web and main
        // repositories receive.
        return PreferenceManager.getDefaultSharedPreferences(application);
    }

    /**
     * The media api has no token header, so media downloads never depend on the signed-in user.
     */
    WebRepository provideWebRepository(Gson gson, SharedPreferences preferences, PreferenceHelper preferenceHelper) {
        // Retrofit uses the RxJava2 adapter so api methods return reactive types, and a Gson
        // converter built on the injected Gson for bodies.
        LenguasApi mediaApi = new Retrofit.Builder()
                .baseUrl(ApiSettings.url("https://backend.example/api/v1/"))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build().create(LenguasApi.class);
        return new WebRepository(gson, preferences, mediaApi);
    }

    Context provideContext(Application application) {
        // The Application itself is handed out as the Context, so holders never keep an Activity
        // alive.
        return application;
    }

    SoundPool provideSoundPool() {
        // At most two sounds play at once, on the music stream; the last argument is the
        // sample-rate quality, 0 here.
        return new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
    }

    AudioRepository provideAudioRepository(Context context, SoundPool soundPool, WebRepository repository) {
        return new AudioRepository(context, soundPool, repository);
    }

    LenguasRepository provideLenguasRepository(LenguasDatabase database, WebRepository repository, Context context,
            SharedPreferences preferences, AudioRepository audioRepository) {
        return new LenguasRepository(database, repository, context, preferences, audioRepository);
    }
}
