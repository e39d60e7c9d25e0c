/*
 * Every start command makes sure the notification channel exists, puts the service in the
 * foreground, and then registers a broadcast PendingIntent with the fused provider. If
 * registration fails, it is only logged and the service stays in the foreground. Binding is not
 * supported.
 */
package com.bs.erp.Location;

import android.annotation.SuppressLint;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.Priority;

/**
 * Foreground service that asks the fused location provider for periodic fixes, delivered to
 * GPSBroadcastReceiver as ACTION_PROCESS_UPDATES.
 */
public class LocationService extends Service {

    /**
     * The channel created below and the notification builder must use the same id, or the
     * notification has no channel on Android 8 and later.
     */
    private static final String CHANNEL_ID = "location_tracking";
    /**
     * A 60,000 ms interval asks for one fix a minute.
     */
    private static final long INTERVAL_MS = 60_000L;

    @SuppressLint("MissingPermission")
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        NotificationManager manager = getSystemService(NotificationManager.class);
        // NotificationChannel exists only from API 26; on older versions NotificationCompat
        // ignores the channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Location tracking", NotificationManager.IMPORTANCE_LOW));
        }
        // A foreground notification id must not be 0.
        startForeground(1, new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.ic_menu_mylocation)
                .setContentTitle("Location tracking")
                .setOngoing(true)
                .build());
        Intent updates = new Intent(this, GPSBroadcastReceiver.class).setAction(GPSBroadcastReceiver.ACTION_PROCESS_UPDATES);
        // Request code 0 with the same intent gives the same PendingIntent on each start, so the
        // provider keeps one registration. FLAG_MUTABLE lets the provider add the location result
        // to the intent.
        PendingIntent pending = PendingIntent.getBroadcast(this, 0, updates,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        // A second request on the same PendingIntent replaces the earlier one. A missing location
        // permission surfaces here as a SecurityException, which the RuntimeException catch
        // covers.
        try {
            LocationServices.getFusedLocationProviderClient(this).requestLocationUpdates(
                    new LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, INTERVAL_MS).build(), pending);
        } catch (RuntimeException e) {
            Log.e("LocationService", "Location updates not available", e);
        }
        // The system recreates the service after killing it, possibly with a null intent, which
        // this method never reads.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
