/*
 * Parses JSON into the given class through one static Gson with default settings, shared by every
 * caller.
 */
package bo.oei.xinka.lenguas.activities.card.fragment;

import com.google.gson.Gson;

/**
 * Reads the card JSON for the pages that parse without the injected Gson.
 */
final class JsonHelper {

    private static final Gson GSON = new Gson();

    private JsonHelper() {
    }

    static <T> T fromJson(String json, Class<T> type) {
        return GSON.fromJson(json, type);
    }
}
