// Stand-in for the ad consent service, which is not rebuilt here: no consent server is asked.
package com.google.ads.consent;

import android.app.AlertDialog;
import android.content.Context;

/**
 * A plain dialog that offers personalized and non-personalized ads and reports the pick.
 */
public final class ConsentForm {

    private final Context context;
    private final ConsentFormListener listener;

    private ConsentForm(Context context, ConsentFormListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void load() {
        // Reports loaded at once, before load() returns; the real form first loads its page in a
        // web view and reports later.
        listener.onConsentFormLoaded();
    }

    public void show() {
        new AlertDialog.Builder(context)
                .setTitle("Ads")
                .setMessage("Which ads may this app show?")
                .setCancelable(false)
                .setPositiveButton("Personalized",
                        (dialog, which) -> listener.onConsentFormClosed(ConsentStatus.PERSONALIZED, false))
                .setNegativeButton("Non-personalized",
                        (dialog, which) -> listener.onConsentFormClosed(ConsentStatus.NON_PERSONALIZED, false))
                .show();
    }

    public static final class Builder {

        private final Context context;
        private ConsentFormListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder withListener(ConsentFormListener listener) {
            this.listener = listener;
            return this;
        }

        public ConsentForm build() {
            return new ConsentForm(context, listener);
        }
    }
}
