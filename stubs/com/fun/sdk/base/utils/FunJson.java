// Stand-in for the base SDK's JSON helpers: null-safe org.json reads and writes.
package com.fun.sdk.base.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public final class FunJson {
    private FunJson() {
    }

    /** An empty object for null or malformed text. */
    public static JSONObject toJObject(String text) {
        try {
            return new JSONObject(text);
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    public static JSONArray toJArray(String text) throws JSONException {
        return new JSONArray(text);
    }

    /** The array's string items; empty for null or malformed text. */
    public static ArrayList<String> toArrayList(String text) {
        ArrayList<String> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(text);
            for (int i = 0; i < array.length(); i++) {
                list.add(array.optString(i));
            }
        } catch (Exception ignored) {
        }
        return list;
    }

    public static int optInt(JSONObject o, String key) {
        return o == null ? 0 : o.optInt(key);
    }

    public static boolean optBool(JSONObject o, String key) {
        return o != null && o.optBoolean(key);
    }

    public static String optString(JSONObject o, String key) {
        return o == null ? "" : o.optString(key);
    }

    /** Never null: an empty array when absent. */
    public static JSONArray optJArray(JSONObject o, String key) {
        JSONArray array = o == null ? null : o.optJSONArray(key);
        return array == null ? new JSONArray() : array;
    }

    /** Null when absent. */
    public static JSONObject optJObject(JSONObject o, String key) {
        return o == null ? null : o.optJSONObject(key);
    }

    public static void put(JSONObject o, String key, Object value) {
        try {
            o.put(key, value);
        } catch (JSONException ignored) {
        }
    }
}
