/*
 * Creates the app's first four-digit PIN. When the "isfirst" preference is true, the first
 * four-digit entry is held in enter_password, and a matching second entry is saved under
 * "password"; "isfirst" then becomes false and "App_password_pin_sated" becomes true. The
 * confirming flag carries the stage between keypad callbacks, and Re_Password reads it to change
 * the prompt. If isfirst is false when the screen opens, completed entries do nothing. Around
 * this, onResume may preload an interstitial chosen by the "decide" preference, and onBackPressed
 * may show it before closing.
 */
package com.telvinix.hide.sim.phone.contact.application.Activitys;

import android.Manifest;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.appizona.yehiahd.fastsave.FastSave;
import com.telvinix.hide.sim.phone.contact.application.R;
import com.telvinix.hide.sim.phone.contact.application.passwordview.PassCodeView;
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
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.util.List;

public class SetPinActivity extends BaseActivity {

    TextView promptview;
    /**
     * False while taking the first entry and true while taking the confirmation; a mismatch sets
     * it back to false.
     */
    boolean confirming = false;
    /**
     * Read once in onCreate and true when the preference is unset; both Re_Password and the keypad
     * listener do nothing while it is false.
     */
    boolean isfirst;
    /**
     * First entry kept for comparison with the second; confirming is true only after this has been
     * assigned.
     */
    String enter_password;
    MyPref myPref;

    private PassCodeView passCodeView;

    /**
     * Only the field matching "decide" is filled. Each is null until its load callback delivers an
     * ad, and it is cleared on a failed load or once the ad has appeared.
     */
    InterstitialAd admob_interstitial;
    AdManagerInterstitialAd admanager_interstitial;
    AdRequest admob_interstitial_adRequest;
    AdManagerAdRequest admanager_interstitial_adRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_password);
        // Shared static flag: set true on entry and by BackScreen, and false right after an
        // interstitial is shown.
        EUGeneralHelper.is_show_open_ad = true;

        EUGeneralClass.BottomNavigationColor(SetPinActivity.this);

        myPref = new MyPref(getApplicationContext());

        // Read before bindEvents and never re-read, so the listener acts on the value from when
        // the screen opened.
        isfirst = myPref.getPref("isfirst", true);
        passCodeView = findViewById(R.id.pass_code_view);

        promptview = findViewById(R.id.promptview);

        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/Font-Bold.ttf");

        passCodeView.setTypeFace(typeface);
        passCodeView.setKeyTextColor(getApplicationContext().getResources().getColor(R.color.white));
        passCodeView.setEmptyDrawable(R.drawable.empty_dot);
        passCodeView.setFilledDrawable(R.drawable.filled_dot);
        promptview.setTypeface(typeface);

        // Re_Password is not called here, so the opening prompt comes from the layout.
        bindEvents();

    }

    /**
     * Asks for write-contacts, read-contacts and call-phone together through Dexter. If any is
     * refused, a long toast built from the app_name string asks the user to allow them.
     */
    private void PermissionDialog() {
        Dexter.withActivity(SetPinActivity.this)
                .withPermissions(
                        Manifest.permission.WRITE_CONTACTS,
                        Manifest.permission.READ_CONTACTS,
                        Manifest.permission.CALL_PHONE)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {
                        if (!multiplePermissionsReport.areAllPermissionsGranted()) {
                            Toast.makeText(SetPinActivity.this, getApplicationContext().getResources().getString(R.string.app_name) + " needs Contact and Storage permissions. " +
                                    "Please allow permissions to work application properly.", Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
                        // Continuing the token goes on to the system permission dialog without
                        // showing any explanation first.
                        permissionToken.continuePermissionRequest();
                    }
                }).check();
    }

    /**
     * Sets the prompt only when isfirst is true; otherwise the text is left as it was.
     */
    public void Re_Password() {
        if (isfirst) {
            if (!confirming) {
                promptview.setText("Create Your Password");
            } else {
                promptview.setText("Confirm Your Password");
            }
        }
    }

    private void bindEvents() {
        passCodeView.setOnTextChangeListener(new PassCodeView.TextChangeListener() {
            @Override
            public void onTextChanged(String text) {
                // Only completed four-digit entries act, and isfirst gates the whole flow, so
                // nothing is saved unless this is the first PIN setup.
                if (text.length() == 4) {
                    if (isfirst) {
                        if (!confirming) {
                            // confirming is set before Re_Password() so the prompt switches to
                            // "Confirm".
                            confirming = true;
                            // Worked case: typing 5678 stores enter_password = "5678", and the
                            // next four digits are compared against it.
                            enter_password = text;
                            passCodeView.reset();
                            Re_Password();

                        } else {
                            // On a match, isfirst is stored as false, so this listener ignores
                            // input the next time the screen opens. The PIN goes under the
                            // "password" key that ResetPasswordActivity checks.
                            if (enter_password.equals(text)) {
                                myPref.setPref("isfirst", false);
                                myPref.setPref("password", text);

                                // finish only schedules closing, so the preference write and the
                                // reset after it still run on this instance.
                                finish();
                                myPref.setPref("App_password_pin_sated", true);
                                passCodeView.reset();

                            } else {
                                // Worked case: "5678" then "5687" sets confirming back to false
                                // and shows "Create Your Password", and the next entry replaces
                                // enter_password.
                                confirming = false;
                                passCodeView.setError(true);
                                Toast.makeText(SetPinActivity.this, "password does not match", Toast.LENGTH_SHORT).show();
                                Re_Password();
                            }
                        }
                    }
                }
            }
        });
    }


    /**
     * Runs on every resume, so each return to this screen can start a new load whose result
     * replaces the held ad. Exceptions from the chain are caught here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {

            AdMobConsent();

        } catch (Exception e) {
            e.toString();
        }

    }


    /**
     * Loading goes on only when "REMOVE_ADS" is false and the device is online; other cases call
     * HideViews.
     */
    private void AdMobConsent() {
        if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {
            if (EUGeneralClass.isOnline(SetPinActivity.this)) {
                AdsProcess();

            } else {
                HideViews();
            }
        } else {
            HideViews();
        }
    }

    /**
     * Needs "GOOGLE_PLAY_STORE_USERS_ONLY" true, and also skips the load when
     * "Check_R0_N1_RN2_NR3" equals "5" ignoring case.
     */
    private void AdsProcess() {
        if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false)) {

            if (!myPref.getPref("Check_R0_N1_RN2_NR3", "").equalsIgnoreCase("5")) {

                LoadAd();
            }
        } else {
            HideViews();
        }
    }

    /**
     * Loads only while Show_Inter_Back is true; BackScreen clears it, so resumes after a back exit
     * skip loading until it is set true again.
     */
    private void LoadAd() {
        try {
            if (EUGeneralHelper.Show_Inter_Back) {
                LoadAdMobInterstitialAd();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * "decide" equal to "0" (the default) loads an Ad Manager interstitial under
     * "ADX_interstitial", and any other value loads an AdMob one under "ADMOB_interstitial". The
     * callbacks arrive later, so the field holds its earlier value until then.
     */
    private void LoadAdMobInterstitialAd() {
        try {


            if (myPref.getPref("decide", "0").equalsIgnoreCase("0")) {
                admanager_interstitial_adRequest = new AdManagerAdRequest.Builder().build();
                AdManagerInterstitialAd.load(this, myPref.getPref("ADX_interstitial", ""), admanager_interstitial_adRequest,
                        new AdManagerInterstitialAdLoadCallback() {
                            @Override
                            public void onAdLoaded(AdManagerInterstitialAd interstitialAd) {
                                admanager_interstitial = interstitialAd;
                            }

                            @Override
                            public void onAdFailedToLoad(LoadAdError loadAdError) {
                                // Clearing the field on failure makes a later back press close
                                // without an ad.
                                admanager_interstitial = null;
                            }
                        });

            } else {


                admob_interstitial_adRequest = new AdRequest.Builder().build();
                InterstitialAd.load(this, myPref.getPref("ADMOB_interstitial", ""), admob_interstitial_adRequest,
                        new InterstitialAdLoadCallback() {
                            @Override
                            public void onAdLoaded(InterstitialAd interstitialAd) {
                                admob_interstitial = interstitialAd;
                            }

                            @Override
                            public void onAdFailedToLoad(LoadAdError loadAdError) {
                                admob_interstitial = null;
                            }
                        });
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Checks the field that matches the current "decide" value. It shows the ad only when one is
     * held and the process lifecycle is at least STARTED; otherwise it closes through BackScreen.
     */
    private void ShowAdMobInterstitialAd() {
        if (myPref.getPref("decide", "0").equalsIgnoreCase("0")) {
            if (admanager_interstitial != null) {

                Lifecycle lifeCycle = ProcessLifecycleOwner.get().getLifecycle();
                if (lifeCycle.getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                    DisplayInterstitialAd();
                } else {
                    BackScreen();
                }
            } else {
                BackScreen();
            }
        } else {

            if (admob_interstitial != null) {


                Lifecycle lifeCycle = ProcessLifecycleOwner.get().getLifecycle();
                if (lifeCycle.getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                    DisplayInterstitialAd();
                } else {
                    BackScreen();
                }
            } else {
                BackScreen();
            }
        }
    }

    /**
     * The callback logs dismissal, failure and display, and clears the field once the ad appears.
     * BackScreen runs before show, so the activity is finishing while the ad opens, and
     * is_show_open_ad is left false afterwards.
     */
    private void DisplayInterstitialAd() {

        if (myPref.getPref("decide", "0").equalsIgnoreCase("0")) {


            if (admanager_interstitial != null) {
                admanager_interstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        Log.e("TAG", "The ad was dismissed.");
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        Log.e("TAG", "The ad failed to show.");
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        admanager_interstitial = null;
                        Log.e("TAG", "The ad was shown.");
                    }
                });
            }
            BackScreen();
            admanager_interstitial.show(SetPinActivity.this);
            EUGeneralHelper.is_show_open_ad = false;
        } else {

            if (admob_interstitial != null) {
                admob_interstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        Log.e("TAG", "The ad was dismissed.");
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        Log.e("TAG", "The ad failed to show.");
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        admob_interstitial = null;
                        Log.e("TAG", "The ad was shown.");
                    }
                });
            }
            BackScreen();
            admob_interstitial.show(SetPinActivity.this);
            EUGeneralHelper.is_show_open_ad = false;
        }


    }


    /**
     * Runs after the superclass's back handling. The ad path needs Show_Inter_Back, the Play Store
     * flag true and REMOVE_ADS false; any other combination calls BackScreen directly.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (EUGeneralHelper.Show_Inter_Back) {
            if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false)) {
                if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {
                    ShowAdMobInterstitialAd();
                } else {
                    BackScreen();
                }
            } else {
                BackScreen();
            }
        } else {
            BackScreen();
        }
    }

    /**
     * Shared exit for every back path: restores is_show_open_ad, clears Show_Inter_Back, and
     * finishes.
     */
    private void BackScreen()
    {
        EUGeneralHelper.is_show_open_ad = true;
        EUGeneralHelper.Show_Inter_Back = false;
        finish();
    }

    private void HideViews()
    {
    }

}
