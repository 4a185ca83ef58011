package app.contacts.sort;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import app.contacts.adapter.ContactAdapter;
import app.contacts.adapter.ContactObject;

import com.tomash.androidcontacts.contactgetter.entity.ContactData;
import com.tomash.androidcontacts.contactgetter.main.FieldType;
import com.tomash.androidcontacts.contactgetter.main.contactsGetter.ContactsGetterBuilder;

import common.util.Utils;

import mk.dimitar.simcontacts.R;

import java.util.ArrayList;
import java.util.HashMap;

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
            // Get ids of the contacts stored in this slot
            ArrayList<Integer> simContactIds = Utils.getSimContactIds(activity.getApplicationContext(), slotName);
            // Reads contacts from phone contacts book
            ContactsGetterBuilder contactsReader = new ContactsGetterBuilder(activity.getApplicationContext());
            contactsReader.addField(FieldType.PHONE_NUMBERS);
            Iterable<ContactData> allContacts = contactsReader.buildList();
            // Each phone-book contact is added at most once, however often its id appears in the
            // slot list. Contacts whose id is not in the list are skipped.
            for (ContactData contact : allContacts) {
                //if this contact is on SIM, add it to UI
                if (simContactIds.contains(contact.getContactId())) {
                    // The numeric contact id is stored as text.
                    String contactId = String.valueOf(contact.getContactId());
                    String compositeName = contact.getCompositeName();
                    // Assumes every matched contact has at least one phone number. Only the first
                    // one is kept.
                    String phoneNumber = contact.getPhoneList().get(0).getMainData();
                    contacts.add(new ContactObject(contactId, compositeName, phoneNumber));
                }
            }

            // A list of zero or one entries is already in order, so sorting is skipped.
            if (contacts.size() > 1) {
                Utils.sortWith(contacts, new ContactNameComparator());
            }

            contactAdapter = new ContactAdapter(activity.getApplicationContext(), contacts);

            // Binds contact information to list view
            listView.setAdapter(contactAdapter);

            // Redraws the rows and notifies observers once the adapter is attached.
            listView.invalidateViews();

            contactAdapter.notifyDataSetChanged();
        } else {
            // Without the permission, listView gets no adapter and contacts stays null. Only a
            // message is shown.
            Utils.showMessage(activity.getApplicationContext(), "Permission for reading contacts denied");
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
