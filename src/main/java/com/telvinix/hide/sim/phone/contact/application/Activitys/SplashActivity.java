/*
 * Runs the launch screen: it fetches a remote text config, stores ad unit ids and flags from it,
 * then routes the user through consent, an optional full-screen ad and finally to the start or
 * password screen. Control moves by posted delays: one second to start the fetch, five seconds
 * before deciding on ads, three seconds on the no-ad route and a fifteen-second fallback on the ad
 * route. Each step after the fetch runs on the main thread and shares state through the activity's
 * fields, MyPref keys and FastSave flags. The Ad_Show flag ensures that only the first of the
 * competing timers and ad callbacks to act opens the next screen.
 */
package com.telvinix.hide.sim.phone.contact.application.Activitys;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.splashscreen.SplashScreen;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.appizona.yehiahd.fastsave.FastSave;
import com.telvinix.hide.sim.phone.contact.application.R;
import com.telvinix.hide.sim.phone.contact.application.util.EUGeneralClass;
import com.telvinix.hide.sim.phone.contact.application.util.EUGeneralHelper;
import com.telvinix.hide.sim.phone.contact.application.util.MyPref;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Every callback here either runs on the main thread or is posted to it, so the plain fields below
 * are read and written without locking.
 */
public class SplashActivity extends AppCompatActivity {

    String TAG = "SplashActivity :";
    /**
     * Kept in a field so the consent callbacks can read the status after requestConsentInfoUpdate
     * completes.
     */
    ConsentInformation mConsentInformation;
    /**
     * Holds the most recently loaded form; each reload after a dismissal replaces it.
     */
    ConsentForm mConsentForm;
    AdRequest adRequest;
    /**
     * Reused by both AdX loaders, the app-open one and the interstitial one; each load builds a
     * fresh request.
     */
    AdManagerAdRequest interstitial_adRequest;
    /**
     * Set by LoadAdXInterstitialAd and cleared once the ad has shown, so a shown ad cannot be
     * shown a second time.
     */
    private AdManagerInterstitialAd admanager_interstitial;
    /**
     * The AdMob counterpart of admanager_interstitial, read by DisplayInterstitialAd when the
     * stored "decide" value is not "0".
     */
    InterstitialAd admob_interstitial;

    MyPref myPref;
    /**
     * Seconds; ContinueWithoutAdsProcess multiplies by 1000, so 3 gives a 3000 ms pause before
     * HomeScreen.
     */
    int waiting_second = 3;
    /**
     * True while an interstitial load is pending. HomeScreen and HomeScreenWithoutFinish clear it,
     * so the timers that check it then do nothing.
     */
    boolean Ad_Show = false;
    private final AtomicBoolean isMobileAdsInitializeCalled = new AtomicBoolean(false);
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // installSplashScreen has to run before super.onCreate so the system splash is attached to
        // this activity.
        SplashScreen splashScreen = SplashScreen.installSplashScreen(this);
        super.onCreate(savedInstanceState);
        splashScreen.setKeepOnScreenCondition(
                new SplashScreen.KeepOnScreenCondition() {
                    @Override
                    public boolean shouldKeepOnScreen() {
                        // Polled on each frame; while it returns true the system splash stays
                        // drawn over the activity.
                        return keepSplashOn;
                    }
                }
        );
        // A Handler created in onCreate is bound to the main looper, so fetchConfigRunnable starts
        // on the main thread after SPLASH_API_DELAY, which is 1000 ms.
        new Handler().postDelayed(fetchConfigRunnable, SPLASH_API_DELAY);
        EUGeneralClass.BottomNavigationColor(SplashActivity.this);
        myPref = new MyPref(this);
    }

    /**
     * Only LoadConsentForm sets this to false, just before it shows the consent form, so that the
     * form is not hidden behind the system splash.
     */
    private boolean keepSplashOn = true;

    private void DecideAdsAfterDelay() {

        // The 5000 ms wait starts after the config has been parsed. On the no-ad route the total
        // time before home is about 1 s, plus the fetch time, plus 5 s, plus 3 s.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // A stored REMOVE_ADS true skips both consent and ads; when the key was never
                // saved, the default false keeps the ad route open.
                if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {
                    // Offline users skip consent, because the consent request needs the network.
                    if (EUGeneralClass.isOnline(SplashActivity.this)) {
                        DoConsentProcess();
                    } else {
                        ContinueWithoutAdsProcess();
                    }
                }
                else {
                    ContinueWithoutAdsProcess();
                }
            }
        }, 5000);
    }

//     this section is dynamic ads code

    public List<String> getTextFromWeb(String strUrl) {
        // Returns every line of the response in order. It returns null, not an empty list, when
        // the URL is malformed or the connection or read fails, so callers must check for null.
        List<String> lines = new ArrayList<String>();

        try {
            // The URL constructor and the connection throw on bad input or network errors; the
            // catch below turns every such failure into a null result.
            URL url = new URL(strUrl);
            URLConnection connection = url.openConnection();
            InputStream in = connection.getInputStream();

            // Quick and dirty buffered reader
            BufferedReader bin = new BufferedReader(new InputStreamReader(in, "UTF-8"));
            String str;
            while ((str = bin.readLine()) != null) {
                lines.add(str);
            }
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return lines;
    }

    /**
     * Milliseconds before fetchConfigRunnable runs.
     */
    private final int SPLASH_API_DELAY = 1000;

    /**
     * Starts the config fetch. The network read runs on a worker thread, and parsing and the next
     * step return to the main thread.
     */
    private final Runnable fetchConfigRunnable = new Runnable() {
        @Override
        public void run() {
            // Cleared before the fetch begins. DisplayInterstitialAd sets it back to true only
            // after an interstitial is dismissed.
            EUGeneralHelper.is_show_open_ad = false;
            // Android throws when the network is used on the main thread, so getTextFromWeb runs
            // on this separate thread.
            Thread mythread = new Thread(new Runnable() {
                @Override
                public void run() {
                    {
                        // May be null on any failure; the null check in the code below guards the
                        // parsing.
                        List<String> lines = getTextFromWeb(EUGeneralHelper.file_url);

                        // Moves back to the main thread, since the following steps post Handlers
                        // and start activities.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Only a non-null, non-empty response whose first line holds
                                // seven '@' fields is stored; DecideAdsAfterDelay follows whatever came back.
                                // Only the first line is used.
                                String[] fields = lines != null && lines.size() > 0 ? lines.get(0).split("@") : new String[0];
                                if (fields.length >= 7) {
                                    Log.d("debugis", "" + lines.get(0));
                                    // The first line of the response holds at least seven
                                    // '@'-separated fields. Each of the first two is stored only
                                    // when it holds at least seven '::'-separated ad unit ids,
                                    // since indexes 0 to 6 are read directly. Example:
                                    // "a::b::c::d::e::f::g@h::i::j::k::l::m::n@0@1@0@2@1".
                                    String[] adxIds = fields[0].split("::");
                                    Log.d("ADX", "" + adxIds.toString());
                                    String[] admobIds = fields[1].split("::");
                                    Log.d("ADMOB", "" + admobIds.toString());
                                    String Decide = fields[2];
                                    Log.d("Decide", "" + Decide);
                                    String INTER_APPOPEN = fields[3];
                                    Log.d("INTER_APPOPEN", "" + INTER_APPOPEN);
                                    String Splash_Exit_Ads = fields[4];
                                    Log.d("Splash_Exit_Ads", "" + Splash_Exit_Ads);
                                    String Check_R0_N1_RN2_NR3 = fields[5];
                                    Log.d("Check_R0_N1_RN2_NR3", "" + Check_R0_N1_RN2_NR3);
                                    String SPLASH_BANNER = fields[6];
                                    Log.d("SPLASH_BANNER", "" + SPLASH_BANNER);

                                    if (adxIds.length >= 7) {
                                        myPref.setPref("ADX_banner", adxIds[0]);
                                        myPref.setPref("ADX_interstitial", adxIds[1]);
                                        myPref.setPref("ADX_native", adxIds[2]);
                                        myPref.setPref("ADX_rewarded", adxIds[3]);
                                        myPref.setPref("ADX_appopen", adxIds[4]);
                                        myPref.setPref("ADX_rectangle_banner", adxIds[5]);
                                        myPref.setPref("ADX_banner_splash", adxIds[6]);
                                    }

                                    if (admobIds.length >= 7) {
                                        myPref.setPref("ADMOB_banner", admobIds[0]);
                                        myPref.setPref("ADMOB_interstitial", admobIds[1]);
                                        myPref.setPref("ADMOB_native", admobIds[2]);
                                        myPref.setPref("ADMOB_rewarded", admobIds[3]);
                                        myPref.setPref("ADMOB_appopen", admobIds[4]);
                                        myPref.setPref("ADMOB_rectangle_banner", admobIds[5]);
                                        myPref.setPref("ADMOB_banner_splash", admobIds[6]);
                                    }

                                    myPref.setPref("decide", Decide);
                                    myPref.setPref("INTER_APPOPEN", INTER_APPOPEN);
                                    myPref.setPref("Splash_Exit_Ads", Splash_Exit_Ads);
                                    myPref.setPref("Check_R0_N1_RN2_NR3", Check_R0_N1_RN2_NR3);
                                    myPref.setPref("SPLASH_BANNER", SPLASH_BANNER);


                                    // The value just stored is read back. "0" to "3" set the six
                                    // per-screen keys to "r" or "n", for example "2" gives "r" to
                                    // the first three and "n" to the last three. "4" clears them
                                    // to empty strings, and any other value leaves the values from
                                    // an earlier launch in place.
                                    if (myPref.getPref("Check_R0_N1_RN2_NR3", "").equalsIgnoreCase("0")) {
                                        myPref.setPref("StartActivity", "r");
                                        myPref.setPref("HideContactActivity", "r");
                                        myPref.setPref("SetSecurityQuestionActivity", "r");
                                        myPref.setPref("MainActivity", "r");
                                        myPref.setPref("Rate_Exit_Activity", "r");
                                        myPref.setPref("AppLockSettingActivity", "r");
                                    } else if (myPref.getPref("Check_R0_N1_RN2_NR3", "").equalsIgnoreCase("1")) {
                                        myPref.setPref("StartActivity", "n");
                                        myPref.setPref("HideContactActivity", "n");
                                        myPref.setPref("SetSecurityQuestionActivity", "n");
                                        myPref.setPref("MainActivity", "n");
                                        myPref.setPref("Rate_Exit_Activity", "n");
                                        myPref.setPref("AppLockSettingActivity", "n");
                                    } else if (myPref.getPref("Check_R0_N1_RN2_NR3", "").equalsIgnoreCase("2")) {
                                        myPref.setPref("StartActivity", "r");
                                        myPref.setPref("HideContactActivity", "r");
                                        myPref.setPref("SetSecurityQuestionActivity", "r");
                                        myPref.setPref("MainActivity", "n");
                                        myPref.setPref("Rate_Exit_Activity", "n");
                                        myPref.setPref("AppLockSettingActivity", "n");
                                    } else if (myPref.getPref("Check_R0_N1_RN2_NR3", "").equalsIgnoreCase("3")) {
                                        myPref.setPref("StartActivity", "n");
                                        myPref.setPref("HideContactActivity", "n");
                                        myPref.setPref("SetSecurityQuestionActivity", "n");
                                        myPref.setPref("MainActivity", "r");
                                        myPref.setPref("Rate_Exit_Activity", "r");
                                        myPref.setPref("AppLockSettingActivity", "r");
                                    } else if (myPref.getPref("Check_R0_N1_RN2_NR3", "").equalsIgnoreCase("4")) {
                                        myPref.setPref("StartActivity", "");
                                        myPref.setPref("HideContactActivity", "");
                                        myPref.setPref("SetSecurityQuestionActivity", "");
                                        myPref.setPref("MainActivity", "");
                                        myPref.setPref("Rate_Exit_Activity", "");
                                        myPref.setPref("AppLockSettingActivity", "");
                                    }
                                }
                                // Called whether or not the response parsed, so a failed fetch
                                // still reaches the home screen, using whatever values are stored
                                // from before.
                                DecideAdsAfterDelay();

                            }
                        });
                    }
                }
            });
            mythread.start();
        }
    };
    //     this section is dynamic ads code

    public void NoInternetDialog() {
        // TransparentBackground style with no title, so only the custom layout is drawn.
        final Dialog conform_dialog = new Dialog(this, R.style.TransparentBackground);
        conform_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        conform_dialog.setContentView(R.layout.dialog_nointernet);

        // Back and outside taps cannot dismiss it; only the two buttons close it.
        conform_dialog.setCancelable(false);

        Button btn_yes = conform_dialog.findViewById(R.id.dialog_conform_btn_yes);
        Button btn_no = conform_dialog.findViewById(R.id.dialog_conform_btn_no);

        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both buttons do the same thing: finishAffinity closes this activity and the ones
                // below it in the task.
                conform_dialog.dismiss();
                finishAffinity();
            }
        });

        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                conform_dialog.dismiss();
                finishAffinity();
            }
        });

        conform_dialog.show();
    }

    //Show UMP consent

    private void DoConsentProcess() {
        // Requests consent status with the under-age tag set to false; the status is then read in
        // the success callback.
        ConsentRequestParameters params = new ConsentRequestParameters.Builder().setTagForUnderAgeOfConsent(false).build();
        mConsentInformation = UserMessagingPlatform.getConsentInformation(this);
        mConsentInformation.requestConsentInfoUpdate(this, params, new ConsentInformation.OnConsentInfoUpdateSuccessListener() {
            @Override
            public void onConsentInfoUpdateSuccess() {

                // EEA_USER is stored false only when consent is not required; any other status,
                // including unknown, stores true.
                if (mConsentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.NOT_REQUIRED) {
                    FastSave.getInstance().saveBoolean("EEA_USER", false);
                    Log.e(TAG, "User Consent not required!");
                } else {
                    FastSave.getInstance().saveBoolean("EEA_USER", true);
                    Log.e(TAG, "User Consent required!");
                }

                // A form being available overrides the status above and marks the user EEA again.
                if (mConsentInformation.isConsentFormAvailable()) {
                    Log.e(TAG, "Consent Form needed!");
                    FastSave.getInstance().saveBoolean("EEA_USER", true);
                    // ADS_CONSENT_SET is written only after a dismissal, so a user who has already
                    // answered skips the form on later launches.
                    if (FastSave.getInstance().getBoolean("ADS_CONSENT_SET", false)) {
                        Log.e(TAG, "Consent already set!");
                        ContinueAdsProcess();
                    } else {
                        LoadConsentForm();
                    }
                } else {
                    Log.e(TAG, "Consent From not needed!");
                    ContinueAdsProcess();
                }
            }
        }, new ConsentInformation.OnConsentInfoUpdateFailureListener() {
            @Override
            public void onConsentInfoUpdateFailure(FormError formError) {
                // Handle the error.
                Log.e(TAG, "Consent From Failure!");
                // A failed status request still goes on to the ad route through ErrorProcess,
                // unless ads have been removed.
                ErrorProcess();
            }
        });
    }

    /**
     * Loads a consent form and, when the status is REQUIRED, shows it. Each dismissal loads the
     * form again, so the field always holds a fresh form, and ADS_CONSENT_SET tells the reload
     * apart from the first load.
     */
    public void LoadConsentForm() {

        UserMessagingPlatform.loadConsentForm(this, new UserMessagingPlatform.OnConsentFormLoadSuccessListener() {
                    @Override
                    public void onConsentFormLoadSuccess(ConsentForm consentForm) {
                        mConsentForm = consentForm;

                        // Only a REQUIRED status shows the form and continues the flow from its
                        // dismissal. With any other status the flow continues at once, unless this
                        // is the reload after a dismissal, which has already continued it.
                        if (mConsentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED) {
                            // Releases the system splash so that the form can be seen.
                            keepSplashOn = false;
                            mConsentForm.show(
                                    SplashActivity.this,
                                    new ConsentForm.OnConsentFormDismissedListener() {
                                        @Override
                                        public void onConsentFormDismissed(@Nullable FormError formError) {
                                            // Handle dismissal by reloading form.
                                            LoadConsentForm();
                                            // Marks consent as given before continuing, so the
                                            // nested LoadConsentForm callbacks take no second
                                            // step.
                                            FastSave.getInstance().saveBoolean("ADS_CONSENT_SET", true);
                                            ContinueAdsProcess();
                                        }
                                    });
                        } else if (!FastSave.getInstance().getBoolean("ADS_CONSENT_SET", false)) {
                            ContinueAdsProcess();
                        }
                    }
                },
                new UserMessagingPlatform.OnConsentFormLoadFailureListener() {
                    @Override
                    public void onConsentFormLoadFailure(FormError formError) {
                        // Handle the error. A failed reload after a dismissal takes no step,
                        // since the dismissal has already continued the flow.
                        Log.e(TAG, "Consent From Failure!");
                        if (!FastSave.getInstance().getBoolean("ADS_CONSENT_SET", false)) {
                            ErrorProcess();
                        }
                    }
                }
        );
    }

    /**
     * Used after a consent failure. It goes to the ad route whenever REMOVE_ADS is false, so ads
     * are requested even though consent could not be obtained.
     */
    private void ErrorProcess() {
        if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {
            ContinueAdsProcess();
        }
        else {
            ContinueWithoutAdsProcess();
        }
    }

    /**
     * Returns the lowercase hex MD5 of s, 32 characters for the 16-byte digest, or "" if the MD5
     * algorithm is not available. A null s throws a NullPointerException.
     */
    public static final String md5(final String s) {
        try {
            // Create MD5 Hash
            MessageDigest digest = java.security.MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, which is UTF-8 on Android.
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < messageDigest.length; i++) {
                // The 0xFF mask turns a signed byte into 0 to 255, so byte -1 becomes "ff" rather
                // than "ffffffff".
                String h = Integer.toHexString(0xFF & messageDigest[i]);
                // Pads to two digits: byte 0x05 gives "5", which becomes "05", so every byte takes
                // exactly two characters.
                while (h.length() < 2)
                    h = "0" + h;
                hexString.append(h);
            }
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Reached only when the catch above ran.
        return "";
    }


    /**
     * Ads are loaded only when GOOGLE_PLAY_STORE_USERS_ONLY is stored true; a key that was never
     * saved defaults to false and takes the no-ad route.
     */
    private void ContinueAdsProcess() {
        if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false)) {
            // Fallback after 15 s: if an interstitial load is still pending, HomeScreen runs
            // anyway. On the app-open route Ad_Show is not set, so this timer does nothing there.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (Ad_Show) {

                        HomeScreen();
                    }
                }
            }, 15000);
            // The config value "5" is not one of the cases the parser maps, and here it turns ads
            // off for this launch.
            if (!myPref.getPref("Check_R0_N1_RN2_NR3", "").equalsIgnoreCase("5")) {
                // INTER_APPOPEN "0", which is also the default when the key is missing, picks an
                // app-open ad; otherwise "decide" chooses between the AdX and AdMob interstitials.
                if (myPref.getPref("INTER_APPOPEN", "0").equalsIgnoreCase("0")) {
                    load_app_open();
                }
                else if (myPref.getPref("decide", "0").equalsIgnoreCase("0")) {
                    LoadAdXInterstitialAd();
                }
                else {
                    LoadAdMobInterstitialAd();
                }
            }
            else {
                ContinueWithoutAdsProcess();
            }
        }
        else {
            ContinueWithoutAdsProcess();
        }
    }

    /**
     * Loads and shows one app-open ad from the network chosen by "decide". Dismissal, failure to
     * show or failure to load all go to ContinueWithoutAdsProcess, so home opens 3 s later.
     */
    public void load_app_open()
    {


        // "decide" "0" uses the AdManager request and the ADX_appopen id; any other value uses the
        // plain request and the ADMOB_appopen id. A missing id is passed as "".
        if (myPref.getPref("decide","0").equalsIgnoreCase("0")) {
            interstitial_adRequest = new AdManagerAdRequest.Builder().build();
            Log.e("error",myPref.getPref("ADX_appopen",""));
            AppOpenAd.load(
                    getApplicationContext(),
                    myPref.getPref("ADX_appopen",""),
                    interstitial_adRequest,
                    new AppOpenAd.AppOpenAdLoadCallback() {
                        @Override
                        public void onAdLoaded(@NonNull AppOpenAd ad) {
                            Log.d("LOG_TAG", "Ad was loaded.");
                            // Marks a full-screen ad as open; it goes back to true when the ad is
                            // dismissed or fails to load.
                            EUGeneralHelper.is_ad_closed = false;
                            if (ad != null) {

                                // A 0,0 transition means no animation runs as the ad appears over
                                // the splash.
                                overridePendingTransition(0, 0);
                                ad.show(SplashActivity.this);  }
                            ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    EUGeneralHelper.is_ad_closed = true;
                                    ContinueWithoutAdsProcess();
                                }

                                @Override
                                public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                                    ContinueWithoutAdsProcess();
                                }

                                @Override
                                public void onAdShowedFullScreenContent() {

                                }
                            });

                        }

                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                            Log.d("LOG_TAG", loadAdError.getMessage());
                            // Both shared flags are reset on a load failure before moving on
                            // without an ad.
                            EUGeneralHelper.is_show_open_ad = false;
                            EUGeneralHelper.is_ad_closed = true;
                            ContinueWithoutAdsProcess();
                        }
                    });

        } else {
            // The AdMob branch repeats the steps above using the AdMob request and id.
            adRequest = new AdRequest.Builder().build();
            Log.e("error",myPref.getPref("ADMOB_appopen",""));
            AppOpenAd.load(
                    getApplicationContext(),
                    myPref.getPref("ADMOB_appopen",""),
                    adRequest,
                    new AppOpenAd.AppOpenAdLoadCallback() {
                        @Override
                        public void onAdLoaded(@NonNull AppOpenAd ad) {
                            Log.d("LOG_TAG", "Ad was loaded.");
                            EUGeneralHelper.is_ad_closed = false;
                            if (ad != null) {

                                overridePendingTransition(0, 0);
                                ad.show(SplashActivity.this);  }
                            ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    EUGeneralHelper.is_ad_closed = true;
                                    ContinueWithoutAdsProcess();
                                }

                                @Override
                                public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                                    ContinueWithoutAdsProcess();
                                }

                                @Override
                                public void onAdShowedFullScreenContent() {

                                }
                            });

                        }

                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                            Log.d("LOG_TAG", loadAdError.getMessage());
                            EUGeneralHelper.is_show_open_ad = false;
                            EUGeneralHelper.is_ad_closed = true;
                            ContinueWithoutAdsProcess();
                        }
                    });

        }
    }

    /**
     * Shared end point of every no-ad or post-ad path. It marks any ad as closed and opens home
     * after waiting_second seconds.
     */
    private void ContinueWithoutAdsProcess() {
        EUGeneralHelper.is_ad_closed = true;

        // Posted to the main looper, so it is safe to call from SDK callbacks; 3 s with the
        // default waiting_second.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                HomeScreen();
            }
        }, waiting_second * 1000);
    }

    /**
     * Loads an AdMob interstitial. On success it opens home beneath the ad and shows the ad on
     * top; on failure it opens home after 3 s. Ad_Show stops the 15 s fallback and this callback
     * from both opening home.
     */
    private void LoadAdMobInterstitialAd() {
        adRequest = new AdRequest.Builder().build();
        // Set before the load starts, so the 15 s fallback in ContinueAdsProcess can see that a
        // load is still pending.
        Ad_Show = true;

        InterstitialAd.load(this, myPref.getPref("ADMOB_interstitial","") , adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {

                        admob_interstitial = interstitialAd;
                        // Shows the ad only while the app is at least STARTED. If the app is in
                        // the background the ad is kept but not shown, and the 15 s fallback opens
                        // home.
                        if (Ad_Show && ProcessLifecycleOwner.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {

                            // Starts home without finishing the splash, because the ad is shown
                            // from this activity; the ad callbacks finish it later.
                            HomeScreenWithoutFinish();
                            // Cleared again after HomeScreenWithoutFinish has already cleared it,
                            // so the pending timers do nothing.
                            Ad_Show = false;
                            DisplayInterstitialAd();
                            overridePendingTransition(0, 0);
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {

                        // Cleared so DisplayInterstitialAd cannot use an ad from an earlier load.
                        admob_interstitial = null;
                        EUGeneralHelper.is_ad_closed = true;
                        // Waits 3 s, then opens home unless another path has already done so.
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (Ad_Show) {
                                    HomeScreen();
                                }
                            }
                        }, 3000);
                    }
                }
        );
    }

    /**
     * Same flow as LoadAdMobInterstitialAd, but uses the AdManager request, the ADX_interstitial
     * id and the admanager_interstitial field.
     */
    private void LoadAdXInterstitialAd() {
        interstitial_adRequest = new AdManagerAdRequest.Builder().build();
        Ad_Show = true;

        AdManagerInterstitialAd.load(this, myPref.getPref("ADX_interstitial",""), interstitial_adRequest,
                new AdManagerInterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull AdManagerInterstitialAd interstitialAd) {

                        admanager_interstitial = interstitialAd;
                        if (Ad_Show && ProcessLifecycleOwner.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {

                            HomeScreenWithoutFinish();
                            Ad_Show = false;
                            DisplayInterstitialAd();
                            overridePendingTransition(0, 0);
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {

                        admanager_interstitial = null;
                        EUGeneralHelper.is_ad_closed = true;
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (Ad_Show) {
                                    HomeScreen();
                                }
                            }
                        }, 3000);
                    }
                }
        );
    }

    //Show InterstitialAd
    private void DisplayInterstitialAd() {

        // Picks the field by the same "decide" test as ContinueAdsProcess, so it reads the ad that
        // was just loaded.
        if (myPref.getPref("decide","0").equalsIgnoreCase("0"))
        {
            if (admanager_interstitial != null) {
                admanager_interstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        Log.e("TAG", "The ad was dismissed.");
                        // Home is already running beneath the ad, so finishing the splash shows
                        // it.
                        finish();

                        overridePendingTransition(0, 0);
                        EUGeneralHelper.is_ad_closed = true;
                        // Shared flags tell the rest of the app that the interstitial is over and
                        // that an open ad may show again.
                        EUGeneralHelper.is_show_open_ad = true;
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        Log.e("TAG", "The ad failed to show.");
                        // Home was started beneath the ad, so the splash finishes here too.
                        finish();
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Dropping the reference once the ad is on screen prevents the same ad
                        // from being shown again.
                        admanager_interstitial = null;
                        Log.e("TAG", "The ad was shown.");
                    }
                });
            }
            admanager_interstitial.show(SplashActivity.this);
            // Runs right after show returns, so the flag stays false while the ad is up, until a
            // dismissal sets it to true.
            EUGeneralHelper.is_show_open_ad = false;
        }
        else
        {
            if (admob_interstitial != null) {
                admob_interstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        Log.e("TAG", "The ad was dismissed.");
                        finish();

                        overridePendingTransition(0, 0);
                        EUGeneralHelper.is_ad_closed = true;
                        EUGeneralHelper.is_show_open_ad = true;
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        Log.e("TAG", "The ad failed to show.");
                        // Home was started beneath the ad, so the splash finishes here too.
                        finish();
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // The AdMob counterpart of the reset at 630.
                        admob_interstitial = null;
                        Log.e("TAG", "The ad was shown.");
                    }
                });
            }
            admob_interstitial.show(SplashActivity.this);
            EUGeneralHelper.is_show_open_ad = false;
        }
    }

    /**
     * Same routing as HomeScreen but keeps the splash alive so an interstitial can still be shown
     * from it.
     */
    private void HomeScreenWithoutFinish() {

        Ad_Show = false;
        // The boolean App_password_service_status, false when unset, sends the user to
        // StartActivity; a stored true sends them to PasswordActivity.
        if (!myPref.getPref("App_password_service_status", false)) {
            Intent intent = new Intent(SplashActivity.this, StartActivity.class);
            startActivity(intent);
        } else {
            Intent intent = new Intent(SplashActivity.this, PasswordActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Opens the start or password screen and finishes the splash. Clearing Ad_Show first makes any
     * timer still waiting on it do nothing.
     */
    private void HomeScreen() {

        Ad_Show = false;
        if (!myPref.getPref("App_password_service_status", false)) {
            Intent intent = new Intent(SplashActivity.this, StartActivity.class);
            startActivity(intent);
            finish();
        } else {
            Intent intent = new Intent(SplashActivity.this, PasswordActivity.class);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Back during the splash ends the whole process rather than only closing this screen.
     */
    @Override
    public void onBackPressed() {

        super.onBackPressed();
        ExitApp();
    }

    /**
     * Moves the task to the background, finishes, then kills the process, so any Handler still
     * posted never runs.
     */
    private void ExitApp() {
        moveTaskToBack(true);
        finish();
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }
}
