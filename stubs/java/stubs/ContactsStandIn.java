/*
 * Queries ignore the projection and sortOrder and always return these fixed columns in insertion
 * order, where the real contacts provider honours both.
 */
package stubs;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the device's contacts provider (stubs/: the device is not rebuilt), registered
 * under com.android.contacts by the start and the tests. It keeps its rows while the process
 * lives, one contact per raw contact, and answers only what the app asks: the contacts with
 * _id, display_name and has_phone_number (which follows the phone rows); phones and emails with
 * contact_id and data1, all or by "contact_id = ?"; inserts of raw contacts and of name, phone
 * and email data rows; deletes of raw contacts by "contact_id = ?".
 */
public class ContactsStandIn extends ContentProvider {

    private static final String BY_CONTACT = "contact_id = ?";
    /** Raw contact id to its data rows; the contact id is the raw contact id. */
    private final Map<Long, List<ContentValues>> contacts = new LinkedHashMap<>();
    private long nextId = 1;

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (uri.equals(ContactsContract.Contacts.CONTENT_URI)) {
            MatrixCursor cursor = new MatrixCursor(new String[]{ContactsContract.Contacts._ID,
                    ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts.HAS_PHONE_NUMBER});
            for (Map.Entry<Long, List<ContentValues>> contact : contacts.entrySet()) {
                List<String> names = values(contact.getValue(), StructuredName.CONTENT_ITEM_TYPE);
                cursor.addRow(new Object[]{contact.getKey(), names.isEmpty() ? null : names.get(0),
                        values(contact.getValue(), Phone.CONTENT_ITEM_TYPE).isEmpty() ? 0 : 1});
            }
            return cursor;
        }
        String mimetype = uri.equals(Phone.CONTENT_URI) ? Phone.CONTENT_ITEM_TYPE
                : uri.equals(Email.CONTENT_URI) ? Email.CONTENT_ITEM_TYPE : null;
        if (mimetype == null || (selection != null && !selection.equals(BY_CONTACT))) {
            throw new UnsupportedOperationException("Not in the stand-in: " + uri + " " + selection);
        }
        MatrixCursor cursor = new MatrixCursor(new String[]{ContactsContract.Data.CONTACT_ID, ContactsContract.Data.DATA1});
        for (Map.Entry<Long, List<ContentValues>> contact : contacts.entrySet()) {
            if (selection == null || contact.getKey().toString().equals(selectionArgs[0])) {
                for (String value : values(contact.getValue(), mimetype)) {
                    cursor.addRow(new Object[]{contact.getKey(), value});
                }
            }
        }
        return cursor;
    }

    private static List<String> values(List<ContentValues> rows, String mimetype) {
        List<String> values = new ArrayList<>();
        for (ContentValues row : rows) {
            if (mimetype.equals(row.getAsString(ContactsContract.Data.MIMETYPE))) {
                values.add(row.getAsString(ContactsContract.Data.DATA1));
            }
        }
        return values;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (uri.equals(ContactsContract.RawContacts.CONTENT_URI)) {
            long id = nextId++;
            contacts.put(id, new ArrayList<>());
            return ContentUris.withAppendedId(uri, id);
        }
        List<ContentValues> rows = uri.equals(ContactsContract.Data.CONTENT_URI)
                ? contacts.get(values.getAsLong(ContactsContract.Data.RAW_CONTACT_ID)) : null;
        if (rows == null) {
            throw new UnsupportedOperationException("Not in the stand-in: " + uri + " " + values);
        }
        rows.add(new ContentValues(values));
        // The returned id is the row's position within its contact, starting at 1, not a unique
        // data row id as the real provider returns, so the first rows of two contacts both get id
        // 1.
        return ContentUris.withAppendedId(uri, rows.size());
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        if (!uri.equals(ContactsContract.RawContacts.CONTENT_URI) || !BY_CONTACT.equals(selection)) {
            throw new UnsupportedOperationException("Not in the stand-in: " + uri + " " + selection);
        }
        Iterator<Long> ids = contacts.keySet().iterator();
        int deleted = 0;
        while (ids.hasNext()) {
            // Removes the contact at once, while the real provider only flags a raw contact as
            // deleted for later sync unless the caller is a sync adapter.
            if (ids.next().toString().equals(selectionArgs[0])) {
                ids.remove();
                deleted++;
            }
        }
        return deleted;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Not in the stand-in: " + uri);
    }

    @Override
    public String getType(Uri uri) {
        // Null for every URI, whereas the real contacts provider reports the MIME type of the
        // contacts, phone and email URIs.
        return null;
    }

    /**
     * Adds the contacts of a JSON list such as stubs/contacts.json ([{"name": ..., "phones": [...],
     * "emails": [...]}]) through the resolver, as a contacts app would.
     */
    public static void seed(ContentResolver resolver, String json) throws JSONException {
        JSONArray list = new JSONArray(json);
        for (int i = 0; i < list.length(); i++) {
            JSONObject contact = list.getJSONObject(i);
            long id = ContentUris.parseId(resolver.insert(ContactsContract.RawContacts.CONTENT_URI, new ContentValues()));
            addData(resolver, id, StructuredName.CONTENT_ITEM_TYPE, contact.getString("name"));
            JSONArray phones = contact.getJSONArray("phones");
            for (int p = 0; p < phones.length(); p++) {
                addData(resolver, id, Phone.CONTENT_ITEM_TYPE, phones.getString(p));
            }
            JSONArray emails = contact.getJSONArray("emails");
            for (int e = 0; e < emails.length(); e++) {
                addData(resolver, id, Email.CONTENT_ITEM_TYPE, emails.getString(e));
            }
        }
    }

    private static void addData(ContentResolver resolver, long rawContactId, String mimetype, String value) {
        ContentValues values = new ContentValues();
        values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
        values.put(ContactsContract.Data.MIMETYPE, mimetype);
        values.put(ContactsContract.Data.DATA1, value);
        resolver.insert(ContactsContract.Data.CONTENT_URI, values);
    }
}
