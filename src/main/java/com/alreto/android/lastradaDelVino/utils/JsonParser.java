/*
 * Wraps Gson to turn a JSON string into a new instance of the given class.
 */
package com.alreto.android.lastradaDelVino.utils;

import com.google.gson.Gson;

/**
 * Turns server JSON into entities. Field names of the target class are the JSON keys.
 */
public class JsonParser {

    public static <T> T parseJson(String json, Class<T> clazz) {
        // A new Gson is built on every call, so no state is shared between calls.
        return new Gson().fromJson(json, clazz);
    }
}
