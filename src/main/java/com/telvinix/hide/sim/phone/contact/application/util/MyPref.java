/*
 * Reads and writes typed values in one private SharedPreferences file, with the keys the app uses
 * kept here as string constants. Each type has a setPref/getPref pair picked by overload, so the
 * type of the value or default decides whether a string set, int, String or boolean is touched.
 * One Editor is made in the constructor and reused, and every write commits at once, so the value
 * is stored when setPref returns.
 */
package com.telvinix.hide.sim.phone.contact.application.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

public class MyPref {
    private static final String PREF_NAME = "HIDE_CONTACT";
    Context mContext;
    SharedPreferences pref;
    /**
     * Reused by every setter; because each put is followed by commit, no change is left pending
     * between calls.
     */
    SharedPreferences.Editor editor;

    public static final String SPLASH_BANNER = "SPLASH_BANNER";
    public static final String INTER_APPOPEN = "INTER_APPOPEN";

    public static final String DECIDE = "decide";

    public static final String ADMOB_BANNER = "ADMOB_banner";
    public static final String ADMOB_BANNER_SPLASH = "ADMOB_banner_splash";
    public static final String ADMOB_INTERSTITIAL = "ADMOB_interstitial";
    public static final String ADMOB_RECTANGLE_BANNER = "ADMOB_rectangle_banner";
    public static final String ADMOB_NATIVE = "ADMOB_native";
    public static final String ADMOB_APPOPEN = "ADMOB_appopen";
    public static final String ADMOB_REWARDED = "ADMOB_rewarded";

    public static final String ADX_BANNER = "ADX_banner";
    public static final String ADX_BANNER_SPLASH = "ADX_banner_splash";
    public static final String ADX_INTERSTITIAL = "ADX_interstitial";
    public static final String ADX_RECTANGLE_BANNER = "ADX_rectangle_banner";
    public static final String ADX_NATIVE = "ADX_native";
    public static final String ADX_APPOPEN = "ADX_appopen";
    public static final String ADX_REWARDED = "ADX_rewarded";

    public static final String App_password = "password";
    public static final String App_password_pin_sated = "App_password_pin_sated";
    public static final String App_password_service_status = "App_password_service_status";
    public static final String Check_R0_N1_RN2_NR3 = "Check_R0_N1_RN2_NR3";
    public static final String App_isFirst = "isfirst";
    public static final String Security_Question = "Security_Question";
    public static final String Security_Question_Answer = "Security_Question_Answer";

    public static final String Splash_Exit_Ads = "Splash_Exit_Ads";
    public static final String Rate_Exit_Activity = "Rate_Exit_Activity";

    public static final String StartActivity="StartActivity";
    public static final String SetSecurityQuestionActivity="SetSecurityQuestionActivity";
    public static final String AppLockSettingActivity="AppLockSettingActivity";
    public static final String MainActivity="MainActivity";
    public static final String HideContactActivity="HideContactActivity";


    public MyPref(Context context) {
        mContext = context;
        // Renaming PREF_NAME would make every saved value unreachable.
        pref = mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        editor = pref.edit();
    }

    public void setPref(String key, Set<String> value) {
        editor.putStringSet(key, value);
        // commit writes synchronously and blocks the calling thread until the file is written; its
        // boolean result is not checked.
        editor.commit();
    }

    /**
     * Returns def when the key is absent. A key stored under a different type makes the read throw
     * ClassCastException, and this holds for every getter here.
     */
    public Set<String> getPref(String key, Set<String> def) {
        return pref.getStringSet(key, def);
    }

    public void setPref(String key, int value) {
        editor.putInt(key, value);
        editor.commit();
    }

    /**
     * The stored int is boxed into an Integer; a missing key yields def.
     */
    public Integer getPref(String key, int def) {
        return pref.getInt(key, def);
    }

    public void setPref(String key, String value) {
        editor.putString(key, value);
        editor.commit();
    }

    public String getPref(String key, String def) {
        return pref.getString(key, def);
    }

    public void setPref(String key, boolean value) {
        editor.putBoolean(key, value);
        editor.commit();
    }

    public boolean getPref(String key, boolean def) {
        return pref.getBoolean(key, def);
    }

    /**
     * Removes every key in this file, including the password and security question values, not
     * only ad settings.
     */
    public void clearPref() {
        editor.clear();
        editor.commit();
    }

}
