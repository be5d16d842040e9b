/*
 * Keeps the GPS provider active and reads its latest fix on demand. The constructor registers one
 * listener for updates at most every 60 seconds or 100 meters, and stopUpdates unregisters that
 * same instance. Every getter queries the last known GPS location afresh, and getDistanceTo builds
 * on the latitude and longitude getters. The listener only logs updates and stores nothing.
 */
package com.albenex.hardware;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class GpsHelper {
    private static final long MINIMUM_DISTANCE_CHANGE_FOR_UPDATES = 100; // in Meters
    private static final long MINIMUM_TIME_BETWEEN_UPDATES = 60000; // in Milliseconds
    private LocationManager locationManager;
    /**
     * Held in a final field so stopUpdates can pass removeUpdates the exact instance that was
     * registered.
     */
    private final LocationListener listener = new MyLocationListener();
    /**
     * Registers for GPS updates as soon as it is built. This needs location permission and a
     * thread with a Looper. Call stopUpdates() when done with it.
     */
    public  GpsHelper(Context context)
    {
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        this.locationManager.requestLocationUpdates(
                LocationManager.GPS_PROVIDER,
                MINIMUM_TIME_BETWEEN_UPDATES,
                MINIMUM_DISTANCE_CHANGE_FOR_UPDATES,
                listener
        );
    }

    public void stopUpdates() {
        this.locationManager.removeUpdates(listener);
    }

    public String getLongitude() {
       Location location = this.locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        String message ;
        if (location != null) {
            message = String.valueOf(location.getLongitude());

        } else {
            // With no fix this returns "0", so getDistanceTo checks for a fix itself instead of
            // relying on this value.
            message ="0";
        }
        return message;
    }
    public String getLatitude() {
        Location location = this.locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        String message ;
        if (location != null) {
            message = String.valueOf(location.getLatitude());

        } else {
            message ="0";
        }
        return message;
    }
    public String getSpeed() {
        Location location = this.locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        String message ;
        if (location != null) {
            message = String.valueOf(location.getSpeed());

        } else {
            message ="0";
        }
        return message;
    }
    // Distance in meters, or in kilometers rounded to two decimals when above 1000 m; -1 with no fix
    public double  getDistanceTo(double Lat , double  Long)
    {
        // Without this check the getters would yield "0" and the distance would be measured from
        // latitude 0, longitude 0.
        if (this.locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER) == null) {
            return -1;
        }
        Location a = new Location("A");
        // The value goes through String and back; String.valueOf of a double parses back to the
        // same double.
        a.setLatitude(  Double.parseDouble(getLatitude()));
        a.setLongitude(Double.parseDouble(getLongitude()));
        Location b = new Location("B");
        b.setLatitude(Lat);
        b.setLongitude(Long);
        float  distance = a.distanceTo(b);
        // The unit depends on the size. For example, 950.4 m is returned as 950.4, but 2345.678 m
        // becomes 2.345678 and then 2.35 after HALF_UP rounding at scale 2.
        if(distance > 1000) {
            distance*= 0.001f;
            BigDecimal bd = new BigDecimal(distance);
            BigDecimal rounded = bd.setScale(2, RoundingMode.HALF_UP);
            distance = (float) rounded.doubleValue();
        }
        return  distance;
    }

    private class MyLocationListener implements LocationListener
    {
        /**
         * Only logs each update at error level; the getters read getLastKnownLocation rather than
         * this callback's values.
         */
        public void onLocationChanged(Location location)
        {
            double longitude = location.getLongitude();
            double latitude = location.getLatitude();
            Log.e("LogLibreria:",longitude+":"+latitude);

        }

        @Override
        public void onStatusChanged(String s, int i, Bundle bundle) {

        }

        @Override
        public void onProviderEnabled(String s) {

        }

        @Override
        public void onProviderDisabled(String s) {

        }
    }

}
