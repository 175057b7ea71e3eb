/*
 * Adapts providePreferenceHelper into a dagger Factory; each get calls the module again, so every
 * get yields a new PreferenceHelper.
 */
package bo.oei.xinka.lenguas.di;

import bo.oei.xinka.lenguas.helpers.preference.PreferenceHelper;

import dagger.internal.Factory;

public final class UtilityModule_ProvidePreferenceHelperFactory {

    public static Factory<PreferenceHelper> create(UtilityModule module) {
        return module::providePreferenceHelper;
    }
}
