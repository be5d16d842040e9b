/*
 * Robolectric tests for GpsHelper that push simulated GPS fixes through the shadow LocationManager
 * and then check its log output, its string getters and getDistanceTo. reportFix sets a fix's time
 * and elapsed-realtime and then drains the main looper, so the helper's listener has run before
 * any assertion.
 */
package com.albenex.hardware;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class GpsHelperTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final GpsHelper gps = new GpsHelper(activity);

    private void reportFix(double latitude, double longitude, double altitude, float speed) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setAltitude(altitude);
        fix.setSpeed(speed);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        // Updates reach the listener through the main looper, so without idling the assertions
        // would run before the fix arrived.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void logsEachUpdateAsLongitudeLatitude() {
        reportFix(40.4168, -3.7038, 650, 0);
        // The tag includes its trailing colon, and the message puts longitude before latitude.
        assertEquals("-3.7038:40.4168", ShadowLog.getLogsForTag("LogLibreria:").get(0).msg);
    }

    @Test
    public void stopUpdatesEndsTheListener() {
        gps.stopUpdates();
        reportFix(40.4168, -3.7038, 650, 0);
        // A fix sent after stopUpdates produces no log line, which shows the listener was removed.
        assertEquals(0, ShadowLog.getLogsForTag("LogLibreria:").size());
    }

    @Test
    public void gettersReadLastFixOrZero() {
        // Before any fix, each getter returns the string "0" rather than null.
        assertEquals("0", gps.getLatitude());
        assertEquals("0", gps.getLongitude());
        assertEquals("0", gps.getSpeed());
        reportFix(40.4168, -3.7038, 650, 2.5f);
        assertEquals("40.4168", gps.getLatitude());
        assertEquals("-3.7038", gps.getLongitude());
        assertEquals("2.5", gps.getSpeed());
    }

    @Test
    public void distanceIsMinusOneWithNoFixThenMetresUpTo1000AndKilometresAbove() {
        // With no fix the distance is -1. Moving 0.0032 degrees north gives about 355.8, which is
        // under 1000 and so stays in metres. The far target is about 506 km, returned in
        // kilometres and rounded to two decimals, as the last assertion checks.
        assertEquals(-1, gps.getDistanceTo(41.3874, 2.1686), 0);
        reportFix(40.4168, -3.7038, 0, 0);
        assertEquals(355.8, gps.getDistanceTo(40.4200, -3.7038), 1.0);
        double kilometres = gps.getDistanceTo(41.3874, 2.1686);
        assertEquals(506.3, kilometres, 0.5);
        assertEquals(Math.round(kilometres * 100) / 100.0, kilometres, 1e-4);
    }
}
