/*
 * Reads string and int fields leniently: a missing key yields "" or 0 instead of throwing.
 */
package com.ew.intl.util;

import org.json.JSONObject;

/**
 * JSON 读取工具，缺少的键给出默认值
 */
public class JsonUtil {

    public static String getString(JSONObject jo, String key) {
        return jo.optString(key, "");
    }

    public static int getInt(JSONObject jo, String key) {
        return jo.optInt(key, 0);
    }
}
