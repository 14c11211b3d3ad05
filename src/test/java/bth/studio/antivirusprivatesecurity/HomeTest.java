/*
 * Drives MainActivity under Robolectric and checks what each home action leaves behind: the
 * fragment in content_frame, the toolbar title, toasts, started intents, dialogs, stored
 * AppSettings, alarms and notifications. Helpers launch a new activity, tap drawer rows by
 * position, read a row's icon resource and step the drawer animation. Settings are stored through
 * the application, so a second launch within a test reads what the first one wrote, which the
 * restart and rate-prompt checks rely on.
 */
package bth.studio.antivirusprivatesecurity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.ToggleButton;

import com.sleepbot.datetimepicker.time.RadialPickerLayout;
import com.sleepbot.datetimepicker.time.TimePickerDialog;

import java.time.Duration;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import bth.studio.antivirusprivatesecurity.process.AlarmScheduler;
import bth.studio.antivirusprivatesecurity.process.AppSettings;

/**
 * The home screen's jobs, from MainActivity: its fragment and Back, the drawer's rows and app
 * icon, the rate prompt and the scheduled scan.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * The application context through which AppSettings and the system services are read.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static Fragment content(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** Drawer animations run only when frames are drawn. */
    private static void settle(MainActivity main) {
        // Sixty 16 ms steps, about a second of frames, each calling computeScroll so the drawer's
        // slide advances and its open or closed state settles.
        for (int i = 0; i < 60; i++) {
            main.drawerLayout.computeScroll();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    /**
     * Clicks the row without a view; the position and the id are both the row index.
     */
    private static void tapRow(MainActivity main, int position) {
        ((ListView) main.findViewById(R.id.left_drawer)).performItemClick(null, position, position);
    }

    private static int icon(MainActivity main, int row) {
        // Reads the icon resource id held by the adapter's DrawerItem for that row, which is how
        // the protection rows show on or off.
        return ((DrawerItem) ((ListView) main.findViewById(R.id.left_drawer)).getAdapter().getItem(row)).iconRes;
    }

    @Test
    public void homeShowsItsEntriesAndBackTwiceFinishes() {
        MainActivity main = launch();
        assertTrue(content(main) instanceof MainFragment);
        assertEquals("Security", main.toolbar.getTitle().toString());
        assertEquals(5, ((ListView) main.findViewById(R.id.left_drawer)).getCount());
        // With no scan recorded, the last-scan label reads unknown.
        assertEquals("unknown", ((MainFragment) content(main)).lastScanText.getText().toString());

        // The first Back only warns with a toast; the second, right after it, finishes the
        // activity.
        main.onBackPressed();
        assertEquals("Press Back again to quit.", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void privacyRowShowsThePrivacyPageAndTheAppIconBringsHomeBack() {
        MainActivity main = launch();
        // The drawer is opened and settled first, so that the row tap and the drawer closing
        // afterwards can both be seen.
        main.drawerLayout.openDrawer(main.leftPanel);
        settle(main);
        tapRow(main, 0);
        settle(main);

        assertTrue(content(main) instanceof PrivacyFragment);
        WebView webView = ((PrivacyFragment) content(main)).webView;
        // Row 0 swaps in PrivacyFragment, whose WebView loads the bundled privacy page from
        // assets, and titles the toolbar with the row's own label.
        assertEquals("file:///android_asset/privacy.html", shadowOf(webView).getLastLoadedUrl());
        assertEquals(main.getResources().getStringArray(R.array.navigation_drawer_items_array)[0],
                main.toolbar.getTitle().toString());
        assertFalse(main.drawerLayout.isDrawerOpen(main.leftPanel));

        main.drawerLayout.openDrawer(main.leftPanel);
        settle(main);
        // The app icon brings back MainFragment and the Security title, and also closes the open
        // drawer.
        main.appIcon.performClick();
        settle(main);
        assertTrue(content(main) instanceof MainFragment);
        assertEquals("Security", main.toolbar.getTitle().toString());
        assertFalse(main.drawerLayout.isDrawerOpen(main.leftPanel));
    }

    @Test
    public void protectionRowsFlipTheStoredSettingsAndTheirIconsFollowAfterARestart() {
        MainActivity main = launch();
        // The protection rows start off on a new install.
        assertEquals(R.drawable.off, icon(main, 1));
        tapRow(main, 1);
        tapRow(main, 2);
        tapRow(main, 3);
        // Rows 1 to 3 map to real-time, web and payment protection; each tap flips that row's
        // stored flag.
        assertTrue(AppSettings.isRealProtection(app));
        assertTrue(AppSettings.isWebProtection(app));
        assertTrue(AppSettings.isPaymentProtection(app));
        assertEquals(R.drawable.on, icon(main, 3));

        // Row 2 is flipped back off before relaunching, so the new activity's icons, read from the
        // stored settings, show on, off, on.
        tapRow(main, 2);
        MainActivity restarted = launch();
        assertEquals(R.drawable.on, icon(restarted, 1));
        assertEquals(R.drawable.off, icon(restarted, 2));
        assertEquals(R.drawable.on, icon(restarted, 3));
    }

    /**
     * Registers an activity in the given package that answers ACTION_SEND for text/plain, as a
     * sharing app would.
     */
    private void installSharer(String packageName) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = packageName + ".Share";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_SEND).setType("text/plain"), info);
    }

    @Test
    public void shareRowSendsTheStoreLinkToTheFirstInstalledAppElseTheWebSharer() {
        MainActivity main = launch();
        String link = "https://play.google.com/store/apps/details?id=bth.studio.antivirusprivatesecurity";
        // With no sharing app installed, row 4 opens a web share page that carries the store link
        // as its u parameter.
        tapRow(main, 4);
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("https://www.facebook.com/sharer/sharer.php?u=" + link, web.getDataString());

        // Of the two packages registered, the send intent is expected to target the one registered
        // second, with the store link as EXTRA_TEXT.
        installSharer("com.twitter.android");
        installSharer("com.instagram.android");
        tapRow(main, 4);
        Intent sent = shadowOf(main).getNextStartedActivity();
        assertEquals("com.instagram.android", sent.getPackage());
        assertEquals(link, sent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void ratePromptShowsOnTheFifthHomeViewAndRateOpensTheStorePage() {
        // With a stored view count of 3, launching shows no prompt, while the next home view,
        // brought up by the app icon, does.
        AppSettings.setViewCount(app, 3);
        MainActivity main = launch();
        assertNull(ShadowDialog.getLatestDialog());
        main.appIcon.performClick();
        // The looper is idled so that any work posted while showing home runs before the dialog is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog rate = ShadowDialog.getLatestDialog();
        assertTrue(rate.isShowing());
        // Rate dismisses the dialog and opens the store page for this package.
        rate.findViewById(R.id.btnRate).performClick();
        assertFalse(rate.isShowing());
        assertEquals("https://play.google.com/store/apps/details?id=bth.studio.antivirusprivatesecurity",
                shadowOf(main).getNextStartedActivity().getDataString());

        // Setting the count to 19 makes the next home view prompt again with a new dialog; cancel
        // closes it and starts nothing.
        AppSettings.setViewCount(app, 19);
        main.appIcon.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog second = ShadowDialog.getLatestDialog();
        assertTrue(second != rate && second.isShowing());
        second.findViewById(R.id.btnrateCancel).performClick();
        assertFalse(second.isShowing());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void scheduledScanStoresThePickedTimeSetsTheDailyAlarmAndNotifies() throws Exception {
        MainActivity main = launch();
        // The schedule button opens a dialog whose two toggles act as one choice: tapping a row's
        // container checks its toggle and unchecks the other.
        main.findViewById(R.id.datlich).performClick();
        Dialog schedule = ShadowDialog.getLatestDialog();
        ToggleButton none = (ToggleButton) schedule.findViewById(R.id.notschedule);
        ToggleButton daily = (ToggleButton) schedule.findViewById(R.id.schedule);
        schedule.findViewById(R.id.liner_notschedule).performClick();
        assertTrue(none.isChecked() && !daily.isChecked());

        // Choosing daily also shows the time picker fragment, tagged Picker, once the looper has
        // run.
        schedule.findViewById(R.id.liner_schedule).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(daily.isChecked() && !none.isChecked());
        TimePickerDialog picker = (TimePickerDialog) main.getSupportFragmentManager().findFragmentByTag("Picker");
        ((RadialPickerLayout) picker.getView().findViewById(com.fourmob.datetimepicker.R.id.time_picker)).setTime(7, 5);
        picker.getView().findViewById(com.fourmob.datetimepicker.R.id.done_button).performClick();
        // The time is stored and toasted as hour:minute without zero padding, so 07:05 becomes
        // 7:5.
        assertEquals("7:5", AppSettings.getAutoOnOffTime(app));
        assertEquals("7:5", ShadowToast.getTextOfLatestToast());
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        // The alarm repeats every day; its first trigger is compared, in whole seconds, with what
        // parseTime gives for the same stored time.
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        assertEquals(AlarmScheduler.parseTime("7:5").getTimeInMillis() / 1000, alarm.getTriggerAtMs() / 1000);

        // OK closes the dialog and leaves the daily alarm set.
        schedule.findViewById(R.id.btnok).performClick();
        assertFalse(schedule.isShowing());
        assertNotNull(alarms.peekNextScheduledAlarm());

        // Sending the alarm's PendingIntent by hand acts as the alarm going off; the notification
        // it leads to opens MainActivity.
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().get(0);
        assertEquals("Scan Virus Now", shadowOf(notification).getContentTitle().toString());
        assertEquals(MainActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

        // Reopening the dialog and saving with no schedule cancels the alarm.
        main.findViewById(R.id.datlich).performClick();
        Dialog again = ShadowDialog.getLatestDialog();
        again.findViewById(R.id.liner_notschedule).performClick();
        again.findViewById(R.id.btnok).performClick();
        assertNull(alarms.peekNextScheduledAlarm());
    }

    @Test
    public void parseTimeRollsAPassedTimeOverToTomorrow() {
        // Only hour and minute are passed in. A time two minutes gone must roll over to tomorrow,
        // so it lies between 23 and 24 hours ahead, while one two minutes on stays within two
        // minutes; at 10:30, for instance, 10:28 gives tomorrow's 10:28 and 10:32 gives today's.
        Calendar now = Calendar.getInstance();
        Calendar past = (Calendar) now.clone();
        past.add(Calendar.MINUTE, -2);
        Calendar next = AlarmScheduler.parseTime(past.get(Calendar.HOUR_OF_DAY) + ":" + past.get(Calendar.MINUTE));
        long ahead = next.getTimeInMillis() - now.getTimeInMillis();
        assertTrue(ahead > 23 * 3600_000L && ahead < 24 * 3600_000L);

        Calendar soon = (Calendar) now.clone();
        soon.add(Calendar.MINUTE, 2);
        next = AlarmScheduler.parseTime(soon.get(Calendar.HOUR_OF_DAY) + ":" + soon.get(Calendar.MINUTE));
        ahead = next.getTimeInMillis() - now.getTimeInMillis();
        assertTrue(ahead > 0 && ahead <= 120_000L);
    }
}
