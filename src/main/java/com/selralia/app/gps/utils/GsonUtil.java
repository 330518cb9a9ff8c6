package com.selralia.app.gps.utils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/** Turns the server's JSON into beans. */
public class GsonUtil {
    /**
     * One shared instance; Gson is thread-safe once built.
     */
    private static final Gson gson = new Gson();

    public static <T> T fromJson(String json, Class<T> cls) {
        return gson.fromJson(json, cls);
    }

    /**
     * Each element is read with cls, because a List<T> type is erased at run time. A JSON text
     * that is not an array throws IllegalStateException.
     */
    public static <T> List<T> fromJsonList(String json, Class<T> cls) {
        List<T> list = new ArrayList<T>();
        for (JsonElement e : JsonParser.parseString(json).getAsJsonArray()) {
            list.add(gson.fromJson(e, cls));
        }
        return list;
    }
}
