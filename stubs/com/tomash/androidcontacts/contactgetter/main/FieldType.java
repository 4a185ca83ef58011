// Stand-in for the contacts library that the registry does not serve: only what the app calls.
package com.tomash.androidcontacts.contactgetter.main;

/**
 * The contact fields that a ContactsGetterBuilder can read besides the id and the name.
 */
public enum FieldType {
    PHONE_NUMBERS
}
