// Stand-in for the contacts library that the registry does not serve: only what the app calls.
package com.tomash.androidcontacts.contactgetter.main.contactsGetter;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.util.SparseArray;

import com.tomash.androidcontacts.contactgetter.entity.ContactData;
import com.tomash.androidcontacts.contactgetter.entity.PhoneNumber;
import com.tomash.androidcontacts.contactgetter.main.FieldType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;

/**
 * Reads the phone book through the ContentResolver: each contact's id and display name, and the
 * fields that were added.
 */
public final class ContactsGetterBuilder {

    private final Context context;
    private final EnumSet<FieldType> fields = EnumSet.noneOf(FieldType.class);

    public ContactsGetterBuilder(Context context) {
        this.context = context;
    }

    public ContactsGetterBuilder addField(FieldType... fieldTypes) {
        fields.addAll(Arrays.asList(fieldTypes));
        return this;
    }

    /**
     * @return the contacts in the order of their ids
     */
    public List<ContactData> buildList() {
        ContentResolver resolver = context.getContentResolver();
        List<ContactData> contacts = new ArrayList<>();
        SparseArray<ContactData> byId = new SparseArray<>();
        Cursor cursor = resolver.query(ContactsContract.Contacts.CONTENT_URI,
                new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME},
                null, null, ContactsContract.Contacts._ID);
        if (cursor == null) {
            return contacts;
        }
        try {
            while (cursor.moveToNext()) {
                ContactData contact = new ContactData(cursor.getInt(0), cursor.getString(1));
                contacts.add(contact);
                byId.put(contact.getContactId(), contact);
            }
        } finally {
            cursor.close();
        }
        // Only PHONE_NUMBERS is read here: any other FieldType given to addField is kept in fields
        // but ignored, whereas the library fills those fields as well.
        if (fields.contains(FieldType.PHONE_NUMBERS)) {
            cursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[]{ContactsContract.CommonDataKinds.Phone.CONTACT_ID, ContactsContract.CommonDataKinds.Phone.NUMBER},
                    null, null, ContactsContract.CommonDataKinds.Phone._ID);
            if (cursor != null) {
                try {
                    while (cursor.moveToNext()) {
                        ContactData contact = byId.get(cursor.getInt(0));
                        if (contact != null) {
                            contact.getPhoneList().add(new PhoneNumber(cursor.getString(1)));
                        }
                    }
                } finally {
                    cursor.close();
                }
            }
        }
        return contacts;
    }
}
