/*
 * Wraps one shared-preferences file of string settings, each read and written through a fixed key.
 * Getters return a default when a key has never been set: "0" for coordinates, "5" for distance, a
 * fixed timestamp for both time keys, and an empty string for the name fields. Every setter puts
 * one value and commits it at once. A value written by one instance is therefore on disk before
 * another instance, such as the one in GPSBroadcastReceiver or GPSTrackerModel, reads it.
 */
package com.bs.erp.Location;

import android.content.Context;
import android.content.SharedPreferences;

public class MapPointerSetting {

    /**
     * These names are the keys in the preferences file; changing one orphans the value already
     * stored under the old name.
     */
    public static final String LAT = "lat";
    public static final String LON = "lon";
    public static final String DISTANCE = "distance";
    public static final String DATETIME = "date_time";
    public static final String SYNC_DATE_TIME = "sync_date_time";
    public static final String BU_NAME = "bu_name";
    public static final String GROUP_NAME = "group_name";
    public static final String REGION_NAME = "region_name";
    public static final String BASE_NAME = "base_name";
    public static final String ROLE_NAME = "role_name";
    public static final String DIS_TYPE = "dis_type";
    public static final String ZONE_NAME = "zone_name";
    public static final String COMPANY_NAME = "company_name";

    Context context;
    SharedPreferences sharedpreferences;
    SharedPreferences.Editor editor;

    public MapPointerSetting(Context context){
        this.context = context;
        // Every instance opens the same file by name, so all of them share one set of values.
        sharedpreferences = context.getSharedPreferences("MapPointerSetting.xml",Context.MODE_MULTI_PROCESS);
        // One editor serves the whole life of the instance; each setter reuses it and commits only
        // its own put.
        editor = sharedpreferences.edit();
    }

    public String getLat() {
        // Coordinates are stored as strings, so callers must parse them; "0" stands in when
        // nothing is saved.
        return sharedpreferences.getString(LAT, "0");
    }

    public void setLat(String lat) {
        editor.putString(LAT, lat);
        // commit writes synchronously and returns whether it worked, but that result is ignored
        // here and in every setter below.
        editor.commit();
    }

    public String getDisType() {
        return sharedpreferences.getString(DIS_TYPE, "");
    }

    /**
     * Whatever is passed is stored under DIS_TYPE; the parameter name has no effect.
     */
    public void setDisType(String lat) {
        editor.putString(DIS_TYPE, lat);
        editor.commit();
    }

    public String getRoleName() {
        return sharedpreferences.getString(ROLE_NAME, "");
    }

    public void setRoleName(String lat) {
        editor.putString(ROLE_NAME, lat);
        editor.commit();
    }


    public String getLon() {
        return sharedpreferences.getString(LON, "0");
    }

    public void setLon(String lon) {
        editor.putString(LON, lon);
        editor.commit();
    }

    public String getDistance() {
        // Returned as a string; with nothing saved, callers get "5".
        return sharedpreferences.getString(DISTANCE, "5");
    }

    public void setDistance(String distance) {
        editor.putString(DISTANCE, distance);
        editor.commit();
    }

    public String getDatetime() {
        // With nothing stored, this fixed timestamp is returned, so the first gap check in
        // GPSBroadcastReceiver measures from it.
        return sharedpreferences.getString(DATETIME, "2019-06-25 23:32:00");
    }

    public void setDatetime(String datetime) {
        editor.putString(DATETIME, datetime);
        editor.commit();
    }

    public String getSyncDatetime() {
        // Uses the same fixed default as getDatetime but is stored under its own key, so the two
        // values change separately.
        return sharedpreferences.getString(SYNC_DATE_TIME, "2019-06-25 23:32:00");
    }

    public void setSyncDatetime(String datetime) {
        editor.putString(SYNC_DATE_TIME, datetime);
        editor.commit();
    }

    public String getBuName() {
        return sharedpreferences.getString(BU_NAME, "");
    }

    public void setBuName(String buName) {
        editor.putString(BU_NAME, buName);
        editor.commit();
    }

    public String getGroupName() {
        return sharedpreferences.getString(GROUP_NAME, "");
    }

    public void setGroupName(String groupName) {
        editor.putString(GROUP_NAME, groupName);
        editor.commit();
    }

    public String getRegionName() {
        return sharedpreferences.getString(REGION_NAME, "");
    }

    public void setRegionName(String regionName) {
        editor.putString(REGION_NAME, regionName);
        editor.commit();
    }

    public String getBaseName() {
        return sharedpreferences.getString(BASE_NAME, "");
    }

    /**
     * The value goes under BASE_NAME, whatever the parameter is called.
     */
    public void setBaseName(String regionName) {
        editor.putString(BASE_NAME, regionName);
        editor.commit();
    }

    public String getZoneName() {
        return sharedpreferences.getString(ZONE_NAME, "");
    }

    public void setZoneName(String zoneName) {
        editor.putString(ZONE_NAME, zoneName);
        editor.commit();
    }
    public String getCompanyName() {
        return sharedpreferences.getString(COMPANY_NAME, "");
    }

    public void setCompanyName(String zoneName) {
        // The value goes under COMPANY_NAME, whatever the parameter is called.
        editor.putString(COMPANY_NAME, zoneName);
        editor.commit();
    }

}
