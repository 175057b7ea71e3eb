/*
 * Reads one typed fragment argument at a time, with the caller's default for anything absent.
 */
package bo.oei.xinka.lenguas.helpers;

import android.os.Bundle;

/**
 * Null-safe readers for fragment arguments: a missing bundle gives the default value.
 */
public final class BundleHelper {

    private BundleHelper() {
    }

    public static String getString(Bundle bundle, String key, String defaultValue) {
        // With a bundle present, a missing key, a null value or a value of another type also gives
        // defaultValue, through Bundle's own default-taking getter.
        return bundle == null ? defaultValue : bundle.getString(key, defaultValue);
    }

    public static int getInt(Bundle bundle, String key, int defaultValue) {
        return bundle == null ? defaultValue : bundle.getInt(key, defaultValue);
    }

    public static boolean getBoolean(Bundle bundle, String key, boolean defaultValue) {
        return bundle == null ? defaultValue : bundle.getBoolean(key, defaultValue);
    }
}
