/*
 * Sets up two launchable test packages, stores both as infections in LogDatabase, then drives
 * RemoveViRusActivity: the threat list, ticking rows, the delete prompt that each uninstall goes
 * through, and the totals written when the screen goes. Back, checked on its own, returns to
 * MainActivity.
 */
package bth.studio.antivirusprivatesecurity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import bth.studio.antivirusprivatesecurity.process.App;
import bth.studio.antivirusprivatesecurity.process.AppLister;
import bth.studio.antivirusprivatesecurity.process.LogDatabase;

/**
 * Removing threats: the stored infections are listed with their icons, the ticked ones are
 * uninstalled through the system prompt, and what is removed leaves the list and the database.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoveTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void storeTwoInfections() throws Exception {
        // AsyncTasks run on the calling thread, so work the screen starts in the background is
        // done before the next line.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        for (String name : new String[] {"com.example.one", "com.example.two"}) {
            ScanTest.install(name, ScanTest.zip(name + ".apk", "AndroidManifest.xml", "m"));
            ComponentName launcher = new ComponentName(name, name + ".Main");
            // Each package also gets a launcher activity, as an installed app would have.
            shadowOf(app.getPackageManager()).addActivityIfNotPresent(launcher);
            shadowOf(app.getPackageManager()).addIntentFilterForActivity(launcher,
                    new IntentFilter(Intent.ACTION_MAIN) {{ addCategory(Intent.CATEGORY_LAUNCHER); }});
        }
        List apps = new AppLister(app).listApps(false);
        // Only the two test packages are kept from whatever AppLister returns.
        apps.removeIf(a -> !((App) a).getPackageName().startsWith("com.example."));
        // Both kept apps are written as infections, two in all, with no file list.
        new LogDatabase(app).writeInfections(apps, null, new int[][] {{0, 1, 0}, {1, 1, 0}}, 2);
    }

    private static void tick(RemoveViRusActivity activity, int row) {
        ListView list = activity.findViewById(R.id.st_threatslist);
        // Clicks the row through its child view, so that the row's CheckBox can show the tick.
        list.performItemClick(list.getChildAt(row), row, row);
    }

    private static void uninstall(RemoveViRusActivity activity, String packageName) {
        ShadowActivity.IntentForResult prompt = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_DELETE, prompt.intent.getAction());
        assertEquals("package:" + packageName, prompt.intent.getDataString());
        // The package is removed from the package manager before RESULT_OK comes back, as the
        // system would have done it, and then the looper runs the screen's follow-up.
        shadowOf(activity.getPackageManager()).deletePackage(packageName);
        shadowOf(activity).receiveResult(prompt.intent, RemoveViRusActivity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tickedThreatsAreUninstalledDroppedAndCountedAndAnEmptyListReturnsHome() {
        ActivityController<RemoveViRusActivity> controller = Robolectric.buildActivity(RemoveViRusActivity.class).setup();
        RemoveViRusActivity activity = controller.get();
        ListView list = activity.findViewById(R.id.st_threatslist);
        assertEquals(2, list.getCount());
        assertNotNull(((ImageView) list.getChildAt(0).findViewById(R.id.st_fileicon)).getDrawable());

        // Clean with nothing ticked only shows the delnull message and opens no prompt.
        activity.cleanButton.performClick();
        assertEquals(activity.getString(R.string.delnull), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        tick(activity, 0);
        assertTrue(((CheckBox) list.getChildAt(0).findViewById(R.id.m_info_btn)).isChecked());
        activity.cleanButton.performClick();
        uninstall(activity, "com.example.one");
        // The removed threat leaves both the list and the stored infections.
        assertEquals(1, list.getCount());
        assertEquals(1, new LogDatabase(app).readInfections().size());
        // The row left in the removed one's place is not ticked: one tap selects it.
        assertFalse(((CheckBox) list.getChildAt(0).findViewById(R.id.m_info_btn)).isChecked());

        tick(activity, 0);
        activity.cleanButton.performClick();
        uninstall(activity, "com.example.two");
        assertEquals(0, new LogDatabase(app).readInfections().size());
        // Once the list is empty, the screen returns to MainActivity and finishes.
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());

        // The deletion total is read only after the screen is destroyed; the two uninstalls give
        // 2.
        controller.pause().stop().destroy();
        Cursor totals = new LogDatabase(app).getReadableDatabase().rawQuery("SELECT total_deletions FROM Statistics", null);
        totals.moveToFirst();
        assertEquals(2, totals.getInt(0));
    }

    @Test
    public void backReturnsHome() {
        RemoveViRusActivity activity = Robolectric.buildActivity(RemoveViRusActivity.class).setup().get();
        activity.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
