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
 * associated with the second slot for SIM cards (if available).
 */
public final class Sim2ContactsFragment extends Fragment {

    public HashMap cachedViews;

    public final String slotName;
    public ListView listView;
    public ContactAdapter contactAdapter;
    public ArrayList<ContactObject> contacts;

    public Sim2ContactsFragment() {
        super();
        // Slot key passed to Utils.getSimContactIds. The first-slot fragment uses "USIM1".
        slotName = "USIM2";
    }

    /**
     * Inflate view from resources
     * Fetch contact information for second slot and update {@link Sim2ContactsFragment#listView} adapter
     *
     * @param inflater  render resource
     * @param container parent container view that UI should be attached
     * @param bundle    contains information when restoring activity
     * @return Fragment view
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        View fragView = inflater.inflate(R.layout.fragment_sim2, container, false);
        listView = fragView.findViewById(R.id.lst_view_2);
        // Relies on the fragment being attached, so getActivity() returns an activity.
        Activity activity = getActivity();

        // Check permissions
        if (ContextCompat.checkSelfPermission(activity.getApplicationContext(), Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            contacts = new ArrayList<>();
            // Get ids of the contacts stored in this slot
            ArrayList<Integer> simContactIds = Utils.getSimContactIds(activity.getApplicationContext(), slotName);
            // Reads contacts from phone contacts book
            ContactsGetterBuilder contactsReader = new ContactsGetterBuilder(activity.getApplicationContext());
            contactsReader.addField(FieldType.PHONE_NUMBERS);
            Iterable<ContactData> allContacts = contactsReader.buildList();
            // A contact is added once at most, even if its id repeats in the slot list. Contacts
            // missing from the list are skipped.
            for (ContactData contact : allContacts) {
                // If contact can be found on SIM, then add it to UI
                if (simContactIds.contains(contact.getContactId())) {
                    String id = String.valueOf(contact.getContactId());
                    String compositeName = contact.getCompositeName();
                    // Requires each matched contact to have at least one phone number. Any further
                    // numbers are ignored.
                    String phoneNumber = contact.getPhoneList().get(0).getMainData();
                    contacts.add(new ContactObject(id, compositeName, phoneNumber));
                }
            }
            // Lists with zero or one entries need no sorting.
            if (contacts.size() > 1) {
                Utils.sortWith(contacts, new ContactNameOrderComparator());
            }

            // Binds contact information to list
            contactAdapter = new ContactAdapter(activity.getApplicationContext(), contacts);

            listView.setAdapter(contactAdapter);

            // Forces the rows to redraw and notifies observers once the adapter is set.
            listView.invalidateViews();

            contactAdapter.notifyDataSetChanged();
        } else {
            // When the permission is missing, contacts remains null and the list has no adapter.
            // The user only sees a message.
            Utils.showMessage(activity.getApplicationContext(), "Permission for reading contacts denied");
        }
        return fragView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The map may be null. It is cleared only after the base teardown has run.
        if (cachedViews != null) {
            cachedViews.clear();
        }
    }

}
