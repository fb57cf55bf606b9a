/*
 * Starts the top screen under Robolectric and works the options menu by item id. Items 9 and 10
 * should start view and share intents carrying STORE, item 12 should show the licence dialog, and
 * item 15's title should carry the manifest's version name. Started intents are read from
 * Robolectric's shadow of the activity.
 */
package app.yut.bedtime.activity_01_top;

import static app.yut.bedtime.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.yut.bedtime.R;

@RunWith(RobolectricTestRunner.class)
public class OptionsMenuJobsTest {

    /**
     * Store page address that the rate item opens and the share item sends.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=app.yut.bedtime";

    @Test
    public void rateOpensTheStorePage() {
        BedTimeActivity top = startTop();
        menu(top, 9);
        // Takes the intent the menu item started.
        Intent intent = shadowOf(top).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(STORE, intent.getDataString());
    }

    @Test
    public void shareSendsTheStoreUrlAsText() {
        BedTimeActivity top = startTop();
        menu(top, 10);
        Intent intent = shadowOf(top).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, intent.getAction());
        // The address travels as plain text in EXTRA_TEXT, not as the intent's data.
        assertEquals("text/plain", intent.getType());
        assertEquals(STORE, intent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void licencesShowBothTexts() {
        menu(startTop(), 12);
        assertTrue(dialog().isShowing());
        assertEquals(context().getString(R.string.licence1),
                ((TextView) dialog().findViewById(R.id.txt_lisence_l)).getText().toString());
        assertEquals(context().getString(R.string.licence2),
                ((TextView) dialog().findViewById(R.id.txt_lisence_2)).getText().toString());
    }

    @Test
    public void versionItemShowsTheManifestVersion() throws PackageManager.NameNotFoundException {
        Toolbar bar = startTop().findViewById(androidx.appcompat.R.id.action_bar);
        String version = context().getPackageManager().getPackageInfo(context().getPackageName(), 0).versionName;
        // Checked first so that a null version name cannot pass as the text "null" in the expected
        // title.
        assertNotNull(version);
        // The title is the menu label followed directly by the version, with nothing between them.
        assertEquals(context().getString(R.string.menu_app_version) + version,
                bar.getMenu().findItem(15).getTitle().toString());
    }
}
