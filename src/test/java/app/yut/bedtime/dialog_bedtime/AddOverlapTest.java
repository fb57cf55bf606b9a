package app.yut.bedtime.dialog_bedtime;

import static app.yut.bedtime.TestSupport.*;
import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.yut.bedtime.R;
import app.yut.bedtime.activity_01_top.BedTimeActivity;

/** The add flow's overlap checks and the error dialog that reports them. */
@RunWith(RobolectricTestRunner.class)
public class AddOverlapTest {

    @Test
    public void sameBedtimeAndASecondOpenRecordOfTheDayAreRefused() {
        BedTimeActivity top = startTop();
        addBedtime(top, 2024, 3, 5, 23, 10);

        // The same bedtime twice gets error_bedtime3. This message puts the bedtime label in
        // brackets, while the next refusal uses the bracketed resource.
        addBedtime(top, 2024, 3, 5, 23, 10);
        assertEquals(context().getString(R.string.error), title());
        assertEquals("[" + context().getString(R.string.bedtime) + "]2024-03-05 23:10:00"
                + context().getString(R.string.error_bedtime3), message());
        press(DialogInterface.BUTTON_POSITIVE);

        // The 23:10 record has no wake-up yet, so another bedtime that day is refused.
        addBedtime(top, 2024, 3, 5, 21, 0);
        assertEquals(context().getString(R.string.bedtime_kakko) + "2024-03-05 21:00:00"
                + context().getString(R.string.error_bedtime2), message());
        // Neither refused add wrote a row.
        assertEquals(1, records().size());
    }
}
