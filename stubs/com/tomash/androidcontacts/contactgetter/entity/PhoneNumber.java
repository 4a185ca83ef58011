// Stand-in for the contacts library that the registry does not serve: only what the app calls.
package com.tomash.androidcontacts.contactgetter.entity;

public final class PhoneNumber {

    private final String mainData;

    public PhoneNumber(String mainData) {
        this.mainData = mainData;
    }

    /**
     * @return the number
     */
    public String getMainData() {
        return mainData;
    }
}
