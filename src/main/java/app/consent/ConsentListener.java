package app.consent;

import android.os.Bundle;

import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;

import mk.dimitar.simcontacts.MainActivity;

public final class ConsentListener implements ConsentInfoUpdateListener {
    @Override
    public void onConsentInfoUpdated(ConsentStatus consentStatus) {
        // User's consent status successfully updated.
        // Shows the form and makes no ad request only when the request comes from the EEA or an
        // unknown place and no choice is stored, which is -1.
        if (this.consentInformation.isRequestLocationInEeaOrUnknown() && this.activity.getConsentChoice() == -1) {
            MainActivity.showConsentForm(this.activity);
            return;
        } else {
            if (this.consentInformation.isRequestLocationInEeaOrUnknown()) {
                this.activity.setFlag("SHOW_MENU");
                this.activity.invalidateOptionsMenu();
            }
            Bundle extras = new Bundle();
            // Choice 0 adds npa=1 to the extras. Any value other than 0 or 1 still requests an ad,
            // with empty extras.
            if (this.activity.getConsentChoice() == 0) {
                // Request non-personalized ads
                extras.putString("npa", "1");
                this.activity.setFlag("SHOW_MENU");
                this.activity.invalidateOptionsMenu();
            } else if (this.activity.getConsentChoice() == 1) {
                this.activity.setFlag("SHOW_MENU");
                this.activity.invalidateOptionsMenu();
            }
            AdRequest.Builder builder = new AdRequest.Builder();
            builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
            builder.addTestDevice("YOUR_TEST_DEVICE_ID");
            AdRequest request = builder.build();
            this.activity.getAdView().loadAd(request);
        }
        // This is checked after the ad request, so an UNKNOWN status shows the form even right
        // after it.
        if (consentStatus == ConsentStatus.UNKNOWN) {
            MainActivity.showConsentForm(this.activity);
        }
    }

    @Override
    public void onFailedToUpdateConsentInfo(String errorDescription) {
        // Failures are ignored.
    }

    public ConsentListener(MainActivity activity, ConsentInformation consentInformation) {
        this.activity = activity;
        this.consentInformation = consentInformation;
    }

    public final MainActivity activity;
    public final ConsentInformation consentInformation;
}
