package com.bravirel.app.common.service;

import android.app.IntentService;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.bravirel.app.common.http.HttpRequest;
import com.bravirel.app.common.http.HttpResponseHandler;
import com.bravirel.app.common.http.HttpUtilNew;
import com.bravirel.app.common.http.Rong360AppException;
import com.bravirel.app.common.resoures.CommonUrl;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * Uploads the SMS inbox after the user agreed in the grab pop; the pop's "extra" goes along.
 */
public class UploadSmsService extends IntentService {
    public static final String UPLOAD_URL = CommonUrl.getBaseVersionUrl() + "taojin_upload_sms";

    public UploadSmsService() {
        super("UploadSmsService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        JSONArray list = new JSONArray();
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(Uri.parse("content://sms/inbox"),
                    new String[]{"address", "body", "date"}, null, null, "date DESC");
            while (cursor != null && cursor.moveToNext()) {
                JSONObject sms = new JSONObject();
                sms.put("address", cursor.getString(0));
                sms.put("body", cursor.getString(1));
                sms.put("date", cursor.getLong(2));
                list.put(sms);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("extra", intent.getStringExtra("extra"));
        params.put("sms_list", list.toString());
        HttpUtilNew.execute(new HttpRequest(UPLOAD_URL, params, true, false, false),
                new HttpResponseHandler<Object>() {
                    @Override
                    public void onSuccess(Object data) throws Exception {
                    }

                    @Override
                    protected void onFailure(Rong360AppException error) {
                    }
                });
    }
}
