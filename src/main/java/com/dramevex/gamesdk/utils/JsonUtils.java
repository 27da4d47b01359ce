package com.dramevex.gamesdk.utils;

import org.json.JSONObject;

public class JsonUtils {

    /**
     * defaultValue when the key is absent or holds no boolean ("true"/"false" text counts).
     */
    public static boolean getBoolean(JSONObject jsonObject, String key, boolean defaultValue) {
        return jsonObject.optBoolean(key, defaultValue);
    }
}
