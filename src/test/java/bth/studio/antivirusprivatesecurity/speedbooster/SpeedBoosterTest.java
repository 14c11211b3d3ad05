/*
 * Robolectric tests of the speed booster screen. The first test drives it end to end: it clicks
 * the main screen's button to capture the started intent, fakes the memory and storage readings,
 * and makes background tasks run on the calling thread. It then checks the displayed figures, the
 * result dialog after a boost, and that a second boost straight away only shows a toast. The
 * second test pins down formatSize's unit steps and rounding.
 */
package bth.studio.antivirusprivatesecurity.speedbooster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import bth.studio.antivirusprivatesecurity.MainActivity;
import bth.studio.antivirusprivatesecurity.R;

@RunWith(RobolectricTestRunner.class)
public class SpeedBoosterTest {

    @Test
    public void boosterShowsMemoryAndStorageAndBoostsAtMostOncePerTenMinutes() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_speeed).performClick();
        // The booster is later built from this captured intent, so it receives whatever extras the
        // main screen sends.
        Intent intent = shadowOf(main).getNextStartedActivity();
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // A fixed 512 MiB of available memory gives a known value to subtract from
        // readTotalMemory.
        memory.availMem = 512L * 1024 * 1024;
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setMemoryInfo(memory);
        // The data directory reports 1000 blocks in total and 250 free and available, so the
        // expected storage total is 1000 × ShadowStatFs.BLOCK_SIZE, formatted below with the
        // platform Formatter.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 250, 250);
        // AsyncTask work now runs on the calling thread, so its results are in place when setup
        // and each click return; otherwise the asserts would read unfinished text.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);

        SpeedBoosterActivity booster = Robolectric.buildActivity(SpeedBoosterActivity.class, intent).setup().get();
        long total = booster.readTotalMemory();
        // Ensures the used-memory figure, total minus available, is positive before its formatted
        // text is compared.
        assertTrue(total > memory.availMem);
        assertEquals(SpeedBoosterActivity.formatSize(total - memory.availMem, 0) + "/" + SpeedBoosterActivity.formatSize(total, 0),
                booster.memoryText.getText().toString());
        assertTrue(booster.storageText.getText().toString().endsWith("/" + android.text.format.Formatter.formatFileSize(booster, 1000L * ShadowStatFs.BLOCK_SIZE)));

        booster.speedLayout.performClick();
        // Lets the boost's posted completion run, which hides the spinner and shows the result
        // dialog.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, booster.rotateImage.getVisibility());
        Dialog result = ShadowDialog.getLatestDialog();
        assertTrue(result.isShowing());
        assertTrue(((TextView) result.findViewById(R.id.txtDialogProcessKilled)).getText().toString()
                .startsWith(booster.getString(R.string.processkill)));
        result.findViewById(R.id.btnDialogOK).performClick();
        assertFalse(result.isShowing());

        // An immediate second click must be refused with the toast; the latest dialog is still the
        // same instance, so no new dialog opened.
        booster.speedLayout.performClick();
        assertEquals(booster.getString(R.string.toast), ShadowToast.getTextOfLatestToast());
        assertEquals(result, ShadowDialog.getLatestDialog());
    }

    @Test
    public void formatSizeUsesBinaryUnitsAndRoundsHalfUp() {
        assertEquals("1023 B", SpeedBoosterActivity.formatSize(1023, 0));
        // 1536 bytes is 1.5 KB, so with 0 digits it rounds half up to 2, and with 1 digit it
        // prints 1.5.
        assertEquals("2 KB", SpeedBoosterActivity.formatSize(1536, 0));
        assertEquals("1.5 KB", SpeedBoosterActivity.formatSize(1536, 1));
        // 1048575 bytes is 1023.999 KB, which rounds to 1024 KB rather than moving up to MB.
        assertEquals("1024 KB", SpeedBoosterActivity.formatSize(1024 * 1024 - 1, 0));
        assertEquals("3 MB", SpeedBoosterActivity.formatSize(5 * 512 * 1024, 0));
        // 3 × 512 MiB is 1.5 GiB, and this case prints two decimals even though 0 digits were
        // asked for.
        assertEquals("1.50 GB", SpeedBoosterActivity.formatSize(3L * 512 * 1024 * 1024, 0));
    }
}
