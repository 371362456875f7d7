/*
 * Robolectric tests that drive the home screen, settings, rate-and-exit, app-lock settings and
 * security-question screens by clicking their views. They check what each click leaves behind:
 * intents taken in order from the started-activity queue, the latest toast, dialogs, and values in
 * the shared preferences. Each test first stores the preconditions it needs through pref, such as
 * the PIN and question flags or the exit-ads switch. It then opens a screen and follows the
 * started intents with started, next and viewed. setUp runs noConfig first so a config read cannot
 * overwrite those stored values mid-test.
 */
package com.telvinix.hide.sim.phone.contact.application;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.karumi.dexter.DexterActivity;
import com.telvinix.hide.sim.phone.contact.application.Activitys.AddSecureContactActivity;
import com.telvinix.hide.sim.phone.contact.application.Activitys.AppLockSettingActivity;
import com.telvinix.hide.sim.phone.contact.application.Activitys.MainActivity;
import com.telvinix.hide.sim.phone.contact.application.Activitys.RateExitActivity;
import com.telvinix.hide.sim.phone.contact.application.Activitys.ResetPasswordActivity;
import com.telvinix.hide.sim.phone.contact.application.Activitys.SetSecurityQuestionActivity;
import com.telvinix.hide.sim.phone.contact.application.Activitys.SettingActivity;
import com.telvinix.hide.sim.phone.contact.application.Activitys.StartActivity;
import com.telvinix.hide.sim.phone.contact.application.util.EUGeneralHelper;
import com.telvinix.hide.sim.phone.contact.application.util.MyPref;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.telvinix.hide.sim.phone.contact.application.AppTestSupport.*;
import static com.telvinix.hide.sim.phone.contact.application.Kit.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

/** Home, settings, rate and exit, app lock settings and the security question. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Store link for the app's own package; the share text and both rate confirmations are
     * expected to open exactly this address.
     */
    static final String STORE = EUGeneralHelper.rate_url
            + "com.telvinix.hide.sim.phone.contact.application";

    /**
     * A fresh MyPref on the application context for each test; the assertions rely on it seeing
     * the same values the screens write.
     */
    MyPref pref = pref();

    @Before
    public void setUp() {
        noConfig();
    }

    static void click(Activity a, int id) {
        // Clearing toasts first means getTextOfLatestToast reflects only this click; otherwise a
        // click that shows no toast would still pass on an older one.
        ShadowToast.reset();
        a.findViewById(id).performClick();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void viewed(String url) {
        // Takes the next started intent off the queue, so it also consumes it; a null there fails
        // with an exception rather than an assertion.
        Intent view = nextStarted();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse(url), view.getData());
    }

    /** Turns the service on and off with the toggle; the stored status and label follow. */
    void toggles(Activity a, String on, String off) {
        ToggleButton toggle = a.findViewById(R.id.toggle_service);
        assertEquals(off, text(a, R.id.tv_service_status));
        toggle.performClick();
        // The default false means a missing status key fails the on check, just as the default
        // true below makes a missing key fail the off check.
        assertTrue(toggle.isChecked() && pref.getPref("App_password_service_status", false));
        assertEquals(on, text(a, R.id.tv_service_status));
        toggle.performClick();
        assertFalse(toggle.isChecked() || pref.getPref("App_password_service_status", true));
        assertEquals(off, text(a, R.id.tv_service_status));
    }

    void pinAndQuestion() {
        // These two flags are exactly what the service toggle checks before it turns on, as the
        // refusal test shows.
        pref.setPref("App_password_pin_sated", true);
        pref.setPref("Security_Question", "Pet?");
    }

    @Test
    public void homeTogglesTheServiceOpensEachScreenAndBackOpensRateExitOrCloses() {
        pinAndQuestion();
        // With "1", back on home opens the rate-and-exit screen; the later switch to "0" makes
        // back finish home directly.
        pref.setPref("Splash_Exit_Ads", "1");
        StartActivity s = open(StartActivity.class);
        toggles(s, "Service ON", "Service OFF");
        click(s, R.id.iv_setting);
        started(SettingActivity.class);
        click(s, R.id.ll_add_secure_contact);
        started(AddSecureContactActivity.class);
        click(s, R.id.ll_reset_password);
        started(AppLockSettingActivity.class);
        // Granting both contact permissions lets the Dexter check pass, and idle(0) runs its
        // posted callback so MainActivity is started.
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_CONTACTS,
                Manifest.permission.READ_CONTACTS);
        click(s, R.id.ll_manage_contact);
        idle(0);
        started(MainActivity.class);
        s.onBackPressed();
        started(RateExitActivity.class);
        assertFalse(s.isFinishing());
        pref.setPref("Splash_Exit_Ads", "0");
        s.onBackPressed();
        // With ads off, back must start nothing at all and only finish the screen.
        assertNull(nextStarted());
        assertTrue(s.isFinishing());
    }

    @Test
    public void manageContactsWithPermissionsDeniedGivesAToast() {
        StartActivity s = open(StartActivity.class);
        click(s, R.id.ll_manage_contact);
        // No permissions are granted here, so the click first opens Dexter's own request activity.
        DexterActivity dexter = next(DexterActivity.class);
        ShadowActivity.PermissionsRequest asked = shadowOf(dexter).getLastRequestedPermission();
        // -1 is PERMISSION_DENIED, given once for each of the two requested permissions.
        dexter.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{-1, -1});
        idle(0);
        assertEquals("Hide Contacts needs Contact and Storage permissions. Please allow "
                + "permissions to work application properly.", getTextOfLatestToast());
        // Drains the rest of the queue; any intent left may carry no component, so no app screen
        // was opened after the refusal.
        for (Intent i; (i = nextStarted()) != null; ) {
            assertNull(i.getComponent());
        }
    }

    @Test
    public void serviceToggleIsRefusedWithoutPinOrQuestionOnHomeAndAppLockSettings() {
        // Row 0 holds the home refusals and row 1 the app-lock settings ones; in each row the
        // first text is for a missing PIN and the second for a set PIN but no question.
        String[][] refusals = {
                {"Please Go To App Lock Setting And Set PIN",
                        "Please Go To App Lock Setting And Set Security Question"},
                {"Please Set PIN", "Please Set Security Question"}};
        Activity[] screens = {open(StartActivity.class), open(AppLockSettingActivity.class)};
        for (int i = 0; i < 2; i++) {
            pref.setPref("App_password_pin_sated", false);
            for (String refusal : refusals[i]) {
                click(screens[i], R.id.toggle_service);
                assertEquals(refusal, getTextOfLatestToast());
                assertFalse(((ToggleButton) screens[i].findViewById(R.id.toggle_service)).isChecked());
                assertFalse(pref.getPref("App_password_service_status", false));
                pref.setPref("App_password_pin_sated", true);
            }
        }
    }

    @Test
    public void settingsShareRateMoreAppsAndPrivacy() {
        click(open(StartActivity.class), R.id.iv_setting);
        SettingActivity s = next(SettingActivity.class);
        click(s, R.id.ll_share_app);
        // Share wraps an ACTION_SEND in a chooser; the text is the app name, a colon, a newline
        // and the store link.
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Hide Contacts :\n" + STORE, send.getStringExtra(Intent.EXTRA_TEXT));
        click(s, R.id.ll_rate_app);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("Hide Contacts",
                ((TextView) d.findViewById(R.id.dialog_conform_txt_header)).getText().toString());
        d.findViewById(R.id.dialog_conform_btn_yes).performClick();
        viewed(STORE);
        // Yes both opens the store and closes the confirm dialog.
        assertFalse(d.isShowing());
        click(s, R.id.ll_more_apps);
        viewed(EUGeneralHelper.more_url);
        click(s, R.id.ll_privacy_policy);
        viewed(EUGeneralHelper.privacy_policy_url);
        click(s, R.id.img_back);
        assertTrue(s.isFinishing());
    }

    @Test
    public void rateExitRatesInTheStoreExitsTheAppOrGoesBackHome() {
        pref.setPref("Splash_Exit_Ads", "1");
        open(StartActivity.class).onBackPressed();
        RateExitActivity r = next(RateExitActivity.class);
        click(r, R.id.ll_rate);
        Dialog d = ShadowDialog.getLatestDialog();
        // No only closes the dialog and must start nothing.
        d.findViewById(R.id.dialog_conform_btn_no).performClick();
        assertFalse(d.isShowing());
        assertNull(nextStarted());
        EUGeneralHelper.is_show_open_ad = false;
        click(r, R.id.ll_rate);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_conform_btn_yes).performClick();
        viewed(STORE);
        assertTrue(EUGeneralHelper.is_show_open_ad);
        click(r, R.id.img_back);
        assertTrue(r.isFinishing());

        RateExitActivity exit = open(RateExitActivity.class);
        // Exit must ask the process to end with status 0; exitStatus turns that into a caught
        // exception so the test keeps running.
        assertEquals(0, exitStatus(() -> click(exit, R.id.ll_exit)));
        assertTrue(exit.isFinishing());
    }

    @Test
    public void appLockSettingsGuardsThePinRowsOpensTheQuestionAndTogglesTheService() {
        click(open(StartActivity.class), R.id.ll_reset_password);
        AppLockSettingActivity a = next(AppLockSettingActivity.class);
        // Without a PIN, the change row only toasts; the question row below still opens without
        // one.
        click(a, R.id.ll_change_pin);
        assertEquals("Set PIN First..!!", getTextOfLatestToast());
        assertNull(nextStarted());
        click(a, R.id.ll_set_security_question);
        started(SetSecurityQuestionActivity.class);
        pinAndQuestion();
        click(a, R.id.ll_set_pin);
        assertEquals("PIN Already Set..!!", getTextOfLatestToast());
        assertNull(nextStarted());
        click(a, R.id.ll_change_pin);
        started(ResetPasswordActivity.class);
        // This screen's labels are lower-case "on" and "off", unlike the home screen's.
        toggles(a, "Service on", "Service off");
        click(a, R.id.img_back);
        assertTrue(a.isFinishing());
    }

    @Test
    public void securityQuestionStoresTheChosenQuestionAndTrimmedAnswer() {
        click(open(AppLockSettingActivity.class), R.id.ll_set_security_question);
        SetSecurityQuestionActivity q = next(SetSecurityQuestionActivity.class);
        ((Spinner) q.findViewById(R.id.sp_question)).setSelection(2);
        ((EditText) q.findViewById(R.id.et_answer)).setText("  Rex ");
        // The answer "  Rex " is saved trimmed as "Rex", and the screen closes after the save.
        click(q, R.id.btn_save);
        assertEquals("Saved..!!", getTextOfLatestToast());
        assertEquals("What is your mother's maiden name?", pref.getPref("Security_Question", ""));
        assertEquals("Rex", pref.getPref("Security_Question_Answer", ""));
        assertTrue(q.isFinishing());
    }

    @Test
    public void securityQuestionRefusesAnEmptyOrBlankAnswer() {
        SetSecurityQuestionActivity q = open(SetSecurityQuestionActivity.class);
        // An empty and an all-space answer both count as missing, so trimming happens before the
        // check.
        for (String answer : new String[]{"", "   "}) {
            ((EditText) q.findViewById(R.id.et_answer)).setText(answer);
            click(q, R.id.btn_save);
            assertEquals("Please Set Answer..!!!", getTextOfLatestToast());
        }
        // Nothing is stored and the screen stays open after either refusal.
        assertEquals("", pref.getPref("Security_Question", ""));
        assertFalse(q.isFinishing());
    }
}
