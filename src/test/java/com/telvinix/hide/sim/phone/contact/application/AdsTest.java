/*
 * Runs each screen with ads allowed and checks which ad containers and unit ids end up in its view
 * tree, and that back still finishes the screen afterwards. Before each test, the first fourteen
 * ad keys are each stored with their own name as value, so a placed view's unit id reads back as
 * its key, for example ADX_banner. carriesOn sets the decide preference, builds the screen and
 * runs the main looper. It then compares the ad views that ads finds, plus a no-fill marker
 * derived from the native-ad log tag. The splash test instead serves a config line over a local
 * HTTP server and checks the error log of the failed loads.
 */
package com.telvinix.hide.sim.phone.contact.application;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.sun.net.httpserver.HttpServer;
import com.telvinix.hide.sim.phone.contact.application.Activitys.AddSecureContactActivity;
import com.telvinix.hide.sim.phone.contact.application.Activitys.AppLockSettingActivity;
import com.telvinix.hide.sim.phone.contact.application.Activitys.ContactListActivity;
import com.telvinix.hide.sim.phone.contact.application.Activitys.DetailsActivity;
import com.telvinix.hide.sim.phone.contact.application.Activitys.HideContactActivity;
import com.telvinix.hide.sim.phone.contact.application.Activitys.MainActivity;
import com.telvinix.hide.sim.phone.contact.application.Activitys.ResetPasswordActivity;
import com.telvinix.hide.sim.phone.contact.application.Activitys.SetPinActivity;
import com.telvinix.hide.sim.phone.contact.application.Activitys.SetSecurityQuestionActivity;
import com.telvinix.hide.sim.phone.contact.application.Activitys.SplashActivity;
import com.telvinix.hide.sim.phone.contact.application.Activitys.StartActivity;
import com.telvinix.hide.sim.phone.contact.application.util.EUGeneralHelper;
import com.telvinix.hide.sim.phone.contact.application.util.MyPref;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import static com.telvinix.hide.sim.phone.contact.application.AppTestSupport.*;
import static com.telvinix.hide.sim.phone.contact.application.Kit.*;
import static org.junit.Assert.*;

/** Every screen's ad path with ads allowed; the ad SDK stand-in never fills. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /**
     * Shared by the setup, carriesOn and the splash test, which all read and write ad settings
     * through it.
     */
    MyPref pref = pref();

    @Before
    public void allowAds() {
        noConfig();
        // Saved before any screen is built, so each screen reads it at creation.
        FastSave.getInstance().saveBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", true);
        // Each key's value is its own name, so a unit id read from an ad view tells which key the
        // screen used.
        for (int i = 0; i < 14; i++) {
            pref.setPref(LaunchTest.KEYS[i], LaunchTest.KEYS[i]);
        }
        // The flag is static and so keeps whatever value earlier code left; setting it here fixes
        // its value at the start of each test.
        EUGeneralHelper.Show_Inter_Back = true;
    }

    /** The unit ids of the screen's ad views, each after its container's name. */
    static String ads(View v) {
        // Only the two ad view classes carry a unit id; any other view yields null and is searched
        // through its children instead.
        String id = v instanceof AdView ? ((AdView) v).getAdUnitId()
                : v instanceof AdManagerAdView ? ((AdManagerAdView) v).getAdUnitId() : null;
        if (id != null) {
            // The label comes from the parent container's resource entry name, for example
            // ad_layout_banner=ADX_banner plus a trailing space, so several ads join into one
            // string.
            View box = (View) v.getParent();
            return box.getResources().getResourceEntryName(box.getId()) + "=" + id + " ";
        }
        String s = "";
        // Children are visited in order and their results joined, so the string lists ads in
        // layout order; a non-ad leaf adds nothing.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            s += ads(((ViewGroup) v).getChildAt(i));
        }
        return s;
    }

    /**
     * Opens the screen with the given decide value, lets the loads end, checks the placed ads
     * (and "no fill" when a native ad was asked for), then checks that back still closes it.
     */
    void carriesOn(Class<? extends Activity> screen, String decide, String expected)
            throws InterruptedException {
        // As the expected strings show, decide 0 leads to ADX unit ids and 1 to ADMOB ones.
        pref.setPref("decide", decide);
        // Cleared so that the native check below sees only this screen's log lines.
        ShadowLog.clear();
        Activity a = screen(screen);
        // Lets the ad loads and any tasks queued within 100 ms run before the tree is read.
        idle(100);
        // Any line under this tag means a native ad was requested; since loads never fill, it is
        // recorded as no fill after the placed ads.
        String nativeAd = ShadowLog.getLogsForTag("Unified Native:").isEmpty() ? "" : "no fill";
        // The screen's name is the assertion message, so a failure names the screen.
        assertEquals(screen.getSimpleName(), expected, ads(a.getWindow().getDecorView()) + nativeAd);
        // Back is pressed after the ads are attached, then the looper runs again so that a finish
        // queued by the back path can take effect.
        a.onBackPressed();
        idle(100);
        assertTrue(screen.getSimpleName(), a.isFinishing());
    }

    @Test
    public void splashAppOpenAndInterstitialLoadsFailToFillAndHomeStillOpens() throws Exception {
        // Each case gives the third and fourth config fields and the expected error message. With
        // the fourth field 0, the message is the fifth id of the x list when the third field is 0,
        // or of the m list when it is 1. With the fourth field 1, no error line is logged.
        String[][] cases = {{"0", "0", "x4"}, {"1", "0", "m4"}, {"0", "1", null}, {"1", "1", null}};
        for (String[] c : cases) {
            // Fields are separated by @, and the first two hold seven ids each, separated by ::.
            HttpServer server = serveConfig("x0::x1::x2::x3::x4::x5::x6@m0::m1::m2::m3::m4::m5::m6@"
                    + c[0] + "@" + c[1] + "@0@2@b");
            try {
                ShadowLog.clear();
                SplashActivity s = Robolectric.buildActivity(SplashActivity.class).setup().get();
                // After a second of looper time, the test waits until the fetched fourth field is
                // saved as INTER_APPOPEN; waitFor sleeps between checks, which lets the fetch over
                // the local server finish.
                idle(1000);
                assertTrue(waitFor(() -> c[1].equals(pref.getPref("INTER_APPOPEN", ""))));
                // Further looper time passes the splash's delayed steps, so that it starts the
                // home screen and finishes.
                idle(5100);
                idle(3100);
                started(StartActivity.class);
                assertTrue(s.isFinishing());
                // Exactly one error line when a message is expected, and none otherwise.
                assertEquals(c[2] == null ? 0 : 1, ShadowLog.getLogsForTag("error").size());
                if (c[2] != null) {
                    assertEquals(c[2], ShadowLog.getLogsForTag("error").get(0).msg);
                }
                // Reset so the next case needs a fresh fetch; case four expects 1, which case
                // three left, and would otherwise pass its wait at once.
                pref.setPref("INTER_APPOPEN", "");
            } finally {
                // Stopped in finally so the port is released even when an assertion fails.
                server.stop(0);
            }
        }
    }

    @Test
    public void homeAndContactsMenuPlaceRectanglesOrAskForNativesAndStillClose() throws Exception {
        // r asks for the rectangle banner and n for a native ad; across the two screens, each kind
        // is tried with both decide values.
        pref.setPref("StartActivity", "r");
        pref.setPref("MainActivity", "r");
        carriesOn(StartActivity.class, "0", "ad_layout_rectangle_banner=ADX_rectangle_banner ");
        carriesOn(MainActivity.class, "1", "ad_layout_rectangle_banner=ADMOB_rectangle_banner ");
        pref.setPref("StartActivity", "n");
        pref.setPref("MainActivity", "n");
        carriesOn(StartActivity.class, "1", "no fill");
        carriesOn(MainActivity.class, "0", "no fill");
    }

    @Test
    public void lockScreensPlaceABannerOrOnTallScreensTheLargeAdAndStillClose() throws Exception {
        pref.setPref("AppLockSettingActivity", "r");
        pref.setPref("SetSecurityQuestionActivity", "n");
        // At the default height, AppLockSettingActivity places the plain banner, and
        // SetSecurityQuestionActivity does too despite being set to n.
        carriesOn(AppLockSettingActivity.class, "0", "ad_layout_banner=ADX_banner ");
        carriesOn(SetSecurityQuestionActivity.class, "1", "ad_layout_banner=ADMOB_banner ");
        // These two screens place no ad and make no native request.
        carriesOn(SetPinActivity.class, "0", "");
        carriesOn(ResetPasswordActivity.class, "1", "");
        // At a height of 1000dp, the same two screens switch to the rectangle banner and to a
        // native request.
        RuntimeEnvironment.setQualifiers("+h1000dp");
        carriesOn(AppLockSettingActivity.class, "1",
                "ad_layout_rectangle_banner=ADMOB_rectangle_banner ");
        carriesOn(SetSecurityQuestionActivity.class, "0", "no fill");
    }

    @Test
    public void contactScreensPlaceTheirBannersAndStillClose() throws Exception {
        // An empty contacts provider, so the list screens load without rows.
        deviceContacts("[]");
        carriesOn(AddSecureContactActivity.class, "0", "ad_layout=ADX_banner ");
        carriesOn(HideContactActivity.class, "1", "ad_layout=ADMOB_banner ");
        carriesOn(ContactListActivity.class, "0", "ad_layout=ADX_banner ");
        // Set again so that the details screen runs with the flag true, whatever the earlier
        // screens left in it.
        EUGeneralHelper.Show_Inter_Back = true;
        carriesOn(DetailsActivity.class, "1", "ad_layout=ADMOB_banner ");
    }
}
