/*
 * Lets the user enter a name, a phone number and an optional email for a new contact. It shows a
 * round avatar with the name's initials in a random color, and stores the entry through
 * SqliteHalper when the save button is pressed. onCreate wires the views and listeners. A
 * successful save leads into onBackPressed, which either finishes at once through BackScreen or
 * first shows a preloaded interstitial. Ads are prepared on every onResume, where stored flags and
 * prefs decide whether the banner is hidden, which ads load, and whether Ad Manager or AdMob is
 * used; the static flags in EUGeneralHelper are shared state rewritten on exit.
 */
package com.telvinix.hide.sim.phone.contact.application.Activitys;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.appizona.yehiahd.fastsave.FastSave;
import com.telvinix.hide.sim.phone.contact.application.Modules.Contactmodel;
import com.telvinix.hide.sim.phone.contact.application.R;
import com.telvinix.hide.sim.phone.contact.application.Sqlilitedatabase.SqliteHalper;
import com.telvinix.hide.sim.phone.contact.application.Views.TextDrawable;
import com.telvinix.hide.sim.phone.contact.application.util.EUGeneralClass;
import com.telvinix.hide.sim.phone.contact.application.util.EUGeneralHelper;
import com.telvinix.hide.sim.phone.contact.application.util.MyPref;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import es.dmoral.toasty.Toasty;

import java.util.Random;

public class AddSecureContactActivity extends BaseActivity {
    private static final int PICK_IMAGE_REQUEST = 1;
    private static final int CAMERA_REQUEST = 2;

    EditText et_full_name, et_phone_number, et_email;
    Button btn_save;
    ImageView img_back, iv_profile;
    private String currentPhotoPath;

    Bitmap photo_bitmap = null;

    RelativeLayout rl_profile_pic;

    SqliteHalper sqliteHalper = new SqliteHalper(this);


    AdRequest banner_adRequest;

    RelativeLayout rel_ad_layout;

    /*New config Google Ads*/
    AdManagerInterstitialAd admanager_interstitial;
    AdManagerAdRequest admanager_interstitial_adRequest, admanager_banner_request;

    /*AdMob Ads*/
    InterstitialAd admob_interstitial;
    AdRequest admob_interstitial_adRequest;
    /**
     * Created in onCreate and read by every ad method for the network choice ("decide"), the ad
     * unit ids and the Check_R0_N1_RN2_NR3 value, so none of those methods may run before
     * onCreate.
     */
    MyPref myPref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_secure_contact);
        // Set true on entry. BackScreen sets it true again, and DisplayInterstitialAd sets it
        // false once an interstitial is shown.
        EUGeneralHelper.is_show_open_ad = true;

        myPref = new MyPref(this);

        EUGeneralClass.BottomNavigationColor(this);

        iv_profile = findViewById(R.id.iv_profile);

        // Before any name is typed, the avatar is a blank circle in an opaque random color, with
        // each of the three channels drawn from 0 to 255.
        Random rnd = new Random();
        int color = Color.argb(255, rnd.nextInt(256), rnd.nextInt(256), rnd.nextInt(256));

        TextDrawable drawable1 = TextDrawable.builder()
                .buildRound("", color);

        iv_profile.setImageDrawable(drawable1);

        et_full_name = findViewById(R.id.et_full_name);
        // Rebuilds the avatar after every edit, using the whole current text rather than only the
        // changed part.
        et_full_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                String name = s.toString();
                // Splitting on single spaces means "Ana Maria Lopez" gives three parts and the
                // initials "AM", while "Ana" gives "A". Words after the second are ignored, and a
                // leading space produces an empty first word.
                String[] parts = name.split(" ");

                String initials = "";

                // Initials from the first one or two words; an empty word leaves them blank
                try {
                    int size = parts.length;

                    if (size > 1) {
                        initials = initials + parts[0].charAt(0) + parts[1].charAt(0);
                    } else {
                        initials = initials + parts[0].charAt(0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // A new random color is drawn on every text change, so the avatar color shifts
                // with each keystroke.
                Random rnd = new Random();
                int color = Color.argb(255, rnd.nextInt(256), rnd.nextInt(256), rnd.nextInt(256));

                TextDrawable drawable1 = TextDrawable.builder()
                        .buildRound(initials + "", color);

                iv_profile.setImageDrawable(drawable1);
            }
        });
        et_phone_number = findViewById(R.id.et_phone_number);
        img_back = findViewById(R.id.img_back);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Routes the back arrow through onBackPressed, so it follows the same interstitial
                // logic as the system back button.
                onBackPressed();
            }
        });

        et_email = findViewById(R.id.et_email);
        btn_save = findViewById(R.id.btn_save);
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Name and phone must each contain something other than whitespace, while the
                // email may be empty. The trimmed text is used only for this check.
                if (et_full_name.getText().toString().trim().isEmpty()) {
                    // The Toasty config is global, so it is applied again before each toast: no
                    // icon tint, shown at the bottom.
                    Toasty.Config.getInstance().tintIcon(false).setGravity(Gravity.BOTTOM).apply();
                    Toasty.error(AddSecureContactActivity.this, "Please Enter Full Name", Toast.LENGTH_SHORT, false).show();
                } else if (et_phone_number.getText().toString().trim().isEmpty()) {
                    Toasty.Config.getInstance().tintIcon(false).setGravity(Gravity.BOTTOM).apply();
                    Toasty.error(AddSecureContactActivity.this, "Please Enter Phone Number", Toast.LENGTH_SHORT, false).show();
                } else {
                    addContactWithOutPhoto();
                }
            }
        });
    }

    /**
     * Builds a Contactmodel from the raw, untrimmed field text and passes it to
     * SqliteHalper.addContact. On success it shows a toast and goes through onBackPressed, so the
     * interstitial logic runs after saving. If addContact throws, the screen stays open with an
     * error toast and the typed data kept.
     */
    public void addContactWithOutPhoto() {

        String name = et_full_name.getText().toString();
        String phone = et_phone_number.getText().toString();
        String email = et_email.getText().toString();

        Contactmodel contactmodel = new Contactmodel();
        contactmodel.setMname(name);
        contactmodel.setAllnumber(phone);
        contactmodel.setEmailid(email);

        try {
            sqliteHalper.addContact(contactmodel);
            Toasty.Config.getInstance().tintIcon(false).setGravity(Gravity.BOTTOM).apply();
            Toasty.success(this, "Contact added successfully!", Toast.LENGTH_SHORT, false).show();
            onBackPressed();
        } catch (Exception ex) {
            ex.printStackTrace();
            Toasty.Config.getInstance().tintIcon(false).setGravity(Gravity.BOTTOM).apply();
            Toasty.error(this, "Failed to add contact", Toast.LENGTH_SHORT, false).show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after onCreate, so ads are re-evaluated
        // each time the screen returns. Any exception from ad setup is caught and dropped.
        try {
            AdMobConsent();
        } catch (Exception e) {
            e.toString();
        }
    }

    /**
     * Ads load only when the REMOVE_ADS flag is false and the device is online. In every other
     * case the banner container is hidden.
     */
    private void AdMobConsent() {

        if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {
            if (EUGeneralClass.isOnline(AddSecureContactActivity.this)) {
                AdsProcess();
            } else {
                HideViews();
            }
        } else {
            HideViews();
        }
    }

    /**
     * A second gate. With GOOGLE_PLAY_STORE_USERS_ONLY false, the banner is hidden. With it true,
     * a Check_R0_N1_RN2_NR3 value of "5" skips loading and leaves the container's visibility as it
     * was.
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
     * The interstitial is preloaded only while Show_Inter_Back is set, because onBackPressed shows
     * one only under that same flag. The banner is skipped when Check_R0_N1_RN2_NR3 equals "4",
     * ignoring case.
     */
    private void LoadAd() {
        try {
            if (EUGeneralHelper.Show_Inter_Back) {
                LoadAdMobInterstitialAd();
            }

            if (!myPref.getPref("Check_R0_N1_RN2_NR3", "").equalsIgnoreCase("4")) {
                LoadAdMobBannerAd();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * A "decide" value of "0", or an absent one since "0" is the default, selects an Ad Manager
     * banner with the ADX_banner unit. Any other value selects an AdMob banner with ADMOB_banner.
     * The container is emptied first, so each onResume replaces the banner instead of stacking
     * another one.
     */
    private void LoadAdMobBannerAd() {

        if (myPref.getPref("decide", "0").equalsIgnoreCase("0")) {

            admanager_banner_request = new AdManagerAdRequest.Builder().build();
            rel_ad_layout = findViewById(R.id.ad_layout);
            rel_ad_layout.setVisibility(View.VISIBLE);
            rel_ad_layout.removeAllViews();
            AdManagerAdView ad_banner_view = new AdManagerAdView(this);
            ad_banner_view.setAdSize(getAdSize());
            ad_banner_view.setAdUnitId(myPref.getPref("ADX_banner", ""));
            ad_banner_view.loadAd(admanager_banner_request);
            RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            rel_ad_layout = findViewById(R.id.ad_layout);
            rel_ad_layout.addView(ad_banner_view, p);

        } else {
            banner_adRequest = new AdRequest.Builder().build();
            rel_ad_layout = findViewById(R.id.ad_layout);
            rel_ad_layout.setVisibility(View.VISIBLE);
            rel_ad_layout.removeAllViews();
            AdView mAdView = new AdView(this);
            mAdView.setAdSize(getAdSize());
            mAdView.setAdUnitId(myPref.getPref("ADMOB_banner", ""));
            mAdView.loadAd(banner_adRequest);
            RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            rel_ad_layout = findViewById(R.id.ad_layout);
            rel_ad_layout.addView(mAdView, p);
        }
    }

    /**
     * Converts the window width from pixels to dp for an anchored adaptive banner. For example, a
     * 1080 px window at density 2.625 gives 411 dp after the int cast drops the fraction. From API
     * 30 the current window bounds are used instead of the display width, and they differ in
     * split-screen.
     */
    private AdSize getAdSize() {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        float widthPixels = displayMetrics.widthPixels;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            widthPixels = getWindowManager().getCurrentWindowMetrics().getBounds().width();
        }
        float density = displayMetrics.density;

        int adWidth = (int) (widthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);

    }

    /**
     * Called whenever ads are off or offline, so the empty banner area takes no space in the
     * layout.
     */
    private void HideViews() {
        rel_ad_layout = findViewById(R.id.ad_layout);
        rel_ad_layout.setVisibility(View.GONE);
    }

    /**
     * Loading is asynchronous. The ad field is filled in onAdLoaded and set to null in
     * onAdFailedToLoad, so until a callback arrives it keeps whatever it held before. The same
     * "decide" value as the banner picks the network and the unit id.
     */
    private void LoadAdMobInterstitialAd() {
        try {
            if (myPref.getPref("decide", "0").equalsIgnoreCase("0")) {
                admanager_interstitial_adRequest = new AdManagerAdRequest.Builder().build();
                AdManagerInterstitialAd.load(this, myPref.getPref("ADX_interstitial", ""), admanager_interstitial_adRequest, new AdManagerInterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull AdManagerInterstitialAd interstitialAd) {
                        admanager_interstitial = interstitialAd;
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        admanager_interstitial = null;
                    }
                });
            } else {
                admob_interstitial_adRequest = new AdRequest.Builder().build();
                InterstitialAd.load(this, myPref.getPref("ADMOB_interstitial", ""), admob_interstitial_adRequest,
                        new InterstitialAdLoadCallback() {
                            @Override
                            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                                admob_interstitial = interstitialAd;
                            }

                            @Override
                            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                                admob_interstitial = null;
                            }
                        });
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Shows the interstitial only if one has loaded for the selected network and the app process
     * is at least STARTED, that is, visible to the user. Otherwise it simply leaves through
     * BackScreen.
     */
    private void ShowAdMobInterstitialAd() {
        if (myPref.getPref("decide", "0").equalsIgnoreCase("0")) {

            if (admanager_interstitial != null) {
                if (ProcessLifecycleOwner.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                    DisplayInterstitialAd();
                } else {
                    BackScreen();
                }
            } else {
                BackScreen();
            }
        } else {
            if (admob_interstitial != null) {
                if (ProcessLifecycleOwner.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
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
     * Registers callbacks that null the field once the ad is on screen, so a shown ad is not
     * reused. It then finishes the activity through BackScreen before calling show.
     * is_show_open_ad ends false here, overriding the true that BackScreen just wrote.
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
            admanager_interstitial.show(AddSecureContactActivity.this);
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
            admob_interstitial.show(AddSecureContactActivity.this);
            EUGeneralHelper.is_show_open_ad = false;
        }
    }

    /**
     * super.onBackPressed runs first, and each branch then ends in BackScreen or an interstitial.
     * An interstitial is considered only when Show_Inter_Back and GOOGLE_PLAY_STORE_USERS_ONLY are
     * true and REMOVE_ADS is false. For example, with REMOVE_ADS true the flow goes straight to
     * BackScreen.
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
     * Clears the static Show_Inter_Back flag. While it stays false, later visits skip both the
     * interstitial preload in LoadAd and the back-press ad. It also sets is_show_open_ad to true
     * and finishes the activity.
     */
    private void BackScreen() {
        EUGeneralHelper.is_show_open_ad = true;
        EUGeneralHelper.Show_Inter_Back = false;
        finish();
    }
}
