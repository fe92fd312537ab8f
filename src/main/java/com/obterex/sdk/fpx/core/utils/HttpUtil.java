/*
 * Posts JSON bodies on a shared background pool and hands the parsed JSON answer to an optional
 * listener on the UI thread. readText is also used by BaseWrapperManager to load the settings file
 * from assets. Every failure is reduced to a warning log and a null response.
 */
package com.obterex.sdk.fpx.core.utils;

import com.fun.sdk.base.log.FunLog;
import com.fun.sdk.base.utils.thread.ThreadUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * The one HTTP helper of the SDK: JSON posted on a background thread, the JSON answer handed back
 * on the UI thread.
 */
public class HttpUtil {
    /**
     * A cached pool reuses idle threads and creates new ones without limit, so concurrent posts
     * never queue behind each other.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool();

    public interface Listener {
        /** response is null when the request failed or the answer is not JSON. */
        void onResult(JSONObject response);
    }

    /** The stream's bytes as UTF-8 text. */
    public static String readText(InputStream in) throws IOException {
        // Bytes are collected first and decoded once at the end, so a multi-byte UTF-8 character
        // split across two reads still decodes correctly.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            bytes.write(buffer, 0, n);
        }
        return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
    }

    public static void post(String url, JSONObject body, Listener listener) {
        executor.execute(() -> {
            JSONObject response = null;
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                // The timeouts are 10 s to connect and 15 s to read. Exceeding either one throws,
                // which lands in the catch and yields a null response.
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(15000);
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = conn.getOutputStream()) {
                    // A null body is sent as "{}".
                    out.write((body == null ? "{}" : body.toString()).getBytes(StandardCharsets.UTF_8));
                }
                int status = conn.getResponseCode();
                // Status 400 and above reads the error stream, so a JSON error body still reaches
                // the listener as a response. A non-JSON body makes the JSONObject constructor
                // throw, and the response stays null.
                try (InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream()) {
                    response = new JSONObject(readText(in));
                }
            } catch (Exception e) {
                FunLog.w("[HttpUtil] " + url + ": " + e);
            }
            // response is reassigned above, so the lambda needs this effectively-final copy.
            JSONObject result = response;
            if (listener != null) {
                ThreadUtil.runOnUI(() -> listener.onResult(result));
            }
        });
    }
}
