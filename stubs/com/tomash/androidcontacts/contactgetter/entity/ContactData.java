// Stand-in for the contacts library that the registry does not serve: only what the app calls.
package com.tomash.androidcontacts.contactgetter.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * One contact of the phone book.
 */
public final class ContactData {

    private final int contactId;
    private final String compositeName;
    private final List<PhoneNumber> phoneList = new ArrayList<>();

    public ContactData(int contactId, String compositeName) {
        this.contactId = contactId;
        this.compositeName = compositeName;
    }

    public int getContactId() {
        return contactId;
    }

    public String getCompositeName() {
        return compositeName;
    }

    public List<PhoneNumber> getPhoneList() {
        return phoneList;
    }
}
