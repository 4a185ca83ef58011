package app.consent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;
import android.view.Menu;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;

import mk.dimitar.simcontacts.MainActivity;
import mk.dimitar.simcontacts.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ConsentListenerTest {

    /**
     * Drains the main looper after setup so the consent dialog and any ad load have already
     * happened.
     */
    private static MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Clicks a button of the newest dialog, then drains the looper so that the consent update it
     * triggers finishes.
     */
    private static void pick(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Builds the menu on a fresh RoboMenu to read the consent item's visibility, since the
     * activity keeps no menu of its own.
     */
    private static boolean menuShows(MainActivity activity) {
        Menu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        return menu.findItem(R.id.gdprConsent).isVisible();
    }

    /**
     * Needs an ad to have been loaded: getRequest() is null until then.
     */
    private static Bundle adMobExtras(MainActivity activity) {
        return activity.getAdView().getRequest().extras.get(AdMobAdapter.class);
    }

    @Test
    public void formFirstThenBannerWithTheChoice() {
        MainActivity activity = start();
        // No status has been set, so the update reports UNKNOWN with the in-EEA default of true,
        // and the form opens at start.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(activity.getAdView().getRequest());
        assertFalse(menuShows(activity));

        // The negative button is "Non-personalized": the choice stored is 0 and the new request
        // carries npa "1".
        pick(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(0, activity.getConsentChoice());
        assertEquals("1", adMobExtras(activity).getString("npa"));
        assertEquals("YOUR_TEST_DEVICE_ID", activity.getAdView().getRequest().testDevices.get(0));
        assertTrue(menuShows(activity));

        // Counts the dialogs shown so far, so the menu click must add exactly one more.
        int shown = ShadowDialog.getShownDialogs().size();
        shadowOf(activity).clickMenuItem(R.id.gdprConsent);
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
        // The positive button is "Personalized": the choice stored is 1 and the npa key is absent.
        pick(DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, activity.getConsentChoice());
        assertFalse(adMobExtras(activity).containsKey("npa"));
    }

    @Test
    public void outsideTheEeaTheAdComesWithoutAFormUnlessTheStatusIsUnknown() {
        // getInstance keeps one instance per application context, and each test gets a fresh
        // application, so these settings reach the activity and do not carry over to other tests.
        ConsentInformation consentInformation = ConsentInformation.getInstance(RuntimeEnvironment.getApplication());
        consentInformation.setInEeaOrUnknown(false);
        consentInformation.setConsentStatus(ConsentStatus.PERSONALIZED);
        // Known status outside the EEA: no dialog, and the ad is loaded with empty AdMob extras.
        MainActivity activity = start();
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
        AdRequest request = activity.getAdView().getRequest();
        assertTrue(request.extras.get(AdMobAdapter.class).isEmpty());
        assertFalse(menuShows(activity));

        // Passing UNKNOWN by hand to a new listener loads a new request and shows the form exactly
        // once.
        new ConsentListener(activity, consentInformation).onConsentInfoUpdated(ConsentStatus.UNKNOWN);
        assertNotSame(request, activity.getAdView().getRequest());
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }
}
