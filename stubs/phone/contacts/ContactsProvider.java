// Stand-in for the phone's contacts provider (authority com.android.contacts), which Robolectric
// lacks. The start and the tests register it with Robolectric.setupContentProvider and fill it.
package phone.contacts;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.ContactsContract;

/**
 * Keeps contacts (id, display name), raw contacts (contact id, account name, the SIM slot) and
 * phone data (contact id, number) in an in-memory SQLite database.
 */
public final class ContactsProvider extends ContentProvider {

    private static final String[] TABLES = {"contacts", "raw_contacts", "phones"};
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI(ContactsContract.AUTHORITY, "contacts", 0);
        MATCHER.addURI(ContactsContract.AUTHORITY, "raw_contacts", 1);
        MATCHER.addURI(ContactsContract.AUTHORITY, "data/phones", 2);
    }

    private SQLiteOpenHelper helper;

    /**
     * Adds a contact with one number, stored on the SIM slot accountName ("USIM1", "USIM2"), or
     * on none when it is null.
     */
    public static long addContact(ContentResolver resolver, String name, String number, String accountName) {
        ContentValues values = new ContentValues();
        values.put(ContactsContract.Contacts.DISPLAY_NAME, name);
        // Inserting straight into Contacts.CONTENT_URI works in this stub, while the platform
        // provider refuses it and builds aggregate contacts from raw contacts itself.
        long contactId = ContentUris.parseId(resolver.insert(ContactsContract.Contacts.CONTENT_URI, values));
        values = new ContentValues();
        values.put(ContactsContract.RawContacts.CONTACT_ID, contactId);
        values.put(ContactsContract.RawContacts.ACCOUNT_NAME, accountName);
        resolver.insert(ContactsContract.RawContacts.CONTENT_URI, values);
        values = new ContentValues();
        values.put(ContactsContract.CommonDataKinds.Phone.CONTACT_ID, contactId);
        values.put(ContactsContract.CommonDataKinds.Phone.NUMBER, number);
        resolver.insert(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, values);
        return contactId;
    }

    @Override
    public boolean onCreate() {
        helper = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY, display_name TEXT)");
                db.execSQL("CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY, contact_id INTEGER, account_name TEXT)");
                db.execSQL("CREATE TABLE phones (_id INTEGER PRIMARY KEY, contact_id INTEGER, data1 TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    private static String table(Uri uri) {
        int match = MATCHER.match(uri);
        if (match == UriMatcher.NO_MATCH) {
            throw new IllegalArgumentException("Unknown uri " + uri);
        }
        return TABLES[match];
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return helper.getReadableDatabase().query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return ContentUris.withAppendedId(uri, helper.getWritableDatabase().insert(table(uri), null, values));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Updates and deletes throw in this stub, whereas the platform contacts provider supports
        // both.
        throw new UnsupportedOperationException();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getType(Uri uri) {
        // Always null here, where the platform provider returns the MIME type for each contacts
        // uri.
        return null;
    }
}
