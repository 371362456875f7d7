/*
 * Presents a home screen with a back button and two entries that open the contact list or
 * hidden-contacts screens, and on each resume fills one large ad slot and preloads an
 * interstitial. Clicks record a target in action_name, and BackScreen turns that target into
 * either finish() or starting another activity. onResume reads the large-ad type and runs a chain
 * of checks (AdMobConsent, AdsProcess, LoadAd) that either loads ads or hides both ad containers.
 * The "decide" preference picks Ad Manager units when it equals "0" and AdMob units otherwise, in
 * the native, banner and interstitial code alike. On back press, a loaded interstitial may be
 * shown right after BackScreen runs.
 */
package com.telvinix.hide.sim.phone.contact.application.Activitys;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.appizona.yehiahd.fastsave.FastSave;
import com.telvinix.hide.sim.phone.contact.application.R;
import com.telvinix.hide.sim.phone.contact.application.util.EUGeneralClass;
import com.telvinix.hide.sim.phone.contact.application.util.EUGeneralHelper;
import com.telvinix.hide.sim.phone.contact.application.util.MyPref;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;

public class MainActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Action codes that BackScreen compares case-insensitively; action_name holds one of them.
     */
    String BACK = "back";
    String UNSAFE_CONTACT = "unsafe_contact";
    String SAFE_CONTACT = "safe_contact";

    /**
     * Starts as the back code, so a back press before any entry is clicked finishes the screen.
     */
    String action_name = "back";
    ImageView img_back;

    LinearLayout ll_contact_list, ll_secured_contact;

    MyPref myPref;

    /**
     * Large-ad selector read from preferences in onResume before LoadAd uses it; an empty stored
     * value selects no large ad.
     */
    String large_ad_type;

    // Native Ad
    AdRequest admob_native_ad_request;
    AdManagerAdRequest admanager_native_ad_request;
    /**
     * Last native ad bound to the template, kept so onPause and onDestroy can destroy it.
     */
    NativeAd ad_mob_native_ad;
    RelativeLayout rel_native_ad;

    // Rectangle Banner Ad
    RelativeLayout rel_ad_layout_rectangle_banner;
    AdRequest rectangle_banner_adRequest;
    AdManagerAdRequest adx_rectangle_banner_adRequest;
    //Rectangle Banner
    com.google.android.gms.ads.AdView adView_rectangle_banner;
    AdManagerAdView adx_adView_rectangle_banner;

    // Interstitial Ad
    AdRequest admob_interstitial_adRequest;
    AdManagerAdRequest admanager_interstitial_adRequest;
    /**
     * Loaded interstitials stay null until a load callback succeeds and are reset to null on load
     * failure or once shown. Only the one matching the decide setting is read.
     */
    com.google.android.gms.ads.interstitial.InterstitialAd admob_interstitial;
    com.google.android.gms.ads.admanager.AdManagerInterstitialAd admanager_interstitial;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The shared flag is set true when the screen is created. DisplayInterstitialAd sets it
        // false after showing an interstitial, and BackScreen sets it true again before finishing.
        EUGeneralHelper.is_show_open_ad = true;

        myPref = new MyPref(MainActivity.this);

        EUGeneralClass.BottomNavigationColor(MainActivity.this);
        img_back = findViewById(R.id.img_back);
        img_back.setOnClickListener(MainActivity.this);

        ll_contact_list = findViewById(R.id.ll_contact_list);
        ll_contact_list.setOnClickListener(MainActivity.this);

        ll_secured_contact = findViewById(R.id.ll_secured_contact);
        ll_secured_contact.setOnClickListener(MainActivity.this);

    }

    /**
     * Sets the shared Show_Inter_Back flag before opening the hidden-contacts screen. In this
     * class that flag gates interstitial loading in LoadAd and showing in onBackPressed.
     */
    public void HideContact_Activity() {
        EUGeneralHelper.Show_Inter_Back = true;
        startActivity(new Intent(MainActivity.this, HideContactActivity.class));
    }

    /**
     * Same as HideContact_Activity but opens the contact list screen.
     */
    public void ContactList_Activity() {
        EUGeneralHelper.Show_Inter_Back = true;
        startActivity(new Intent(MainActivity.this, ContactListActivity.class));
    }

    @Override
    public void onClick(View v) {
        // The contact entries navigate straight through BackScreen without any interstitial; only
        // the back button goes through onBackPressed, which may show one.
        int id = v.getId();
        if (id == R.id.img_back) {
            onBackPressed();
        } else if (id == R.id.ll_contact_list) {

            action_name = UNSAFE_CONTACT;
            BackScreen();
        } else if (id == R.id.ll_secured_contact) {

            action_name = SAFE_CONTACT;
            BackScreen();
        }
    }

    @Override
    protected void onResume() {
        // Any exception from resume or the ad chain is caught here and not rethrown.
        try {
            super.onResume();

            large_ad_type = myPref.getPref("MainActivity", "");//if change n OR r = Native Ad OR Rectangle Banner Ad

            // The ad chain re-runs on each resume, so returning from a child screen reloads the
            // slot and the interstitial.
            AdMobConsent();

        } catch (Exception ex) {
            ex.toString();
        }
    }

    private void AdMobConsent() {
        // Only an online device without REMOVE_ADS proceeds to AdsProcess; otherwise both ad
        // containers are hidden.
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

    private void AdsProcess() {
        // Loading also requires the GOOGLE_PLAY_STORE_USERS_ONLY flag. When Check_R0_N1_RN2_NR3
        // equals "5" (ignoring case), nothing is loaded and the containers keep their current
        // visibility.
        if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false)) {
            if (!myPref.getPref("Check_R0_N1_RN2_NR3", "").equalsIgnoreCase("5")) {
                LoadAd();
            }
        } else {
            HideViews();
        }
    }

    private void LoadAd() {
        try {
            // The interstitial is preloaded only when Show_Inter_Back is set, the same condition
            // onBackPressed checks before trying to show it.
            if (EUGeneralHelper.Show_Inter_Back) {
                LoadAdMobInterstitialAd();
            }
            // The comparison ignores case, so "N" or "R" also match; any other value, including
            // the empty default, loads no large ad.
            if (large_ad_type.equalsIgnoreCase("n")) {

                LoadAdMobNativeAd();

            } else if (large_ad_type.equalsIgnoreCase("r")) {

                Load_Rectangle_Banner_Ad();

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Both containers are looked up again because the fields may still be unset when no ad was
     * loaded.
     */
    private void HideViews() {

        rel_native_ad = findViewById(R.id.ad_layout);
        rel_native_ad.setVisibility(View.GONE);

        rel_ad_layout_rectangle_banner = findViewById(R.id.ad_layout_rectangle_banner);
        rel_ad_layout_rectangle_banner.setVisibility(View.GONE);

    }

    private void Load_Rectangle_Banner_Ad() {
        try {

            // The npa extra is attached only when SHOW_NON_PERSONALIZE_ADS is true, asking the
            // network for non-personalized ads.
            Bundle extras = new Bundle();
            extras.putString("npa", "1");

            // decide equal to "0" (also the default when unset) selects the Ad Manager view and
            // the ADX_rectangle_banner unit; any other value selects the AdMob view and the
            // ADMOB_rectangle_banner unit.
            if (myPref.getPref("decide", "0").equalsIgnoreCase("0")) {
                if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", false)) {
                    adx_rectangle_banner_adRequest = new AdManagerAdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
                } else {
                    adx_rectangle_banner_adRequest = new AdManagerAdRequest.Builder().build();
                }

                // The banner container is shown and the native container hidden so only one large
                // slot is visible. removeAllViews drops a banner added on an earlier resume before
                // the new one is added.
                rel_ad_layout_rectangle_banner = findViewById(R.id.ad_layout_rectangle_banner);
                rel_ad_layout_rectangle_banner.setVisibility(View.VISIBLE);
                rel_native_ad = findViewById(R.id.ad_layout);
                rel_native_ad.setVisibility(View.GONE);
                rel_ad_layout_rectangle_banner.removeAllViews();

                // A medium-rectangle view is created on each call, taking its unit id from
                // preferences; loadAd starts the request before the view is attached to the
                // container.
                adx_adView_rectangle_banner = new AdManagerAdView(MainActivity.this);
                adx_adView_rectangle_banner.setAdSize(AdSize.MEDIUM_RECTANGLE);
                adx_adView_rectangle_banner.setAdUnitId(myPref.getPref("ADX_rectangle_banner", ""));
                adx_adView_rectangle_banner.loadAd(adx_rectangle_banner_adRequest);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams
                        (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                rel_ad_layout_rectangle_banner = findViewById(R.id.ad_layout_rectangle_banner);
                rel_ad_layout_rectangle_banner.addView(adx_adView_rectangle_banner, layoutParams);

            } else {

                if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", false)) {
                    rectangle_banner_adRequest = new com.google.android.gms.ads.AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
                } else {
                    rectangle_banner_adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
                }

                rel_ad_layout_rectangle_banner = findViewById(R.id.ad_layout_rectangle_banner);
                rel_ad_layout_rectangle_banner.setVisibility(View.VISIBLE);
                rel_native_ad = findViewById(R.id.ad_layout);
                rel_native_ad.setVisibility(View.GONE);
                rel_ad_layout_rectangle_banner.removeAllViews();

                // Same steps as the Ad Manager branch, using the AdMob view class and the
                // ADMOB_rectangle_banner unit.
                adView_rectangle_banner = new com.google.android.gms.ads.AdView(MainActivity.this);
                adView_rectangle_banner.setAdSize(AdSize.MEDIUM_RECTANGLE);
                adView_rectangle_banner.setAdUnitId(myPref.getPref("ADMOB_rectangle_banner", ""));
                adView_rectangle_banner.loadAd(rectangle_banner_adRequest);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams
                        (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                rel_ad_layout_rectangle_banner = findViewById(R.id.ad_layout_rectangle_banner);
                rel_ad_layout_rectangle_banner.addView(adView_rectangle_banner, layoutParams);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void LoadAdMobNativeAd() {
        AdLoader.Builder builder;
        // The unit id follows the same decide rule as the banner: ADX_native for "0", ADMOB_native
        // otherwise.
        if (myPref.getPref("decide", "0").equalsIgnoreCase("0")) {
            builder = new AdLoader.Builder(MainActivity.this, myPref.getPref("ADX_native", ""));
        } else {
            builder = new AdLoader.Builder(MainActivity.this, myPref.getPref("ADMOB_native", ""));
        }
        builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {

            @Override
            public void onNativeAdLoaded(NativeAd nativeAd) {
                // Containers are switched only once an ad arrives; a failed load just logs,
                // leaving visibility as it was. The banner container is hidden to keep a single
                // large slot.
                rel_native_ad = findViewById(R.id.ad_layout);
                rel_native_ad.setVisibility(View.VISIBLE);
                rel_ad_layout_rectangle_banner = findViewById(R.id.ad_layout_rectangle_banner);
                rel_ad_layout_rectangle_banner.setVisibility(View.GONE);

                FrameLayout frameLayout = findViewById(R.id.native_ad_layout);
                frameLayout.setBackground(getResources().getDrawable(R.drawable.big_native_background));

                // The template is inflated without a parent and the frame is cleared before adding
                // it, so repeated loads replace the old ad view instead of stacking a new one.
                NativeAdView adView = (NativeAdView) getLayoutInflater()
                        .inflate(R.layout.admob_native_ad_medium_new_template, null);

                PopulateAdMobNativeAdView(nativeAd, adView);
                frameLayout.removeAllViews();
                frameLayout.addView(adView);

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
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                Log.e("Unified Native:", "Failed to load native ad!");
            }
        }).build();

        // The request type must match the loader's unit: an Ad Manager request for ADX units, an
        // AdMob request otherwise. Each gets the npa extra only when SHOW_NON_PERSONALIZE_ADS is
        // true.
        Bundle extras = new Bundle();
        extras.putString("npa", "1");

        if (myPref.getPref("decide", "0").equalsIgnoreCase("0")) {
            if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", false)) {
                admanager_native_ad_request = new AdManagerAdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
            } else {
                admanager_native_ad_request = new AdManagerAdRequest.Builder().build();
            }
            adLoader.loadAd(admanager_native_ad_request);
        } else {
            if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", false)) {
                admob_native_ad_request = new com.google.android.gms.ads.AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
            } else {
                admob_native_ad_request = new com.google.android.gms.ads.AdRequest.Builder().build();
            }
            adLoader.loadAd(admob_native_ad_request);
        }
    }

    /**
     * Binds a loaded native ad's assets to the template and registers the asset views with the
     * NativeAdView. setNativeAd is called last, after each asset view has been assigned and
     * filled. The ad is also stored in a field for later destruction.
     */
    private void PopulateAdMobNativeAdView(NativeAd nativeAd, NativeAdView adView) {
        ad_mob_native_ad = nativeAd;

        //NativeAdView Image
        View adAppIcon = adView.findViewById(R.id.ad_app_icon);
        // Icon, headline, body and tertiary views are disabled; the call-to-action button is left
        // as inflated.
        adAppIcon.setEnabled(false);
        //NativeAdView Title
        View adHeadline = adView.findViewById(R.id.ad_headline);
        adHeadline.setEnabled(false);
        //NativeAdView Description
        View adBody = adView.findViewById(R.id.ad_body);
        adBody.setEnabled(false);
        //NativeAdView Advertiser / Store
        View adTertiary = adView.findViewById(R.id.tertiary);
        adTertiary.setEnabled(false);
        //NativeAdView CTA
        View adCallToAction = adView.findViewById(R.id.ad_call_to_action);

        adView.setIconView(adAppIcon);
        adView.setHeadlineView(adHeadline);
        adView.setBodyView(adBody);
        adView.setCallToActionView(adCallToAction);
        // The tertiary view is first registered as the advertiser view; the store check below may
        // register it as the store view instead.
        adView.setAdvertiserView(adTertiary);
        adView.setMediaView(adView.findViewById(R.id.ad_media));

        ((TextView) adHeadline).setText(nativeAd.getHeadline());
        ((TextView) adBody).setText(nativeAd.getBody());
        ((Button) adCallToAction).setText(nativeAd.getCallToAction());
        ((TextView) adTertiary).setText(nativeAd.getAdvertiser());

        // The icon view is hidden when the ad supplies no icon.
        if (nativeAd.getIcon() == null) {
            adAppIcon.setVisibility(View.GONE);
        } else {
            ((ImageView) adAppIcon).setImageDrawable(
                    nativeAd.getIcon().getDrawable());
            adAppIcon.setVisibility(View.VISIBLE);
        }

        String store = "";

        // The tertiary text uses one source. It shows the store when only a store is present, the
        // advertiser when that is non-empty (even if a store also exists), or an empty string
        // otherwise. This replaces the advertiser text set above.
        if (adHasOnlyStore(nativeAd)) {
            adView.setStoreView(adTertiary);
            store = nativeAd.getStore();
        } else if (!TextUtils.isEmpty(nativeAd.getAdvertiser())) {
            adView.setAdvertiserView(adTertiary);
            store = nativeAd.getAdvertiser();
        }

        ((TextView) adTertiary).setText(store);

        // The body is hidden when its text is empty, for example when getBody returned null or an
        // empty string, so the template keeps no blank area.
        if (((TextView) adBody).getText().toString().isEmpty()) {
            adBody.setVisibility(View.GONE);
        } else {
            adBody.setVisibility(View.VISIBLE);
        }

        adView.setNativeAd(nativeAd);
    }

    /**
     * True only for a non-empty store paired with an empty or null advertiser; TextUtils.isEmpty
     * treats null as empty.
     */
    private boolean adHasOnlyStore(NativeAd nativeAd) {
        String store = nativeAd.getStore();
        String advertiser = nativeAd.getAdvertiser();
        return !TextUtils.isEmpty(store) && TextUtils.isEmpty(advertiser);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Each ad object is destroyed only if it was created; the null checks cover sessions where
        // no ad of that kind was loaded.
        if (ad_mob_native_ad != null) {
            Log.e("Destroy :", "Native Ad destroyed...");
            ad_mob_native_ad.destroy();
        }

        if (adView_rectangle_banner != null) {
            adView_rectangle_banner.destroy();
        }

        if (adx_adView_rectangle_banner != null) {
            adx_adView_rectangle_banner.destroy();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Runs the same release steps as onDestroy; onResume starts fresh loads afterwards.
        if (ad_mob_native_ad != null) {
            Log.e("Pause :", "Native Ad paused...");
            ad_mob_native_ad.destroy();
        }

        if (adView_rectangle_banner != null) {
            adView_rectangle_banner.destroy();
        }

        if (adx_adView_rectangle_banner != null) {
            adx_adView_rectangle_banner.destroy();
        }
    }

    private void LoadAdMobInterstitialAd() {
        try {
            // Loads only the interstitial type matching decide. The callbacks store the result in
            // the matching field, or reset it to null on failure, so an earlier ad is not kept
            // after a failed reload.
            if (myPref.getPref("decide", "0").equalsIgnoreCase("0")) {

                admanager_interstitial_adRequest = new AdManagerAdRequest.Builder().build();
                // Loading is asynchronous, so a back press before the callback finds the field
                // null and navigates without an ad.
                com.google.android.gms.ads.admanager.AdManagerInterstitialAd.load(this, myPref.getPref("ADX_interstitial", ""), admanager_interstitial_adRequest, new com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(com.google.android.gms.ads.admanager.AdManagerInterstitialAd adManagerInterstitialAd) {
                        admanager_interstitial = adManagerInterstitialAd;
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        admanager_interstitial = null;
                    }
                });

            } else {

                admob_interstitial_adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
                com.google.android.gms.ads.interstitial.InterstitialAd.load(this, myPref.getPref("ADMOB_interstitial", ""), admob_interstitial_adRequest, new com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd) {
                        admob_interstitial = interstitialAd;
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        admob_interstitial = null;
                    }
                });

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Shows an interstitial only when one is loaded for the decide-selected network and
     * ProcessLifecycleOwner reports the app process as at least STARTED. In the other cases it
     * falls through to BackScreen.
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
     * BackScreen runs before show, so for the back action the activity is already finishing when
     * the ad appears over it. For example, BackScreen sets is_show_open_ad to true and calls
     * finish(); then show() runs and the flag is set to false, which is its final value.
     */
    private void DisplayInterstitialAd() {
        if (myPref.getPref("decide", "0").equalsIgnoreCase("0")) {

            if (admanager_interstitial != null) {
                // The callback clears the field once the ad is shown, so the same interstitial is
                // not shown twice; dismissal and show failure only log.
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
                        // Called when fullscreen content is shown.
                        admanager_interstitial = null;
                        Log.e("TAG", "The ad was shown.");
                    }
                });
            }

            BackScreen();
            admanager_interstitial.show(MainActivity.this);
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
                        // Called when fullscreen content is shown.
                        admob_interstitial = null;
                        Log.e("TAG", "The ad was shown.");
                    }
                });
            }

            BackScreen();
            admob_interstitial.show(this);
            EUGeneralHelper.is_show_open_ad = false;
        }
    }

    /**
     * Default back handling runs first, then action_name is set to BACK so BackScreen finishes.
     * The interstitial is tried only when Show_Inter_Back and GOOGLE_PLAY_STORE_USERS_ONLY are
     * true and REMOVE_ADS is false; otherwise BackScreen runs directly.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        action_name = BACK;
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
     * Dispatches on action_name: the back code sets is_show_open_ad to true and finishes, and each
     * contact code starts its screen. A value matching none of the codes does nothing.
     */
    public void BackScreen() {

        if (action_name.equalsIgnoreCase(BACK)) {
            EUGeneralHelper.is_show_open_ad = true;
            finish();
        } else if (action_name.equalsIgnoreCase(SAFE_CONTACT)) {
            HideContact_Activity();
        } else if (action_name.equalsIgnoreCase(UNSAFE_CONTACT)) {
            ContactList_Activity();
        }
    }
}
