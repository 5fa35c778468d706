/*
 * Posts a named event, with the stored nurse's details and a device id, to a remote endpoint as a
 * URL-encoded form. One lazily created instance keeps the Context from the first call, and
 * creating it also calls OpenUDID_manager.sync once. logEvent reads the nurse through SQLManager,
 * builds and shuts down its own HttpClient on each call, and blocks the caller until the post
 * returns or fails.
 */
package com.garvevio.avidnurse.android.data;

import android.content.Context;

import com.garvevio.avidnurse.android.openudid.OpenUDID_manager;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class DataManager {
    private Context context;
    private static DataManager instance;

    /**
     * Only the first Context is kept; later calls return the same instance and ignore their
     * argument.
     */
    public static DataManager getInstance(Context context) {
        if (instance == null) {
            instance = new DataManager(context);
            OpenUDID_manager.sync(context);
        }
        return instance;
    }

    private DataManager(Context c) {
        context = c;
    }

    public void logEvent(String eventName, String param, String mParam) {
        Nurse nurse = SQLManager.getInstance(context).getNurse();
        // No event is sent when no nurse is stored or its clinic is null; an empty clinic string
        // still sends.
        if (nurse == null || nurse.get_clinic() == null) {
            return;
        }

        HttpClient httpClient = new DefaultHttpClient();
        // A system property can override the target URL; otherwise the built-in default is used.
        HttpPost postRequest = new HttpPost(System.getProperty("avidnurse.event.url", "https://www.events.example/event_log"));

        List<NameValuePair> params = new ArrayList<NameValuePair>();

        params.add(new BasicNameValuePair("appName", "AvidNurseAndroid"));
        // When OpenUDID_manager is not initialized, a fixed placeholder id is sent instead, so all
        // such posts share one id.
        if (OpenUDID_manager.isInitialized()) {
            params.add(new BasicNameValuePair("appUserId", OpenUDID_manager.getOpenUDID()));
        } else {
            params.add(new BasicNameValuePair("appUserId", "ANDROID_USER"));
        }
        params.add(new BasicNameValuePair("firstname", nurse.get_name()));
        params.add(new BasicNameValuePair("lastname", nurse.get_email()));
        params.add(new BasicNameValuePair("contact", nurse.get_clinic()));
        params.add(new BasicNameValuePair("eventName", eventName));
        // Epoch milliseconds as a decimal string, e.g. 1000 ms after the epoch is sent as "1000".
        params.add(new BasicNameValuePair("eventDate", Long.toString(System.currentTimeMillis())));
        params.add(new BasicNameValuePair("eventParam", param));
        params.add(new BasicNameValuePair("eventMachParam", mParam));

        // Encoding and network failures are printed and swallowed, so the caller gets neither a
        // result nor an error.
        try {
            postRequest.setEntity(new UrlEncodedFormEntity(params));
            httpClient.execute(postRequest);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached after success or any caught exception, releasing the connections this call
        // opened.
        httpClient.getConnectionManager().shutdown();
    }
}
