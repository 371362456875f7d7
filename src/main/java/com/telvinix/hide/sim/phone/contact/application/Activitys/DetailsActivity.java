/*
 * Shows one contact's details and offers dialing and sharing, with a banner and a back-press
 * interstitial controlled by stored flags. onCreate takes the contact from one of two static
 * lists, chosen by the "flag" extra and indexed by the "pos" extra. It parses the contact's phone
 * and email JSON fields into lists, then builds one text row per entry. onCreate fills
 * strings_phones, and onClick later reads it for both the dial dialog and the share text. On every
 * resume, the chain AdMobConsent, AdsProcess, LoadAd loads ads into fields that the load callbacks
 * set. onBackPressed may show the loaded interstitial, and BackScreen finishes the screen and
 * updates the static flags in EUGeneralHelper.
 */
package com.telvinix.hide.sim.phone.contact.application.Activitys;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.appizona.yehiahd.fastsave.FastSave;
import com.telvinix.hide.sim.phone.contact.application.Adapters.ContaclistAdapter;
import com.telvinix.hide.sim.phone.contact.application.Adapters.ContactHideList;
import com.telvinix.hide.sim.phone.contact.application.Modules.Contactmodel;
import com.telvinix.hide.sim.phone.contact.application.R;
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

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClickListener so the call and share icons both go to onClick, which tells them
 * apart by view id.
 */
public class DetailsActivity extends BaseActivity implements View.OnClickListener {
    Contactmodel contactmodel;
    TextView tv_name, tv_initials;
    ImageView img_share, img_call;
    LinearLayout ll_email, ll_phone_number;
    /**
     * Filled only from the parsed JSON arrays, so both stay empty when the arrays are empty or
     * parsing fails.
     */
    ArrayList<String> Phones, Emails;
    /**
     * Holds the numbers offered in the dial dialog and listed in the share text: the parsed
     * phones, or one entry holding the raw number field when none parsed.
     */
    String[] strings_phones;
    ImageView img_back;
    /**
     * Selects the source list: 0 reads ContaclistAdapter.mcontactmodels and 1 reads
     * ContactHideList.hiddenContacts.
     */
    int flags;
    ImageView img_message;

    /**
     * Set by the load callback when the Ad Manager interstitial arrives, and cleared on load
     * failure or once the ad has been shown.
     */
    AdManagerInterstitialAd admanager_interstitial;
    AdManagerAdRequest admanager_interstitial_adRequest;
    AdManagerAdRequest admanager_banner_request;
    RelativeLayout rel_ad_layout;
    AdRequest banner_adRequest;
    /**
     * AdMob counterpart of admanager_interstitial, with the same life cycle; the "decide"
     * preference picks which of the two is used.
     */
    InterstitialAd admob_interstitial;
    AdRequest admob_interstitial_adRequest;
    /**
     * Holds the "decide" selector, the pref compared against "4" and "5", and the ad unit ids read
     * by the ad methods.
     */
    MyPref myPref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);
        // Static flag shared beyond this screen; this class sets it true here and in BackScreen,
        // and false right after showing an interstitial.
        EUGeneralHelper.is_show_open_ad = true;
        myPref = new MyPref(DetailsActivity.this);
        EUGeneralClass.BottomNavigationColor(this);

        int pos = getIntent().getIntExtra("pos", 0);
        flags = getIntent().getIntExtra("flag", 0);

        if (flags == 0) {
            contactmodel = ContaclistAdapter.mcontactmodels.get(pos);
        }

        if (flags == 1) {
            contactmodel = ContactHideList.hiddenContacts.get(pos);
        }


        tv_name = findViewById(R.id.tv_name);
        // Initials take the first character of the first two space-separated words. For example,
        // "Ana Maria Lopez" gives "AM" and "Ana" gives "A".
        StringBuilder initials = new StringBuilder();
        String[] words = contactmodel.getMname().split(" ");

        // An empty word makes charAt(0) throw, which leaves no initials. For example, "" splits to
        // [""], and "Ana  Lopez" (two spaces) appends 'A' and then fails on the empty second word.
        // setLength(0) discards that partial 'A'.
        try {
            if (words.length > 1) {
                initials.append(words[0].charAt(0)).append(words[1].charAt(0));
            } else {
                initials.append(words[0].charAt(0));
            }
        } catch (Exception e) {
            e.printStackTrace();
            initials.setLength(0);
        }


        img_back = findViewById(R.id.img_back);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        tv_name.setText(contactmodel.getMname());
        img_call = findViewById(R.id.img_call);
        img_share = findViewById(R.id.img_share);

        tv_initials = findViewById(R.id.album_cover);
        tv_initials.setText(initials.toString());

        img_call.setOnClickListener(DetailsActivity.this);
        img_share.setOnClickListener(DetailsActivity.this);

        Phones = new ArrayList<>();
        Emails = new ArrayList<>();


        // The number field is read as an object such as {"phones":["555","556"]}, with each entry
        // copied to both strings_phones and Phones. The email parse shares this try block, so a
        // JSONException from the phone part also skips the emails.
        try {
            JSONObject jObjectPhone = null;

            JSONArray jsonArrayPhone;
            jObjectPhone = new JSONObject(contactmodel.getAllnumber());
            jsonArrayPhone = jObjectPhone.optJSONArray("phones");
            strings_phones = new String[jsonArrayPhone.length()];
            for (int i = 0; i < jsonArrayPhone.length(); i++) {
                Log.e("itemstring==>", "" + jsonArrayPhone.getString(i));
                strings_phones[i] = jsonArrayPhone.getString(i);
                Phones.add(jsonArrayPhone.getString(i));
            }

            JSONObject jObjectEmail = new JSONObject(contactmodel.getEmailid());
            JSONArray jsonArrayEmail = jObjectEmail.optJSONArray("emailid");
            for (int i = 0; i < jsonArrayEmail.length(); i++) {
                Log.e("itemstring==>", "" + jsonArrayEmail.getString(i));
                Emails.add(jsonArrayEmail.getString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


        ll_email = findViewById(R.id.ll_email);


        // Adds one centered white row per parsed email to the container from the layout.
        for (int i = 0; i < Emails.size(); i++) {
            TextView textView = new TextView(DetailsActivity.this);
            textView.setText(Emails.get(i));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
            textView.setLayoutParams(params);
            textView.setTextColor(Color.WHITE);
            ll_email.addView(textView);
        }


        ll_phone_number = findViewById(R.id.ll_phone_number);
        // Each number gets two rows: a gray label counting from 1 ("Mobile No : 1"), then the
        // number in black with pixel margins that separate the pairs.
        for (int i = 0; i < Phones.size(); i++) {
            TextView textView = new TextView(DetailsActivity.this);
            textView.setText("Mobile No : " + (i + 1));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.LEFT;
            textView.setLayoutParams(params);
            textView.setTextColor(Color.GRAY);
            textView.setTextSize(14);
            ll_phone_number.addView(textView);

            TextView textViewNumber = new TextView(DetailsActivity.this);
            textViewNumber.setText(Phones.get(i));
            LinearLayout.LayoutParams params_number = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params_number.gravity = Gravity.LEFT;
            params_number.leftMargin = 15;
            params_number.topMargin = 5;
            params_number.bottomMargin = 20;
            textViewNumber.setLayoutParams(params_number);
            textViewNumber.setTextColor(Color.BLACK);
            textViewNumber.setTextSize(16);
            ll_phone_number.addView(textViewNumber);

        }

        // Fallback when no number parsed. For example, a plain field "5551234" shows as "Mobile No
        // : 5551234" and becomes the only dialog and share entry.
        if (Phones.size() == 0) {
            TextView textView = new TextView(DetailsActivity.this);
            textView.setText("Mobile No : " + contactmodel.getAllnumber());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.LEFT;
            textView.setLayoutParams(params);
            textView.setTextColor(Color.GRAY);
            textView.setTextSize(14);
            ll_phone_number.addView(textView);
            strings_phones = new String[1];
            strings_phones[0] = contactmodel.getAllnumber();
        }

        // Fallback when no email parsed: the raw field is shown unless it equals the empty-list
        // literal, ignoring case.
        if (Emails.size() == 0) {
            if (!contactmodel.getEmailid().equalsIgnoreCase("{\"emailid\":[]}")) {
                TextView textView = new TextView(DetailsActivity.this);
                textView.setText(contactmodel.getEmailid());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.CENTER;
                textView.setLayoutParams(params);
                textView.setTextColor(Color.WHITE);
                ll_email.addView(textView);
            }
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_call:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Phone ");
                // The dialog lists strings_phones, and which is the tapped index into that same
                // array.
                builder.setItems(strings_phones, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // ACTION_DIAL opens the dialer with the number filled in; it does not
                        // place the call itself.
                        final Intent intent = new Intent(Intent.ACTION_DIAL);
                        intent.setData(Uri.parse("tel:" + strings_phones[which]));
                        ActivityCompat.checkSelfPermission(DetailsActivity.this, Manifest.permission.CALL_PHONE);
                        startActivity(intent);
                        dialog.dismiss();
                    }
                });
                builder.show();
                break;

            case R.id.img_share:
                // Builds the share text. For example, name "Ana Lopez", phones ["555","556"] and
                // email ["a@x"] give "Contact\nName : Ana Lopez\nPhone 1 : 555\nPhone 2 :
                // 556\n\nEmail 1 : a@x". The name comes from tv_name, not from the model.
                final StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("Contact");
                stringBuilder.append("\n");
                stringBuilder.append("Name : " + tv_name.getText().toString());
                stringBuilder.append("\n");
                for (int i = 0; i < strings_phones.length; i++) {
                    stringBuilder.append("Phone " + (i + 1) + " : " + strings_phones[i]);
                    stringBuilder.append("\n");
                }
                stringBuilder.append("\n");
                // With no parsed email, the raw field is appended as is, except the empty-list
                // literal, which the screen hides too.
                if (!(Emails.size() != 0) && !contactmodel.getEmailid().equalsIgnoreCase("{\"emailid\":[]}")) {
                    stringBuilder.append("Email  : " + contactmodel.getEmailid());
                } else {

                    // Emails are separated by newlines only between entries, so the text ends
                    // without a trailing newline.
                    for (int i = 0; i < Emails.size(); i++) {
                        stringBuilder.append((i > 0 ? "\n" : "") + "Email " + (i + 1) + " : " + Emails.get(i));
                    }
                }
                // A plain-text ACTION_SEND lets the system pick the receiving app.
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_TEXT, stringBuilder.toString());
                intent.setType("text/plain");
                startActivity(intent);
                break;
        }
    }

    /**
     * Reruns the ad decision on every resume; any exception it throws is swallowed here.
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
     * Hides the ad container when REMOVE_ADS is set or the device is offline; otherwise it passes
     * on to AdsProcess.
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
     * Ads load only when GOOGLE_PLAY_STORE_USERS_ONLY is true and the pref does not equal "5".
     * When it does equal "5", nothing loads and the container is left as it is, not hidden.
     */
    private void AdsProcess() {
        boolean isgetPlayStoreUserValue = FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false);
        if (isgetPlayStoreUserValue) {
            if (!myPref.getPref("Check_R0_N1_RN2_NR3", "").equalsIgnoreCase("5")) {
                LoadAd();
            }
        } else {
            HideViews();
        }
    }

    /**
     * The interstitial loads only while the static Show_Inter_Back is true. The banner check is
     * separate and is skipped only when the pref equals "4".
     */
    private void LoadAd() {
        try {
            if (EUGeneralHelper.Show_Inter_Back) {
                LoadAdMobInterstitialAd();
            }
            if (!myPref.getPref("Check_R0_N1_RN2_NR3", "").equalsIgnoreCase("4")) {
                LoadAdMobBannerAd();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * When "decide" is "0", which is also its default, the banner comes from Ad Manager with
     * ADX_banner; any other value uses AdMob with ADMOB_banner. removeAllViews runs before
     * addView, so repeated resumes leave a single banner in the container.
     */
    private void LoadAdMobBannerAd() {
        if (myPref.getPref("decide", "0").equalsIgnoreCase("0")) {
            admanager_banner_request = new AdManagerAdRequest.Builder().build();
            rel_ad_layout = findViewById(R.id.ad_layout);
            rel_ad_layout.setVisibility(View.VISIBLE);
            rel_ad_layout.removeAllViews();
            final AdManagerAdView adView = new AdManagerAdView(this);
            adView.setAdSize(getAdSize());
            adView.setAdUnitId(myPref.getPref("ADX_banner", ""));
            adView.loadAd(admanager_banner_request);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            rel_ad_layout = findViewById(R.id.ad_layout);
            rel_ad_layout.addView(adView, params);
        } else {
            banner_adRequest = new AdRequest.Builder().build();
            rel_ad_layout = findViewById(R.id.ad_layout);
            rel_ad_layout.setVisibility(View.VISIBLE);
            rel_ad_layout.removeAllViews();
            final AdView mAdView = new AdView(this);
            mAdView.setAdSize(getAdSize());
            mAdView.setAdUnitId(myPref.getPref("ADMOB_banner", ""));
            mAdView.loadAd(banner_adRequest);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            rel_ad_layout = findViewById(R.id.ad_layout);
            rel_ad_layout.addView(mAdView, params);
        }
    }

    /**
     * Converts the window width from pixels to dp for the anchored adaptive size. For example,
     * 1080 px at density 2.625 gives (int) 411.4 = 411 dp.
     */
    private AdSize getAdSize() {
        DisplayMetrics outMetrics = getResources().getDisplayMetrics();

        float density = outMetrics.density;

        float adWidthPixels = outMetrics.widthPixels;
        // From API 30, the width comes from the current window bounds rather than the full display
        // metrics.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            adWidthPixels = this.getWindowManager().getCurrentWindowMetrics().getBounds().width();
        }

        int adWidth = (int) (adWidthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Used whenever ads must not appear, collapsing the container so it takes no space.
     */
    private void HideViews() {
        rel_ad_layout = findViewById(R.id.ad_layout);
        rel_ad_layout.setVisibility(View.GONE);
    }

    /**
     * Loading runs in the background, and only the callback stores the ad. The same "decide" value
     * must still hold when ShowAdMobInterstitialAd runs, or it looks in the other field.
     */
    private void LoadAdMobInterstitialAd() {
        try {
            if (myPref.getPref("decide", "0").equalsIgnoreCase("0")) {
                admanager_interstitial_adRequest = new AdManagerAdRequest.Builder().build();
                AdManagerInterstitialAd.load(this,
                        myPref.getPref("ADX_interstitial", ""), admanager_interstitial_adRequest,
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
                admob_interstitial_adRequest = new AdRequest.Builder().build();
                InterstitialAd.load(this,
                        myPref.getPref("ADMOB_interstitial", ""), admob_interstitial_adRequest,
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
     * Shows the ad only if one is loaded and the process lifecycle is at least STARTED, which
     * means the app is in the foreground. In every other case it goes straight to BackScreen.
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
     * The content callback clears the field once the ad shows, so the same ad object is not shown
     * twice.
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
            // BackScreen runs before show. It sets is_show_open_ad to true, and the line after
            // show sets it back to false, so false is the final value.
            BackScreen();
            admanager_interstitial.show(DetailsActivity.this);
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
            // Same order as the Ad Manager branch: BackScreen runs first, then show, then
            // is_show_open_ad is set to false.
            BackScreen();
            admob_interstitial.show(DetailsActivity.this);
            EUGeneralHelper.is_show_open_ad = false;
        }
    }

    /**
     * The superclass handling runs first. The interstitial path is taken only when Show_Inter_Back
     * and GOOGLE_PLAY_STORE_USERS_ONLY are true and REMOVE_ADS is false; every other branch calls
     * BackScreen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (EUGeneralHelper.Show_Inter_Back) {
            boolean isgetPlayStoreUserValue = FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false);
            if (isgetPlayStoreUserValue) {
                boolean isgetremoveValue = FastSave.getInstance().getBoolean("REMOVE_ADS", false);
                if (!isgetremoveValue) {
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
     * Clears Show_Inter_Back, so LoadAd and onBackPressed here skip the interstitial while it
     * stays false. It then restores is_show_open_ad and finishes the activity.
     */
    private void BackScreen() {
        EUGeneralHelper.is_show_open_ad = true;
        EUGeneralHelper.Show_Inter_Back = false;
        finish();
    }
}
