/*
 * Returns a new PreferenceHelper on every call; nothing is cached here.
 */
package bo.oei.xinka.lenguas.di;

import bo.oei.xinka.lenguas.helpers.preference.PreferenceHelper;

public class UtilityModule {

    PreferenceHelper providePreferenceHelper() {
        return new PreferenceHelper();
    }
}
