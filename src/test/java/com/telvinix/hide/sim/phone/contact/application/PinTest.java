/*
 * Drives the app's PIN screens under Robolectric: the password gate, the set-PIN screen opened
 * from app-lock settings, and the change-PIN screen. Each test seeds the shared preference store
 * before opening a screen and then checks the toast, the prompt text, the stored values and which
 * activity comes next. The enter helper wraps one typed PIN with these checks, and press is used
 * alone for the last step, which finishes the screen and so leaves no prompt worth checking.
 */
package com.telvinix.hide.sim.phone.contact.application;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.telvinix.hide.sim.phone.contact.application.Activitys.AppLockSettingActivity;
import com.telvinix.hide.sim.phone.contact.application.Activitys.PasswordActivity;
import com.telvinix.hide.sim.phone.contact.application.Activitys.ResetPasswordActivity;
import com.telvinix.hide.sim.phone.contact.application.Activitys.SetPinActivity;
import com.telvinix.hide.sim.phone.contact.application.Activitys.StartActivity;
import com.telvinix.hide.sim.phone.contact.application.util.MyPref;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.telvinix.hide.sim.phone.contact.application.AppTestSupport.*;
import static com.telvinix.hide.sim.phone.contact.application.Kit.*;
import static org.junit.Assert.*;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

/** The password gate, setting the PIN and changing it. */
@RunWith(RobolectricTestRunner.class)
public class PinTest {

    /**
     * This is the store the activities read and write, so tests seed it before a screen is created
     * and assert on it after input.
     */
    MyPref pref = pref();

    @Before
    public void setUp() {
        noConfig();
    }

    /**
     * All three PIN screens show their current step in the view with id promptview, so this one
     * helper serves every test.
     */
    static String prompt(Activity a) {
        return ((TextView) a.findViewById(R.id.promptview)).getText().toString();
    }

    /** Types a PIN; afterwards checks the latest toast (null: none) and the prompt. */
    static void enter(Activity a, String pin, String toast, String prompt) {
        // The recorded toasts are cleared first; otherwise a toast from an earlier step would
        // still count as the latest, and a null expectation would fail.
        ShadowToast.reset();
        press(a, pin);
        assertEquals(toast, getTextOfLatestToast());
        assertEquals(prompt, prompt(a));
    }

    @Test
    public void firstRunCreatesAndConfirmsThePasswordAndAMismatchStartsAgain() {
        PasswordActivity p = open(PasswordActivity.class);
        assertEquals("Create Your Password", prompt(p));
        enter(p, "12x234", null, "Confirm Your Password");
        // A mismatched confirmation shows a toast and goes back to the create step without storing
        // anything, as the next assertion checks.
        enter(p, "1243", "password does not match", "Create Your Password");
        assertEquals("", pref.getPref("password", ""));
        enter(p, "4321", null, "Confirm Your Password");
        // The matching confirmation saves the password, clears isfirst, starts StartActivity and
        // finishes the gate.
        press(p, "4321");
        assertEquals("4321", pref.getPref("password", ""));
        assertFalse(pref.getPref("isfirst", true));
        started(StartActivity.class);
        assertTrue(p.isFinishing());
    }

    @Test
    public void laterRunCountsWrongPasswordsOffersTheQuestionAndOpensHomeOnTheRightOne() {
        // With isfirst false and a password stored, the gate checks the PIN instead of asking for
        // a new one.
        pref.setPref("isfirst", false);
        pref.setPref("password", "2580");
        pref.setPref("Security_Question", "Pet?");
        pref.setPref("Security_Question_Answer", "Blue");
        PasswordActivity p = open(PasswordActivity.class);
        View forgot = p.findViewById(R.id.tv_know_password);
        // The forgot-password link stays hidden after the first two wrong entries and appears
        // after the third.
        for (int wrong = 1; wrong <= 3; wrong++) {
            press(p, "1111");
            assertEquals(wrong == 3, forgot.isShown());
        }
        // Wrong entries must not let the user through to any screen.
        assertNull(nextStarted());
        forgot.performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("Pet?", ((TextView) d.findViewById(R.id.tv_question)).getText().toString());
        EditText answer = d.findViewById(R.id.et_give_answer);
        answer.setText("red");
        d.findViewById(R.id.btn_get_password).performClick();
        assertEquals("Please Give Correct Answer.", getTextOfLatestToast());
        assertFalse(d.findViewById(R.id.ll_show_password).isShown());
        // The test expects the answer check to ignore surrounding spaces and letter case.
        answer.setText(" bLUE ");
        d.findViewById(R.id.btn_get_password).performClick();
        assertTrue(d.findViewById(R.id.ll_show_password).isShown());
        assertEquals("YOUR PASSWORD IS\n2580",
                ((TextView) d.findViewById(R.id.tv_password)).getText().toString());
        // Revealing the password hides the forgot link again.
        assertFalse(forgot.isShown());
        d.findViewById(R.id.btn_got_it).performClick();
        assertFalse(d.isShowing());
        // Further wrong input after the dialog closes does not bring the link straight back.
        press(p, "11112222");
        assertFalse(forgot.isShown());
        press(p, "2580");
        started(StartActivity.class);
        assertTrue(p.isFinishing());
    }

    @Test
    public void setPinFromAppLockSettingsStoresItAfterAMismatchAndShowsThePinSetRow() {
        // The activity is built through a controller so it can be paused and resumed later for the
        // final visibility check.
        ActivityController<AppLockSettingActivity> c =
                Robolectric.buildActivity(AppLockSettingActivity.class).setup();
        View row = c.get().findViewById(R.id.rl_pin_sated);
        assertFalse(row.isShown());
        c.get().findViewById(R.id.ll_set_pin).performClick();
        SetPinActivity s = next(SetPinActivity.class);
        enter(s, "1234", null, "Confirm Your Password");
        enter(s, "5678", "password does not match", "Create Your Password");
        assertFalse(pref.getPref("App_password_pin_sated", false));
        enter(s, "2468", null, "Confirm Your Password");
        press(s, "2468");
        assertEquals("2468", pref.getPref("password", ""));
        // Set-PIN writes the same password key the gate reads, and it also sets the flag that
        // settings uses for the pin-set row.
        assertTrue(pref.getPref("App_password_pin_sated", false));
        assertTrue(s.isFinishing());
        // The row only shows after the settings screen resumes, so the test needs the pause and
        // resume before checking it.
        c.pause().resume();
        assertTrue(row.isShown());
    }

    @Test
    public void changePinChecksTheOldPinThenStoresTheConfirmedNewOne() {
        // With a PIN already marked as set, the change-PIN row leads to the reset screen.
        pref.setPref("App_password_pin_sated", true);
        pref.setPref("password", "1234");
        open(AppLockSettingActivity.class).findViewById(R.id.ll_change_pin).performClick();
        ResetPasswordActivity r = next(ResetPasswordActivity.class);
        // A correct old PIN goes straight to the new-PIN step with no toast. The expected prompt
        // keeps the double space exactly as the screen shows it.
        enter(r, "1234", null, "Enter the new  Your Password");
        enter(r, "5678", null, "confirm new Password");
        press(r, "5678");
        assertEquals("5678", pref.getPref("password", ""));
        assertTrue(r.isFinishing());
    }

    @Test
    public void changePinRefusesAWrongOldPinAndAConfirmMismatchAsksForTheNewPinAgain() {
        pref.setPref("password", "1234");
        ResetPasswordActivity r = open(ResetPasswordActivity.class);
        enter(r, "0000", "old password does not match", "Enter Your Old Password");
        enter(r, "1234", null, "Enter the new  Your Password");
        enter(r, "5678", null, "confirm new Password");
        // A confirmation mismatch returns to the new-PIN step rather than the old-PIN step, and
        // the old password stays stored.
        enter(r, "9999", "password does not match", "Enter the new  Your Password");
        assertEquals("1234", pref.getPref("password", ""));
        enter(r, "4321", null, "confirm new Password");
        press(r, "4321");
        assertEquals("4321", pref.getPref("password", ""));
        assertTrue(r.isFinishing());
    }
}
