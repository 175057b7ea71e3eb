/*
 * Stand-in for Play services' FusedLocationProviderClient: fused location needs Google Play
 * services. The last location is the newest last known fix of Android's enabled location
 * providers, or null; without the location permission LocationManager throws SecurityException.
 */
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.tasks.Task;

public class FusedLocationProviderClient {

    private final Context context;

    FusedLocationProviderClient(Context context) {
        this.context = context;
    }

    public Task<Location> getLastLocation() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location last = null;
        // Providers are read synchronously on the calling thread, while the real client answers
        // asynchronously through Google Play services.
        for (String provider : manager.getProviders(true)) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null && (last == null || location.getTime() > last.getTime())) last = location;
        }
        return new Task<>(last);
    }
}
