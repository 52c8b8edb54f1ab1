package com.hhixtech.lib.reconsitution.gson;

import com.google.gson.Gson;

/**
 * The one Gson instance of the lib (used by Biz to parse replies and by screens to read JSON).
 */
public class GsonUtil {

    private static final Gson GSON = new Gson();

    public static Gson getGson() {
        return GSON;
    }
}
