/*
 * Starts the location service after a reboot and turns incoming location batches into saved GPS
 * fixes. For a location update broadcast, it checks that a user id is set. It then saves a fix
 * only when enough seconds have passed since the last saved timestamp, which MapPointerSetting
 * keeps in shared preferences. Each saved fix is sent through GPSTrackerModel, and the same time,
 * latitude and longitude are written back to MapPointerSetting, so the next check uses them.
 */
package com.bs.erp.Location;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.bs.erp.common.SSCalendar;
import com.bs.erp.common.User;
import com.google.android.gms.location.LocationResult;

public class GPSBroadcastReceiver extends BroadcastReceiver {

    /**
     * Only intents with this exact action are read for a LocationResult; other actions skip the
     * fix-saving path.
     */
    public static final String ACTION_PROCESS_UPDATES = "needs.bs.erp.action.PROCESS_UPDATES";
    /**
     * These three fields are recreated on every onReceive, so any state between broadcasts lives
     * only in preferences and the user store.
     */
    private GPSTrackerModel gpsTrackerModel;
    private MapPointerSetting mapPointerSetting;
    private User user;

    /**
     * Called with the address that is sent along with a fix; all saving happens inside this
     * callback.
     */
    public interface GeoAddressCallback {
        void onAddressRetrieved(String address);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // There is no return after starting the service, so a boot intent also runs the setup
        // below, but it fails the action check that follows.
        if (intent != null && Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            Log.d("GPSBroadcastReceiver", "Device restarted, starting LocationService...");
            // A service started this way must call startForeground soon after starting, or Android
            // stops it.
            ContextCompat.startForegroundService(context, new Intent(context, LocationService.class));
        }
        gpsTrackerModel = new GPSTrackerModel(context);
        mapPointerSetting = new MapPointerSetting(context);
        user = new User(context);

        if (intent != null && ACTION_PROCESS_UPDATES.equals(intent.getAction())) {
            // extractResult gives null when the intent carries no location result, and then
            // nothing is saved.
            LocationResult result = LocationResult.extractResult(intent);
            if (result != null) {
                Log.d("GPSBroadcastReceiver", "Received location: " + result.getLastLocation());
                if (user.get().getId() != 0) {
                    for (Location aLocation : result.getLocations()) {
                        // Strict comparison: with an interval of 60, a gap of 90 seconds saves the
                        // fix, while a gap of exactly 60 does not.
                        if (SSCalendar.secTimeDifference(SSCalendar.getCurrentTimeStamp(), mapPointerSetting.getDatetime()) > user.get().getAempLcin()) {
                            getGeoAddress(context, aLocation, new GeoAddressCallback() {
                                @Override
                                public void onAddressRetrieved(String address) {
                                    gpsTrackerModel.saveGPS(
                                            user.get().getId(),
                                            SSCalendar.getCurrentDate(),
                                            aLocation.getLatitude(),
                                            aLocation.getLongitude(),
                                            SSCalendar.getCurrentTimeStamp(),
                                            user.get().getContId(),
                                            address
                                    );
                                    // The callback runs before the loop moves on, so the next
                                    // location in the same batch is compared against this new
                                    // timestamp.
                                    mapPointerSetting.setDatetime(SSCalendar.getCurrentTimeStamp());
                                    mapPointerSetting.setLat(String.valueOf(aLocation.getLatitude()));
                                    mapPointerSetting.setLon(String.valueOf(aLocation.getLongitude()));
                                }
                            });
                        }
                    }
                }
            }
        }
    }

    // Reports a fixed placeholder address instead of a geocoded one
    private void getGeoAddress(Context context, Location location, GeoAddressCallback callback) {
        // The callback runs synchronously, on the caller's thread.
        callback.onAddressRetrieved("Dummy Address");
    }



}
