/*
 * Fetches a remote text configuration each time the activity resumes and copies its fields into
 * MyPref-backed preferences, or shows a no-internet dialog when the device is offline. onResume
 * checks connectivity and starts a background thread that calls getTextFromWeb. The lines are then
 * handed back to the UI thread, where the first line is split into two ad unit id lists, four flag
 * strings and a mode. The mode then selects one of five value sets, which is written under six
 * screen-named keys. The myPref field is created in onResume, so it is null until the first
 * resume.
 */
package com.telvinix.hide.sim.phone.contact.application.Activitys;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.telvinix.hide.sim.phone.contact.application.R;
import com.telvinix.hide.sim.phone.contact.application.util.EUGeneralClass;
import com.telvinix.hide.sim.phone.contact.application.util.EUGeneralHelper;
import com.telvinix.hide.sim.phone.contact.application.util.MyPref;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

public class BaseActivity extends AppCompatActivity {

    /**
     * Shared between onResume and the UI-thread callback, which reads the field when it runs
     * rather than when the thread starts.
     */
    MyPref myPref;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A new MyPref is built on every resume and replaces the previous instance.
        myPref = new MyPref(BaseActivity.this);


        // When offline, no fetch is attempted and the previously stored prefs stay as they are.
        if (EUGeneralClass.isOnline(BaseActivity.this)) {

            // The read runs off the main thread because getTextFromWeb blocks on the network
            // connection. Each online resume starts another thread, so two resumes in a row can
            // run two downloads that write the same keys.
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {

                    // The result is null on failure; it is final so that the UI-thread Runnable
                    // can capture it.
                    final List<String> lines = getTextFromWeb(EUGeneralHelper.file_url);

                    // Parsing and pref writes are posted to the UI thread once the download
                    // returns, whatever its result.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            // A null list means the download failed and an empty list means the
                            // file had no lines; both, like a first line of fewer than seven "@"
                            // fields, leave the stored prefs untouched. Only the first line is used.
                            // Fields are separated by "@", ad unit ids within a field by "::"
                            String fields[] = lines != null && lines.size() > 0 ? lines.get(0).split("@") : new String[0];
                            // Fields past the seventh are ignored. String.split drops trailing
                            // empty strings, so a line whose seventh field is empty counts as only
                            // six fields and is skipped whole.
                            if (fields.length >= 7) {
                                Log.d("debugis", "" + lines.get(0));


                                // The line holds at least seven "@" fields: ADX ids, AdMob ids,
                                // decide, inter/appopen, splash/exit, mode and splash banner.
                                // For example, "a::b::c::d::e::f::g@h::i::j::k::l::m::n@x@y@z@2@w"
                                // gives mode "2".
                                String adxIds[] = fields[0].split("::");
                                Log.d("ADX", "" + adxIds.toString());

                                String admobIds[] = fields[1].split("::");
                                Log.d("ADMOB", "" + admobIds.toString());

                                String decide = fields[2];

                                Log.d("Decide", decide);

                                String inter_appopen = fields[3];
                                Log.d("INTER_APPOPEN", inter_appopen);

                                String splash_exit_ads = fields[4];
                                Log.d("Splash_Exit_Ads", splash_exit_ads);

                                String Check_R0_N1_RN2_NR3 = fields[5];
                                Log.d("Check_R0_N1_RN2_NR3", Check_R0_N1_RN2_NR3);

                                String splashbanner = fields[6];
                                Log.d("SPLASH_BANNER", splashbanner);


                                // An id list is stored only when it holds seven entries, in this
                                // order: banner, interstitial, native, rewarded, appopen,
                                // rectangle banner and splash banner.
                                if (adxIds.length >= 7) {

                                    myPref.setPref("ADX_banner", adxIds[0]);
                                    myPref.setPref("ADX_interstitial", adxIds[1]);
                                    myPref.setPref("ADX_native", adxIds[2]);
                                    myPref.setPref("ADX_rewarded", adxIds[3]);
                                    myPref.setPref("ADX_appopen", adxIds[4]);
                                    myPref.setPref("ADX_rectangle_banner", adxIds[5]);
                                    myPref.setPref("ADX_banner_splash", adxIds[6]);
                                }

                                // The AdMob list is checked separately from the ADX list. A short
                                // ADX list therefore does not stop the AdMob ids from being
                                // stored, and a short AdMob list does not stop the ADX ids.
                                if (admobIds.length >= 7) {

                                    myPref.setPref("ADMOB_banner", admobIds[0]);
                                    myPref.setPref("ADMOB_interstitial", admobIds[1]);
                                    myPref.setPref("ADMOB_native", admobIds[2]);
                                    myPref.setPref("ADMOB_rewarded", admobIds[3]);
                                    myPref.setPref("ADMOB_appopen", admobIds[4]);
                                    myPref.setPref("ADMOB_rectangle_banner", admobIds[5]);
                                    myPref.setPref("ADMOB_banner_splash", admobIds[6]);
                                }

                                // These five values are stored as raw strings with no checks. An
                                // empty field between two "@" characters stores "".
                                myPref.setPref("decide", decide);
                                myPref.setPref("INTER_APPOPEN", inter_appopen);
                                myPref.setPref("Splash_Exit_Ads", splash_exit_ads);

                                myPref.setPref("Check_R0_N1_RN2_NR3", Check_R0_N1_RN2_NR3);

                                myPref.setPref("SPLASH_BANNER", splashbanner);


                                // The mode is compared case-insensitively against "0" to "4" after
                                // being read back through getPref with a default of "". Any other
                                // value, such as "5", leaves the six screen keys unchanged.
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

                                    // Mode 2 splits the screens: the first three keys get "r" and
                                    // the last three get "n". Mode 3 below is the reverse.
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

                                    // Mode 4 writes empty strings, so these keys hold neither "r"
                                    // nor "n".
                                    myPref.setPref("StartActivity", "");
                                    myPref.setPref("HideContactActivity", "");
                                    myPref.setPref("SetSecurityQuestionActivity", "");
                                    myPref.setPref("MainActivity", "");
                                    myPref.setPref("Rate_Exit_Activity", "");
                                    myPref.setPref("AppLockSettingActivity", "");


                                }
                            }
                        }
                    });
                }
            });
            thread.start();
        } else {
            NoInternetDialog();
        }

    }

    /**
     * Reads the whole response body at url as UTF-8 lines, in order and without line terminators.
     * It returns an empty list for an empty body and null on any exception, such as a malformed
     * URL or a failed connection; onResume treats both results as no update. The call blocks, and
     * on Android network access on the main thread throws, so it must be called from a worker
     * thread.
     */
    public List<String> getTextFromWeb(String url) {
        List<String> lines = new ArrayList<>();
        try {

            URL urlObj = new URL(url);
            URLConnection uc = urlObj.openConnection();
            InputStream in;
            in = uc.getInputStream();

            BufferedReader reader = new BufferedReader(
                    new InputStreamReader(in, "UTF-8"));
            String line = null;
            while ((line = reader.readLine()) != null) {
                lines.add(line);
            }


            in.close();
            return lines;

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }


    /**
     * Shows a non-cancelable notice built from dialog_nointernet. The back key cannot close it, so
     * one of its two buttons must be pressed. Both buttons only dismiss the dialog and offer no
     * retry, so the config is fetched again only on a later resume.
     */
    public void NoInternetDialog() {

        final Dialog conform_dialog = new Dialog(BaseActivity.this, R.style.TransparentBackground);
        // FEATURE_NO_TITLE has to be requested before setContentView, since a window feature
        // cannot be requested after content has been added.
        conform_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        conform_dialog.setContentView(R.layout.dialog_nointernet);
        conform_dialog.setCancelable(false);


        // These lookups work only because setContentView has already inflated the dialog layout. A
        // layout without these ids would give null buttons, and the listener setup below would
        // then fail.
        Button btn_yes = conform_dialog.findViewById(R.id.dialog_conform_btn_yes);
        Button btn_no = conform_dialog.findViewById(R.id.dialog_conform_btn_no);


        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                conform_dialog.dismiss();

            }
        });

        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                conform_dialog.dismiss();

            }
        });
        conform_dialog.show();

    }


}
