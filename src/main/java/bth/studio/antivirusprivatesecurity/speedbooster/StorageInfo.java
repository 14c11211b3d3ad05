/*
 * Reports the size and usage of the data partition through StatFs and lists secondary storage
 * paths taken from the environment. The methods are static, but usedSizeText formats with a
 * context that only the constructor sets, so an instance must be created first, as loadStorageInfo
 * does. externalStoragePaths reads three environment variables, but it returns only the
 * SECONDARY_STORAGE entries, split on the path separator, with duplicates removed and in no set
 * order.
 */
package bth.studio.antivirusprivatesecurity.speedbooster;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.text.format.Formatter;

import java.io.File;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Pattern;

public class StorageInfo {
    /**
     * Shared by every caller and replaced each time an instance is created; it holds whatever
     * context was passed last.
     */
    private static Context appContext;


    public StorageInfo(Context context) {
        StorageInfo.appContext = context;
    }


    public static long availableBytes() {
        File root = Environment.getDataDirectory();
        StatFs stat = new StatFs(root.getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        // Bytes free to apps: for example, a block size of 4096 with 1000000 available blocks
        // gives 4096000000.
        return blockSize * availableBlocks;

    }

    public static long totalBytes() {
        File root = Environment.getDataDirectory();
        StatFs stat = new StatFs(root.getPath());
        long blockSize = stat.getBlockSize();
        long totalBlocks = stat.getBlockCount();
        // Same calculation over all blocks, giving the partition's full size.
        return blockSize * totalBlocks;
    }

    static public String usedSizeText() {
        File path = Environment.getDataDirectory();
        StatFs stats = new StatFs(path.getPath());
        long total = (long) stats.getBlockCount() * (long) stats.getBlockSize();
        long free = (long) stats.getAvailableBlocks()
                * (long) stats.getBlockSize();
        // Available blocks never exceed the block count, so the result is the used size; for
        // example, 16 GB total and 4 GB free gives 12 GB.
        long used = Math.abs(total - free);
        // Formatter picks the unit and wording from appContext, which must have been set by the
        // constructor.
        return Formatter.formatFileSize(appContext, used);

    }
    private static final Pattern slashPattern = Pattern.compile("/");

    /**
     * @return the paths listed in SECONDARY_STORAGE.
     */
    public static String[] externalStoragePaths() {
        // ensures that we don't list the path duplicate times:
        final Set<String> resultPaths = new HashSet<String>();

        final String externalStoragePaths = System.getenv("EXTERNAL_STORAGE");

        final String secondaryStorage = System.getenv("SECONDARY_STORAGE");

        final String emulatedTarget = System.getenv("EMULATED_STORAGE_TARGET");

        // The emulated root is resolved but not added to the result.
        if (TextUtils.isEmpty(emulatedTarget)) {
            TextUtils.isEmpty(externalStoragePaths);
        } else {
            final String emulatedPhysicalRoot;

            // Below API 17 the emulated root is always empty.
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1){
                emulatedPhysicalRoot = "";
            } else {
                // For example, "/storage/emulated/0" ends in "0", which parses as a number and
                // becomes the root, while "/sdcard" ends in "sdcard" and gives an empty root.
                String sdcard_name = Environment.getExternalStorageDirectory().getAbsolutePath();
                String[] splittedpathes = slashPattern.split(sdcard_name);
                String lastitemofpath = splittedpathes[splittedpathes.length - 1];
                boolean IsDigit = false;
                try {
                    Integer.valueOf(lastitemofpath) ;
                    IsDigit= true ;
                } catch (NumberFormatException e) {
                    IsDigit= false ;
                }

                if (IsDigit)
                    emulatedPhysicalRoot = lastitemofpath;
                else
                    emulatedPhysicalRoot = "";
            }

            TextUtils.isEmpty(emulatedPhysicalRoot);
        }

        if (!TextUtils.isEmpty(secondaryStorage)) {
            // A value such as "/storage/sdcard1:/storage/usbdisk" adds two paths, and a repeated
            // path is kept once by the set.
            Collections.addAll(resultPaths, secondaryStorage.split(File.pathSeparator));
        }

        // When SECONDARY_STORAGE is unset or empty, the result is an empty array, not null.
        return resultPaths.toArray( new String[resultPaths.size()]);

    }
}
