package app.contacts.sort;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import app.contacts.adapter.ContactAdapter;
import app.contacts.adapter.ContactObject;

import com.tomash.androidcontacts.contactgetter.entity.ContactData;
import com.tomash.androidcontacts.contactgetter.entity.PhoneNumber;
import com.tomash.androidcontacts.contactgetter.main.FieldType;
import com.tomash.androidcontacts.contactgetter.main.contactsGetter.ContactsGetterBuilder;

import common.util.Utils;

import mk.dimitar.simcontacts.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A {@link Fragment} subclass that reads and displays contact information
 * associated with the first slot for SIM cards (if available).
 */
public final class Sim1ContactsFragment extends Fragment {

    public HashMap cachedViews;

    public final String slotName;
    public ListView listView;
    public ContactAdapter contactAdapter;
    public ArrayList<ContactObject> contacts;

    public Sim1ContactsFragment() {
        super();
        // Slot key passed to Utils.getSimContactIds. The second-slot fragment uses "USIM2".
        slotName = "USIM1";
    }

    /**
     * Inflate view from resources
     * Fetch contact information for first slot and update UI
     *
     * @param inflater  render resource
     * @param container parent container view that UI should be attached
     * @param bundle    contains information when restoring activity
     * @return Fragment view
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View fragView = inflater.inflate(R.layout.fragment_sim1, container, false);
        listView = fragView.findViewById(R.id.lst_view_1);
        // getActivity() is expected to be non-null here, since onCreateView runs while the
        // fragment is attached.
        Activity activity = getActivity();

        // Check for permissions
        if (ContextCompat.checkSelfPermission(activity.getApplicationContext(), Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            contacts = new ArrayList<>();
            Activity activityA = getActivity();
            Context context = activityA.getApplicationContext();
            // Get ids of the contacts stored in this slot
            ArrayList<Integer> contactsWithInternationalNumbers = Utils.getSimContactIds(context, slotName);
            Activity activityB = getActivity();
            Context contextA = activityB.getApplicationContext();
            // Reads contacts from phone contacts book
            ContactsGetterBuilder contactsReader = new ContactsGetterBuilder(contextA);
            contactsReader.addField(FieldType.PHONE_NUMBERS);
            Iterable<ContactData> allContacts = contactsReader.buildList();
            // Each phone-book contact is added at most once, however often its id appears in the
            // slot list. Contacts whose id is not in the list are skipped.
            for (ContactData contact : allContacts) {
                //if this contact is on SIM, add it to UI
                if (contactsWithInternationalNumbers.contains(contact.getContactId())) {
                    ArrayList<ContactObject> arrayListA = contacts;
                    // The numeric contact id is stored as text.
                    String contactId = String.valueOf(contact.getContactId());
                    String compositeName = contact.getCompositeName();
                    // Assumes every matched contact has at least one phone number. Only the first
                    // one is kept.
                    Object phoneObject = contact.getPhoneList().get(0);
                    String phoneNumber = ((PhoneNumber) phoneObject).getMainData();
                    arrayListA.add(new ContactObject(contactId, compositeName, phoneNumber));
                }
            }

            List<ContactObject> arrayList = contacts;
            // A list of zero or one entries is already in order, so sorting is skipped.
            if (arrayList.size() > 1) {
                Utils.sortWith(arrayList, new ContactNameComparator());
            }

            Activity activityC = getActivity();
            Context contextB = activityC.getApplicationContext();
            ArrayList<ContactObject> arrayListB = contacts;
            contactAdapter = new ContactAdapter(contextB, arrayListB);

            // Binds contact information to list view
            ListView listViewA = listView;
            listViewA.setAdapter(contactAdapter);

            ListView listViewB = listView;
            // Redraws the rows and notifies observers once the adapter is attached.
            listViewB.invalidateViews();

            BaseAdapter adapterB = contactAdapter;
            adapterB.notifyDataSetChanged();
        } else {
            // Without the permission, listView gets no adapter and contacts stays null. Only a
            // message is shown.
            Activity activityD = getActivity();
            Context contextC = activityD.getApplicationContext();
            Utils.showMessage(contextC, "Permission for reading contacts denied");
        }
        return fragView;
    }

    /**
     * Clear the cached views when the fragment view is destroyed
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // cachedViews may be null. It is cleared after the base class has torn down the view.
        if (cachedViews != null) {
            cachedViews.clear();
        }
    }
}
