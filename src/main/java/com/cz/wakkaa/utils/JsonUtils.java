/*
 * Turns maps and lists into JSON text with Gson, and parses text into org.json objects, giving
 * back empty ones instead of parse errors.
 */
package com.cz.wakkaa.utils;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;
import java.util.Map;

public class JsonUtils {

    public static String mapToJsonStr(Map<String, ?> map) {
        // A new Gson per call; with Gson's default settings, map entries whose value is null are
        // left out.
        return new Gson().toJson(map);
    }

    public static String arrayToJsonStr(List<?> list) {
        return new Gson().toJson(list);
    }

    //无效的json返回空数组
    public static JSONArray getJSONArray(String json) {
        try {
            // Any parse failure falls through to the empty array below.
            return new JSONArray(json);
        } catch (Exception e) {
            return new JSONArray();
        }
    }

    //无效的json返回空对象
    public static JSONObject getJSONObject(String json) {
        try {
            return new JSONObject(json);
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    //字符串、数字或对象的文本, 没有时为 ""
    public static String getValue(JSONObject jsonObject, String key) {
        // optString returns "" for a missing key, while a JSON null value comes back as the text
        // "null".
        return jsonObject.optString(key);
    }
}
