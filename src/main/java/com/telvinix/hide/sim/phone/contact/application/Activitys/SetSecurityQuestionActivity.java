/*
 * Lets the user pick a security question from a spinner and type an answer, then stores both
 * through MyPref under "Security_Question" and "Security_Question_Answer" and leaves the screen.
 * On each onResume it reads the large-ad choice and runs AdMobConsent, then AdsProcess, then
 * LoadAd. Ads go ahead only when the FastSave "REMOVE_ADS" flag is off and the device is online.
 * LoadAd may preload an interstitial and, after the first layout pass, picks a native,
 * medium-rectangle or adaptive banner ad by measuring the spare height. The MyPref value "decide"
 * is read again at every load and show: "0", which is also the default, selects Ad Manager
 * requests with "ADX_" unit ids, and any other value selects AdMob requests with "ADMOB_" ids. The
 * back arrow, a successful save and the system back key all go through onBackPressed, which may
 * show the preloaded interstitial, and each branch ends in BackScreen, which resets the shared
 * EUGeneralHelper flags and finishes the activity.
 */
package com.telvinix.hide.sim.phone.contact.application.Activitys;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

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
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;

import es.dmoral.toasty.Toasty;

/**
 * Implements OnClickListener itself, so the single onClick serves both the back arrow and the save
 * button registered in onCreate.
 */
public class SetSecurityQuestionActivity extends BaseActivity implements View.OnClickListener {
    ImageView img_back;
    RelativeLayout rel_main, rel_header;
    LinearLayout rel_main_layout;
    /**
     * rl_ads and ad_layout_banner are bound in onCreate; the other three are looked up with
     * findViewById inside the ad methods and stay null until one of those runs.
     */
    RelativeLayout rel_ad_layout_rectangle_banner, rel_native_ad, ad_layout_banner, rel_ad_layout, rl_ads;
    /**
     * Holds the AdMob rectangle view last built by Load_Rectangle_Banner_Ad; each call replaces it
     * with a new view.
     */
    AdView adView_rectangle_banner;
    /**
     * Ad Manager counterpart of adView_rectangle_banner, used when "decide" is "0".
     */
    AdManagerAdView adx_adView_rectangle_banner;
    /**
     * Read in onResume from MyPref under the literal key "SetSecurityQuestionActivity"; "n" picks
     * a native ad and "r" picks a rectangle banner in LoadBannerOrRectBanner.
     */
    String large_ad_type;
    /**
     * Created in onCreate; supplies the saved question and answer keys, every ad unit id and the
     * "decide" network switch.
     */
    MyPref myPref;
    EditText et_answer;
    Spinner sp_question;
    Button btn_save;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_security_question);

        // Sets the shared open-ad flag to true; DisplayInterstitialAd clears it and BackScreen
        // sets it back.
        EUGeneralHelper.is_show_open_ad = true;
        // Must exist before onResume reads large_ad_type, which holds because onCreate runs first
        // in the activity lifecycle.
        myPref = new MyPref(this);

        EUGeneralClass.BottomNavigationColor(SetSecurityQuestionActivity.this);

        // rel_main, rel_header and rel_main_layout are measured later to size the ad slot; rl_ads
        // and ad_layout_banner are the two containers that are toggled against each other.
        rl_ads = findViewById(R.id.rl_ads);
        ad_layout_banner = findViewById(R.id.ad_layout_banner);
        rel_main = findViewById(R.id.app_rel_main);
        rel_header = findViewById(R.id.app_rel_header);
        rel_main_layout = findViewById(R.id.app_main_layout);

        et_answer = findViewById(R.id.et_answer);
        sp_question = findViewById(R.id.sp_question);

        img_back = findViewById(R.id.img_back);
        img_back.setOnClickListener(this);

        btn_save = findViewById(R.id.btn_save);
        btn_save.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Routes by view id: save validates and stores, the back arrow leaves through
        // onBackPressed, and any other id does nothing.
        switch (v.getId()) {
            case R.id.btn_save:
                // An empty field is rejected first; the next branch catches whitespace-only input,
                // e.g. "   " trims to "" and gets the same error toast.
                if (et_answer.getText().toString().isEmpty()) {
                    // The Toasty config is applied before every toast, so each toast is centred
                    // and its icon is not tinted.
                    Toasty.Config.getInstance().tintIcon(false).setGravity(Gravity.CENTER).apply();
                    Toasty.error(SetSecurityQuestionActivity.this, "Please Set Answer..!!!", Toast.LENGTH_SHORT, false).show();
                } else if (et_answer.getText().toString().trim().equalsIgnoreCase("")) {
                    Toasty.Config.getInstance().tintIcon(false).setGravity(Gravity.CENTER).apply();
                    Toasty.error(SetSecurityQuestionActivity.this, "Please Set Answer..!!!", Toast.LENGTH_SHORT, false).show();
                } else {
                    Toasty.Config.getInstance().tintIcon(false).setGravity(Gravity.CENTER).apply();
                    Toasty.success(SetSecurityQuestionActivity.this, "Saved..!!", Toast.LENGTH_SHORT, false).show();
                    // Stores the spinner's selected item as text and the trimmed answer, so " Blue
                    // " is saved as "Blue".
                    myPref.setPref("Security_Question", sp_question.getSelectedItem().toString());
                    myPref.setPref("Security_Question_Answer", et_answer.getText().toString().trim());
                    // Leaving through onBackPressed instead of finish sends the save path through
                    // the same interstitial logic as the back arrow.
                    onBackPressed();
                }
                break;
            case R.id.img_back:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        // Runs on every return to this screen, so ads are requested again each time. Any exception
        // from reading the preference or starting the ad chain is caught and dropped, so the
        // screen still shows.
        super.onResume();

        try {

            // With the "" default, neither large ad type matches later.
            large_ad_type = myPref.getPref("SetSecurityQuestionActivity", "");

            AdMobConsent();
        } catch (Exception e) {
            e.toString();
        }

    }

    /**
     * Loads ads only when FastSave "REMOVE_ADS" is false and EUGeneralClass.isOnline reports true;
     * in every other case the ad containers are hidden.
     */
    private void AdMobConsent() {
        if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {
            if (EUGeneralClass.isOnline(SetSecurityQuestionActivity.this))
                AdsProcess();
            else
                HideViews();
        } else {
            HideViews();
        }
    }

    private void AdsProcess() {
        // A false "GOOGLE_PLAY_STORE_USERS_ONLY" hides the ad containers. When
        // "Check_R0_N1_RN2_NR3" equals "5", nothing is loaded and nothing is hidden, so the slots
        // keep the visibility set in the layout.
        if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false)) {
            if (!myPref.getPref("Check_R0_N1_RN2_NR3", "").equalsIgnoreCase("5")) {
                LoadAd();
            }
        } else {
            HideViews();
        }
    }

    //------------------------- Load Ad Start From Here -------------------------

    private void LoadAd() {
        try {
            // Preloads an interstitial only when Show_Inter_Back is set, so onBackPressed has one
            // to show. The inline ad is set up in either case.
            if (EUGeneralHelper.Show_Inter_Back)
                LoadAdMobInterstitialAd();

            LoadBannerOrRectBanner();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void LoadBannerOrRectBanner() {
        // Defers the choice until the views are laid out, because the heights read below are zero
        // before the first layout pass.
        rel_main.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener at once makes the choice run once per call; otherwise each
                // later layout pass would load another ad.
                rel_main.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                // Use the large ad only if the free space below the content can hold it
                if ((rel_main.getHeight() - rel_main_layout.getHeight() - getResources().getDimensionPixelSize(R.dimen.normalPadding) - rel_header.getHeight()) > getResources().getDimensionPixelSize(R.dimen.ad_rectangle_height)) {

                    // large_ad_type comes from onResume. Only "n" or "r" loads a large ad. Any other
                    // value, including the "" default, leaves both slots as they were and shows no
                    // banner either.
                    if (large_ad_type.equalsIgnoreCase("n")) {
                        // Hides the banner strip and shows rl_ads. The native container inside it
                        // becomes visible only when an ad arrives.
                        LoadAdMobNativeAd();
                        ad_layout_banner.setVisibility(View.GONE);
                        rl_ads.setVisibility(View.VISIBLE);
                    } else if (large_ad_type.equalsIgnoreCase("r")) {
                        // Same slot swap as the native branch; the rectangle method shows its own
                        // container right away.
                        Load_Rectangle_Banner_Ad();
                        ad_layout_banner.setVisibility(View.GONE);
                        rl_ads.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Used when the spare height is too small. For example, main 1600 px minus
                    // content 1200, padding 32 and header 200 leaves 168; with an
                    // ad_rectangle_height of 250 px, 168 is not greater, so a banner loads here
                    // unless "Check_R0_N1_RN2_NR3" equals "4".
                    if (!myPref.getPref("Check_R0_N1_RN2_NR3", "").equalsIgnoreCase("4")) {
                        LoadAdMobBannerAd();
                        rl_ads.setVisibility(View.GONE);
                        ad_layout_banner.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    /**
     * Request fields are rebuilt on every load call and only hold the latest request.
     */
    AdManagerAdRequest admanager_banner_request;
    AdRequest banner_adRequest;

    private void LoadAdMobBannerAd() {
        // "0", or a missing key, builds an Ad Manager view with the "ADX_banner" unit id; any
        // other value builds an AdMob view with "ADMOB_banner".
        if (myPref.getPref("decide", "0").equalsIgnoreCase("0")) {
            admanager_banner_request = new AdManagerAdRequest.Builder().build();
            rel_ad_layout = findViewById(R.id.ad_layout_banner);
            rel_ad_layout.setVisibility(View.VISIBLE);
            // First, we will remove any existing AdView
            rel_ad_layout.removeAllViews();

            // Then we will create AdView programmatically
            AdManagerAdView adView = new AdManagerAdView(this);
            // Width comes from getAdSize, so the banner spans the current window width in dp.
            adView.setAdSize(getAdSize());
            // A missing key gives "" as the unit id.
            adView.setAdUnitId(myPref.getPref("ADX_banner", ""));
            adView.loadAd(admanager_banner_request);

            // Now we have to add adView to view hierarchy (set parent). We already have RelativeLayout in xml for banner. We will add adView to that.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            rel_ad_layout = findViewById(R.id.ad_layout_banner);
            // Because the container was cleared first, repeated onResume calls leave one banner in
            // it, not a growing stack.
            rel_ad_layout.addView(adView, layoutParams);
        } else {
            banner_adRequest = new AdRequest.Builder().build();
            rel_ad_layout = findViewById(R.id.ad_layout_banner);
            rel_ad_layout.setVisibility(View.VISIBLE);
            //First we will remove existing AdView
            rel_ad_layout.removeAllViews();

            // Then we will create AdView programmatically
            AdView adView = new AdView(this);
            adView.setAdSize(getAdSize());
            adView.setAdUnitId(myPref.getPref("ADMOB_banner", ""));
            adView.loadAd(banner_adRequest);

            // Now we have to add adView to view hierarchy (set parent). We already have RelativeLayout in xml for banner. We will add adView to that.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            rel_ad_layout = findViewById(R.id.ad_layout_banner);
            rel_ad_layout.addView(adView, layoutParams);
        }
    }


    // Determine the screen width to use for the ad width.

    private AdSize getAdSize() {
        // Adaptive banner sizes take a width in dp, so pixels are divided by density: for example,
        // 1080 px at density 2.75 gives (int) 392.7, which is 392 dp.
        DisplayMetrics outMetrics = getResources().getDisplayMetrics();

        int widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = 0;
        // From API 30 (R) on, the current window bounds are used, so a split-screen window gives
        // its own width; older versions use the display metrics width.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            adWidth = (int) (getWindowManager().getCurrentWindowMetrics().getBounds().width() / density);
        } else {
            adWidth = (int) (widthPixels / density);
        }

        // The library picks the banner height for this width in the current orientation.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    //------------------------- Load Banner All Ad Feature -------------------------

    private void HideViews() {
        // Hides the banner strip, the native container (ad_layout) and the rectangle container;
        // rl_ads itself keeps its current visibility.
        rel_ad_layout = findViewById(R.id.ad_layout_banner);
        rel_ad_layout.setVisibility(View.GONE);

        rel_native_ad = findViewById(R.id.ad_layout);
        rel_native_ad.setVisibility(View.GONE);

        rel_ad_layout_rectangle_banner = findViewById(R.id.ad_layout_rectangle_banner);
        rel_ad_layout_rectangle_banner.setVisibility(View.GONE);
    }

    //------------------------- Load Rectangle All Ad Feature -------------------------

    AdManagerAdRequest adx_rectangle_banner_adRequest;
    /**
     * Rebuilt on each rectangle load, like the banner request fields.
     */
    AdRequest rectangle_banner_adRequest;

    private void Load_Rectangle_Banner_Ad() {
        try {
            // Shows the rectangle container and hides the native one, so only one large ad slot is
            // visible. Old views are removed before the new MEDIUM_RECTANGLE (300 × 250 dp) view
            // is added. Exceptions are printed and swallowed.
            if (myPref.getPref("decide", "0").equalsIgnoreCase("0")) {
                adx_rectangle_banner_adRequest = new AdManagerAdRequest.Builder().build();
                rel_ad_layout_rectangle_banner = findViewById(R.id.ad_layout_rectangle_banner);
                rel_ad_layout_rectangle_banner.setVisibility(View.VISIBLE);

                rel_native_ad = findViewById(R.id.ad_layout);
                rel_native_ad.setVisibility(View.GONE);
                rel_ad_layout_rectangle_banner.removeAllViews();

                // Then we will create AdView programmatically
                adx_adView_rectangle_banner = new AdManagerAdView(this);
                adx_adView_rectangle_banner.setAdSize(AdSize.MEDIUM_RECTANGLE);
                // The unit id is "ADX_rectangle_banner" here and "ADMOB_rectangle_banner" in the
                // AdMob branch, with "" when the key is missing.
                adx_adView_rectangle_banner.setAdUnitId(myPref.getPref("ADX_rectangle_banner", ""));
                adx_adView_rectangle_banner.loadAd(adx_rectangle_banner_adRequest);

                // Now we have to add adView to view hierarchy (set parent). We already have RelativeLayout in xml for banner. We will add adView to that.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                rel_ad_layout_rectangle_banner = findViewById(R.id.ad_layout_rectangle_banner);
                rel_ad_layout_rectangle_banner.addView(adx_adView_rectangle_banner, layoutParams);

            } else {
                rectangle_banner_adRequest = new AdRequest.Builder().build();
                rel_ad_layout_rectangle_banner = findViewById(R.id.ad_layout_rectangle_banner);
                rel_ad_layout_rectangle_banner.setVisibility(View.VISIBLE);

                rel_native_ad = findViewById(R.id.ad_layout);
                rel_native_ad.setVisibility(View.GONE);
                rel_ad_layout_rectangle_banner.removeAllViews();

                // Then we will create AdView programmatically
                adView_rectangle_banner = new AdView(this);
                adView_rectangle_banner.setAdSize(AdSize.MEDIUM_RECTANGLE);
                adView_rectangle_banner.setAdUnitId(myPref.getPref("ADMOB_rectangle_banner", ""));
                adView_rectangle_banner.loadAd(rectangle_banner_adRequest);

                // Now we have to add adView to view hierarchy (set parent). We already have RelativeLayout in xml for banner. We will add adView to that.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                rel_ad_layout_rectangle_banner = findViewById(R.id.ad_layout_rectangle_banner);
                rel_ad_layout_rectangle_banner.addView(adView_rectangle_banner, layoutParams);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //------------------------- Load Native All Ad Feature -------------------------

    AdManagerAdRequest admanager_native_ad_request;
    AdRequest admob_native_ad_request;
    /**
     * Keeps the last native ad passed to PopulateAdMobNativeAdView.
     */
    NativeAd ad_mob_native_ad;

    private void LoadAdMobNativeAd() {

        AdLoader.Builder builder;

        // Picks the unit id by "decide". The request type below reads the same value again, so the
        // builder and the request match the same network.
        if (myPref.getPref("decide", "0").equalsIgnoreCase("0")) {
            builder = new AdLoader.Builder(this, myPref.getPref("ADX_native", ""));
        } else {
            builder = new AdLoader.Builder(this, myPref.getPref("ADMOB_native", ""));
        }

        builder.forNativeAd(
                new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd nativeAd) {

                        // Runs only when an ad arrives: it shows the native container and hides
                        // the rectangle one, the mirror of Load_Rectangle_Banner_Ad.
                        rel_native_ad = findViewById(R.id.ad_layout);
                        rel_native_ad.setVisibility(View.VISIBLE);

                        rel_ad_layout_rectangle_banner = findViewById(R.id.ad_layout_rectangle_banner);
                        rel_ad_layout_rectangle_banner.setVisibility(View.GONE);

                        FrameLayout frameLayout = findViewById(R.id.native_ad_layout);
                        frameLayout.setBackground(getResources().getDrawable(R.drawable.big_native_background));

                        // Inflated with no parent and then added after removeAllViews, so the
                        // frame holds only the newest ad view.
                        NativeAdView adView = (NativeAdView) getLayoutInflater().inflate(R.layout.admob_native_ad_medium_new_template, null);

                        PopulateAdMobNativeAdView(nativeAd, adView);

                        frameLayout.removeAllViews();
                        frameLayout.addView(adView);

                    }

                });

        // Video assets in native ads start muted.
        VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true).build();

        NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();

        builder.withNativeAdOptions(adOptions);

        AdLoader adLoader =
                builder
                        .withAdListener(
                                new AdListener() {
                                    @Override
                                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                                        super.onAdFailedToLoad(loadAdError);
                                        // A failed load only logs; the containers stay as they
                                        // were.
                                        Log.e("Unified Native:", "Failed to load native ad!");
                                    }
                                })
                        .build();

        if (myPref.getPref("decide", "0").equalsIgnoreCase("0")) {
            admanager_native_ad_request = new AdManagerAdRequest.Builder().build();
            adLoader.loadAd(admanager_native_ad_request);
        }else{
            admob_native_ad_request = new AdRequest.Builder().build();
            adLoader.loadAd(admob_native_ad_request);
        }
    }

    private void PopulateAdMobNativeAdView(NativeAd nativeAd, NativeAdView adView) {
        // Registers the asset views before filling them. setNativeAd is the last call, after every
        // view is registered and filled.
        ad_mob_native_ad = nativeAd;
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        // Icon, headline, body and advertiser views are disabled; the call-to-action and media
        // views stay enabled.
        adView.getIconView().setEnabled(false);
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.getHeadlineView().setEnabled(false);
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.getBodyView().setEnabled(false);
        adView.setAdvertiserView(adView.findViewById(R.id.tertiary));
        adView.getAdvertiserView().setEnabled(false);

        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));

        adView.setMediaView(adView.findViewById(R.id.ad_media));

        // The headline is guaranteed to be in every NativeAdResponse .
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());

        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

        ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
        // With no icon asset, the icon view is hidden rather than left blank.
        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        // The tertiary line shows the store when there is no advertiser, else the advertiser
        String store;
        // Fills the tertiary line. With a non-empty store and an empty advertiser it shows the
        // store. With a non-empty advertiser it shows the advertiser whatever the store is. With
        // both empty it shows "".
        if (adHasOnlyStore(nativeAd)) {
            adView.setStoreView(adView.findViewById(R.id.tertiary));
            store = nativeAd.getStore();
        } else if (!TextUtils.isEmpty(nativeAd.getAdvertiser())) {
            // Both branches register R.id.tertiary, the same view set at the advertiser step
            // above, so the text below always lands in that one TextView.
            adView.setAdvertiserView(adView.findViewById(R.id.tertiary));
            store = nativeAd.getAdvertiser();
        } else {
            store = "";
        }

        ((TextView) adView.getAdvertiserView()).setText(store);

        // The body is hidden when its text is empty; a null body leaves the TextView with empty
        // text, so it is hidden too.
        if (((TextView) adView.getBodyView()).getText().toString().isEmpty()) {
            adView.getBodyView().setVisibility(View.GONE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
        }

        adView.setNativeAd(nativeAd);
    }

    private boolean adHasOnlyStore(NativeAd nativeAd) {
        // TextUtils.isEmpty treats null as empty, so this returns true only when the store has
        // text and the advertiser is null or "".
        String store = nativeAd.getStore();
        String advertiser = nativeAd.getAdvertiser();
        return (!TextUtils.isEmpty(store) && TextUtils.isEmpty(advertiser));
    }

    //------------------------- Load Interstitial All Ad Feature -------------------------

    com.google.android.gms.ads.admanager.AdManagerInterstitialAd admanager_interstitial;
    /**
     * Each network has one interstitial slot, filled by its load callback and cleared on failure
     * or once shown.
     */
    AdManagerAdRequest admanager_interstitial_adRequest;

    InterstitialAd admob_interstitial;
    AdRequest admob_interstitial_adRequest;

    /**
     * Loading is asynchronous, so a back press before the callback finds the slot null and simply
     * finishes the screen.
     */
    private void LoadAdMobInterstitialAd() {

        try {
            if (myPref.getPref("decide", "0").equalsIgnoreCase("0")) {

                admanager_interstitial_adRequest = new AdManagerAdRequest.Builder().build();

                // The unit id comes from "ADX_interstitial", with "" when the key is missing.
                AdManagerInterstitialAd.load(this, myPref.getPref("ADX_interstitial", ""), admanager_interstitial_adRequest, new AdManagerInterstitialAdLoadCallback() {
                            @Override
                            public void onAdLoaded(com.google.android.gms.ads.admanager.AdManagerInterstitialAd interstitialAd) {
                                // The reference stays null until an ad is loaded.
                                admanager_interstitial = interstitialAd;
                            }

                            @Override
                            public void onAdFailedToLoad(LoadAdError loadAdError) {
                                // Handle the error
                                admanager_interstitial = null;
                            }
                        });
            } else {

                admob_interstitial_adRequest = new AdRequest.Builder().build();

                // AdMob path, using the "ADMOB_interstitial" unit id.
                InterstitialAd.load(this, myPref.getPref("ADMOB_interstitial", ""), admob_interstitial_adRequest, new InterstitialAdLoadCallback() {
                            @Override
                            public void onAdLoaded(InterstitialAd interstitialAd) {
                                // The reference stays null until an ad is loaded.
                                admob_interstitial = interstitialAd;
                            }

                            @Override
                            public void onAdFailedToLoad(LoadAdError loadAdError) {
                                // Handle the error
                                admob_interstitial = null;

                            }
                        });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void ShowAdMobInterstitialAd() {

        // "decide" is read again here, so the slot checked is the one for the current value. The
        // ad is shown only if that slot is filled and the app is in the foreground; otherwise
        // BackScreen runs.
        if (myPref.getPref("decide", "0").equalsIgnoreCase("0")) {
            if (admanager_interstitial != null) {
                // ProcessLifecycleOwner reports the whole app's state, not this activity's, so
                // this checks that the app is at least STARTED.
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

    private void DisplayInterstitialAd() {
        if (myPref.getPref("decide", "0").equalsIgnoreCase("0")) {
            if (admanager_interstitial != null) {
                // Callbacks only log, except that onAdShowedFullScreenContent clears the slot so
                // the same ad is not shown twice.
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
                                // Called when fullscreen content is shown.
                                // Make sure to set your reference to null so you don't
                                // show it a second time.
                                admanager_interstitial = null;
                                Log.e("TAG", "The ad was shown.");
                            }
                        });
            }

            // BackScreen runs before show, so the activity is already finishing when the ad
            // appears. It sets is_show_open_ad to true, and the next line sets it to false, so it
            // ends false.
            BackScreen();
            admanager_interstitial.show(SetSecurityQuestionActivity.this);
            EUGeneralHelper.is_show_open_ad = false;
        } else {
            if (admob_interstitial != null) {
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
                                // Called when fullscreen content is shown.
                                // Make sure to set your reference to null so you don't
                                // show it a second time.
                                admob_interstitial = null;
                                Log.e("TAG", "The ad was shown.");
                            }
                        });
            }

            // Same order as the Ad Manager branch: finish, show the ad, then clear the open-ad
            // flag.
            BackScreen();
            admob_interstitial.show(SetSecurityQuestionActivity.this);
            EUGeneralHelper.is_show_open_ad = false;
        }
    }

    //------------------------- Ad Close Event -------------------------

    @Override
    public void onBackPressed() {

        // The default back handling runs first. The interstitial shows only when Show_Inter_Back
        // is set, "GOOGLE_PLAY_STORE_USERS_ONLY" is true and "REMOVE_ADS" is false; every other
        // case goes straight to BackScreen.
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

    private void BackScreen() {

        // Restores the open-ad flag and clears Show_Inter_Back, which stays false until other code
        // sets it again, so later back presses read no interstitial request from it.
        EUGeneralHelper.is_show_open_ad = true;
        EUGeneralHelper.Show_Inter_Back = false;
        finish();
    }
}
