package com.google.gson;

/**
 * The app's own JSON shorthand over Gson (not part of Gson). Decoding empty text gives null.
 */
public final class js {

    private static final Gson gson = new Gson();

    private js() {
    }

    public static String encode(Object obj) {
        return gson.toJson(obj);
    }

    public static <T> T decode(String json, Class<T> cls) {
        return gson.fromJson(json, cls);
    }
}
