/*
 * Sends one GPS fix to the server as a form-encoded POST. The request is queued on a shared HTTP
 * client, so saveGPS returns at once and the caller never learns whether the send worked. Failures
 * and non-success responses are only logged; the fix is neither retried nor kept.
 */
package com.bs.erp.Location;

import android.content.ContentResolver;
import android.content.Context;
import android.util.Log;

import com.bs.erp.common.api.Config;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class GPSTrackerModel {
    ContentResolver contentResolver;
    MapPointerSetting mapPointerSetting;

    public GPSTrackerModel(Context context) {
        contentResolver = context.getContentResolver();
        mapPointerSetting = new MapPointerSetting(context);
    }

    /**
     * One static client is shared by every instance, so connections and threads are reused across
     * fixes.
     */
    private static final OkHttpClient HTTP = new OkHttpClient();

    /** Sends one fix to the server's GPS track (Config.API_GPS_TRACK) in the background. */
    public void saveGPS(int empId, String createDate, double latitude, double longitude, String createDateTime, int contId, String address){
        FormBody body = new FormBody.Builder()
                .add("emp_id", String.valueOf(empId))
                .add("country_id", String.valueOf(contId))
                .add("date", createDate)
                .add("latitude", String.valueOf(latitude))
                .add("longitude", String.valueOf(longitude))
                .add("date_time", createDateTime)
                .add("address", address == null ? "" : address)
                .build();
        Request request = new Request.Builder().url("https://erp.example/" + Config.API_GPS_TRACK)
                .header("ApiKey", Config.getApiKeyDynamic()).post(body).build();
        HTTP.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("GPSTrackerModel", "GPS fix not sent", e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // A non-2xx status counts as a refusal, and only the code is logged.
                if (!response.isSuccessful()) Log.e("GPSTrackerModel", "GPS fix refused: " + response.code());
                // The response must be closed to give its connection back to the client's pool.
                response.close();
            }
        });
    }
}
