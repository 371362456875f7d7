/*
 * Runs the launch screen: it checks Google Play Billing for a remove-ads purchase, then decides
 * whether to show an AdMob interstitial before opening PasswordActivity. Billing setup sets the
 * check field, and a 5-second timer later reads it together with the FastSave flags REMOVE_ADS and
 * ADS_CONSENT_SET. When no consent is stored, the Consent SDK is asked for the user's region and
 * status, and an EEA user with unknown status sees a custom dialog that records a choice, starts a
 * purchase or exits. Every branch ends in StartScreen, either after a fixed delay or once an
 * interstitial loads or fails, with Ad_Show making sure only one path starts the next screen.
 */
package com.telvinix.hide.sim.phone.contact.application.Activitys;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.appizona.yehiahd.fastsave.FastSave;
import com.telvinix.hide.sim.phone.contact.application.R;
import com.telvinix.hide.sim.phone.contact.application.util.EUGeneralClass;
import com.telvinix.hide.sim.phone.contact.application.util.EUGeneralHelper;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

/**
 * Registered as the billing client's PurchasesUpdatedListener, so results of a purchase flow
 * started from the consent dialog arrive in onPurchasesUpdated.
 */
public class SplaceActivity extends AppCompatActivity implements PurchasesUpdatedListener {
    Typeface roboto_font_type;
    String TAG = "SplashActivity :";
    /**
     * Prompt texts built in setView; the consent dialog fills its views from its own local strings
     * with the same content instead of these fields.
     */
    public String appName, desc_data, care_data, ask_continue_data, learn_more;
    /**
     * One-shot guard for the ad path: LoadAd sets it, and StartScreen, StartScreenWithoutFinish
     * and onAdLoaded clear it, so the first of the ad-loaded, ad-failed and 15-second-timeout
     * paths wins and the others do nothing.
     */
    boolean Ad_Show = false;
    /**
     * True only once billing setup has found a PURCHASED remove-ads item; it stays false if setup
     * has not finished when the 5-second timer reads it.
     */
    boolean check = false;
    private InterstitialAd interstitialAd;
    AdRequest interstitial_adRequest;

    private BillingClient mBillingClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setView because requestWindowFeature is only accepted before
        // setContentView.
        setFullScreen();
        setView();
    }

    private void setFullScreen() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Also hides the navigation bar, on top of the fullscreen flag that hides the status bar.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

    private void setView() {
        setContentView(R.layout.activity_splace);
        EUGeneralClass.BottomNavigationColor(SplaceActivity.this);
        appName = getApplicationContext().getString(R.string.app_name);
        desc_data = "You can change your choice anytime for " + appName + " in the app settings.Our partners collect data and use a unique identifier on your device to show you ads.";
        care_data = "We care about your privacy & data security.We keep this app free by showing ads.";
        ask_continue_data = "Can we continue to use yor data to tailor ads for you?";
        learn_more = "Privacy & Policy\nHow App & our partners uses your data!";
        roboto_font_type = Typeface.createFromAsset(getAssets(), EUGeneralHelper.roboto_font_path);

        // The listener passed here is this activity, which is how purchase results reach
        // onPurchasesUpdated.
        mBillingClient = BillingClient.newBuilder(this).enablePendingPurchases().setListener(this)
                .build();
        // Connection setup is asynchronous; the callback below is the only place that sets check
        // from live purchase data.
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {

                Log.e("testdata", billingResult.getResponseCode() + ":::" + mBillingClient.queryPurchases(
                        BillingClient.SkuType.INAPP).getPurchasesList());

                // isRemoveAdsPurchased treats a null list as not purchased, so a failed query
                // takes the "not purchased" branch.
                if (isRemoveAdsPurchased(mBillingClient.queryPurchases(
                        BillingClient.SkuType.INAPP).getPurchasesList())) {
                    Toast.makeText(SplaceActivity.this, "already purchased", Toast.LENGTH_SHORT).show();
                    check = true;
                } else {
                    check = false;
                    Toast.makeText(SplaceActivity.this, "not purchased", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {

            }
        });
        queryPurchases();
        Log.e("checkval", "" + check);
        // Decision tree, run 5 seconds after setup. Example: check false, REMOVE_ADS false, device
        // online, ADS_CONSENT_SET true, so ContinueAdsProcess runs; with ADS_CONSENT_SET false the
        // consent flow runs instead; offline or REMOVE_ADS true skips ads.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (check) {
                    Log.e("clean12345", "yes");
                    // Stores the purchase so that later launches still skip ads through the stored
                    // flag even when check is false at decision time.
                    FastSave.getInstance().saveBoolean("REMOVE_ADS", true);
                    ContinueWithoutAdsProcess();
                } else {
                    Log.e("clean12345", "no");
                    if (!(boolean) FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {
                        if (EUGeneralClass.isOnline(SplaceActivity.this)) {
                            if (FastSave.getInstance().getBoolean("ADS_CONSENT_SET", false)) {
                                ContinueAdsProcess();
                            } else {
                                DoConsentProcess();
                            }
                        } else {
                            ContinueWithoutAdsProcess();
                        }
                    } else {
                        ContinueWithoutAdsProcess();
                    }
                }
            }
        }, 5000);
    }

    /**
     * The 15-second timer is a fallback: if the interstitial neither loads nor fails in time,
     * Ad_Show is still true and the next screen opens anyway.
     */
    private void ContinueAdsProcess() {

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (Ad_Show) {
                    StartScreen();
                }
            }
        }, 15000);
        LoadAd();
    }

    /**
     * Builds the ad request, loads it, and reacts to the load result through the listener set
     * afterwards.
     */
    private void LoadAd() {
        Bundle extras = new Bundle();
        // The "npa" = "1" extra is the AdMob convention for requesting non-personalized ads; it is
        // attached only when SHOW_NON_PERSONALIZE_ADS is stored as true.
        extras.putString("npa", "1");
        if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", false)) {
            interstitial_adRequest = (new AdRequest.Builder()).addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
        } else {
            interstitial_adRequest = (new AdRequest.Builder()).build();
        }

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(EUGeneralHelper.admob_interstial_ad_id);
        interstitialAd.loadAd(interstitial_adRequest);
        // Arms the guard that the 15-second timer, onAdLoaded and onAdFailedToLoad all check.
        Ad_Show = true;
        interstitialAd.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
                if (interstitialAd.isLoaded()) {
                    if (Ad_Show) {
                        // Starts PasswordActivity before showing the ad, so the interstitial
                        // appears over the transition and the user lands on the next screen when
                        // it closes.
                        StartScreenWithoutFinish();
                        Ad_Show = false;
                        interstitialAd.show();
                        // Passing 0, 0 suppresses the activity transition animation so the ad
                        // appears without a visible screen change.
                        SplaceActivity.this.overridePendingTransition(0, 0);
                    }
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {

                // Waits 3 seconds before moving on; if the 15-second timer has already cleared
                // Ad_Show, this does nothing.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (Ad_Show) {
                            StartScreen();
                        }
                    }
                }, 3000);
            }

            @Override
            public void onAdClosed() {
                // Finishes this activity when the ad is dismissed; StartScreenWithoutFinish has
                // normally finished it already.
                finish();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }
        });
    }

    /**
     * Despite its name this also calls finish(), behaving the same as StartScreen.
     */
    private void StartScreenWithoutFinish() {
        Ad_Show = false;
        startActivity(new Intent(SplaceActivity.this, PasswordActivity.class));
        finish();
    }

    /**
     * Clears Ad_Show first so any pending timer or ad callback that checks it will not open
     * PasswordActivity a second time.
     */
    private void StartScreen() {
        Ad_Show = false;
        startActivity(new Intent(SplaceActivity.this, PasswordActivity.class));
        finish();
    }

    private void DoConsentProcess() {
        md5(Settings.Secure.getString(SplaceActivity.this.getContentResolver(),
                Settings.Secure.ANDROID_ID)).toUpperCase();
        // The consent lookup is asynchronous; each outcome below stores its result in FastSave and
        // then continues to either the ad or the no-ad path.
        ConsentInformation consentInformation = ConsentInformation.getInstance(this);
        String[] publisherIds = {EUGeneralHelper.ad_mob_pub_id};
        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                // Only EEA or unknown-location users get status-based handling; everyone else goes
                // directly to the GOOGLE_PLAY_STORE_USERS_ONLY check.
                if (ConsentInformation.getInstance(SplaceActivity.this).isRequestLocationInEeaOrUnknown()) {
                    Log.e(SplaceActivity.this.TAG, "User is from EEA!");
                    FastSave.getInstance().saveBoolean("EEA_USER", true);
                    if (consentStatus == ConsentStatus.PERSONALIZED) {
                        Log.e("Consent Status :", "User approve PERSONALIZED Ads!");
                        ConsentInformation.getInstance(SplaceActivity.this).setConsentStatus(ConsentStatus.PERSONALIZED);
                        FastSave.getInstance().saveBoolean("REMOVE_ADS", false);
                        FastSave.getInstance().saveBoolean("SHOW_NON_PERSONALIZE_ADS", false);
                        FastSave.getInstance().saveBoolean("ADS_CONSENT_SET", true);
                        // Even with consent given, ads load only when GOOGLE_PLAY_STORE_USERS_ONLY
                        // is stored as true; its default false means no ads.
                        if ((boolean) FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false)) {
                            ContinueAdsProcess();
                        } else {
                            ContinueWithoutAdsProcess();
                        }
                    } else if (consentStatus == ConsentStatus.NON_PERSONALIZED) {
                        Log.e(SplaceActivity.this.TAG, "User approve NON_PERSONALIZED Ads!");
                        ConsentInformation.getInstance(SplaceActivity.this).setConsentStatus(ConsentStatus.NON_PERSONALIZED);
                        FastSave.getInstance().saveBoolean("REMOVE_ADS", false);
                        FastSave.getInstance().saveBoolean("SHOW_NON_PERSONALIZE_ADS", true);
                        FastSave.getInstance().saveBoolean("ADS_CONSENT_SET", true);
                        if ((boolean) FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false)) {
                            ContinueAdsProcess();
                        } else {
                            ContinueWithoutAdsProcess();
                        }
                    } else if (consentStatus == ConsentStatus.UNKNOWN) {
                        Log.e(SplaceActivity.this.TAG, "User has neither granted nor declined consent!");
                        // The dialog is not cancelable here, so the user must pick continue,
                        // non-personalized, remove ads or exit.
                        ShowAdMobConsentDialog(false);
                    }
                } else {
                    Log.e(SplaceActivity.this.TAG, "User is not from EEA!");
                    FastSave.getInstance().saveBoolean("EEA_USER", false);
                    if ((boolean) FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false)) {
                        ContinueAdsProcess();
                    } else {
                        ContinueWithoutAdsProcess();
                    }
                }
            }

            @Override
            public void onFailedToUpdateConsentInfo(String error) {
                Log.e("Consent Status :", "Status Failed :" + error);
                if (!(boolean) FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {
                    if ((boolean) FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false)) {
                        ContinueAdsProcess();
                    } else {
                        ContinueWithoutAdsProcess();
                    }
                } else {
                    ContinueWithoutAdsProcess();
                }
            }
        });
    }

    /**
     * Hex-encodes the MD5 digest of the text's default-charset bytes as lowercase, two characters
     * per byte; returns an empty string if MD5 is unavailable.
     */
    public static final String md5(String plaintext) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(plaintext.getBytes());
            byte[] mdbytes = digest.digest();
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < mdbytes.length; i++) {
                // Masking with 0xFF turns a negative byte into 0 to 255 before formatting, e.g.
                // byte -1 becomes "ff" rather than a sign-extended value.
                String h = Integer.toHexString(0xFF & mdbytes[i]);
                // Pads single-digit values, e.g. byte 0x0A formats as "a" and becomes "0a", so the
                // output is always 32 characters for a 16-byte digest.
                while (h.length() < 2)
                    h = "0" + h;
                hexString.append(h);
            }
            return hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * CancelStatus controls whether back or an outside tap can dismiss the dialog; each option
     * below cancels it before acting.
     */
    public void ShowAdMobConsentDialog(boolean CancelStatus) {
        final Dialog eu_consent_dialog = new Dialog(this, R.style.TransparentBackground);
        eu_consent_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        eu_consent_dialog.setContentView(R.layout.eu_consent_custom);
        eu_consent_dialog.setCancelable(CancelStatus);

        TextView txt_appname = eu_consent_dialog.findViewById(R.id.eudialog_txt_appname);
        TextView txt_care = eu_consent_dialog.findViewById(R.id.eudialog_txt_care);
        TextView txt_askcontinue = eu_consent_dialog.findViewById(R.id.eudialog_txt_askcontinue);
        TextView txt_desc = eu_consent_dialog.findViewById(R.id.eudialog_txt_desc);
        TextView lbl_learnmore = eu_consent_dialog.findViewById(R.id.eudialog_lbl_learnmore);
        TextView lbl_continue = eu_consent_dialog.findViewById(R.id.eudialog_lbl_continue);
        TextView lbl_irrelevant = eu_consent_dialog.findViewById(R.id.eudialog_lbl_irrelevant);
        TextView lbl_removeads = eu_consent_dialog.findViewById(R.id.eudialog_lbl_removeads);
        TextView lbl_exit = eu_consent_dialog.findViewById(R.id.eudialog_lbl_exit);

        txt_appname.setTypeface(roboto_font_type);
        txt_care.setTypeface(roboto_font_type);
        txt_askcontinue.setTypeface(roboto_font_type);
        txt_desc.setTypeface(roboto_font_type);
        lbl_learnmore.setTypeface(roboto_font_type);
        lbl_continue.setTypeface(roboto_font_type);
        lbl_irrelevant.setTypeface(roboto_font_type);
        lbl_removeads.setTypeface(roboto_font_type);
        lbl_exit.setTypeface(roboto_font_type);

        RelativeLayout rel_continue = eu_consent_dialog.findViewById(R.id.eudialog_rel_continue);
        RelativeLayout rel_irrelevant = eu_consent_dialog.findViewById(R.id.eudialog_rel_irrelevant);
        RelativeLayout rel_removeads = eu_consent_dialog.findViewById(R.id.eudialog_rel_removeads);
        RelativeLayout rel_exit = eu_consent_dialog.findViewById(R.id.eudialog_rel_exit);

        String appName = getApplication().getResources().getString(R.string.app_name);
        String desc_data = "You can change your choice anytime for " + appName + " in the app settings.Our partners collect data and use a unique identifier on your device to show you ads.";
        String care_data = "We care about your privacy & data security.We keep this app free by showing ads.";
        String ask_continue_data = "Can we continue to use yor data to tailor ads for you?";
        String learn_more = "Privacy & Policy\nHow App & our partners uses your data!";
        txt_appname.setText(appName);
        txt_care.setText(care_data);
        txt_askcontinue.setText(ask_continue_data);
        txt_desc.setText(desc_data);
        lbl_learnmore.setText(learn_more);

        rel_continue.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                eu_consent_dialog.cancel();
                EUGeneralClass.ShowSuccessToast(SplaceActivity.this, "Thank you for continue to see personalize ads!");
                // Records personalized consent in the Consent SDK and the FastSave flags, so later
                // launches skip this dialog through ADS_CONSENT_SET.
                ConsentInformation.getInstance(SplaceActivity.this).setConsentStatus(ConsentStatus.PERSONALIZED);
                FastSave.getInstance().saveBoolean("REMOVE_ADS", false);
                FastSave.getInstance().saveBoolean("SHOW_NON_PERSONALIZE_ADS", false);
                FastSave.getInstance().saveBoolean("ADS_CONSENT_SET", true);
                ContinueAdsProcess();
            }
        });

        rel_irrelevant.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                eu_consent_dialog.cancel();
                EUGeneralClass.ShowSuccessToast(SplaceActivity.this, "Thank you for continue to see non-personalize ads!");
                ConsentInformation.getInstance(SplaceActivity.this).setConsentStatus(ConsentStatus.NON_PERSONALIZED);
                FastSave.getInstance().saveBoolean("REMOVE_ADS", false);
                // Same as the continue option, except that SHOW_NON_PERSONALIZE_ADS true makes
                // LoadAd add the npa extra.
                FastSave.getInstance().saveBoolean("SHOW_NON_PERSONALIZE_ADS", true);
                FastSave.getInstance().saveBoolean("ADS_CONSENT_SET", true);
                ContinueAdsProcess();
            }
        });

        rel_removeads.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                eu_consent_dialog.cancel();
                // Looks up the remove-ads product first, because a billing flow can only be
                // started with SkuDetails returned by this query.
                final List<String> skuList = new ArrayList<>();
                skuList.add(EUGeneralHelper.remove_ads_sku);
                SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
                params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
                mBillingClient.querySkuDetailsAsync(params.build(),
                        new SkuDetailsResponseListener() {
                            @Override
                            public void onSkuDetailsResponse(BillingResult billingResult,
                                                             List<SkuDetails> skuDetailsList) {
                                // No details are delivered when the query fails
                                if (skuDetailsList == null) {
                                    return;
                                }
                                for (SkuDetails skuDetails : skuDetailsList) {
                                    String sku = skuDetails.getSku();
                                    skuDetails.getPrice();
                                    // Only the configured remove-ads product starts the purchase
                                    // UI; its result arrives asynchronously in onPurchasesUpdated.
                                    if (EUGeneralHelper.remove_ads_sku.equals(sku)) {
                                        BillingFlowParams purchaseParams =
                                                BillingFlowParams.newBuilder()
                                                        .setSkuDetails(skuDetails)
                                                        .build();
                                        mBillingClient.launchBillingFlow(SplaceActivity.this, purchaseParams).getResponseCode();

                                    }
                                }
                            }
                        });

            }
        });

        rel_exit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                eu_consent_dialog.cancel();
                ExitApp();
            }
        });

        lbl_learnmore.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Opens the privacy policy in a browser or another app that handles VIEW intents,
                // while the dialog stays open.
                Intent browserIntent = new Intent("android.intent.action.VIEW", Uri.parse(EUGeneralHelper.privacy_policy_url));
                startActivity(browserIntent);
            }
        });

        eu_consent_dialog.show();
    }

    /**
     * Sends the task to the background, finishes the activity, then kills the process so no
     * pending timers or callbacks run.
     */
    private void ExitApp() {
        moveTaskToBack(true);
        finish();
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    /**
     * Fixed 3-second pause before the next screen on every path without ads.
     */
    private void ContinueWithoutAdsProcess() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                StartScreen();
            }
        }, 3000);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after the default back handling so the process ends even though that handling has
        // already finished the activity.
        ExitApp();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * Records and acknowledges any owned remove-ads purchase; returns quietly when the result or
     * its list is null.
     */
    private void queryPurchases() {
        final Purchase.PurchasesResult purchasesResult = mBillingClient
                .queryPurchases(BillingClient.SkuType.INAPP);
        if (purchasesResult == null) {
            return;
        } else {
            final List<Purchase> purchases = purchasesResult.getPurchasesList();
            if (purchases == null) {
                return;
            }
            if (!purchases.isEmpty()) {
                for (Purchase p : purchases) {
                    handlePurchase(p);
                }
            }
        }

    }

    /**
     * A matching purchase must be PURCHASED, so pending purchases do not remove ads. An
     * unacknowledged purchase is acknowledged here, and the response is only logged.
     */
    private void handlePurchase(Purchase purchase) {
        if (purchase.getSku().equals(EUGeneralHelper.remove_ads_sku)
                && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            // The flag is saved before acknowledgement and stays set even if the acknowledgement
            // call fails.
            FastSave.getInstance().saveBoolean("REMOVE_ADS", true);
            if (!purchase.isAcknowledged()) {
                AcknowledgePurchaseParams acknowledgeParams = AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();
                mBillingClient.acknowledgePurchase(acknowledgeParams, new AcknowledgePurchaseResponseListener() {
                    @Override
                    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                        Log.d(TAG, "Acknowledge" + billingResult.getResponseCode());
                    }
                });
            }
        }
    }

    /**
     * Returns true at the first PURCHASED remove-ads item; a null or empty list, or only pending
     * or other products, gives false.
     */
    private boolean isRemoveAdsPurchased(List<Purchase> purchases) {
        if (purchases == null) {
            return false;
        }
        for (Purchase p : purchases) {
            if (EUGeneralHelper.remove_ads_sku.equals(p.getSku())
                    && p.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
        // Only an OK result with a non-null list goes through handlePurchase, which also
        // acknowledges the purchase.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
            for (Purchase purchase : list) {
                handlePurchase(purchase);
            }
            Toast.makeText(this, "1", Toast.LENGTH_SHORT).show();
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            Log.d(TAG, "User Canceled" + billingResult.getResponseCode());
            Toast.makeText(this, "1", Toast.LENGTH_SHORT).show();
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            // An owned item sets REMOVE_ADS directly, without handlePurchase, so no
            // acknowledgement happens in this branch.
            FastSave.getInstance().saveBoolean("REMOVE_ADS", true);
            Toast.makeText(this, "1", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, "1", Toast.LENGTH_SHORT).show();
        }
    }


}
