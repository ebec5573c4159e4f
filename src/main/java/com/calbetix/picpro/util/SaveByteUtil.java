/*
 * Reads a string from the app-private preferences file NAME and gives defValue when the key is
 * absent; the tests write isFree there.
 */
package com.calbetix.picpro.util;

import android.content.Context;

public class SaveByteUtil {
    public static final String NAME = "picpro";

    public static String readString(Context context, String key, String defValue) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, defValue);
    }
}
