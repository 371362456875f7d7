/*
 * Drives the add-contact screen and the contacts menu through Robolectric. A click on a home or
 * menu row is followed by reading the next started intent and building the target activity from
 * it, so the screen runs with the extras the app sent. The add screen's avatar initials are read
 * from its drawable, and fields are saved with the save button. The result is checked in the
 * toast, the finishing state and the rows the SQLite helper returns; each test starts on an empty
 * database, so counts such as one stored row hold.
 */
package com.telvinix.hide.sim.phone.contact.application;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;

import com.telvinix.hide.sim.phone.contact.application.Activitys.AddSecureContactActivity;
import com.telvinix.hide.sim.phone.contact.application.Activitys.ContactListActivity;
import com.telvinix.hide.sim.phone.contact.application.Activitys.HideContactActivity;
import com.telvinix.hide.sim.phone.contact.application.Activitys.MainActivity;
import com.telvinix.hide.sim.phone.contact.application.Activitys.StartActivity;
import com.telvinix.hide.sim.phone.contact.application.Modules.Contactmodel;
import com.telvinix.hide.sim.phone.contact.application.Sqlilitedatabase.SqliteHalper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import static com.telvinix.hide.sim.phone.contact.application.AppTestSupport.app;
import static com.telvinix.hide.sim.phone.contact.application.AppTestSupport.nextStarted;
import static com.telvinix.hide.sim.phone.contact.application.AppTestSupport.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Adding a secure contact by hand, and the contacts menu. */
@RunWith(RobolectricTestRunner.class)
public class AddSecureContactTest {

    /**
     * Sets the text directly, which runs the field's text watchers as typing would; the avatar
     * checks below rely on that.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * The initials shown in the profile image, read by reflection from the field named text on its
     * drawable.
     */
    private static String avatar(Activity a) {
        return ReflectionHelpers.getField(((ImageView) a.findViewById(R.id.iv_profile)).getDrawable(), "text");
    }

    private static void save(Activity a) {
        a.findViewById(R.id.btn_save).performClick();
    }

    @Test
    public void homeOpensAddScreenWhichSavesTheTypedContact() {
        open(StartActivity.class).findViewById(R.id.ll_add_secure_contact).performClick();
        // Robolectric records the started intent instead of launching it, so the add screen is
        // built by hand from that intent.
        Intent intent = nextStarted();
        assertEquals(AddSecureContactActivity.class.getName(), intent.getComponent().getClassName());
        AddSecureContactActivity add = Robolectric.buildActivity(AddSecureContactActivity.class, intent).setup().get();

        // With no name typed yet the avatar text is the empty string.
        assertEquals("", avatar(add));
        // initials: first letter of the first two words
        type(add, R.id.et_full_name, "Ann");
        assertEquals("A", avatar(add));
        // Three words still give two letters: Ann Lee Roe yields AL, so the third word is dropped.
        type(add, R.id.et_full_name, "Ann Lee Roe");
        assertEquals("AL", avatar(add));
        // Clearing the name clears the initials rather than keeping the last ones.
        type(add, R.id.et_full_name, "");
        assertEquals("", avatar(add));

        type(add, R.id.et_full_name, "Ann Lee");
        type(add, R.id.et_phone_number, "555 0199");
        type(add, R.id.et_email, "ann@example.com");
        save(add);

        // Success shows this toast and closes the screen.
        assertEquals("Contact added successfully!", ShadowToast.getTextOfLatestToast());
        assertTrue(add.isFinishing());
        // A new helper on the application context reads back what the screen saved, so this checks
        // the stored row and not screen state.
        List<Contactmodel> stored = new SqliteHalper(app()).getAllContacts();
        assertEquals(1, stored.size());
        assertEquals("Ann Lee", stored.get(0).getMname());
        assertEquals("555 0199", stored.get(0).getAllnumber());
        assertEquals("ann@example.com", stored.get(0).getEmailid());
    }

    @Test
    public void blankNameOrPhoneIsRefusedWithAnError() {
        AddSecureContactActivity add = open(AddSecureContactActivity.class);
        // A name of only spaces is refused like an empty one.
        type(add, R.id.et_full_name, "  ");
        type(add, R.id.et_phone_number, "555 0199");
        save(add);
        assertEquals("Please Enter Full Name", ShadowToast.getTextOfLatestToast());

        type(add, R.id.et_full_name, "Ann Lee");
        // The name is valid this time, so only the phone check can refuse; a single space counts
        // as blank.
        type(add, R.id.et_phone_number, " ");
        save(add);
        assertEquals("Please Enter Phone Number", ShadowToast.getTextOfLatestToast());

        // Neither refusal closes the screen or writes a row.
        assertFalse(add.isFinishing());
        assertTrue(new SqliteHalper(app()).getAllContacts().isEmpty());
    }

    @Test
    public void contactsMenuOpensBothListsAndBackCloses() {
        MainActivity menu = open(MainActivity.class);
        // Each menu row starts its list screen and leaves the menu open, as the later isFinishing
        // check confirms.
        menu.findViewById(R.id.ll_contact_list).performClick();
        assertEquals(ContactListActivity.class.getName(), nextStarted().getComponent().getClassName());
        menu.findViewById(R.id.ll_secured_contact).performClick();
        assertEquals(HideContactActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertFalse(menu.isFinishing());

        // Only the back image finishes the menu.
        menu.findViewById(R.id.img_back).performClick();
        assertTrue(menu.isFinishing());
    }
}
