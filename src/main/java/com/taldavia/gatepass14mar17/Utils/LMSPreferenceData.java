/*
 * Wraps one private SharedPreferences file for storing and reading string and boolean values by
 * key. Each store call commits synchronously before it returns.
 */
package com.taldavia.gatepass14mar17.Utils;

import android.content.Context;
import android.content.SharedPreferences;

public class LMSPreferenceData {
    private String basePrefName = "CEMSData";

    private SharedPreferences appSharedPrefs;
    SharedPreferences.Editor prefEditor = null;
    int storedFontSize = 0;
    Context context = null;

    public LMSPreferenceData(Context context) {
        this.context = context;
        appSharedPrefs = context.getSharedPreferences(basePrefName, Context.MODE_PRIVATE);
        // One editor is created here and reused by every storeIt call.
        prefEditor = appSharedPrefs.edit();
    }

    public void storeIt(String key, String value) {
        prefEditor.putString(key, value);
        // commit writes on the calling thread and returns whether it succeeded, but that result is
        // ignored here.
        prefEditor.commit();

    }

    public void storeIt(String key, boolean Value) {
        prefEditor.putBoolean(key, Value);
        prefEditor.commit();
    }

    public String getStoredValue(String key) {
        // A missing key reads as an empty string; getStoredBooleanValue likewise returns false for
        // a missing key.
        return appSharedPrefs.getString(key, "");
    }

    public boolean getStoredBooleanValue(String key) {
        return appSharedPrefs.getBoolean(key, false);
    }
}
