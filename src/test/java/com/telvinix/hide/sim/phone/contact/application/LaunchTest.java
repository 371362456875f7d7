/*
 * Robolectric tests for the launch path and the config refresh. A local HTTP server serves a
 * config line, which the splash or a resumed screen reads and splits into preference values plus
 * one flag per screen chosen by the mode field. The splash then runs a timed sequence: a consent
 * step, then a start of StartActivity, or of PasswordActivity when the service is on. Any screen
 * resumed offline shows a no-internet dialog instead. Timing is checked by advancing the main
 * looper with idle(ms), and the reads finish asynchronously, so tests poll with waitFor or join
 * new threads. The older SplaceActivity has its own consent dialog and timing.
 */
package com.telvinix.hide.sim.phone.contact.application;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.provider.Settings;

import com.sun.net.httpserver.HttpServer;
import com.telvinix.hide.sim.phone.contact.application.Activitys.*;
import com.telvinix.hide.sim.phone.contact.application.util.EUGeneralHelper;
import com.telvinix.hide.sim.phone.contact.application.util.MyPref;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashSet;
import java.util.Set;

import static com.telvinix.hide.sim.phone.contact.application.AppTestSupport.*;
import static com.telvinix.hide.sim.phone.contact.application.Kit.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

/** The launch, the config refresh of every screen and the older splash. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    /**
     * Nineteen keys in the order the config fields are expected to land, so for line(...) "d" goes
     * to decide, "e" to Splash_Exit_Ads, the mode to Check_R0_N1_RN2_NR3 and "b" to SPLASH_BANNER.
     */
    static final String[] KEYS = {"ADX_banner", "ADX_interstitial", "ADX_native", "ADX_rewarded",
            "ADX_appopen", "ADX_rectangle_banner", "ADX_banner_splash", "ADMOB_banner",
            "ADMOB_interstitial", "ADMOB_native", "ADMOB_rewarded", "ADMOB_appopen",
            "ADMOB_rectangle_banner", "ADMOB_banner_splash", "decide", "INTER_APPOPEN",
            "Splash_Exit_Ads", "Check_R0_N1_RN2_NR3", "SPLASH_BANNER"};
    /**
     * Keys holding the one-letter flag of each screen; stored(SCREENS) joins them with no
     * separator, e.g. "rrrnnn".
     */
    static final String[] SCREENS = {"StartActivity", "HideContactActivity",
            "SetSecurityQuestionActivity", "MainActivity", "Rate_Exit_Activity",
            "AppLockSettingActivity"};

    MyPref pref = pref();

    static String line(String mode) {
        // Groups are split by "@" and the ad ids in the first two groups by "::": seven ADX ids,
        // seven ADMOB ids, then five single fields.
        return "x0::x1::x2::x3::x4::x5::x6@m0::m1::m2::m3::m4::m5::m6@d@i@e@" + mode + "@b";
    }

    String stored(String[] keys) {
        StringBuilder s = new StringBuilder();
        for (String k : keys) {
            // The identity check against SCREENS picks the separator: screen flags are joined
            // directly, while each other value is followed by a comma, so all-empty values give a
            // string of commas only.
            s.append(pref.getPref(k, "")).append(keys == SCREENS ? "" : ",");
        }
        return s.toString();
    }

    /** Starts the splash and lets it read the config (after 1 s) up to the given stored mode. */
    SplashActivity splash(Intent intent, String mode) throws Exception {
        SplashActivity s = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        // The splash starts its read after 1 s; the read completes asynchronously, so waitFor
        // polls until the stored mode matches.
        idle(1000);
        assertTrue(waitFor(() -> mode.equals(pref.getPref("Check_R0_N1_RN2_NR3", ""))));
        return s;
    }

    /** Serves each mode in turn, has the screen read it, checks the stored line and flags. */
    void checkModes(Trigger trigger) throws Exception {
        String[] modes = {"0", "4", "1", "2", "3", "7"};
        // Flags are paired with modes by index: "0" gives all r, "1" all n, "2" three r then three
        // n, and "3" and "7" the reverse. Mode "4" must empty every flag even though mode "0" just
        // stored r's.
        String[] flags = {"rrrrrr", "", "nnnnnn", "rrrnnn", "nnnrrr", "nnnrrr"};
        for (int i = 0; i < modes.length; i++) {
            HttpServer server = serveConfig(line(modes[i]));
            try {
                trigger.read(modes[i]);
                // Both separators become commas, and the extra trailing comma matches the one
                // stored() adds after the last key.
                assertEquals(line(modes[i]).replace("::", ",").replace("@", ",") + ",",
                        stored(KEYS));
                assertEquals("mode " + modes[i], flags[i], stored(SCREENS));
            } finally {
                // Each mode gets its own server, stopped even when an assertion fails, so the next
                // mode starts from a closed port.
                server.stop(0);
            }
        }
    }

    /**
     * Lets one checkModes loop drive either the splash read or a resume read; it throws Exception
     * because the splash variant does.
     */
    interface Trigger {
        void read(String mode) throws Exception;
    }

    static void joinNewThreads(Runnable r) throws InterruptedException {
        // Threads that already existed are not waited on; only those r started are joined, up to 5
        // s each, and idle(0) then runs anything they posted to the main looper.
        Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());
        r.run();
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (!before.contains(t)) {
                t.join(5000);
            }
        }
        idle(0);
    }

    @Test
    public void launcherSplashStoresConfigAsksConsentOnceThenOpensHomeOrPasswordGate()
            throws Exception {
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        HttpServer server = serveConfig(line("2"));
        try {
            SplashActivity s = splash(launch, "2");
            assertEquals("x0,x1,x2,x3,x4,x5,x6,m0,m1,m2,m3,m4,m5,m6,d,i,e,2,b,", stored(KEYS));
            assertEquals("rrrnnn", stored(SCREENS));
            // The splash already idled 1000 ms, so consent is still unset at 5800 ms and set at
            // 6000 ms.
            idle(4800);
            assertFalse(fast("ADS_CONSENT_SET"));
            idle(200);
            assertTrue(fast("ADS_CONSENT_SET") && fast("EEA_USER"));
            // The consent library's stored status must read 3 after the automatic consent step.
            assertEquals(3, app().getSharedPreferences("ump_consent", 0).getInt("consent_status", 0));
            // Nothing starts at 8800 ms in total; StartActivity starts by 9100 ms and the splash
            // finishes.
            idle(2800);
            assertNull(nextStarted());
            idle(300);
            started(StartActivity.class);
            assertTrue(s.isFinishing());

            pref.setPref("App_password_service_status", true);
            // Clearing the stored mode keeps splash() from passing on the old "2" before the
            // second read completes.
            pref.setPref("Check_R0_N1_RN2_NR3", "");
            s = splash(launch, "2");
            idle(8000);
            // With the service status on, the second launch opens the password gate instead of
            // home.
            started(PasswordActivity.class);
            assertTrue(s.isFinishing());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void splashStoresTheConfigLineAndEachModesFlags() throws Exception {
        checkModes(mode -> splash(new Intent(app(), SplashActivity.class), mode));
    }

    @Test
    public void everyScreensResumeStoresTheConfigLineAndEachModesFlags() throws Exception {
        noConfig();
        // SettingActivity is set up once, and each mode is read by pausing and resuming that same
        // screen.
        ActivityController<SettingActivity> c = Robolectric.buildActivity(SettingActivity.class).setup();
        checkModes(mode -> {
            c.pause().resume();
            assertTrue(waitFor(() -> mode.equals(pref.getPref("Check_R0_N1_RN2_NR3", ""))));
        });
    }

    /** Serves the line (null: no server) while r runs, and waits for the read it starts. */
    static void withConfig(String line, Runnable r) throws Exception {
        HttpServer server = line == null ? null : serveConfig(line);
        if (line == null) {
            noConfig();
        }
        try {
            joinNewThreads(r);
        } finally {
            if (server != null) {
                server.stop(0);
            }
        }
    }

    @Test
    public void unusableConfigKeepsTheStoredValuesAndTheSplashStillOpensHome() throws Exception {
        String shortIds = "x0::x1@m0::m1::m2::m3::m4::m5::m6@d@i@e@2@b";
        // Unusable inputs: no server, an empty body, too few groups, and only two ADX ids instead
        // of seven.
        String[] lines = {null, "", "x0::x1@m0@d", shortIds};
        String untouched = ",,,,,,,,,,,,,,,,,,,";
        // The short-id line drops just its ADX group: the first seven values stay empty while
        // ADMOB and the five single fields are stored; the other three inputs leave every key
        // empty.
        String[] kept = {untouched, untouched, untouched, ",,,,,,,m0,m1,m2,m3,m4,m5,m6,d,i,e,2,b,"};
        for (int i = 0; i < lines.length; i++) {
            withConfig(lines[i], () -> {
                Robolectric.buildActivity(SplashActivity.class).setup();
                idle(1000);
            });
            assertEquals("" + lines[i], kept[i], stored(KEYS));
            // Even with an unusable config, 1000 + 8100 ms of idle time still brings the splash to
            // StartActivity.
            idle(8100);
            started(StartActivity.class);
            withConfig(lines[i], () -> Robolectric.buildActivity(SettingActivity.class).setup());
            assertEquals("" + lines[i], kept[i], stored(KEYS));
        }
        // The last input carried mode "2", so the flags end as "rrrnnn", the same as a full mode-2
        // line.
        assertEquals("rrrnnn", stored(SCREENS));
    }

    @Test
    public void screensRefreshTheConfigOnResumeOrShowTheNoInternetDialog() throws Exception {
        HttpServer server = serveConfig(line("1"));
        ActivityController<StartActivity> c;
        try {
            c = Robolectric.buildActivity(StartActivity.class).setup();
            // Mode "1" turns every screen flag to n once home has read it.
            assertTrue(waitFor(() -> "nnnnnn".equals(stored(SCREENS))));
        } finally {
            server.stop(0);
        }
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setDefaultNetworkActive(false);
        for (int button : new int[]{R.id.dialog_conform_btn_yes, R.id.dialog_conform_btn_no}) {
            c.pause().resume();
            Dialog d = ShadowDialog.getLatestDialog();
            // Back must not close the dialog; only the yes or no button does, and neither finishes
            // the screen.
            d.onBackPressed();
            assertTrue(d.isShowing());
            d.findViewById(button).performClick();
            assertFalse(d.isShowing());
        }
        assertFalse(c.get().isFinishing());
    }

    @Test
    public void offlineEveryOtherScreenShowsOneNoInternetDialogThatEitherButtonCloses()
            throws Exception {
        // An empty device contact list for the screens in this list that read contacts.
        deviceContacts("[]");
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setDefaultNetworkActive(false);
        Class<?>[] screens = {SettingActivity.class, RateExitActivity.class,
                AppLockSettingActivity.class, SetPinActivity.class, ResetPasswordActivity.class,
                SetSecurityQuestionActivity.class, MainActivity.class,
                AddSecureContactActivity.class, ContactListActivity.class,
                HideContactActivity.class, DetailsActivity.class};
        for (int i = 0; i < screens.length; i++) {
            screen((Class<? extends Activity>) screens[i]);
            assertEquals(screens[i].getSimpleName(), 1, noInternetShown());
            // Even indexes close the dialog with yes and odd ones with no, so both buttons are
            // covered across the screens.
            ShadowDialog.getLatestDialog().findViewById(i % 2 == 0 ? R.id.dialog_conform_btn_yes
                    : R.id.dialog_conform_btn_no).performClick();
            assertEquals(screens[i].getSimpleName(), 0, noInternetShown());
        }
    }

    static int noInternetShown() {
        int n = 0;
        // Counts shown dialogs that contain the confirm yes button, which is the no-internet
        // dialog in these tests.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            n += d.isShowing() && d.findViewById(R.id.dialog_conform_btn_yes) != null ? 1 : 0;
        }
        return n;
    }

    /**
     * Holds the most recently started older splash so tests can check whether it finished.
     */
    SplaceActivity older;

    /** Starts the older splash on a device with an ANDROID_ID, as every device has. */
    void startOlder() {
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, "5eed");
        older = Robolectric.buildActivity(SplaceActivity.class).setup().get();
    }

    /** Starts the older splash and waits the 5 s after which it shows its consent dialog. */
    Dialog consentDialog() {
        startOlder();
        // 5100 ms is just past the 5 s delay before the dialog appears.
        idle(5100);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        return d;
    }

    @Test
    public void olderSplashSaysNotPurchasedAsksConsentAndPersonalisedAdsLeadToPasswordGate() {
        startOlder();
        idle(0);
        // The toast appears as soon as the posted work runs, before any of the timed steps.
        assertEquals("not purchased", getTextOfLatestToast());
        idle(4800);
        assertNull(ShadowDialog.getLatestDialog());
        idle(200);
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.eudialog_rel_continue).performClick();
        assertFalse(d.isShowing());
        assertEquals("Thank you for continue to see personalize ads!", getTextOfLatestToast());
        assertTrue(fast("ADS_CONSENT_SET"));
        assertFalse(fast("SHOW_NON_PERSONALIZE_ADS"));
        // Counted from the continue click at 5000 ms, nothing starts by 7800 ms and the password
        // gate opens by 8100 ms.
        idle(2800);
        assertNull(nextStarted());
        idle(300);
        started(PasswordActivity.class);
        assertTrue(older.isFinishing());
    }

    @Test
    public void olderSplashConsentDialogPrivacyRemoveAdsExitAndNonPersonalised() {
        Dialog d = consentDialog();
        d.findViewById(R.id.eudialog_lbl_learnmore).performClick();
        Intent view = nextStarted();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse(EUGeneralHelper.privacy_policy_url), view.getData());
        // Remove-ads closes the dialog and shows the toast "1", but must leave REMOVE_ADS false.
        d.findViewById(R.id.eudialog_rel_removeads).performClick();
        assertFalse(d.isShowing());
        idle(0);
        assertEquals("1", getTextOfLatestToast());
        assertFalse(fast("REMOVE_ADS"));

        // A fresh older splash is used because remove-ads already closed the first dialog.
        Dialog exit = consentDialog();
        assertEquals(0, exitStatus(() -> exit.findViewById(R.id.eudialog_rel_exit).performClick()));
        assertTrue(older.isFinishing());

        consentDialog().findViewById(R.id.eudialog_rel_irrelevant).performClick();
        assertTrue(fast("SHOW_NON_PERSONALIZE_ADS") && fast("ADS_CONSENT_SET"));
        // 5100 + 3100 ms reaches past the hand-off, which opens the password gate after the
        // non-personalised choice too.
        idle(3100);
        started(PasswordActivity.class);
    }
}
