/*
 * Fills a fake contacts provider with contacts on two SIM slots and one contact with no slot,
 * starts MainActivity, and checks what each page lists and what its buttons start. Each page lists
 * only its own slot, sorted by name regardless of case, with each contact's first number. Dial
 * opens the dialer on the row's number; SMS starts a composer only once some activity handles
 * smsto.
 */
package app.contacts.sort;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import mk.dimitar.simcontacts.MainActivity;
import mk.dimitar.simcontacts.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import phone.contacts.ContactsProvider;

@RunWith(RobolectricTestRunner.class)
public class SimContactsPagesTest {

    private Application application;
    private MainActivity activity;

    @Before
    public void startWithContacts() {
        application = RuntimeEnvironment.getApplication();
        // Granted before start, so onCreate builds the pages at once instead of asking.
        shadowOf(application).grantPermissions(Manifest.permission.READ_CONTACTS);
        // Routes the ContactsContract authority to ContactsProvider, so the pages' queries read
        // the data added here.
        Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
        // USIM1 contacts are added out of name order (bob, Alice, Carl), so the sorting can be
        // seen.
        ContactsProvider.addContact(application.getContentResolver(), "bob", "+111", "USIM1");
        long alice = ContactsProvider.addContact(application.getContentResolver(), "Alice", "+222", "USIM1");
        ContactsProvider.addContact(application.getContentResolver(), "Carl", "+333", "USIM1");
        ContactsProvider.addContact(application.getContentResolver(), "dora", "+444", "USIM2");
        ContactsProvider.addContact(application.getContentResolver(), "Eve", "+666", "USIM2");
        // Aaron has no slot; he would sort first on either page if the slot filter let him
        // through.
        ContactsProvider.addContact(application.getContentResolver(), "Aaron", "+555", null);
        // A second number for Alice, added after her first; her row must still show +222.
        ContentValues secondNumber = new ContentValues();
        secondNumber.put(ContactsContract.CommonDataKinds.Phone.CONTACT_ID, alice);
        secondNumber.put(ContactsContract.CommonDataKinds.Phone.NUMBER, "+999");
        application.getContentResolver().insert(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, secondNumber);

        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Builds the row view at a position from the list's adapter, with no recycled view to reuse.
     */
    private View row(int listId, int position) {
        ListView listView = activity.findViewById(listId);
        return listView.getAdapter().getView(position, null, listView);
    }

    /**
     * Gives each row as "name number", in adapter order.
     */
    private List<String> rows(int listId) {
        List<String> rows = new ArrayList<>();
        ListAdapter adapter = ((ListView) activity.findViewById(listId)).getAdapter();
        for (int position = 0; position < adapter.getCount(); position++) {
            View row = row(listId, position);
            rows.add(((TextView) row.findViewById(R.id.txtName)).getText() + " "
                    + ((TextView) row.findViewById(R.id.txtNumber)).getText());
        }
        return rows;
    }

    @Test
    public void sim1PageListsItsSlotByNameIgnoringCaseWithTheFirstNumber() {
        // Ignoring case gives Alice, bob, Carl; plain String order would put Carl before bob.
        assertEquals(List.of("Alice +222", "bob +111", "Carl +333"), rows(R.id.lst_view_1));
    }

    @Test
    public void sim2PageListsItsSlotByNameIgnoringCase() {
        assertEquals(List.of("dora +444", "Eve +666"), rows(R.id.lst_view_2));
    }

    /**
     * Registers a made-up activity whose filter has the action, the DEFAULT category and the
     * scheme, so that intent resolution finds a handler.
     */
    private void installHandler(String action, String scheme) {
        ComponentName handler = new ComponentName("org.example." + scheme, "org.example." + scheme + ".Main");
        IntentFilter filter = new IntentFilter(action);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme(scheme);
        shadowOf(application.getPackageManager()).addActivityIfNotPresent(handler);
        shadowOf(application.getPackageManager()).addIntentFilterForActivity(handler, filter);
    }

    @Test
    public void dialButtonOpensTheDialerOnTheRowsNumber() {
        installHandler(Intent.ACTION_DIAL, "tel");
        // After sorting, row 1 of the first page is bob, hence +111.
        row(R.id.lst_view_1, 1).findViewById(R.id.btnDial).performClick();

        Intent intent = shadowOf(application).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, intent.getAction());
        assertEquals("tel", intent.getData().getScheme());
        assertEquals("+111", intent.getData().getSchemeSpecificPart());
    }

    @Test
    public void smsButtonOpensAComposerOnlyWhenAnAppHandlesIt() throws Exception {
        // No smsto handler is installed yet, so the click starts nothing.
        row(R.id.lst_view_2, 0).findViewById(R.id.btnSms).performClick();
        assertNull(shadowOf(application).getNextStartedActivity());

        // Once a handler exists, the same click goes through.
        installHandler(Intent.ACTION_SENDTO, "smsto");
        row(R.id.lst_view_2, 0).findViewById(R.id.btnSms).performClick();

        Intent intent = shadowOf(application).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, intent.getAction());
        // Row 0 of the second page is dora, hence smsto:+444.
        assertEquals("smsto:+444", intent.getDataString());
    }
}
