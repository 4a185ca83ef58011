/*
 * Orders contacts by display name, ignoring case under the default locale; elements must be
 * ContactObject or the casts throw.
 */
package app.contacts.sort

import app.contacts.adapter.ContactObject
import java.util.Comparator
import java.util.Locale

class ContactNameComparator<T> : Comparator<T> {

    override fun compare(a: T, b: T): Int {
        return compareValues((a as ContactObject).displayName.lowercase(Locale.getDefault()), (b as ContactObject).displayName.lowercase(Locale.getDefault()))
    }
}
