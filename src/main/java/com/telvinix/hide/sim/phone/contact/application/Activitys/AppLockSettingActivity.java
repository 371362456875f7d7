/*
 * Settings screen for the app-lock feature. It shows a stored service-on flag and lets the user
 * toggle it, but only once a PIN flag and a non-empty security question are stored in MyPref. It
 * also sends taps to the PIN setup, security question and PIN change screens. On each resume it
 * refreshes the PIN-set section and may load ads: a banner, rectangle banner or native ad, chosen
 * by the space left under the content after layout. The "decide" preference picks Ad Manager or
 * AdMob. Opening a child screen sets the shared EUGeneralHelper.Show_Inter_Back flag, which makes
 * resume preload an interstitial and makes back press try to show it before finishing.
 */
package com.telvinix.hide.sim.phone.contact.application.Activitys;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.appizona.yehiahd.fastsave.FastSave;
import com.telvinix.hide.sim.phone.contact.application.R;
import com.telvinix.hide.sim.phone.contact.application.util.EUGeneralClass;
import com.telvinix.hide.sim.phone.contact.application.util.EUGeneralHelper;
import com.telvinix.hide.sim.phone.contact.application.util.MyPref;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;

import es.dmoral.toasty.Toasty;

public class AppLockSettingActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Preference store read throughout: toggle and PIN flags, the security question, the "decide"
     * provider switch and every ad unit id.
     */
    MyPref myPref;
    /**
     * Tappable rows wired to onClick; each one opens a separate screen or shows a toast.
     */
    LinearLayout ll_change_pin, ll_set_pin, ll_set_security_question;
    TextView tv_service_status;
    /**
     * rl_pin_sated is shown only while the PIN flag is stored; rl_ads holds the large ad and is
     * swapped with ad_layout_banner.
     */
    RelativeLayout rl_pin_sated,rl_ads;
    /**
     * Measured after layout to work out how much vertical space is left for an ad.
     */
    RelativeLayout rel_main, rel_header, rel_main_layout;
    /**
     * Ad containers, looked up again by id in each ad method before use; HideViews collapses the
     * banner, native and rectangle ones.
     */
    RelativeLayout ad_layout_banner,rel_native_ad,rel_ad_layout,rel_ad_layout_rectangle_banner;
    /**
     * Read from the "AppLockSettingActivity" preference on every resume; "n" asks for a native ad,
     * "r" for a rectangle banner, and any other value shows no large ad even when space allows.
     */
    String large_ad_type;
    AdManagerAdView adx_adView_rectangle_banner;
    AdManagerAdRequest adx_rectangle_banner_adRequest;


    /**
     * Request objects are rebuilt on every load; the fields only hold the most recent one.
     */
    AdRequest admob_native_ad_request;
    AdManagerAdRequest admanager_native_ad_request;
    AdRequest rectangle_banner_adRequest;

    /**
     * Native ad most recently bound to the template, stored by PopulateAdMobNativeAdView.
     */
    NativeAd ad_mob_native_ad;
    AdView adView_rectangle_banner;
    ToggleButton toggle_service;
    ImageView img_back;

    // banner_ad
    AdRequest banner_adRequest;
    AdManagerAdRequest admanager_banner_request;

    // InterstitialAd
    InterstitialAd admob_interstitial;
    AdRequest admob_interstitial_adRequest;
    /**
     * Ad Manager counterpart of admob_interstitial; which of the two is used is decided by the
     * "decide" preference at load and at show time.
     */
    AdManagerInterstitialAd admanager_interstitial;
    AdManagerAdRequest admanager_interstitial_adRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_lock_setting);
        // Sets the shared flag to true on creation; BackScreen sets it the same way and
        // DisplayInterstitialAd clears it after showing an interstitial.
        EUGeneralHelper.is_show_open_ad = true;
        EUGeneralClass.BottomNavigationColor(AppLockSettingActivity.this);
        myPref = new MyPref(this);

        rl_ads = findViewById(R.id.rl_ads);
        ad_layout_banner = findViewById(R.id.ad_layout_banner);

        rel_main = findViewById(R.id.app_rel_main);
        rel_header = findViewById(R.id.app_rel_header);

        rel_main_layout = findViewById(R.id.app_main_layout);
        toggle_service = findViewById(R.id.toggle_service);
        img_back = findViewById(R.id.img_back);
        img_back.setOnClickListener(this);
        ll_set_pin = findViewById(R.id.ll_set_pin);
        ll_set_pin.setOnClickListener(this);
        ll_set_security_question = findViewById(R.id.ll_set_security_question);
        ll_set_security_question.setOnClickListener(this);
        ll_change_pin = findViewById(R.id.ll_change_pin);
        ll_change_pin.setOnClickListener(this);
        tv_service_status = findViewById(R.id.tv_service_status);
        rl_pin_sated = findViewById(R.id.rl_pin_sated);

        // The toggle is restored before its listener is attached, so this initial setChecked runs
        // none of the PIN or question checks below.
        if (myPref.getPref("App_password_service_status", false)) {
            toggle_service.setChecked(true);
            tv_service_status.setText("Service on");
        } else {
            toggle_service.setChecked(false);
            tv_service_status.setText("Service off");
        }

        // Any change is refused unless a PIN flag is stored and the "Security_Question" preference
        // is non-empty. A refusal forces the toggle off and leaves the stored service flag as it
        // was, so a flag already stored as true stays true.
        toggle_service.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The PIN check comes first, so with neither a PIN nor a question set the user
                // only sees the PIN message.
                if (!myPref.getPref("App_password_pin_sated", false)) {
                    toggle_service.setChecked(false);
                    Toast("Please Set PIN");
                } else if (myPref.getPref("Security_Question", "").isEmpty()) {
                    toggle_service.setChecked(false);
                    Toast("Please Set Security Question");
                } else {
                    // With both prerequisites met, the new state is echoed onto the toggle, stored
                    // and shown as the status text.
                    if (isChecked) {
                        toggle_service.setChecked(true);
                        myPref.setPref("App_password_service_status", true);
                        tv_service_status.setText("Service on");
                    } else {
                        toggle_service.setChecked(false);
                        myPref.setPref("App_password_service_status", false);
                        tv_service_status.setText("Service off");
                    }
                }

            }
        });

    }

    /**
     * Shows a short Toasty info toast without an icon. Toasty's config is global, so the centered
     * gravity and the untinted icon are re-applied before each call and also carry over to any
     * later Toasty toast in the app.
     */
    public void Toast(String Msg) {
        Toasty.Config.getInstance().tintIcon(false).setGravity(Gravity.CENTER).apply();
        Toasty.info(AppLockSettingActivity.this, Msg, Toast.LENGTH_SHORT, false).show();
    }

    /**
     * Each navigation sets Show_Inter_Back first, so that returning here preloads an interstitial
     * and a later back press tries to show it.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                onBackPressed();
                break;
            // A PIN can be set only once from here; after the flag is stored, the user must use
            // the change-PIN row instead.
            case R.id.ll_set_pin:
                if (!myPref.getPref("App_password_pin_sated", false)) {
                    EUGeneralHelper.Show_Inter_Back = true;
                    Intent in_set_pin = new Intent(AppLockSettingActivity.this, SetPinActivity.class);
                    startActivity(in_set_pin);
                } else
                    Toast("PIN Already Set..!!");
                break;
            // The security question screen opens with no precondition, so an existing question can
            // be replaced at any time.
            case R.id.ll_set_security_question:
                EUGeneralHelper.Show_Inter_Back = true;
                Intent in_security_question = new Intent(AppLockSettingActivity.this, SetSecurityQuestionActivity.class);
                startActivity(in_security_question);
                break;
            // Changing the PIN requires the PIN flag; without it, only a toast is shown and no
            // screen or ad flag is touched.
            case R.id.ll_change_pin:
                if (!myPref.getPref("App_password_pin_sated", false)) {
                    Toast("Set PIN First..!!");
                } else {
                    EUGeneralHelper.Show_Inter_Back = true;
                    Intent intent = new Intent(AppLockSettingActivity.this, ResetPasswordActivity.class);
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume rather than in onCreate, so the section appears as soon as the
        // user returns from SetPinActivity with a PIN stored.
        if (!myPref.getPref("App_password_pin_sated", false)) {
            rl_pin_sated.setVisibility(View.GONE);
        } else {
            rl_pin_sated.setVisibility(View.VISIBLE);
        }
        // The preference read and the whole ad decision chain run inside this try. An exception is
        // swallowed and leaves the ad containers as they were.
        try {
            large_ad_type = myPref.getPref("AppLockSettingActivity", "");
            AdMobConsent();
        } catch (Exception e) {
            e.toString();
        }


    }

    /**
     * Ads are loaded only when "REMOVE_ADS" is false and the device is online; otherwise the three
     * ad containers are collapsed.
     */
    private void AdMobConsent() {
        if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {
            if (EUGeneralClass.isOnline(this)) {
                AdsProcess();
            } else {
                HideViews();
            }
        } else {
            HideViews();
        }
    }

    /**
     * When "GOOGLE_PLAY_STORE_USERS_ONLY" is true, ads load unless "Check_R0_N1_RN2_NR3" equals
     * "5" (ignoring case). In that case nothing is loaded or hidden. When the flag is false, the
     * containers are hidden.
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
     * The interstitial is preloaded only after a child screen was opened; the banner or large-ad
     * choice runs on every call. Exceptions are printed, not rethrown.
     */
    private void LoadAd() {
        try {
            if (EUGeneralHelper.Show_Inter_Back) {
                LoadAdMobInterstitialAd();
            }

            LoadBannerOrRectBanner();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sizes are only known after layout, so the choice is deferred to the next global layout pass.
     * The listener removes itself first, so each resume triggers exactly one decision.
     */
    private void LoadBannerOrRectBanner() {

        ViewTreeObserver observer = rel_main.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                rel_main.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // Space left below the content; a rectangle or native ad is used only if it fits
                int Remain_H = (rel_main.getHeight() - rel_main_layout.getHeight() - getResources().getDimensionPixelSize(R.dimen.normalPadding)) - (rel_header.getHeight());
                if (Remain_H > getResources().getDimensionPixelSize(R.dimen.ad_rectangle_height)) {

                    // The large ad goes into rl_ads and the small banner container is hidden; the
                    // matching load call also switches between the native and rectangle
                    // containers.
                    if (large_ad_type.equalsIgnoreCase("n")) {

                        LoadAdMobNativeAd();
                        ad_layout_banner.setVisibility(View.GONE);
                        rl_ads.setVisibility(View.VISIBLE);
                    } else if (large_ad_type.equalsIgnoreCase("r")) {

                        Load_Rectangle_Banner_Ad();
                        ad_layout_banner.setVisibility(View.GONE);
                        rl_ads.setVisibility(View.VISIBLE);
                    }

                } else {
                    // When space is short, a banner is used unless "Check_R0_N1_RN2_NR3" equals
                    // "4", in which case no ad container is changed here.
                    if (!myPref.getPref("Check_R0_N1_RN2_NR3", "").equalsIgnoreCase("4")) {
                        LoadAdMobBannerAd();
                        rl_ads.setVisibility(View.GONE);
                        ad_layout_banner.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

    }

    private void LoadAdMobBannerAd() {
        // "decide" defaults to "0" when unset, so Ad Manager with the "ADX_banner" unit is the
        // default; any other value uses an AdMob AdView with "ADMOB_banner".
        if (myPref.getPref("decide", "0").equalsIgnoreCase("0")) {
            // ADX
            admanager_banner_request = new AdManagerAdRequest.Builder().build();

            rel_ad_layout = findViewById(R.id.ad_layout_banner);
            rel_ad_layout.setVisibility(View.VISIBLE);
            // Clearing the container first keeps repeated resumes from stacking several banners in
            // it.
            rel_ad_layout.removeAllViews();

            AdManagerAdView adManagerAdView = new AdManagerAdView(this);
            adManagerAdView.setAdSize(getAdSize());
            adManagerAdView.setAdUnitId(myPref.getPref("ADX_banner", ""));

            // Loading starts before the view is attached; the request runs asynchronously and the
            // banner fills in once it returns.
            adManagerAdView.loadAd(admanager_banner_request);

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
            );

            rel_ad_layout = findViewById(R.id.ad_layout_banner);
            rel_ad_layout.addView(adManagerAdView, params);
        } else {
            // ADMOB
            banner_adRequest = new AdRequest.Builder().build();

            rel_ad_layout = findViewById(R.id.ad_layout_banner);
            rel_ad_layout.setVisibility(View.VISIBLE);
            rel_ad_layout.removeAllViews();

            AdView adView = new AdView(this);
            adView.setAdSize(getAdSize());
            adView.setAdUnitId(myPref.getPref("ADMOB_banner", ""));

            adView.loadAd(banner_adRequest);

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
            );

            rel_ad_layout = findViewById(R.id.ad_layout_banner);
            rel_ad_layout.addView(adView, params);
        }
    }

    /**
     * Returns an anchored adaptive banner size for the current orientation, based on the window
     * width in density-independent pixels.
     */
    private AdSize getAdSize() {
        // Determine the screen width to use for the ad width.

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();


        int adWidthPixels = displayMetrics.widthPixels;
        // On API 30 and later, the current window bounds are used, which can be narrower than the
        // display in multi-window mode; older versions fall back to the display width.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Rect windowBounds = this.getWindowManager().getCurrentWindowMetrics().getBounds();
            adWidthPixels = windowBounds.width();
        }
        float density = displayMetrics.density;
        // Example: 1080 px at density 2.75 gives (int) 392.7 = 392 dp for the adaptive size.
        int adWidth = (int) (adWidthPixels / density);
        // Create new adaptive banner ad size.
        AdSize currentOrientationAnchoredAdaptiveBannerAdSize =
                AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
        return currentOrientationAnchoredAdaptiveBannerAdSize;
    }

    /**
     * Collapses the banner, native and rectangle containers; rl_ads itself keeps its visibility.
     */
    private void HideViews() {
        rel_ad_layout = findViewById(R.id.ad_layout_banner);
        rel_ad_layout.setVisibility(View.GONE);
        rel_native_ad = findViewById(R.id.ad_layout);
        rel_native_ad.setVisibility(View.GONE);
        rel_ad_layout_rectangle_banner = findViewById(R.id.ad_layout_rectangle_banner);
        rel_ad_layout_rectangle_banner.setVisibility(View.GONE);
    }

    /**
     * Loads a fixed 300x250 dp medium rectangle. Ad Manager is used when "decide" is "0", AdMob
     * otherwise. Exceptions are printed and leave whatever the containers already show.
     */
    private void Load_Rectangle_Banner_Ad() {
        try {
            if (myPref.getPref("decide", "0").equalsIgnoreCase("0")) {
                // ADX
                adx_rectangle_banner_adRequest = new AdManagerAdRequest.Builder().build();

                rel_ad_layout_rectangle_banner = findViewById(R.id.ad_layout_rectangle_banner);
                // The rectangle and native ads share the rl_ads area, so showing one hides the
                // other.
                rel_ad_layout_rectangle_banner.setVisibility(View.VISIBLE);
                rel_native_ad = findViewById(R.id.ad_layout);
                rel_native_ad.setVisibility(View.GONE);

                // Any earlier rectangle view is removed so a resume replaces rather than adds.
                rel_ad_layout_rectangle_banner.removeAllViews();

                adx_adView_rectangle_banner = new AdManagerAdView(AppLockSettingActivity.this);
                adx_adView_rectangle_banner.setAdSize(AdSize.MEDIUM_RECTANGLE);
                adx_adView_rectangle_banner.setAdUnitId(myPref.getPref("ADX_rectangle_banner", ""));

                adx_adView_rectangle_banner.loadAd(adx_rectangle_banner_adRequest);

                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT
                );

                rel_ad_layout_rectangle_banner = findViewById(R.id.ad_layout_rectangle_banner);
                rel_ad_layout_rectangle_banner.addView(adx_adView_rectangle_banner, params);
            } else {
                // ADMOB
                rectangle_banner_adRequest = new AdRequest.Builder().build();

                rel_ad_layout_rectangle_banner = findViewById(R.id.ad_layout_rectangle_banner);
                rel_ad_layout_rectangle_banner.setVisibility(View.VISIBLE);
                rel_native_ad = findViewById(R.id.ad_layout);
                rel_native_ad.setVisibility(View.GONE);

                rel_ad_layout_rectangle_banner.removeAllViews();

                adView_rectangle_banner = new AdView(AppLockSettingActivity.this);
                adView_rectangle_banner.setAdSize(AdSize.MEDIUM_RECTANGLE);
                adView_rectangle_banner.setAdUnitId(myPref.getPref("ADMOB_rectangle_banner", ""));

                adView_rectangle_banner.loadAd(rectangle_banner_adRequest);

                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT
                );

                rel_ad_layout_rectangle_banner = findViewById(R.id.ad_layout_rectangle_banner);
                rel_ad_layout_rectangle_banner.addView(adView_rectangle_banner, params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds one AdLoader for a native ad, with its unit id chosen by "decide". All view work
     * happens in the loaded callback, so nothing changes on screen until an ad arrives.
     */
    private void LoadAdMobNativeAd() {
        AdLoader.Builder builder;
        if (myPref.getPref("decide", "0").equalsIgnoreCase("0")) {
            // ADX
            builder = new AdLoader.Builder(AppLockSettingActivity.this, myPref.getPref("ADX_native", ""));
        } else {
            builder = new AdLoader.Builder(this, myPref.getPref("ADMOB_native", ""));
        }
        builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(NativeAd ad_mob_native_ad) {
                rel_native_ad = findViewById(R.id.ad_layout);
                rel_native_ad.setVisibility(View.VISIBLE);
                rel_ad_layout_rectangle_banner = findViewById(R.id.ad_layout_rectangle_banner);
                rel_ad_layout_rectangle_banner.setVisibility(View.GONE);
                FrameLayout ad_mob_frameLayout = findViewById(R.id.native_ad_layout);
                ad_mob_frameLayout.setBackground(getResources().getDrawable(R.drawable.big_native_background));

                NativeAdView ad_mob_native_ad_view;
                ad_mob_native_ad_view = (NativeAdView) getLayoutInflater().inflate(R.layout.admob_native_ad_medium_new_template, null);

                PopulateAdMobNativeAdView(ad_mob_native_ad, ad_mob_native_ad_view);
                ad_mob_frameLayout.removeAllViews();
                ad_mob_frameLayout.addView(ad_mob_native_ad_view);
            }
        });
        // Video assets in the native ad start muted.
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(true)
                .build();
        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build();

        builder.withNativeAdOptions(adOptions);
        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                super.onAdFailedToLoad(adError);
                Log.e("Unified Native:", "Failed to load native ad!");
            }
        }).build();

        // The request type must match the provider chosen for the builder above, so "decide" is
        // checked again here.
        if (myPref.getPref("decide", "0").equalsIgnoreCase("0")) {
            admanager_native_ad_request = new AdManagerAdRequest.Builder().build();
            adLoader.loadAd(admanager_native_ad_request);
        } else {
            admob_native_ad_request = new AdRequest.Builder().build();
            adLoader.loadAd(admob_native_ad_request);
        }

    }

    /**
     * Binds a loaded native ad to the inflated template. Asset views are registered with the
     * NativeAdView, filled from the ad, and setNativeAd is called last, after every asset view is
     * in place.
     */
    private void PopulateAdMobNativeAdView(NativeAd ad_mob_native_ad, NativeAdView ad_mob_native_ad_view) {
        this.ad_mob_native_ad = ad_mob_native_ad;

        View ad_mob_icon_view = ad_mob_native_ad_view.findViewById(R.id.ad_app_icon);
        View ad_mob_headline_view = ad_mob_native_ad_view.findViewById(R.id.ad_headline);
        TextView ad_mob_body_view = ad_mob_native_ad_view.findViewById(R.id.ad_body);
        TextView ad_mob_tertiary_view = ad_mob_native_ad_view.findViewById(R.id.tertiary);
        Button ad_mob_cta_view = ad_mob_native_ad_view.findViewById(R.id.ad_call_to_action);

        // These asset views are disabled, while the call-to-action button stays enabled.
        ad_mob_icon_view.setEnabled(false);
        ad_mob_headline_view.setEnabled(false);
        ad_mob_body_view.setEnabled(false);
        ad_mob_tertiary_view.setEnabled(false);

        ad_mob_native_ad_view.setIconView(ad_mob_icon_view);
        ad_mob_native_ad_view.setHeadlineView(ad_mob_headline_view);
        ad_mob_native_ad_view.setBodyView(ad_mob_body_view);
        ad_mob_native_ad_view.setCallToActionView(ad_mob_cta_view);

        // The tertiary view starts as the advertiser view.
        ad_mob_native_ad_view.setAdvertiserView(ad_mob_tertiary_view);
        MediaView ad_media = ad_mob_native_ad_view.findViewById(R.id.ad_media);
        ad_mob_native_ad_view.setMediaView(ad_media);

        ((TextView) ad_mob_native_ad_view.getHeadlineView()).setText(ad_mob_native_ad.getHeadline());
        ((TextView) ad_mob_native_ad_view.getBodyView()).setText(ad_mob_native_ad.getBody());
        ((Button) ad_mob_native_ad_view.getCallToActionView()).setText(ad_mob_native_ad.getCallToAction());


        // Text for the shared tertiary line; it stays empty when the ad has neither a store nor an
        // advertiser.
        String store = "";
        ((TextView) ad_mob_native_ad_view.getAdvertiserView()).setText(ad_mob_native_ad.getAdvertiser());

        // A missing icon collapses the icon view instead of leaving an empty image.
        if (ad_mob_native_ad.getIcon() == null) {
            ad_mob_native_ad_view.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) ad_mob_native_ad_view.getIconView()).setImageDrawable(ad_mob_native_ad.getIcon().getDrawable());
            ad_mob_native_ad_view.getIconView().setVisibility(View.VISIBLE);
        }

        // Reads back the same tertiary view registered above as the advertiser view.
        ad_mob_tertiary_view = (TextView) ad_mob_native_ad_view.getAdvertiserView();
        // Store-only ads register the tertiary view as the store view and show the store.
        // Otherwise a non-empty advertiser is shown. Example: store "Play Store" with a null
        // advertiser shows "Play Store".
        if (adHasOnlyStore(ad_mob_native_ad)) {
            ad_mob_native_ad_view.setStoreView(ad_mob_tertiary_view);
            store = ad_mob_native_ad.getStore();
        } else if (!TextUtils.isEmpty(ad_mob_native_ad.getAdvertiser())) {
            ad_mob_native_ad_view.setAdvertiserView(ad_mob_tertiary_view);
            store = ad_mob_native_ad.getAdvertiser();
        }
        ad_mob_tertiary_view.setText(store);

        // The body text was set from getBody above; an empty body hides the view so the template
        // does not keep a blank row.
        if (ad_mob_body_view.getText().toString().isEmpty()) {
            ad_mob_body_view.setVisibility(View.GONE);
        } else {
            ad_mob_body_view.setVisibility(View.VISIBLE);
        }

        ad_mob_native_ad_view.setNativeAd(ad_mob_native_ad);

    }

    /**
     * True only when the store text is non-empty and the advertiser is null or empty;
     * TextUtils.isEmpty treats null as empty.
     */
    private boolean adHasOnlyStore(NativeAd ad) {
        String store = ad.getStore();
        String advertiser = ad.getAdvertiser();
        return (!TextUtils.isEmpty(store) && TextUtils.isEmpty(advertiser));
    }

    /**
     * Preloads an interstitial asynchronously into the field matching "decide". A back press
     * before the load finishes finds the field null and the screen simply finishes.
     */
    private void LoadAdMobInterstitialAd() {
        try {
            if (myPref.getPref("decide", "0").equalsIgnoreCase("0")) {
                // ADX
                admanager_interstitial_adRequest = new AdManagerAdRequest.Builder().build();
                AdManagerInterstitialAd.load(this, myPref.getPref("ADX_interstitial", ""), admanager_interstitial_adRequest,
                        new AdManagerInterstitialAdLoadCallback() {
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
                // Admob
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
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the interstitial only if one is loaded and the whole process is at least STARTED, that
     * is, the app is in the foreground; every other path finishes the screen without an ad.
     */
    private void ShowAdMobInterstitialAd() {
        if (myPref.getPref("decide", "0").equalsIgnoreCase("0")) {
            // ADX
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
            // Admob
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
     * Registers a callback that sets the field to null once the ad is shown, so a later back press
     * cannot reuse it. Dismissal and show failure are only logged.
     */
    private void DisplayInterstitialAd() {
        if (myPref.getPref("decide", "0").equalsIgnoreCase("0")) {
            // ADX
            if (admanager_interstitial != null)
                admanager_interstitial.setFullScreenContentCallback(
                        new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Called when fullscreen content is dismissed.
                                Log.e("TAG", "The ad was dismissed.");
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // Called when fullscreen content failed to show.
                                Log.e("TAG", "The ad failed to show.");
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Make sure to set your reference to null so you don't
                                // show it a second time.
                                admanager_interstitial = null;
                                Log.e("TAG", "The ad was shown.");
                            }
                        });

            // finish() is requested before show, so the ad appears over whichever screen lies
            // underneath. BackScreen sets the shared flag to true, and the next-but-one line then
            // sets it to false, so the flag ends up false while the ad is up.
            BackScreen();
            admanager_interstitial.show(AppLockSettingActivity.this);
            EUGeneralHelper.is_show_open_ad = false;
        } else {
            // Admob
            if (admob_interstitial != null)
                admob_interstitial.setFullScreenContentCallback(
                        new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Called when fullscreen content is dismissed.
                                Log.e("TAG", "The ad was dismissed.");
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // Called when fullscreen content failed to show.
                                Log.e("TAG", "The ad failed to show.");
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Make sure to set your reference to null so you don't
                                // show it a second time.
                                admob_interstitial = null;
                                Log.e("TAG", "The ad was shown.");
                            }
                        });

            // Same order as the Ad Manager branch: finish, show, then set the shared flag to
            // false.
            BackScreen();
            admob_interstitial.show(AppLockSettingActivity.this);
            EUGeneralHelper.is_show_open_ad = false;
        }
    }

    /**
     * super runs first, then an interstitial is attempted only if Show_Inter_Back is set,
     * "GOOGLE_PLAY_STORE_USERS_ONLY" is true and "REMOVE_ADS" is false; every other case goes
     * straight to BackScreen.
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
     * Common exit for every path: sets the shared is_show_open_ad flag to true and finishes this
     * activity.
     */
    private void BackScreen() {
        EUGeneralHelper.is_show_open_ad = true;
        finish();
    }
}
