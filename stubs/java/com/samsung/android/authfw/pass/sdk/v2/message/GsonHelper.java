// Stand-in for the Samsung Pass SDK, which no registry serves: only the members this app calls;
// GsonHelper: the messages' JSON form, with Gson.
package com.samsung.android.authfw.pass.sdk.v2.message;

import com.google.gson.Gson;

final class GsonHelper {
    private static final Gson GSON = new Gson();

    private GsonHelper() {
    }

    static Gson getGson() {
        return GSON;
    }

    static <T> T fromJson(String json, Class<T> type) {
        return GSON.fromJson(json, type);
    }
}
