/*
 * Declares the app-wide graph: its Builder takes the Application, build returns the component, and
 * inject is called with the LenguasApplication instance.
 */
package bo.oei.xinka.lenguas.di;

import android.app.Application;

import bo.oei.xinka.lenguas.LenguasApplication;

/**
 * The app's Dagger graph; DaggerLenguasComponent implements it.
 */
public interface LenguasComponent {

    void inject(LenguasApplication application);

    interface Builder {

        Builder application(Application application);

        LenguasComponent build();
    }
}
