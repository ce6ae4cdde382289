package com.yandex.metrica;

import android.content.Context;
import android.content.SharedPreferences;

final class SharedPrefsHelper {
    private SharedPrefsHelper() {
    }

    public static final SharedPreferences getPreferences(Context context, String suffix) {
        // The file name is the package name plus the suffix, so each suffix gets its own store.
        return context.getSharedPreferences(context.getPackageName() + suffix, Context.MODE_PRIVATE);
    }
}
