package com.bs.erp.Location;

import android.content.ContentResolver;
import android.content.Context;

/**
 * Each instance builds its own MapPointerSetting over the same preferences file.
 */
public class GPSTrackerModel {
    ContentResolver contentResolver;
    MapPointerSetting mapPointerSetting;

    public GPSTrackerModel(Context context) {
        contentResolver = context.getContentResolver();
        mapPointerSetting = new MapPointerSetting(context);
    }

    public void saveGPS(int empId, String createDate, double latitude, double longitude, String createDateTime, int contId, String address){
    }
}
