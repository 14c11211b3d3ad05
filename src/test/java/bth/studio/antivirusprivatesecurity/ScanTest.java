/*
 * Builds fixtures (an APK-style zip, a plain file, and an installed package whose source points at
 * such a file) and drives the scan flow. openScan waits past the pulse until ScanController has
 * started and bound ScanService, and runScan creates the service so that the scan runs and the
 * screen hands over. The last two tests call FileScanner and BoyerMooreSearcher directly on
 * crafted files and byte arrays.
 */
package bth.studio.antivirusprivatesecurity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import bth.studio.antivirusprivatesecurity.process.BoyerMooreSearcher;
import bth.studio.antivirusprivatesecurity.process.FileScanner;
import bth.studio.antivirusprivatesecurity.process.Infection;
import bth.studio.antivirusprivatesecurity.process.LogDatabase;
import bth.studio.antivirusprivatesecurity.process.VirusScanner;
import bth.studio.antivirusprivatesecurity.service.DoneIntentService;
import bth.studio.antivirusprivatesecurity.service.ScanService;

/**
 * Quick and deep scans from the home screen to their result, the exit dialog, reattaching, and
 * the detection rules. Robolectric starts no service by itself: ScanService is created when
 * ScanController has started it, as Android would. AsyncTasks run at once, so that the apps are
 * listed before the pulse, which Robolectric plays through in one go, ends.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanTest {
    /**
     * The infected content that every fixture embeds; the signatures VirusScanner loads are
     * expected to match it.
     */
    static final String EICAR = "X5O!P%@AP[4\\PZX54(P^)7CC)7}$EICAR-STANDARD-ANTIVIRUS-TEST-FILE!$H+H*";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Built in setup but not created; runScan creates it, which starts the scan.
     */
    private ServiceController<ScanService> service;

    /** A file of the given entries (name, content), zipped as an APK is. */
    static File zip(String name, String... entries) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
            // Entries come in name, content pairs, so an odd count fails on entries[i + 1].
            for (int i = 0; i < entries.length; i += 2) {
                zip.putNextEntry(new ZipEntry(entries[i]));
                // ISO-8859-1 maps each char to one byte, so content holding \0 or 0x7f reaches the
                // file unchanged.
                zip.write(entries[i + 1].getBytes("ISO-8859-1"));
            }
        }
        return file;
    }

    static File file(File dir, String name, String content) throws Exception {
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes("ISO-8859-1"));
        }
        return file;
    }

    static void install(String packageName, File apk) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        // sourceDir points at the fixture, so scanning the app reads that file; the label is the
        // package name, which is what the scan screen later shows.
        info.applicationInfo.sourceDir = apk.getPath();
        info.applicationInfo.nonLocalizedLabel = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    @Before
    public void bindableService() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        service = Robolectric.buildService(ScanService.class);
        // Binds to ScanService get this controller's binder even though the service has not been
        // created yet.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, ScanService.class), service.get().onBind(null));
    }

    @After
    public void stopService() {
        service.destroy();
    }

    /** Opens what the home entry started, past its pulse, once ScanController has started and bound ScanService. */
    private ScanActivity openScan(Intent intent) {
        ScanActivity scan = Robolectric.buildActivity(ScanActivity.class, intent).setup().get();
        // Five seconds lets the pulse end and the scan be started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNotNull(scan.scanController);
        // Two started-service entries are expected: startScan's startService and the bindService
        // from resumeScan, which Robolectric also records here.
        for (int i = 0; i < 2; i++) {
            assertEquals(ScanService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        }
        return scan;
    }

    /** Runs ScanService until the scan screen hands over to the result screen. */
    private Intent runScan(ScanActivity scan) {
        // Creating the service starts the scan; with inline AsyncTasks it completes, and idling
        // delivers its progress messages and the finished broadcast.
        service.create();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(scan.isFinishing());
        return shadowOf(scan).getNextStartedActivity();
    }

    private Intent homeEntry(int id) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(id).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void quickScanOfCleanAppsEndsOnDoneActivityWithItsFigures() throws Exception {
        install("com.example.clean", zip("clean.apk", "AndroidManifest.xml", "manifest"));
        Intent intent = homeEntry(R.id.liner_scan);
        assertEquals(ScanActivity.class.getName(), intent.getComponent().getClassName());
        // The quick scan entry passes no extras, so SDCARD reads false and no files are listed.
        assertNull(intent.getExtras());

        ScanActivity scan = openScan(intent);
        Intent done = runScan(scan);
        // Two 1.1 s sleeps take in at least one whole second; the seconds field staying the same
        // shows that the clock stopped when the screen finished.
        Thread.sleep(1100);
        int seconds = scan.seconds;
        Thread.sleep(1100);
        assertEquals("the timer ends with its screen", seconds, scan.seconds);

        // The last progress names the installed app by its label, with 2 / 2 and 100%; the two
        // listed apps also give the result screen its app figure of 2, though only one is
        // installed here.
        assertEquals("com.example.clean", ((TextView) scan.findViewById(R.id.progress)).getText().toString());
        assertEquals("2 / 2", ((TextView) scan.findViewById(R.id.status)).getText().toString());
        assertEquals("100%", ((TextView) scan.findViewById(R.id.file_name)).getText().toString());
        assertNotNull(((ImageView) scan.findViewById(R.id.result)).getDrawable());
        assertEquals(DoneActivity.class.getName(), done.getComponent().getClassName());
        DoneActivity doneActivity = Robolectric.buildActivity(DoneActivity.class, done).setup().get();
        assertEquals("2", doneActivity.tv_number1.getText().toString());
        // The time line is min:second from the intent, without padding.
        assertEquals(done.getIntExtra("min", -1) + ":" + done.getIntExtra("second", -1), doneActivity.tv_time1.getText().toString());
    }

    @Test
    public void infectedAppIsStoredListedAndNotified() throws Exception {
        // EICAR sits in an assets entry of the APK, so the match comes from looking inside the
        // archive.
        install("com.example.infected", zip("infected.apk", "AndroidManifest.xml", "manifest", "assets/eicar.com", EICAR));

        Intent result = runScan(openScan(homeEntry(R.id.liner_scan)));

        assertEquals(RemoveViRusActivity.class.getName(), result.getComponent().getClassName());
        List<Infection> stored = new LogDatabase(app).readInfections();
        assertEquals(1, stored.size());
        assertEquals("com.example.infected", stored.get(0).getPackageName());
        // After the threat is stored, DoneIntentService is the next service started; running it
        // posts a notification with the threat count that opens RemoveViRusActivity.
        Intent done = shadowOf(app).getNextStartedService();
        assertEquals(DoneIntentService.class.getName(), done.getComponent().getClassName());
        Robolectric.buildIntentService(DoneIntentService.class, done).create().handleIntent();
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().get(0);
        assertEquals("Threats found: 1", shadowOf(notification).getContentTitle().toString());
        assertEquals(RemoveViRusActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void deepScanAsksForStorageThenScansEveryFile() throws Exception {
        File eicar = file(new File(Environment.getExternalStorageDirectory(), "Download"), "eicar.com", EICAR);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Without the storage permission, the deep scan entry only asks for READ_EXTERNAL_STORAGE.
        main.findViewById(R.id.deepscan).performClick();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(main).getNextStartedActivity().getAction());
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE,
                shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);

        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // Once the permission is granted, the same entry starts ScanActivity with SDCARD true.
        main.findViewById(R.id.deepscan).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertTrue(intent.getBooleanExtra("SDCARD", false));
        Intent result = runScan(openScan(intent));

        assertTrue(ScanActivity.includeFiles);
        assertEquals(RemoveViRusActivity.class.getName(), result.getComponent().getClassName());
        // For a file, the stored infection's package name holds the file's path.
        assertEquals(eicar.getPath(), ((Infection) new LogDatabase(app).readInfections().get(0)).getPackageName());
    }

    @Test
    public void exitDialogCancelKeepsScanningConfirmStopsAndReturnsHome() throws Exception {
        ScanActivity scan = openScan(homeEntry(R.id.liner_scan));
        // From here AsyncTasks are dropped, so the scan never finishes and the dialog is tested on
        // a running scan.
        ShadowPausedAsyncTask.overrideExecutor(task -> { });
        service.create();

        scan.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Continue closes the dialog and the screen stays.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(scan.isFinishing());

        scan.findViewById(R.id.btn_stop).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Stop stops ScanService and returns to MainActivity.
        assertEquals(ScanService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals(MainActivity.class.getName(), shadowOf(scan).getNextStartedActivity().getComponent().getClassName());
        assertTrue(scan.isFinishing());
    }

    @Test
    public void recreatedScanScreenReattachesToTheRunningScan() throws Exception {
        ActivityController<ScanActivity> screen = Robolectric.buildActivity(ScanActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // The two entries from the first screen's start and bind are used up here.
        shadowOf(app).getNextStartedService();
        shadowOf(app).getNextStartedService();
        List<Runnable> held = new ArrayList<>();
        // The scan's AsyncTasks are held and not run, so the scan is still going when the screen
        // is recreated.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        service.create();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);

        // Recreation destroys the old screen without finishing it, which unbinds it; the new
        // screen records just one more entry, its bind, and no second start.
        ScanActivity recreated = screen.recreate().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(ScanService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertNull(shadowOf(app).peekNextStartedService());
        // Running the held work finishes the scan; only the recreated screen opens DoneActivity,
        // and only once.
        held.forEach(Runnable::run);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(DoneActivity.class.getName(), shadowOf(recreated).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(recreated).getNextStartedActivity());
    }

    @Test
    public void scannersFindTheTestFileInApksDexAndElfOnly() throws Exception {
        // Signatures are loaded first, because FileScanner matches against them.
        VirusScanner.loadSignatures(app);
        File cache = app.getCacheDir();
        File eicarApk = zip("eicar.apk", "AndroidManifest.xml", "m", "eicar.com", EICAR);
        // An APK with EICAR in a .com entry gives one threat.
        assertEquals(1, FileScanner.scan(eicarApk.getPath()));
        // So does an APK whose dex entry starts with the dex header followed by EICAR.
        assertEquals(1, FileScanner.scan(zip("dex.apk", "AndroidManifest.xml", "m", "classes.dex", "dex\n035\0" + EICAR).getPath()));
        String inner = new String(Files.readAllBytes(zip("inner.zip", "eicar.com", EICAR).toPath()), "ISO-8859-1");
        // A zip nested inside an APK is opened too: the count is one even though the dex beside it
        // is clean.
        assertEquals(1, FileScanner.scan(zip("nested.apk", "AndroidManifest.xml", "m", "inner.zip", inner, "classes.dex", "dex\n035\0clean").getPath()));
        File corrupt = zip("corrupt.apk", "AndroidManifest.xml", "m", "bad.dex", "dex\n035\0", "eicar.com", EICAR);
        byte[] bytes = Files.readAllBytes(corrupt.toPath());
        // Overwrites the byte right after the first bad.dex name, so that entry no longer reads
        // back intact; eicar.com is still counted.
        bytes[new String(bytes, "ISO-8859-1").indexOf("bad.dex") + 7] = (byte) 0xFF;
        Files.write(corrupt.toPath(), bytes);
        assertEquals(1, FileScanner.scan(corrupt.getPath()));
        // The temp directory's parent is replaced by a plain file, so no temp folder can be made;
        // the APK is still counted.
        File temp = new File(VirusScanner.tempDirectory).getParentFile();
        temp.delete();
        assertTrue(temp.createNewFile());
        assertEquals("no temp folder to delete", 1, FileScanner.scan(eicarApk.getPath()));
        temp.delete();
        // Loose files: a dex holding EICAR, a dex where EICAR starts at byte 4066 (8 header bytes
        // plus 4058 spaces) and ends past byte 4096, an ELF library and a bare eicar.com each
        // count as one.
        assertEquals(1, FileScanner.scan(file(cache, "classes.dex", "dex\n035\0" + EICAR).getPath()));
        assertEquals(1, FileScanner.scan(file(cache, "split.dex", "dex\n035\0" + " ".repeat(4058) + EICAR).getPath()));
        assertEquals(1, FileScanner.scan(file(cache, "lib.so", "\u007fELF" + EICAR).getPath()));
        assertEquals(1, FileScanner.scan(file(cache, "eicar.com", EICAR).getPath()));
        // None of these count: a clean dex, a plain .zip even when it holds eicar.com, a text file
        // with EICAR after other text, and a missing file.
        assertEquals(0, FileScanner.scan(file(cache, "clean.dex", "dex\n035\0clean code").getPath()));
        assertEquals(0, FileScanner.scan(zip("plain.zip", "eicar.com", EICAR).getPath()));
        assertEquals(0, FileScanner.scan(file(cache, "note.txt", "text " + EICAR).getPath()));
        assertEquals(0, FileScanner.scan(new File(cache, "missing.apk").getPath()));
    }

    @Test
    public void boyerMooreFindsThePatternWithinTheWindowOnly() {
        BoyerMooreSearcher searcher = new BoyerMooreSearcher("EICAR".getBytes());
        byte[] data = "X5O!$EICAR-TEST, EICAR".getBytes();
        // EICAR starts at index 5; in the 16-byte window from 6, the next one is at 17, given as
        // an index into the whole array.
        assertEquals(5, searcher.indexOf(data));
        assertEquals(17, searcher.indexOf(data, 6, data.length - 6));
        // The first 9 bytes end before the match at 5 to 9 is complete; pattern parts split by a
        // space give -1.
        assertEquals(-1, searcher.indexOf(data, 0, 9));
        assertEquals(-1, searcher.indexOf("EICA EICR".getBytes()));
    }
}
