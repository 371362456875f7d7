/*
 * Runs the app's start screen. It keeps a password-service switch in sync with stored preferences,
 * sends taps on four views to other screens, and shows at most one large ad on each resume.
 * onCreate binds the views and attaches the toggle listener only after setting the saved state.
 * onResume reads the ad type and runs AdMobConsent, then AdsProcess, then LoadAd, ending in a
 * native ad, a rectangle banner or hidden containers. The ad objects live in fields so that
 * onPause and onDestroy can release whichever ones the last load created.
 */
package com.telvinix.hide.sim.phone.contact.application.Activitys;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.appizona.yehiahd.fastsave.FastSave;
import com.telvinix.hide.sim.phone.contact.application.R;
import com.telvinix.hide.sim.phone.contact.application.util.EUGeneralClass;
import com.telvinix.hide.sim.phone.contact.application.util.EUGeneralHelper;
import com.telvinix.hide.sim.phone.contact.application.util.MyPref;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import es.dmoral.toasty.Toasty;

import java.util.List;

/**
 * The activity is its own click listener, and onClick tells the four clickable views apart by
 * their id.
 */
public class StartActivity extends BaseActivity implements View.OnClickListener {
    ImageView iv_setting;
    ToggleButton toggle_service;
    TextView tv_service_status;
    LinearLayout ll_add_secure_contact, ll_manage_contact, ll_reset_password;
    /**
     * Created in onCreate and used for every preference read and write, including the ad unit ids.
     * onResume and onBackPressed depend on onCreate having run first.
     */
    MyPref myPref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        // Sets a static flag in EUGeneralHelper that onBackPressed also sets before opening the
        // exit screen.
        EUGeneralHelper.is_show_open_ad =true;
        EUGeneralClass.BottomNavigationColor(this);
        myPref = new MyPref(this);
        // A builder with no detections enabled produces an empty policy, so installing it replaces
        // any VM policy that was active.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        iv_setting = findViewById(R.id.iv_setting);
        iv_setting.setOnClickListener(this);
        toggle_service = findViewById(R.id.toggle_service);
        tv_service_status = findViewById(R.id.tv_service_status);
        ll_add_secure_contact = findViewById(R.id.ll_add_secure_contact);
        ll_add_secure_contact.setOnClickListener(this);
        ll_manage_contact = findViewById(R.id.ll_manage_contact);
        ll_manage_contact.setOnClickListener(this);
        ll_reset_password = findViewById(R.id.ll_reset_password);
        ll_reset_password.setOnClickListener(this);


        // A missing key reads as false. The saved state is applied before the listener is
        // attached, so this setChecked call does not run the validation below.
        boolean service_on = myPref.getPref("App_password_service_status", false);

        if (service_on == false) {

            toggle_service.setChecked(false);
            tv_service_status.setText("Service OFF");

        } else {
            toggle_service.setChecked(true);
            tv_service_status.setText("Service ON");

        }

        // Turning the switch on or off counts only when a PIN flag is stored and the security
        // question is non-empty. Otherwise the switch is forced off and the stored status is left
        // unchanged. For example, tapping it on with no PIN makes the listener call
        // setChecked(false). That fires the listener again with isChecked false, which calls
        // setChecked(false) once more with no change, so no third callback follows.
        toggle_service.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                boolean pin_set = myPref.getPref("App_password_pin_sated", false);

                if (pin_set == false) {

                    toggle_service.setChecked(false);

                    Toast("Please Go To App Lock Setting And Set PIN");


                } else {
                    // The default is an empty string, so a security question that was never saved
                    // counts as missing.
                    String security_question = myPref.getPref("Security_Question","");

                    if (security_question.isEmpty()){
                        toggle_service.setChecked(false);

                        Toast("Please Go To App Lock Setting And Set Security Question");

                    }else {
                        if (isChecked) {

                            // The switch already shows this state, so this call changes nothing
                            // and does not fire the listener again. Only the preference write and
                            // the label matter here.
                            toggle_service.setChecked(true);

                            myPref.setPref("App_password_service_status", true);

                            tv_service_status.setText("Service ON");


                        } else {
                            toggle_service.setChecked(false);
                            myPref.setPref("App_password_service_status", false);
                            tv_service_status.setText("Service OFF");


                        }
                    }


                }


            }
        });


    }

    /**
     * A short toast in the centre. The false argument shows the toast without its icon.
     */
    public void Toast(String message) {
        // The Toasty config is a shared singleton, so applying it here also changes how later
        // Toasty toasts from other screens look.
        Toasty.Config.getInstance().tintIcon(false).setGravity(Gravity.CENTER).apply();
        Toasty.info(this, message, Toast.LENGTH_SHORT, false).show();

    }

    /**
     * MainActivity opens only when both contact permissions are granted. Any denial shows a long
     * toast and stays on this screen.
     */
    private void PermissionDialog() {
        // Asks for both contact permissions in a single request, and the listener receives one
        // combined report.
        Dexter.withActivity(this)
                .withPermissions(
                        Manifest.permission.WRITE_CONTACTS,
                        Manifest.permission.READ_CONTACTS
                ).withListener(new MultiplePermissionsListener() {
            @Override
            public void onPermissionsChecked(MultiplePermissionsReport report) {
                if (report.areAllPermissionsGranted()) {
                    // This flag is set before the MainActivity launch, as in the add-contact and
                    // reset-password branches. The settings branch leaves it alone.
                    EUGeneralHelper.Show_Inter_Back = true;
                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                    startActivity(intent);

                } else {
                    Toast.makeText(StartActivity.this, StartActivity.this.getApplicationContext().getResources().getString(R.string.app_name) + " needs Contact" + " and Storage permissions. Please allow permissions to work application properly.", Toast.LENGTH_LONG).show();


                }
            }

            @Override
            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                // Continuing the request makes the system prompt appear again instead of showing a
                // custom rationale.
                token.continuePermissionRequest();
            }
        })
                .check();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_setting:
                startActivity(new Intent(this, SettingActivity.class));

                break;
            case R.id.ll_add_secure_contact:
                EUGeneralHelper.Show_Inter_Back = true;
                startActivity(new Intent(this, AddSecureContactActivity.class));

                break;
            case R.id.ll_manage_contact:
                PermissionDialog();
                break;
            case R.id.ll_reset_password:
                EUGeneralHelper.Show_Inter_Back = true;
                startActivity(new Intent(this, AppLockSettingActivity.class));
                break;
        }
    }



    /**
     * Read again on every resume from the key "StartActivity". "n" picks the native ad and "r" the
     * rectangle banner. Any other value loads nothing and leaves the containers as the layout sets
     * them.
     */
    String large_ad_type;

    @Override
    protected void onResume() {
        // super.onResume is inside the try as well. Any exception from the ad chain is caught and
        // dropped, so the screen stays usable.
        try {
            super.onResume();
            large_ad_type = myPref.getPref("StartActivity", "");
            AdMobConsent();

        } catch (Exception e) {
            e.toString();
        }

    }

    private void AdMobConsent() {
        // When REMOVE_ADS is set or the device is offline, both ad containers are hidden and no
        // request is made.
        if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {
            if (EUGeneralClass.isOnline(StartActivity.this)) {
                AdsProcess();

            }else {
                HideViews();
            }
        }else {
            HideViews();

        }

    }

    private void AdsProcess() {
        // When the flag is false, both containers are hidden. When it is true but the stored check
        // value equals "5", nothing is loaded or hidden, so the containers keep their layout
        // visibility.
        if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false)) {
            if (!myPref.getPref("Check_R0_N1_RN2_NR3","").equalsIgnoreCase("5")) {
                LoadAd();
            }
        } else {
            HideViews();
        }
    }

    private void LoadAd() {
        try {
            // The type is never null because the read defaults to an empty string. Matching
            // ignores case, so "N" and "R" work too.
            if (large_ad_type.equalsIgnoreCase("n")) {
                LoadAdMobNativeAd();
            } else if (large_ad_type.equalsIgnoreCase("r")) {
                Load_Rectangle_Banner_Ad();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The views are looked up again before hiding, because on this path the container fields may
     * not have been assigned yet.
     */
    private void HideViews() {
        rel_native_ad = findViewById(R.id.ad_layout);
        rel_native_ad.setVisibility(View.GONE);
        rel_ad_layout_rectangle_banner = findViewById(R.id.ad_layout_rectangle_banner);
        rel_ad_layout_rectangle_banner.setVisibility(View.GONE);
    }

    /**
     * One request field and one view field exist for each network. A single load fills only the
     * pair that the "decide" preference selects.
     */
    AdRequest rectangle_banner_adRequest;
    AdManagerAdRequest adx_rectangle_banner_adRequest;
    com.google.android.gms.ads.AdView adView_rectangle_banner;
    com.google.android.gms.ads.admanager.AdManagerAdView adx_adView_rectangle_banner;
    RelativeLayout rel_ad_layout_rectangle_banner;

    /**
     * A fresh banner view is built on every call and put into the rectangle container, and the
     * native container is hidden. Errors are printed and the method returns without retrying.
     */
    private void Load_Rectangle_Banner_Ad() {
        try {

            Bundle extras = new Bundle();
            // This extras bundle goes on the request only when SHOW_NON_PERSONALIZE_ADS is true.
            // Otherwise a plain request is built.
            extras.putString("npa", "1");

            // A value of "0", which is also the default when the key is missing, selects an
            // AdManagerAdView with the ADX_rectangle_banner unit. Any other value selects an AdMob
            // AdView with the ADMOB_rectangle_banner unit.
            if (myPref.getPref("decide", "0").equalsIgnoreCase("0")) {
                if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", false)) {
                    adx_rectangle_banner_adRequest = new AdManagerAdRequest.Builder()
                            .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                            .build();
                } else {
                    adx_rectangle_banner_adRequest = new AdManagerAdRequest.Builder()
                            .build();
                }


                rel_ad_layout_rectangle_banner = findViewById(R.id.ad_layout_rectangle_banner);
                rel_ad_layout_rectangle_banner.setVisibility(View.VISIBLE);
                rel_native_ad = findViewById(R.id.ad_layout);
                rel_native_ad.setVisibility(View.GONE);
                // The container is cleared before the new view is added, so repeated resumes do
                // not stack banners.
                rel_ad_layout_rectangle_banner.removeAllViews();
                adx_adView_rectangle_banner = new AdManagerAdView(StartActivity.this);
                // MEDIUM_RECTANGLE is the fixed 300 by 250 dp size.
                adx_adView_rectangle_banner.setAdSize(AdSize.MEDIUM_RECTANGLE);
                adx_adView_rectangle_banner.setAdUnitId(myPref.getPref("ADX_rectangle_banner",""));
                adx_adView_rectangle_banner.loadAd(adx_rectangle_banner_adRequest);
                // The banner fills the container's width and wraps its height.
                RelativeLayout.LayoutParams layoutParams_Banner = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                rel_ad_layout_rectangle_banner = findViewById(R.id.ad_layout_rectangle_banner);
                rel_ad_layout_rectangle_banner.addView(adx_adView_rectangle_banner, layoutParams_Banner);
            } else {
                if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", false)) {
                    rectangle_banner_adRequest = new AdRequest.Builder()
                            .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                            .build();
                } else {
                    rectangle_banner_adRequest = new AdRequest.Builder()
                            .build();
                }


                rel_ad_layout_rectangle_banner = findViewById(R.id.ad_layout_rectangle_banner);
                rel_ad_layout_rectangle_banner.setVisibility(View.VISIBLE);
                rel_native_ad = findViewById(R.id.ad_layout);
                rel_native_ad.setVisibility(View.GONE);
                rel_ad_layout_rectangle_banner.removeAllViews();
                adView_rectangle_banner = new com.google.android.gms.ads.AdView(StartActivity.this);
                adView_rectangle_banner.setAdSize(AdSize.MEDIUM_RECTANGLE);
                adView_rectangle_banner.setAdUnitId(myPref.getPref("ADMOB_rectangle_banner",""));
                adView_rectangle_banner.loadAd(rectangle_banner_adRequest);
                RelativeLayout.LayoutParams layoutParams_Banner = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                rel_ad_layout_rectangle_banner = findViewById(R.id.ad_layout_rectangle_banner);
                rel_ad_layout_rectangle_banner.addView(adView_rectangle_banner, layoutParams_Banner);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    AdManagerAdRequest admanager_native_ad_request;
    AdRequest admob_native_ad_request;

    NativeAd ad_mob_native_ad;
    RelativeLayout rel_native_ad;

    /**
     * The ad unit id and the request type both depend on the "decide" preference, read once for
     * the builder and once for the request. They match as long as the preference does not change
     * between the two reads.
     */
    private void LoadAdMobNativeAd() {

        AdLoader.Builder builder;
        if (myPref.getPref("decide", "0").equalsIgnoreCase("0")) {
            builder = new AdLoader.Builder(this, myPref.getPref("ADX_native",""));
        } else {
            builder = new AdLoader.Builder(this, myPref.getPref("ADMOB_native",""));
        }

        builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(NativeAd nativeAd) {
                // Runs only when an ad arrives. It then swaps visibility so the native container
                // shows and the banner container is hidden.
                rel_native_ad = findViewById(R.id.ad_layout);
                rel_native_ad.setVisibility(View.VISIBLE);
                rel_ad_layout_rectangle_banner = findViewById(R.id.ad_layout_rectangle_banner);
                rel_ad_layout_rectangle_banner.setVisibility(View.GONE);
                FrameLayout frameLayout = findViewById(R.id.native_ad_layout);

                frameLayout.setBackground(getResources().getDrawable(R.drawable.big_native_background));
                // Inflated without a parent and added to the frame only after the old content is
                // removed, so the frame holds exactly one ad view.
                NativeAdView adView = (NativeAdView) getLayoutInflater().inflate(R.layout.admob_native_ad_medium_new_template, null);
                PopulateAdMobNativeAdView(nativeAd, adView);
                frameLayout.removeAllViews();
                frameLayout.addView(adView);
            }
        });
        // Video assets in the native ad start with sound off.
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(true)
                .build();
        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build();
        builder.withNativeAdOptions(adOptions);
        // A failed load is only logged, so both containers keep the visibility they had before.
        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                Log.e("Unified Native:", "Failed to load native ad!");
            }
        }).build();
        Bundle extras = new Bundle();
        extras.putString("npa", "1");
        // The same "decide" value chooses an Ad Manager request or an AdMob request, and each gets
        // the non-personalised extras under the same flag as the banner.
        if (myPref.getPref("decide", "0").equalsIgnoreCase("0")) {
            if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", false)) {
                admanager_native_ad_request = new AdManagerAdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                        .build();
            } else {
                admanager_native_ad_request = new AdManagerAdRequest.Builder()
                        .build();
            }
            adLoader.loadAd(admanager_native_ad_request);
        } else {
            if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", false)) {
                admob_native_ad_request = new AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                        .build();
            } else {
                admob_native_ad_request = new AdRequest.Builder()
                        .build();
            }
            adLoader.loadAd(admob_native_ad_request);
        }

    }

    /**
     * Keeps the ad in a field so that onPause and onDestroy can release it. Each asset view is
     * registered with the NativeAdView and filled from the ad before setNativeAd binds them.
     */
    private void PopulateAdMobNativeAdView(NativeAd nativeAd, NativeAdView adView) {
        ad_mob_native_ad = nativeAd;

        View adIcon = adView.findViewById(R.id.ad_app_icon);
        // The icon, headline, body and tertiary views are disabled. The call-to-action button
        // stays enabled.
        adIcon.setEnabled(false);
        View adHeadline = adView.findViewById(R.id.ad_headline);
        adHeadline.setEnabled(false);
        View adBody = adView.findViewById(R.id.ad_body);
        adBody.setEnabled(false);
        View adAdvertiser = adView.findViewById(R.id.tertiary);
        adAdvertiser.setEnabled(false);
        View adCallToAction = adView.findViewById(R.id.ad_call_to_action);

        adView.setIconView(adIcon);
        adView.setHeadlineView(adHeadline);
        adView.setBodyView(adBody);
        adView.setCallToActionView(adCallToAction);
        // The tertiary view is registered as the advertiser view here and may be registered again
        // as the store view below.
        adView.setAdvertiserView(adAdvertiser);
        MediaView adMedia = adView.findViewById(R.id.ad_media);
        adView.setMediaView(adMedia);

        ((TextView) adHeadline).setText(nativeAd.getHeadline());
        ((TextView) adBody).setText(nativeAd.getBody());
        ((Button) adCallToAction).setText(nativeAd.getCallToAction());
        // Set to the store name, the advertiser, or an empty string by the branches below.
        String secondaryText;

        ((TextView) adAdvertiser).setText(nativeAd.getAdvertiser());
        // When the ad has no icon, the icon view is hidden instead of showing an empty image.
        if (nativeAd.getIcon() == null) {
            adIcon.setVisibility(View.GONE);
        } else {
            ((ImageView) adIcon).setImageDrawable(nativeAd.getIcon().getDrawable());
            adIcon.setVisibility(View.VISIBLE);
        }
        // The secondary line shows the store only when the store is present and the advertiser is
        // empty. Otherwise it shows a non-empty advertiser, or nothing. For example, store "S"
        // with a null advertiser shows "S" as the store view, while store "S" with advertiser "A"
        // shows "A".
        if (adHasOnlyStore(nativeAd)) {
            adView.setStoreView(adAdvertiser);
            secondaryText = nativeAd.getStore();
        } else if (!TextUtils.isEmpty(nativeAd.getAdvertiser())) {
            adView.setAdvertiserView(adAdvertiser);
            secondaryText = nativeAd.getAdvertiser();
        } else {
            secondaryText = "";
        }

        ((TextView) adAdvertiser).setText(secondaryText);
        // The check runs on the text just set, so a null or empty body from the ad hides the body
        // view.
        if (((TextView) adBody).getText().toString().isEmpty()) {
            adBody.setVisibility(View.GONE);
        } else {
            adBody.setVisibility(View.VISIBLE);
        }
        // Called last, after every asset view has been registered and filled.
        adView.setNativeAd(nativeAd);
    }

    /**
     * Returns true only for a non-empty store together with an empty or null advertiser.
     */
    private boolean adHasOnlyStore(NativeAd nativeAd) {
        String store = nativeAd.getStore();
        String advertiser = nativeAd.getAdvertiser();
        return !TextUtils.isEmpty(store) && TextUtils.isEmpty(advertiser);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases whichever ads were created. The fields are not cleared, so the same objects may
        // be destroyed again later.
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
        // Pausing releases the same ad objects as onDestroy. The next onResume builds new ones.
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

    //Close Exit
    @Override
    public void onBackPressed() {
        // When "Splash_Exit_Ads" is "1", back opens the exit screen instead of closing. Any other
        // value, including the missing-key default, closes every activity in this task's affinity.
        if(myPref.getPref("Splash_Exit_Ads","").equalsIgnoreCase("1")) {
        EUGeneralHelper.is_show_open_ad =true;
            startActivity(new Intent(this, RateExitActivity.class));
        }else{
            finishAffinity();
        }
    }
}
