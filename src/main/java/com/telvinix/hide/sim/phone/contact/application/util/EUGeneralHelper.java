package com.telvinix.hide.sim.phone.contact.application.util;

import android.app.Application;

import com.appizona.yehiahd.fastsave.FastSave;
import com.telvinix.hide.sim.phone.contact.application.R;

/**
 * The application: on start it initialises FastSave and reads the ad-config address (file_url)
 * from its setting. It also holds shared static values and consent key names.
 */
public class EUGeneralHelper extends Application {
    public static String file_url;
    /**
     * This is a prefix. Callers append the package name to get the store page.
     */
    public static String rate_url = "https://play.google.com/store/apps/details?id=";
    public static String privacy_policy_url = "https://sites.google.com/view/example-dev/home";
    public static String more_url = "https://play.google.com/store/apps/developer?id=Example+Dev";
    public static String roboto_font_path = "Roboto-Regular.ttf";

    /**
     * Starts true. The no-argument rate dialog sets it to true again after opening the store.
     */
    public static boolean is_show_open_ad = true;
    public static boolean is_ad_closed = false;
    public static boolean Show_Inter_Back = true;

    public static String ad_mob_pub_id;
    public static String admob_interstial_ad_id = "ca-app-pub-0000000000000000/0000000000";
    public static String remove_ads_sku = "remove_ads";

    //region admob consent
    // To set your ad consent option in string
    public static final String ADS_CONSENT_SET_KEY = "ADS_CONSENT_SET";
    // To set your ad consent option value
    // For google play store user only
    public static final String GOOGLE_PLAY_STORE_USER_KEY = "GOOGLE_PLAY_STORE_USERS_ONLY";
    // To set your ad consent in EEA(European Economic Area) option value
    public static final String EEA_USER_KEY = "EEA_USER";
    // To set your ad consent for personalize or non_personalize ads
    public static final String SHOW_NON_PERSONALIZE_ADS_KEY = "SHOW_NON_PERSONALIZE_ADS";
    // To set your ad consent for remove all ads from app
    public static final String REMOVE_ADS_KEY = "REMOVE_ADS";
    //endregion

    @Override
    public void onCreate() {
        super.onCreate();
        FastSave.init(this);
        file_url = getString(R.string.file_url);
    }
}
