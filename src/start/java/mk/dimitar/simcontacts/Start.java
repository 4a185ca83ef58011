/*
 * Runs the app under Robolectric to print what it shows rather than to check anything: it grants
 * READ_CONTACTS, routes the contacts authority to ContactsProvider, adds each contact from the
 * data file, starts MainActivity, then prints every page's rows, the banner text and the title of
 * any dialog still showing.
 */
package mk.dimitar.simcontacts;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;
import java.nio.file.Paths;

import phone.contacts.ContactsProvider;

/**
 * Starts the app as Android would, on a phone whose contacts come from a data file (the system
 * property contacts, else src/start/contacts.csv), and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        shadowOf(application).grantPermissions(Manifest.permission.READ_CONTACTS);
        Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
        // Each line reads name,number,slot; lines starting with # or having fewer than three
        // fields are skipped.
        for (String line : Files.readAllLines(Paths.get(System.getProperty("contacts", "src/start/contacts.csv")))) {
            // Limit -1 keeps trailing empty fields, so "Ann,+1," still splits into three fields,
            // the last one empty.
            String[] fields = line.split(",", -1);
            if (line.startsWith("#") || fields.length < 3) {
                continue;
            }
            String slot = fields[2].trim();
            // An empty slot becomes null, which adds the contact without a SIM account.
            ContactsProvider.addContact(application.getContentResolver(), fields[0].trim(), fields[1].trim(),
                    slot.isEmpty() ? null : slot);
        }

        // Contacts are added before setup so that they exist when the pages first read them.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Drains the main looper so that work posted during start has run before the views are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = activity.findViewById(R.id.container);
        PagerAdapter pages = pager.getAdapter();
        // List ids indexed by page number, one for each of the two pages.
        int[] lists = {R.id.lst_view_1, R.id.lst_view_2};
        for (int page = 0; page < pages.getCount(); page++) {
            System.out.println("== " + pages.getPageTitle(page));
            ListView listView = activity.findViewById(lists[page]);
            ListAdapter rows = listView.getAdapter();
            // rows != null covers a list with no adapter, as when the permission is denied; that
            // page prints only its title.
            for (int row = 0; rows != null && row < rows.getCount(); row++) {
                View view = rows.getView(row, null, listView);
                System.out.println("   " + ((TextView) view.findViewById(R.id.txtName)).getText()
                        + "  " + ((TextView) view.findViewById(R.id.txtNumber)).getText());
            }
        }
        // The banner is a TextView here, so the cast reads its text, which stays empty if no ad
        // was loaded.
        System.out.println("== Ad banner: " + ((TextView) activity.getAdView()).getText());
        // Only a dialog still on screen is reported, such as the consent form when no choice has
        // been made.
        if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()) {
            System.out.println("== Dialog shown: " + shadowOf(ShadowDialog.getLatestDialog()).getTitle());
        }
    }
}
