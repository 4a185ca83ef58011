/*
 * Checks how MainActivity sets up its pages under both permission answers. With the permission
 * granted, the pager has two pages titled SIM 1 and SIM 2, holding the Sim1 and Sim2 fragments.
 * With it denied, the pager stays empty until the answer; then each page shows a denial toast and
 * leaves its list without an adapter.
 */
package mk.dimitar.simcontacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.ListView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.contacts.sort.Sim1ContactsFragment;
import app.contacts.sort.Sim2ContactsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startShowsOneTitledPageForEachSlotWithItsFragment() {
        // Granted before start, so onCreate builds the pages itself.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        ViewPager pager = activity.findViewById(R.id.container);
        PagerAdapter pages = pager.getAdapter();
        assertEquals(2, pages.getCount());
        assertEquals("SIM 1", pages.getPageTitle(0));
        assertEquals("SIM 2", pages.getPageTitle(1));
        // instantiateItem is called between startUpdate and finishUpdate, as the PagerAdapter
        // contract requires.
        pages.startUpdate(pager);
        assertTrue(pages.instantiateItem(pager, 0) instanceof Sim1ContactsFragment);
        assertTrue(pages.instantiateItem(pager, 1) instanceof Sim2ContactsFragment);
        pages.finishUpdate(pager);
        // Still two fragments after asking for both positions, so no page was created twice.
        assertEquals(2, activity.getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void withoutReadContactsItAsksAndEachPageSaysDenied() {
        // No permission is granted in this test, so onCreate asks for it instead of building the
        // pages.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(Manifest.permission.READ_CONTACTS,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // The pager has no adapter while the request is pending.
        assertNull(((ViewPager) activity.findViewById(R.id.container)).getAdapter());

        // A denial still builds the pages, and each page's fragment then finds the permission
        // missing.
        activity.onRequestPermissionsResult(0, new String[]{Manifest.permission.READ_CONTACTS},
                new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();

        // One toast per page, so two in all.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("Permission for reading contacts denied", ShadowToast.getTextOfLatestToast());
        // Neither list gets an adapter, because no contacts were read.
        assertNull(((ListView) activity.findViewById(R.id.lst_view_1)).getAdapter());
        assertNull(((ListView) activity.findViewById(R.id.lst_view_2)).getAdapter());
    }
}
