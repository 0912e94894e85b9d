/*
 * Keeps one shared Gson and parses JSON into a given class through it, passing Gson's parse
 * exceptions on to the caller.
 */
package com.lanvalor.sdguanganntocctmsdriver.utils;

import com.google.gson.Gson;

public class GsonUtil {

    private static final GsonUtil INSTANCE = new GsonUtil();
    private final Gson gson = new Gson();

    public static GsonUtil gsonInstance() {
        return INSTANCE;
    }

    public <T> T gsonToBean(String json, Class<T> cls) {
        return gson.fromJson(json, cls);
    }
}
