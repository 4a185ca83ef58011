/*
 * Holds one contact's id, display name and phone number as immutable public fields. Two instances
 * are equal exactly when all three fields match, with nulls allowed. The hash code is built from
 * the same three fields, so equal objects always hash alike.
 */
package app.contacts.adapter;

import java.util.Objects;

/**
 * Class for a single contact item that can be available on a SIM card
 */
public final class ContactObject {

    /**
     * ID of the contact
     */
    public final String contactId;

    /**
     * Contact's display name
     */
    public final String displayName;

    /**
     * Contact's phone number associated with {@link ContactObject#displayName displayName}
     */
    public final String phoneNumber;

    public ContactObject(String id, String name, String number) {
        this.contactId = id;
        this.displayName = name;
        this.phoneNumber = number;
    }

    @Override
    public boolean equals(Object object) {
        // Same reference is equal at once; otherwise the object must be a ContactObject whose
        // three fields each match by Objects.equals, where two nulls count as equal.
        if (this != object) {
            if (object instanceof ContactObject) {
                ContactObject contactObject = (ContactObject) object;
                if (Objects.equals(this.contactId, contactObject.contactId) && Objects.equals(this.displayName, contactObject.displayName) && Objects.equals(this.phoneNumber, contactObject.phoneNumber)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Computes (h(id) * 31 + h(name)) * 31 + h(number), with a null field counting as 0. For
        // example, if the id and name are null and the number hashes to 5, the result is 5.
        int result = (this.contactId != null ? this.contactId.hashCode() : 0) * 31;
        int hash = (result + (this.displayName != null ? this.displayName.hashCode() : 0)) * 31;
        return hash + (this.phoneNumber != null ? this.phoneNumber.hashCode() : 0);
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("ContactObject(id=");
        builder.append(this.contactId);
        builder.append(", name=");
        builder.append(this.displayName);
        builder.append(", number=");
        builder.append(this.phoneNumber);
        builder.append(")");
        return builder.toString();
    }
}
