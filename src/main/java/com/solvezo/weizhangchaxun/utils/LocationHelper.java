/*
 * Returns the device's last known position as {longitude, latitude}, taking the newer fix of the
 * GPS and network providers. The first fix found is kept in static fields for the rest of the
 * process.
 */
package com.solvezo.weizhangchaxun.utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

public final class LocationHelper {
    private static boolean hasLocation = false;
    private static double longitude = 0.0d;
    private static double latitude = 0.0d;

    public static double[] getLastLocation(Context context) {
        Location networkLocation;
        Location location = null;
        // Once a fix is stored, the providers are never asked again. A null context with nothing
        // stored gives null.
        if (!hasLocation) {
            if (context != null) {
                LocationManager locManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                location = locManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                networkLocation = locManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                if (location != null && networkLocation == null) {
                    location = location;
                } else if (location == null && networkLocation != null) {
                    location = networkLocation;
                } else if (location != null && networkLocation != null) {
                    // The newer fix wins: GPS at time 1000 and network at 2000 picks network, and
                    // equal times also pick network.
                    location = location.getTime() > networkLocation.getTime() ? location : networkLocation;
                }
            }
            if (location != null) {
                hasLocation = true;
                longitude = location.getLongitude();
                latitude = location.getLatitude();
            }
        }
        if (hasLocation) {
            return new double[]{longitude, latitude};
        }
        return null;
    }
}
