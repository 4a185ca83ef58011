// Stand-in for the ad network's adapter, which is not rebuilt here: the class that ad request
// extras are keyed by.
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
}
