/*
 * Builds the dependency component at process start and injects this object, which fills
 * activityInjector for activities to use.
 */
package bo.oei.xinka.lenguas;

import android.app.Activity;
import android.app.Application;

import javax.inject.Inject;

import bo.oei.xinka.lenguas.di.DaggerLenguasComponent;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.HasActivityInjector;

/**
 * The app's Application: builds the Dagger graph once and hands each activity its injector.
 */
public class LenguasApplication extends Application implements HasActivityInjector {

    @Inject
    DispatchingAndroidInjector<Activity> activityInjector;

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs before any activity is created, so activityInjector is set by the time one asks for
        // it.
        DaggerLenguasComponent.builder().application(this).build().inject(this);
    }

    @Override
    public AndroidInjector<Activity> activityInjector() {
        return activityInjector;
    }
}
