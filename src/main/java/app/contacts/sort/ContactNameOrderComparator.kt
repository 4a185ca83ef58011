/*
 * Sorts contacts alphabetically by display name, lowercased in the default locale; any element
 * that is not a ContactObject makes the cast throw ClassCastException.
 */
package app.contacts.sort

import app.contacts.adapter.ContactObject
import java.util.Comparator
import java.util.Locale

class ContactNameOrderComparator<T> : Comparator<T> {

    override fun compare(a: T, b: T): Int {
        return compareValues((a as ContactObject).displayName.lowercase(Locale.getDefault()), (b as ContactObject).displayName.lowercase(Locale.getDefault()))
    }
}
