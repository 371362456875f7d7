package com.telvinix.hide.sim.phone.contact.application.Sqlilitedatabase;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.telvinix.hide.sim.phone.contact.application.Modules.Contactmodel;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's own store of hidden contacts. Activities create it in a field initializer, before
 * their base context is attached, so the constructor only hands the context to super and the
 * database is opened on first use.
 */
public class SqliteHalper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "hidden_contacts.db";
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE = "contacts";
    private static final String ID = "id";
    private static final String NAME = "name";
    private static final String PHONE = "phone";
    private static final String EMAIL = "email";

    public SqliteHalper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (" + ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + NAME + " TEXT, " + PHONE + " TEXT, " + EMAIL + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only version 1 exists.
    }

    /** Stores one contact; throws SQLException if the row cannot be written. */
    public void addContact(Contactmodel contact) {
        getWritableDatabase().insertOrThrow(TABLE, null, toValues(contact));
    }

    /** Stores all contacts in one transaction: either every row is written or none. */
    public void addContacts(ArrayList<Contactmodel> contacts) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            for (Contactmodel contact : contacts) {
                db.insertOrThrow(TABLE, null, toValues(contact));
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * All stored contacts ordered by name with SQLite's default BINARY collation, the same
     * case-sensitive order String.compareTo gives the device list; mid is the row id.
     */
    public List<Contactmodel> getAllContacts() {
        List<Contactmodel> contacts = new ArrayList<>();
        Cursor cursor = getReadableDatabase().query(TABLE, new String[]{ID, NAME, PHONE, EMAIL},
                null, null, null, null, NAME + ", " + ID);
        try {
            while (cursor.moveToNext()) {
                Contactmodel contact = new Contactmodel();
                contact.setMid(String.valueOf(cursor.getLong(0)));
                contact.setMname(cursor.getString(1));
                contact.setAllnumber(cursor.getString(2));
                contact.setEmailid(cursor.getString(3));
                contacts.add(contact);
            }
        } finally {
            cursor.close();
        }
        return contacts;
    }

    /** Deletes every stored contact with exactly this name. */
    public void deleteContactByName(String name) {
        getWritableDatabase().delete(TABLE, NAME + " = ?", new String[]{name});
    }

    private static ContentValues toValues(Contactmodel contact) {
        ContentValues values = new ContentValues();
        values.put(NAME, contact.getMname());
        values.put(PHONE, contact.getAllnumber());
        values.put(EMAIL, contact.getEmailid());
        return values;
    }
}
