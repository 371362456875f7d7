/*
 * Drives the device-contact list and the secured-contact list as a user would. A contacts-menu row
 * starts the screen, checkboxes select rows, and a menu action asks for confirmation; the outcome
 * is read back from the SQLite helper and the contacts provider. The helpers build on each other:
 * find walks the view tree, row and tick locate a contact by its shown name, confirm presses the
 * positive button, and stored and device render both stores as comparable strings. Secured
 * contacts hold phones and emails as plain text or as JSON lists, and both forms are traced
 * through hiding, unhiding, search, the index bar and details.
 */
package com.telvinix.hide.sim.phone.contact.application;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.telvinix.hide.sim.phone.contact.application.Activitys.ContactListActivity;
import com.telvinix.hide.sim.phone.contact.application.Activitys.DetailsActivity;
import com.telvinix.hide.sim.phone.contact.application.Activitys.HideContactActivity;
import com.telvinix.hide.sim.phone.contact.application.Activitys.MainActivity;
import com.telvinix.hide.sim.phone.contact.application.Indexablelistview.scroller.Indexer;
import com.telvinix.hide.sim.phone.contact.application.Modules.Contactmodel;
import com.telvinix.hide.sim.phone.contact.application.Sqlilitedatabase.SqliteHalper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import stubs.ContactsStandIn;

import static com.telvinix.hide.sim.phone.contact.application.AppTestSupport.app;
import static com.telvinix.hide.sim.phone.contact.application.AppTestSupport.deviceContacts;
import static com.telvinix.hide.sim.phone.contact.application.AppTestSupport.idle;
import static com.telvinix.hide.sim.phone.contact.application.AppTestSupport.nextStarted;
import static com.telvinix.hide.sim.phone.contact.application.AppTestSupport.open;
import static com.telvinix.hide.sim.phone.contact.application.AppTestSupport.waitFor;
import static com.telvinix.hide.sim.phone.contact.application.AppTestSupport.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Hiding device contacts, the secured contacts, the details screen and the rules they use. */
@RunWith(RobolectricTestRunner.class)
public class ContactListsTest {

    /**
     * The stored email field of a contact with no email, in the JSON form that hidden device
     * contacts use.
     */
    private static final String EMPTY_EMAILS = "{\"emailid\":[]}";

    // ---- helpers ----

    private static <T> T find(View v, Class<T> type) {
        // Depth-first search in child order; v itself is tested first, and the result is null when
        // no view of the type exists below it.
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        // The instanceof test in the loop condition ends the loop at once for a view that is not a
        // group.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The action bar's menu, as the activity's onCreateOptionsMenu filled it. */
    private static Menu menu(Activity a) {
        // The first Toolbar in the window; its menu holds the items whose visibility the tests
        // check.
        return find(a.getWindow().getDecorView(), Toolbar.class).getMenu();
    }

    private static RecyclerView list(Activity a) {
        // Searches only the screen's content, so this returns the list of the screen's own layout.
        return find(a.findViewById(android.R.id.content), RecyclerView.class);
    }

    /** Opens a list screen from the contacts menu's row, as the user does, and waits for its rows. */
    private static <T extends Activity> T openFromMenu(int row, Class<T> screen) throws Exception {
        // Opens a fresh menu each time; the list screen is then built from the intent the menu
        // started, so any extras match.
        open(MainActivity.class).findViewById(row).performClick();
        Intent intent = nextStarted();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        T a = Robolectric.buildActivity(screen, intent).setup().get();
        // The adapter is set only once the contacts have loaded; waitFor keeps running the looper
        // and sleeping until then.
        assertTrue(waitFor(() -> list(a).getAdapter() != null));
        // Gives the rows time to be laid out after the adapter is set.
        idle(100);
        return a;
    }

    /** Names of the rows shown. */
    private static List<String> rows(Activity a) {
        // Runs pending frames first, so a redraw queued by a search is shown before reading.
        idle(100);
        RecyclerView r = list(a);
        List<String> names = new ArrayList<>();
        // Reads the attached row views only, that is, the rows laid out on screen rather than
        // every adapter item.
        for (int i = 0; i < r.getChildCount(); i++) {
            names.add(((TextView) r.getChildAt(i).findViewById(R.id.first_name)).getText().toString());
        }
        return names;
    }

    private static View row(Activity a, String name) {
        // The row is the parent of the shown TextView holding the name; a name that is not shown
        // makes withText return null and this line fail.
        return (View) withText(list(a), name).getParent();
    }

    private static void tick(Activity a, String name) {
        // Clicks the first checkbox inside that row, which toggles its selection.
        find(row(a, name), CheckBox.class).performClick();
    }

    private static String initials(ImageView avatar) {
        // The initials drawn in a row's avatar, read by reflection from the drawable's field named
        // text.
        return ReflectionHelpers.getField(avatar.getDrawable(), "text");
    }

    /** Types the query into the search field; the rows are redrawn at the next frame. */
    private static void query(Activity a, String query) {
        ((SearchView) menu(a).findItem(R.id.menu_search).getActionView()).setQuery(query, false);
    }

    private static List<String> search(Activity a, String query) {
        query(a, query);
        return rows(a);
    }

    /** Selects the action and answers yes in its confirmation. */
    private static void confirm(Activity a, int action) {
        assertTrue(menu(a).findItem(action).isVisible());
        // Runs the item as a tap would; the confirmation opened by it becomes the latest dialog.
        menu(a).performIdentifierAction(action, 0);
        Dialog confirmation = ShadowDialog.getLatestDialog();
        assertTrue(confirmation.isShowing());
        // button1 is the dialog's positive button, so this answers yes.
        confirmation.findViewById(android.R.id.button1).performClick();
        // Lets the work queued by the answer run before the caller checks the stores.
        idle(100);
    }

    private static void store(String name, String phones, String emails) {
        Contactmodel c = new Contactmodel();
        c.setMname(name);
        c.setAllnumber(phones);
        c.setEmailid(emails);
        // Writes straight into the secured store, bypassing every screen.
        new SqliteHalper(app()).addContact(c);
    }

    private static List<String> stored() {
        List<String> s = new ArrayList<>();
        for (Contactmodel c : new SqliteHalper(app()).getAllContacts()) {
            // One line per secured contact, as name, phones and emails joined by spaces, in the
            // order getAllContacts returns. For example, a contact with no email gives Anna Berg
            // 555 0101 with a trailing space.
            s.add(c.getMname() + " " + c.getAllnumber() + " " + c.getEmailid());
        }
        return s;
    }

    private static List<String> column(Uri uri, String selection, String[] args, String column) {
        List<String> values = new ArrayList<>();
        // Collects the column's values in cursor order; try-with-resources closes the cursor.
        try (Cursor c = app().getContentResolver().query(uri, null, selection, args, null)) {
            while (c.moveToNext()) {
                values.add(c.getString(c.getColumnIndex(column)));
            }
        }
        return values;
    }

    /** The device contacts: name to its phones and emails. */
    private static Map<String, String> device() {
        // Sorted by display name, so the map's string form is stable; a later contact with the
        // same name would replace an earlier one.
        Map<String, String> contacts = new TreeMap<>();
        ContentResolver cr = app().getContentResolver();
        try (Cursor c = cr.query(Contacts.CONTENT_URI, null, null, null, null)) {
            while (c.moveToNext()) {
                String[] id = {c.getString(c.getColumnIndex(Contacts._ID))};
                contacts.put(c.getString(c.getColumnIndex(Contacts.DISPLAY_NAME)),
                        column(Phone.CONTENT_URI, "contact_id = ?", id, Phone.NUMBER) + " "
                                + column(Email.CONTENT_URI, "contact_id = ?", id, Email.DATA));
            }
        }
        return contacts;
    }

    private static String seedJson() throws Exception {
        // Read relative to the working directory of the test run.
        return new String(Files.readAllBytes(Paths.get("stubs/contacts.json")), "UTF-8");
    }

    private static List<String> texts(Activity a, int layout) {
        List<String> t = new ArrayList<>();
        ViewGroup g = a.findViewById(layout);
        for (int i = 0; i < g.getChildCount(); i++) {
            // Every child of the layout is taken to be a TextView.
            t.add(((TextView) g.getChildAt(i)).getText().toString());
        }
        return t;
    }

    /** Taps the row's view, checks the details intent and opens the details screen from it. */
    private static DetailsActivity details(Activity a, String name, int view, int pos, int flag) {
        row(a, name).findViewById(view).performClick();
        Intent intent = nextStarted();
        assertEquals(DetailsActivity.class.getName(), intent.getComponent().getClassName());
        // The default of -1 makes a missing extra fail the check rather than match a real position
        // or flag.
        assertEquals(pos, intent.getIntExtra("pos", -1));
        assertEquals(flag, intent.getIntExtra("flag", -1));
        return Robolectric.buildActivity(DetailsActivity.class, intent).setup().get();
    }

    /** Taps call, checks the numbers offered, picks one and returns the number dialled. */
    private static String dial(DetailsActivity d, List<String> numbers, int pick) {
        d.findViewById(R.id.img_call).performClick();
        // The numbers offered are the items of the AlertDialog's list.
        ListView choices = ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        List<Object> offered = new ArrayList<>();
        for (int i = 0; i < choices.getAdapter().getCount(); i++) {
            offered.add(choices.getAdapter().getItem(i));
        }
        assertEquals(numbers, offered);
        // Picking by index, so pick 1 chooses the second number offered.
        choices.performItemClick(null, pick, pick);
        Intent intent = nextStarted();
        assertEquals(Intent.ACTION_DIAL, intent.getAction());
        // The dial intent's data, such as tel:+1 555 0105.
        return intent.getDataString();
    }

    private static String share(DetailsActivity d) {
        d.findViewById(R.id.img_share).performClick();
        Intent intent = nextStarted();
        assertEquals(Intent.ACTION_SEND, intent.getAction());
        assertEquals("text/plain", intent.getType());
        return intent.getStringExtra(Intent.EXTRA_TEXT);
    }

    // ---- hiding device contacts ----

    @Test
    public void contactListHidesTheTickedDeviceContacts() throws Exception {
        deviceContacts(seedJson());
        ContactListActivity screen = openFromMenu(R.id.ll_contact_list, ContactListActivity.class);

        // Dora Evans has no phone number
        assertEquals(Arrays.asList("Anna Berg", "Brian Cole", "Carlos Diaz", "Emil Strand"), rows(screen));
        // Avatar initials here follow the add screen's rule: Brian Cole gives BC.
        assertEquals("BC", initials(row(screen, "Brian Cole").findViewById(R.id.rl_dp)));
        // The hide action is hidden until a row is ticked.
        assertFalse(menu(screen).findItem(R.id.action_count).isVisible());

        tick(screen, "Brian Cole");
        tick(screen, "Anna Berg");
        // Two ticked contacts are hidden together after one confirmation.
        confirm(screen, R.id.action_count);

        assertEquals("Contact Secured", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
        // A hidden device contact is stored with its phones and emails as JSON lists, in the order
        // the provider returned them.
        assertEquals(Arrays.asList(
                "Anna Berg {\"phones\":[\"+1 555 0101\",\"+1 555 0102\"]} {\"emailid\":[\"anna.berg@example.com\"]}",
                "Brian Cole {\"phones\":[\"+1 555 0104\"]} {\"emailid\":[\"brian@example.org\",\"b.cole@example.net\"]}"),
                stored());
        // The hidden contacts are gone from the device; Dora Evans, never listed, remains.
        assertEquals("[Carlos Diaz, Dora Evans, Emil Strand]", device().keySet().toString());
    }

    @Test
    public void contactListUntickedSelectionHidesNothing() throws Exception {
        deviceContacts(seedJson());
        ContactListActivity screen = openFromMenu(R.id.ll_contact_list, ContactListActivity.class);
        tick(screen, "Emil Strand");
        // One tick shows the action, and unticking the same row hides it again.
        assertTrue(menu(screen).findItem(R.id.action_count).isVisible());
        tick(screen, "Emil Strand");
        assertFalse(menu(screen).findItem(R.id.action_count).isVisible());

        // The action is run even though it is hidden, to check that it refuses without a
        // selection.
        menu(screen).performIdentifierAction(R.id.action_count, 0);

        assertEquals("Selecte the contact number", ShadowToast.getTextOfLatestToast());
        // The action gives only a toast, with no confirmation shown.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(stored().isEmpty());
        // All five seeded device contacts remain.
        assertEquals(5, device().size());
    }

    @Test
    public void contactListKeepsTheTicksAfterAVisitToDetails() throws Exception {
        deviceContacts(seedJson());
        ContactListActivity screen = openFromMenu(R.id.ll_contact_list, ContactListActivity.class);
        tick(screen, "Anna Berg");
        // Brian Cole is at position 1, and flag 0 marks the device list; the details screen is
        // closed at once.
        details(screen, "Brian Cole", R.id.rl_dp, 1, 0).finish();
        Instrumentation back = InstrumentationRegistry.getInstrumentation();
        // Pausing and resuming the list plays the return from details.
        back.callActivityOnPause(screen);
        back.callActivityOnResume(screen);

        // The tick on Anna Berg survives the return, so only she is hidden.
        assertTrue(find(row(screen, "Anna Berg"), CheckBox.class).isChecked());
        confirm(screen, R.id.action_count);
        assertEquals("Contact Secured", ShadowToast.getTextOfLatestToast());
        assertEquals(1, stored().size());
        assertTrue(stored().get(0).startsWith("Anna Berg "));
    }

    @Test
    public void bothListsTickJustAfterASearchSelectsThatRowsContact() throws Exception {
        deviceContacts(seedJson());
        ContactListActivity screen = openFromMenu(R.id.ll_contact_list, ContactListActivity.class);
        // The box is held before the search, while it is bound to Brian Cole's row.
        CheckBox brian = find(row(screen, "Brian Cole"), CheckBox.class);
        // the list now holds Emil Strand alone
        query(screen, "e");
        // No looper time passes between the search and this click, so the held box still belongs
        // to Brian Cole's row.
        brian.performClick();
        confirm(screen, R.id.action_count);
        assertEquals(1, stored().size());
        // The contact selected is Brian Cole, whose row the box showed, rather than Emil Strand,
        // whom the filtered list now holds.
        assertTrue(stored().get(0).startsWith("Brian Cole "));

        store("Zoe Park", "1", "");
        store("Yan Ho", "2", "");
        HideContactActivity secured = openFromMenu(R.id.ll_secured_contact, HideContactActivity.class);
        CheckBox zoe = find(row(secured, "Zoe Park"), CheckBox.class);
        // The search leaves only Yan Ho, while the held box still shows Zoe Park.
        query(secured, "y");
        zoe.performClick();
        confirm(secured, R.id.action_delete);
        // Zoe Park is deleted, leaving Brian Cole and Yan Ho; Yan Ho is second because B sorts
        // before Y.
        assertEquals(2, stored().size());
        assertEquals("Yan Ho 2 ", stored().get(1));
    }

    // ---- secured contacts ----

    @Test
    public void securedContactsUnhideTheTickedContact() throws Exception {
        deviceContacts("[]");
        store("Zoe Park", "555 0199", "zoe@example.com");
        store("Anna Berg", "{\"phones\":[\"+1 555 0101\",\"+1 555 0102\"]}", "{\"emailid\":[\"anna.berg@example.com\"]}");
        HideContactActivity screen = openFromMenu(R.id.ll_secured_contact, HideContactActivity.class);

        // Secured rows are listed by name, so Anna Berg comes before Zoe Park although stored
        // second.
        assertEquals(Arrays.asList("Anna Berg", "Zoe Park"), rows(screen));
        assertEquals("ZP", initials(row(screen, "Zoe Park").findViewById(R.id.rl_dp)));
        assertFalse(menu(screen).findItem(R.id.action_count).isVisible());
        // On this list both actions are hidden until a row is ticked.
        assertFalse(menu(screen).findItem(R.id.action_delete).isVisible());

        tick(screen, "Anna Berg");
        assertTrue(menu(screen).findItem(R.id.action_delete).isVisible());
        // The count action unhides: it writes the contact back to the device and removes it from
        // the secured store.
        confirm(screen, R.id.action_count);

        assertEquals("Contact Removed From Secured", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
        // The JSON lists become one device row per phone and per email.
        assertEquals("{Anna Berg=[+1 555 0101, +1 555 0102] [anna.berg@example.com]}", device().toString());
        assertEquals(Arrays.asList("Zoe Park 555 0199 zoe@example.com"), stored());
    }

    /** The contacts provider of a device where the app may not write contacts. */
    public static class RefusingContacts extends ContactsStandIn {
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Every insert into this provider throws, as when the contacts permission is not
            // granted.
            throw new SecurityException("WRITE_CONTACTS not granted");
        }
    }

    @Test
    public void securedContactsUnhideThatTheDeviceRefusesKeepsTheContact() throws Exception {
        Robolectric.setupContentProvider(RefusingContacts.class, ContactsContract.AUTHORITY);
        store("Zoe Park", "555 0199", "zoe@example.com");
        HideContactActivity screen = openFromMenu(R.id.ll_secured_contact, HideContactActivity.class);
        tick(screen, "Zoe Park");
        confirm(screen, R.id.action_count);
        // With the write refused, the secured contact is still stored.
        assertEquals(Arrays.asList("Zoe Park 555 0199 zoe@example.com"), stored());
    }

    @Test
    public void securedContactsDeleteTheTickedContact() throws Exception {
        deviceContacts("[]");
        store("Zoe Park", "555 0199", "zoe@example.com");
        store("Anna Berg", "555 0101", "");
        HideContactActivity screen = openFromMenu(R.id.ll_secured_contact, HideContactActivity.class);
        tick(screen, "Zoe Park");
        confirm(screen, R.id.action_delete);

        assertEquals("Contact Deleted From Secured", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
        // The delete action removes only the ticked contact from the store and writes nothing to
        // the device.
        assertEquals(Arrays.asList("Anna Berg 555 0101 "), stored());
        assertTrue(device().isEmpty());
    }

    @Test
    public void securedContactsWithNothingTickedOnlyToast() throws Exception {
        deviceContacts("[]");
        store("Zoe Park", "555 0199", "zoe@example.com");
        HideContactActivity screen = openFromMenu(R.id.ll_secured_contact, HideContactActivity.class);
        tick(screen, "Zoe Park");
        tick(screen, "Zoe Park");
        assertFalse(menu(screen).findItem(R.id.action_count).isVisible());
        assertFalse(menu(screen).findItem(R.id.action_delete).isVisible());

        for (int action : new int[]{R.id.action_count, R.id.action_delete}) {
            // Reset so the second action's assertion reads its own toast, not the first action's.
            ShadowToast.reset();
            menu(screen).performIdentifierAction(action, 0);
            // Both actions give the same toast when nothing is ticked.
            assertEquals("Selecte the contact bumber", ShadowToast.getTextOfLatestToast());
        }
        // No confirmation was opened by either action.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(1, stored().size());
        assertTrue(device().isEmpty());
    }

    /** Contacts added by hand hold plain text; hidden device contacts hold JSON lists. */
    @Test
    public void unhideWritesBackPlainAndJsonForms() throws Exception {
        deviceContacts("[]");
        store("Carlos Diaz", "{\"phones\":[\"+1 555 0103\",\"+1 555 0106\"]}", EMPTY_EMAILS);
        store("Zoe Park", "555 0199", "zoe@example.com");
        HideContactActivity screen = openFromMenu(R.id.ll_secured_contact, HideContactActivity.class);
        for (String name : rows(screen)) {
            tick(screen, name);
        }
        confirm(screen, R.id.action_count);

        // A plain phone and email give one device row each, while the empty email list gives none,
        // as in Carlos Diaz's empty email list.
        assertEquals("{Carlos Diaz=[+1 555 0103, +1 555 0106] [], Zoe Park=[555 0199] [zoe@example.com]}",
                device().toString());
        assertTrue(stored().isEmpty());
    }

    @Test
    public void bothListsWithoutContactsSayNoContacts() throws Exception {
        // Dora Evans has no phone, so the device list has no rows; the secured store is empty too.
        deviceContacts("[{\"name\":\"Dora Evans\",\"phones\":[],\"emails\":[\"dora@example.com\"]}]");
        for (Activity screen : new Activity[]{openFromMenu(R.id.ll_contact_list, ContactListActivity.class),
                openFromMenu(R.id.ll_secured_contact, HideContactActivity.class)}) {
            assertEquals(Arrays.asList(), rows(screen));
            // withText also requires the text to be shown, so the No contacts message must be
            // visible.
            assertNotNull(withText(screen.findViewById(android.R.id.content), "No contacts"));
            // Search is hidden when there is nothing to search.
            assertFalse(menu(screen).findItem(R.id.menu_search).isVisible());
        }
    }

    // ---- rules ----

    @Test
    public void storeListsByNameAndDeletesByName() {
        store("bea", "1", "");
        store("Zed", "2", "");
        store("Al", "3", "al@example.com");
        store("Zed", "4", "");
        // binary order: capitals first; equal names in the order they were added
        assertEquals(Arrays.asList("Al 3 al@example.com", "Zed 2 ", "Zed 4 ", "bea 1 "), stored());
        // Removes every contact with that name, here both Zed rows.
        new SqliteHalper(app()).deleteContactByName("Zed");
        assertEquals(Arrays.asList("Al 3 al@example.com", "bea 1 "), stored());
    }

    @Test
    public void searchMatchesWordPrefixesInBothLists() throws Exception {
        deviceContacts("[{\"name\":\"Anna Berg\",\"phones\":[\"1\"],\"emails\":[]},"
                + "{\"name\":\"Dan Dale\",\"phones\":[\"2\"],\"emails\":[]},"
                + "{\"name\":\"Bert Roe\",\"phones\":[\"3\"],\"emails\":[]}]");
        for (String name : new String[]{"Anna Berg", "Dan Dale", "Bert Roe"}) {
            store(name, "1", "");
        }
        for (Activity screen : new Activity[]{openFromMenu(R.id.ll_contact_list, ContactListActivity.class),
                openFromMenu(R.id.ll_secured_contact, HideContactActivity.class)}) {
            assertTrue(menu(screen).findItem(R.id.menu_search).isVisible());
            // be matches the start of Berg, the second word, and of Bert, with case ignored.
            assertEquals(Arrays.asList("Anna Berg", "Bert Roe"), search(screen, "be"));
            // erg occurs only inside a word, so it matches nothing.
            assertEquals(Arrays.asList(), search(screen, "erg"));
            // DA matches Dan and Dale with case ignored; Dan Dale is listed once.
            assertEquals(Arrays.asList("Dan Dale"), search(screen, "DA"));
            // An empty query brings back every row in name order.
            assertEquals(Arrays.asList("Anna Berg", "Bert Roe", "Dan Dale"), search(screen, ""));
        }
    }

    /** The index bar's sections: "#" for names without a leading letter, -1 for unused letters. */
    @Test
    public void indexBarFindsTheFirstRowOfEachLetter() throws Exception {
        // The seed has a name starting with a digit, one name for each letter except C, and M
        // given in lowercase as mia; the secured store gets the same names.
        StringBuilder json = new StringBuilder("[{\"name\":\"4 Seasons\",\"phones\":[\"1\"],\"emails\":[]}");
        for (char c = 'A'; c <= 'Z'; c++) {
            String name = c == 'M' ? "mia" : c + "x";
            if (c != 'C') {
                json.append(",{\"name\":\"").append(name).append("\",\"phones\":[\"1\"],\"emails\":[]}");
                store(name, "1", "");
            }
        }
        store("4 Seasons", "1", "");
        deviceContacts(json + "]");
        for (Activity screen : new Activity[]{openFromMenu(R.id.ll_contact_list, ContactListActivity.class),
                openFromMenu(R.id.ll_secured_contact, HideContactActivity.class)}) {
            RecyclerView r = list(screen);
            // Both list adapters serve the index bar.
            Indexer index = (Indexer) r.getAdapter();
            // rows: 4 Seasons, Ax, Bx, Dx ... Lx, Nx ... Zx, mia
            assertEquals(0, index.getPositionForSection(0));
            assertEquals(2, index.getPositionForSection(2));
            // C has no names, so its section gives -1, and D in section 4 starts at row 3.
            assertEquals(-1, index.getPositionForSection(3));
            assertEquals(3, index.getPositionForSection(4));
            // M is section 13; mia sorts after every capital, so it is the last row, 25.
            assertEquals(25, index.getPositionForSection(13));

            // Row 25 is off screen, so no view holder is bound to it yet.
            assertNull(r.findViewHolderForAdapterPosition(25));
            // The touch lands 4 px from the right edge, where the index bar takes it. The y value
            // is the middle of band 13 when the height is split into 27 equal bands, one for # and
            // one for each letter from A to Z.
            float x = r.getWidth() - 4, y = r.getHeight() * 13.5f / 27;
            long t = SystemClock.uptimeMillis();
            r.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
            r.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
            idle(100);
            // The touch scrolled the list so that row 25 is now bound.
            assertNotNull(r.findViewHolderForAdapterPosition(25));
        }
    }

    // ---- details ----

    @Test
    public void detailsOfASearchedDeviceContactDialAndShare() throws Exception {
        deviceContacts("[{\"name\":\"Anna Berg\",\"phones\":[\"1\"],\"emails\":[]},{\"name\":\"Brian Cole\","
                + "\"phones\":[\"+1 555 0104\",\"+1 555 0105\"],\"emails\":[\"brian@example.org\",\"b.cole@example.net\"]}]");
        ContactListActivity screen = openFromMenu(R.id.ll_contact_list, ContactListActivity.class);
        // Only Brian Cole matches co, through Cole, so he is at position 0 of the filtered list.
        search(screen, "co");
        DetailsActivity d = details(screen, "Brian Cole", R.id.first_name, 0, 0);

        assertEquals("Brian Cole", ((TextView) d.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("BC", ((TextView) d.findViewById(R.id.album_cover)).getText().toString());
        // JSON phones are shown as a numbered label followed by the number, one pair per phone.
        assertEquals(Arrays.asList("Mobile No : 1", "+1 555 0104", "Mobile No : 2", "+1 555 0105"),
                texts(d, R.id.ll_phone_number));
        assertEquals(Arrays.asList("brian@example.org", "b.cole@example.net"), texts(d, R.id.ll_email));
        // Choosing the second offered number dials it.
        assertEquals("tel:+1 555 0105", dial(d, Arrays.asList("+1 555 0104", "+1 555 0105"), 1));
        assertEquals("Contact\nName : Brian Cole\nPhone 1 : +1 555 0104\nPhone 2 : +1 555 0105\n\n"
                + "Email 1 : brian@example.org\nEmail 2 : b.cole@example.net", share(d));
    }

    @Test
    public void detailsOfPlainAndEmailLessSecuredContacts() throws Exception {
        store("Zoe Park", "555 0199", "zoe@example.com");
        store("Carlos Diaz", "{\"phones\":[\"+1 555 0103\"]}", EMPTY_EMAILS);
        HideContactActivity screen = openFromMenu(R.id.ll_secured_contact, HideContactActivity.class);

        // Zoe Park follows Carlos Diaz in name order, so she is at position 1; flag 1 marks the
        // secured list.
        DetailsActivity d = details(screen, "Zoe Park", R.id.rl_dp, 1, 1);
        assertEquals("ZP", ((TextView) d.findViewById(R.id.album_cover)).getText().toString());
        // A plain phone is shown as a single labelled line, without the separate number line of
        // the JSON form.
        assertEquals(Arrays.asList("Mobile No : 555 0199"), texts(d, R.id.ll_phone_number));
        assertEquals(Arrays.asList("zoe@example.com"), texts(d, R.id.ll_email));
        assertEquals("tel:555 0199", dial(d, Arrays.asList("555 0199"), 0));
        // A plain email is shared without an index, hence the two spaces before the colon.
        assertEquals("Contact\nName : Zoe Park\nPhone 1 : 555 0199\n\nEmail  : zoe@example.com", share(d));

        d = details(screen, "Carlos Diaz", R.id.first_name, 0, 1);
        assertEquals(Arrays.asList("Mobile No : 1", "+1 555 0103"), texts(d, R.id.ll_phone_number));
        // The empty email list adds no views, and the shared text ends after the blank line.
        assertEquals(Arrays.asList(), texts(d, R.id.ll_email));
        assertEquals("Contact\nName : Carlos Diaz\nPhone 1 : +1 555 0103\n\n", share(d));
    }
}
