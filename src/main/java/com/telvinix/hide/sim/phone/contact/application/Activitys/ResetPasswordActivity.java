/*
 * Lets a user replace a stored four-digit PIN. Each time PassCodeView reports four characters,
 * bindEvents does one of three things: it checks the entry against the "password" preference, or
 * takes a new PIN, or requires that new PIN again before saving it and finishing. Re_Password
 * reads the two stage flags to set the prompt, so every stage change sets a flag before calling
 * it. Separately, onResume runs a chain of checks that may load one interstitial into a field, and
 * onBackPressed later reads that field to choose between showing the ad and closing through
 * BackScreen. The "decide" preference chooses which ad type both the load and the show use.
 */
package com.telvinix.hide.sim.phone.contact.application.Activitys;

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

/**
 * Changes the stored PIN kept under the "password" key. verified and new_entered move input through
 * three stages. On resume it may preload an interstitial ad, and on back it may show that ad.
 */
public class ResetPasswordActivity extends BaseActivity {

    TextView promptview;
    /**
     * Stage flags: both false means checking the old PIN, verified alone means entering a new PIN,
     * and both true means confirming it.
     */
    boolean verified = false;
    boolean new_entered = false;
    boolean isfirst;
    String enter_password;
    /**
     * Holds the PIN typed in stage two until stage three compares against it; it is null before
     * the first new-PIN entry.
     */
    String new_password;
    private PassCodeView passCodeView;
    /**
     * Created in onCreate and used by the keypad listener and the ad methods for the PIN and the
     * ad settings.
     */
    MyPref myPref;

    /**
     * Only the field matching the "decide" preference is filled. Each stays null until its load
     * callback delivers an ad, and it is set back to null when loading fails or once the ad has
     * appeared.
     */
    InterstitialAd admob_interstitial;
    AdManagerInterstitialAd admanager_interstitial;
    AdRequest admob_interstitial_adRequest;
    AdManagerAdRequest admanager_interstitial_adRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_reset_password);
        // Static flag shared through EUGeneralHelper: set true on entry and again by BackScreen,
        // and set false right after an interstitial is shown.
        EUGeneralHelper.is_show_open_ad = true;

        EUGeneralClass.BottomNavigationColor(ResetPasswordActivity.this);

        myPref=new MyPref(getApplicationContext());

        passCodeView = findViewById(R.id.pass_code_view);
        promptview = findViewById(R.id.promptview);

        // The same Typeface goes to both the keypad and the prompt, so their lettering matches.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/Font-Bold.ttf");
        passCodeView.setTypeFace(typeface);
        passCodeView.setKeyTextColor(getApplicationContext().getResources().getColor(R.color.white));
        passCodeView.setEmptyDrawable(R.drawable.empty_dot);
        passCodeView.setFilledDrawable(R.drawable.filled_dot);
        promptview.setTypeface(typeface);
        // Runs after passCodeView is assigned, since it registers the listener on it. Re_Password
        // is not called here, so the first prompt is whatever text the layout gives promptview.
        bindEvents();
    }

    /**
     * verified is tested first, so while it is false the old-PIN prompt shows whatever new_entered
     * holds.
     */
    public void Re_Password() {

        if (!verified) {

            promptview.setText("Enter the Your old Password");
        } else if (!new_entered) {
            // Reached with verified true and new_entered false: the new-PIN stage.
            promptview.setText("Enter the new  Your Password");
        }
        else
        {
            // Both flags true: the confirm stage.
            promptview.setText("confirm new Password");
        }

    }

    // Three steps: verify the old PIN, enter a new PIN, confirm the new PIN.
    private void bindEvents() {
        passCodeView.setOnTextChangeListener(new PassCodeView.TextChangeListener() {
            @Override
            public void onTextChanged(String text) {
                // Entries of any other length are ignored, so each stage acts once per completed
                // four-character entry.
                if (text.length() == 4) {

                    if (!verified) {
                        // On a match, verified flips before Re_Password so the prompt moves to the
                        // new-PIN stage, and reset clears the dots for the next entry.
                        if (myPref.getPref("password", "").equals(text)) {
                            verified = true;
                            Re_Password();
                            passCodeView.reset();

                        } else {
                            // On a mismatch neither flag changes, so the next four digits are
                            // checked against the stored PIN again.
                            Toast.makeText(ResetPasswordActivity.this, "old password does not match", Toast.LENGTH_SHORT).show();
                            passCodeView.setError(true);
                            passCodeView.reset();
                        }
                    } else {
                        if (!new_entered) {
                            // Worked case: entering 1234 here stores new_password = "1234" and
                            // sets new_entered, so the next four digits go to the confirm branch.
                            new_password = text;
                            new_entered = true;
                            Re_Password();
                            passCodeView.reset();
                        }
                        else
                        {
                            // new_password is non-null here because new_entered only becomes true
                            // after stage two has stored it.
                            if(new_password.equals(text))
                            {
                                // Same "password" key that the verify stage reads and
                                // SetPinActivity writes, so the next verification expects this
                                // value.
                                myPref.setPref("password", text);

                                // finish only schedules the activity to close, so the reset on the
                                // next line still runs on the live view.
                                finish();

                                passCodeView.reset();


                            }else
                            {
                                // Worked case: new_password "1234" and confirm "1243" set the
                                // error state, turn new_entered false, and bring back the "Enter
                                // the new Your Password" prompt.
                                passCodeView.setError(true);
                                // A mismatch returns to entering a new PIN, not to checking the
                                // old one, because verified stays true. The next entry overwrites
                                // new_password.
                                new_entered=false;
                                Toast.makeText(ResetPasswordActivity.this, "password does not match", Toast.LENGTH_SHORT).show();
                                Re_Password();

                            }
                        }
                    }
                }
            }
        });
    }


    /**
     * Runs on every resume, not only after creation, so coming back to this screen can start
     * another load whose result replaces the held ad. Exceptions from the chain are caught here so
     * they do not reach the lifecycle call.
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
     * Loading goes on only when the "REMOVE_ADS" flag in FastSave is false and the device is
     * online; every other case goes to HideViews.
     */
    private void AdMobConsent() {
        if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {
            if (EUGeneralClass.isOnline(ResetPasswordActivity.this)) {
                AdsProcess();

            } else {
                HideViews();
            }
        } else {
            HideViews();
        }
    }

    /**
     * Requires the "GOOGLE_PLAY_STORE_USERS_ONLY" flag to be true. It also skips loading when the
     * "Check_R0_N1_RN2_NR3" preference equals "5" (ignoring case), and in that case it calls
     * nothing further.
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
     * Show_Inter_Back gates loading here and showing in onBackPressed. BackScreen clears it, so
     * after one back exit, later resumes skip the load until the flag is set true again.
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
     * "decide" chooses the path: "0" (also the default when unset) loads an Ad Manager
     * interstitial with the "ADX_interstitial" unit id, and any other value loads an AdMob
     * interstitial with "ADMOB_interstitial". Loading is asynchronous, so the field keeps its
     * earlier value until a callback runs.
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
                                // A failed load clears the field, so a later back press goes to
                                // BackScreen instead of showing an ad.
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


        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Reads "decide" again, so it checks the same field the load filled only if the preference is
     * unchanged since then. An ad is shown only when one is held and the process lifecycle is at
     * least STARTED; otherwise the activity closes through BackScreen.
     */
    private void ShowAdMobInterstitialAd() {
        if(myPref.getPref("decide", "0").equalsIgnoreCase("0")){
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
        }else {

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
     * The registered callback logs each outcome and clears the field once the ad appears, so a
     * shown ad is not kept. BackScreen runs before show, so the activity is already finishing when
     * the ad is presented, and is_show_open_ad ends false after BackScreen had set it true.
     */
    private void DisplayInterstitialAd() {

        if (myPref.getPref("decide", "0").equalsIgnoreCase("0")){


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
            admanager_interstitial.show(ResetPasswordActivity.this);
            EUGeneralHelper.is_show_open_ad = false;
        }else {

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
            admob_interstitial.show(ResetPasswordActivity.this);
            EUGeneralHelper.is_show_open_ad = false;
        }


    }


    /**
     * Runs after the superclass's back handling. The ad path needs Show_Inter_Back true, the Play
     * Store flag true and REMOVE_ADS false; any other combination goes straight to BackScreen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (EUGeneralHelper.Show_Inter_Back) {
            if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false))
            {
                if(!FastSave.getInstance().getBoolean("REMOVE_ADS",false))
                {
                    ShowAdMobInterstitialAd();
                }else
                {
                    BackScreen();
                }
            }else
            {
                BackScreen();
            }
        } else {
            BackScreen();
        }
    }

    /**
     * Common exit: it restores is_show_open_ad, clears Show_Inter_Back so that the next resume
     * load and back-press ad path here are skipped, and finishes.
     */
    private void BackScreen()
    {
        EUGeneralHelper.is_show_open_ad = true;
        EUGeneralHelper.Show_Inter_Back = false;
        finish();
    }


    private void HideViews(){
    }
}
