/*
 * Main screen: on every start it asks for READ_CONTACTS if it is missing, fills a ViewPager with
 * one page per SIM slot, and runs the ad-consent update. The update hands the activity to a
 * ConsentListener, which can reach it through the public methods here: getConsentChoice, setFlag,
 * getAdView and showConsentForm. showConsentForm stores the pick, sets the status and runs the
 * update again, so each pick leads to a new pass through the listener. The pages are built either
 * straight from onCreate or from the permission answer, never both in the same start.
 */
package mk.dimitar.simcontacts;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import app.consent.ConsentListener;
import app.sim.adapter.SimSlotPagerAdapter;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Shows one page of SIM contacts per slot, and the ad banner behind the ad-consent step.
 */
public final class MainActivity extends AppCompatActivity {

    /**
     * Null at start; only the exact value "SHOW_MENU" makes the consent menu item visible.
     */
    private String flag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Each fragment checks the permission itself, so the pages are set up whatever the answer.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            setUpPages();
        } else {
            // The pager keeps no adapter until the answer arrives in onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS}, 0);
        }

        // Runs whatever the permission state is, so the consent step does not wait for the
        // contacts answer.
        requestConsentUpdate(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Neither requestCode nor grantResults is checked: only one permission is ever asked for,
        // so any answer builds the pages.
        setUpPages();
    }

    private void setUpPages() {
        // These strings go to the adapter as slot names; their order gives the page order, with
        // sim1 as page 0 and sim2 as page 1.
        ArrayList<String> slotNames = new ArrayList<>(Arrays.asList(getString(R.string.sim1), getString(R.string.sim2)));
        ViewPager viewPager = findViewById(R.id.container);
        viewPager.setAdapter(new SimSlotPagerAdapter(this, getSupportFragmentManager(), slotNames));
    }

    private static void requestConsentUpdate(MainActivity activity) {
        ConsentInformation consentInformation = ConsentInformation.getInstance(activity);
        // The listener gets the same ConsentInformation instance that is asked for the update.
        consentInformation.requestConsentInfoUpdate(new String[]{activity.getString(R.string.publisher_id)},
                new ConsentListener(activity, consentInformation));
    }

    /**
     * Shows the consent form. The pick is stored as the consent choice (0 non-personalized,
     * 1 personalized) and the consent update runs again, so that the ad is requested.
     */
    public static void showConsentForm(final MainActivity activity) {
        // One-element array: the listener is created before build() returns, so it cannot capture
        // the form in a final local and reads form[0] instead.
        final ConsentForm[] form = new ConsentForm[1];
        form[0] = new ConsentForm.Builder(activity).withListener(new ConsentFormListener() {
            @Override
            public void onConsentFormLoaded() {
                // form[0] is already set here, because load() is called only after the assignment.
                form[0].show();
            }

            @Override
            public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                // Anything other than PERSONALIZED, UNKNOWN included, is stored as 0.
                int choice = consentStatus == ConsentStatus.PERSONALIZED ? 1 : 0;
                activity.getPreferences(MODE_PRIVATE).edit().putInt("consentChoice", choice).apply();
                ConsentInformation.getInstance(activity).setConsentStatus(consentStatus);
                // The new status is set before the update runs again, so the next listener sees
                // the choice just made.
                requestConsentUpdate(activity);
            }
        }).build();
        form[0].load();
    }

    /**
     * @return the stored consent choice: -1 none, 0 non-personalized, 1 personalized
     */
    public int getConsentChoice() {
        // -1 means no pick has been stored yet; getPreferences keeps the value in this activity's
        // own preferences.
        return getPreferences(MODE_PRIVATE).getInt("consentChoice", -1);
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public AdView getAdView() {
        return findViewById(R.id.adViewAd);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        // Visibility is decided only when the menu is built, so a later setFlag shows no change
        // until the menu is built again.
        menu.findItem(R.id.gdprConsent).setVisible("SHOW_MENU".equals(flag));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.gdprConsent) {
            // Returns true to consume the click; the form reports its result later, through its
            // listener.
            showConsentForm(this);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
