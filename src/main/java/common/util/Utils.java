/*
 * Static helpers for the contact pages: listing the contact ids stored under one SIM account name,
 * sorting a list in place, and showing a short toast.
 */
package common.util;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class Utils {

    private Utils() {
    }

    /**
     * @param slotName account name of the SIM slot, such as "USIM1"
     * @return the contact ids of the raw contacts stored in that slot
     */
    public static ArrayList<Integer> getSimContactIds(Context context, String slotName) {
        ArrayList<Integer> contactIds = new ArrayList<>();
        // Asks only for the CONTACT_ID column, so each row's single value is at index 0, and keeps
        // the rows whose account name equals slotName exactly.
        Cursor cursor = context.getContentResolver().query(ContactsContract.RawContacts.CONTENT_URI,
                new String[]{ContactsContract.RawContacts.CONTACT_ID},
                ContactsContract.RawContacts.ACCOUNT_NAME + " = ?", new String[]{slotName}, null);
        // A null cursor gives an empty list, not an exception.
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    // Ids are not deduplicated: a contact with two raw contacts in the same slot
                    // is listed twice.
                    contactIds.add(cursor.getInt(0));
                }
            } finally {
                // Closed in finally, so the cursor is released even if reading a row throws.
                cursor.close();
            }
        }
        return contactIds;
    }

    public static <T> void sortWith(List<T> list, Comparator<? super T> comparator) {
        // Sorts in place; Collections.sort is stable, so elements the comparator treats as equal
        // keep their order.
        Collections.sort(list, comparator);
    }

    public static void showMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
