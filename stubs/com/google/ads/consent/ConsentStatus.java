// Stand-in for the ad consent service, which is not rebuilt here: no consent server is asked.
package com.google.ads.consent;

public enum ConsentStatus {
    UNKNOWN,
    NON_PERSONALIZED,
    PERSONALIZED
}
