/*
 * Lets one property point every server address at another machine at run time, without touching
 * the addresses written in code.
 */
package bo.oei.xinka.lenguas.helpers.api;

import okhttp3.HttpUrl;

/**
 * Where the servers are. The system property "lenguas.server" (for example http://127.0.0.1:8080/)
 * moves each address the code names to its scheme, host and port, keeping the address's path;
 * without it the code's own addresses stay.
 */
public final class ApiSettings {

    private ApiSettings() {
    }

    public static String url(String defaultUrl) {
        // HttpUrl.parse returns null for the empty default and for any text that is not an http or
        // https URL, so such a property is ignored.
        HttpUrl server = HttpUrl.parse(System.getProperty("lenguas.server", ""));
        if (server == null) return defaultUrl;

        // defaultUrl must itself be a valid http or https URL. The port is always copied, and a
        // property without one carries its scheme's default, so a bare http host moves every
        // address to port 80.
        return HttpUrl.parse(defaultUrl).newBuilder()
                .scheme(server.scheme()).host(server.host()).port(server.port())
                .build().toString();
    }
}
