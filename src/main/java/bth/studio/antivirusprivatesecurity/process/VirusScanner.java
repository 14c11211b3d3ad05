/*
 * Scans archives and their entries for byte signatures. scanFile opens a ZIP archive, and if it
 * holds the entry named by manifestEntry, extractEntries walks every entry. Nested archives are
 * copied into tempDirectory and walked in turn; other entries go by their first four bytes to
 * scanWithPrimarySignatures, scanWithSecondarySignatures or checkHeaderCrc. loadSignatures must
 * run before any scan, because both signature lists start null. A hit returns 1 as the signatures
 * are loaded; 0 means clean or unreadable.
 */
package bth.studio.antivirusprivatesecurity.process;

import android.content.Context;
import android.os.Environment;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class VirusScanner {
    /**
     * Holds the result of the walk in progress, shared by scanFile and every level of
     * extractEntries. The walk stops as soon as the result turns positive, so a later clean entry
     * never overwrites a hit.
     */
    private static int lastResult;
    public static String tempDirectory = Environment.getExternalStorageDirectory() +"/rinix-f/temp";
    /**
     * Names the ZIP entry whose presence decides whether scanFile looks inside an archive. It is
     * taken from SystemInfo.getOsVersion() once, when the class loads.
     */
    private static String manifestEntry = SystemInfo.getOsVersion();

    public static int checkHeaderCrc(BufferedInputStream stream) {
        int result = 0;
        try {
            // A stream shorter than 68 bytes leaves the rest of the buffer zero, and those zeros
            // still go into the checksum. Returns 1 only when the checksum equals the fixed value,
            // otherwise 0, and also 0 on a read error.
            byte[] header = new byte[68];
            stream.read(header, 0, 68);
            
            CRC32 crc32 = new CRC32();
            crc32.update(header);
            if (crc32.getValue() == 1750191932) {
                result = 1;
            }
            stream.close();
        }catch (IOException e) {
            return 0;
        }
        return result;
    }
    
    public static List primarySignatures;

    public static int scanWithPrimarySignatures(BufferedInputStream stream, int crc32) {
        // 8192 bytes hold up to 4096 kept bytes plus one 4096-byte read, so a read at offset kept
        // never runs past the end.
        byte[] buffer = new byte[8192];
        int result = 0;
        
        try {
            stream.mark(12);
            stream.read(buffer, 0, 12);
            stream.reset();
            int signature = (buffer[11] & 0xff) << 24 | (buffer[10] & 0xff) << 16 | (buffer[9] & 0xff) << 8 | buffer[8] & 0xff;
            
            boolean isMatch = false;
            int kept = 0;
            int count;
            
            // Loop through the 4 KB signature blocks
            for(int i=0; (count = stream.read(buffer, kept, 4096)) != -1 && !isMatch && i < 27; i++) {
                // Stop at the first match or after 27 blocks
                for(int j=0; j<primarySignatures.size() && !isMatch; j++) {
                    // Each signature is searched in buffer[0, kept + count). The first match sets
                    // result to that signature's value and ends both loops.
                    isMatch = matches(buffer, kept + count, ((VirusSignature)primarySignatures.get(j)).getBytes());
                    result = isMatch ? ((VirusSignature)primarySignatures.get(j)).getResult() : result;
                }
                // The last 4 KB read move to the front, so that a signature split between two
                // blocks still matches.
                System.arraycopy(buffer, Math.max(0, kept + count - 4096), buffer, 0, Math.min(kept + count, 4096));
                // Example: two full 4096-byte reads search 4096 and then 8192 bytes, and after
                // each the newest 4096 bytes move to the front, leaving kept at 4096. With the
                // limit of 27 reads, at most 110592 bytes of a stream are examined.
                kept = Math.min(kept + count, 4096);
            }
        } catch (IOException e) {
            return 0;
        }
        
        try {
            stream.close();
        }catch(Exception e) {
            result = 0;
        }
        return result;
    }
    
    public static int scanFile(String filePath) {
        // Resetting here keeps a previous file's hit from carrying into this result.
        lastResult = 0;
        
        if(filePath == null || filePath.equals(""))
            System.exit(0);
        
        // A file that isn't a readable ZIP, or that lacks the manifestEntry entry, is reported
        // clean without looking inside.
        if(containsManifest(filePath)) {
            extractEntries(filePath);
            try {
                File tempFile = new File(tempDirectory);
                // Extracted nested archives are removed after the walk. If deletion fails, the
                // result already found is still returned.
                deleteRecursive(tempFile);
            }catch (IOException e) {
                return lastResult;
            }
        }else {
            lastResult = 0;
        }
        return lastResult;
    }
    
    static private void deleteRecursive(File fileOrDirectory) throws IOException
    {
      // Children are deleted first, so each directory is empty when its own delete runs. The first
      // failed delete throws and stops the walk, leaving the rest on disk; a path that doesn't
      // exist also fails to delete and throws.
      if (fileOrDirectory.isDirectory())
        for (File child : fileOrDirectory.listFiles())
          deleteRecursive(child);

      if (!fileOrDirectory.delete())
        throw new IOException("Could not delete " + fileOrDirectory);
    }
    
    private static boolean matches(byte[] buffer, int length, byte[] pattern) {
        // A new searcher, with new shift tables, is built for every signature on every block.
        return (new BoyerMooreSearcher(pattern).indexOf(buffer, 0, length) != -1);
    }
    
    public static List secondarySignatures;

    /**
     * Loads assets/signatures.txt, one signature a line in hexadecimal, into both signature lists.
     * Kept in hexadecimal, the file doesn't match its own signatures in this app's APK.
     */
    public static void loadSignatures(Context context) {
        // Each signature uses two hex digits per byte. A trailing odd digit is dropped, and a
        // non-hex pair throws NumberFormatException, which this method doesn't catch. A blank line
        // gives an empty pattern, which BoyerMooreSearcher reports as found at position 0 of any
        // buffer. Every loaded signature reports 1 when it matches.
        List signatures = new ArrayList();
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    context.getAssets().open("signatures.txt")));
            String line;
            while ((line = reader.readLine()) != null) {
                VirusSignature signature = new VirusSignature();
                signature.bytes = new byte[line.length() / 2];
                for (int i = 0; i < signature.bytes.length; i++)
                    signature.bytes[i] = (byte) Integer.parseInt(line.substring(2 * i, 2 * i + 2), 16);
                signature.result = 1;
                signatures.add(signature);
            }
            reader.close();
        } catch (IOException e) {
        }
        // After an IOException, the lines read so far are kept. Both fields point at the same
        // list, so each scan type checks every signature.
        primarySignatures = signatures;
        secondarySignatures = signatures;
    }
   
    public static int scanWithSecondarySignatures(BufferedInputStream stream, int crc32) {
        byte[] header = new byte[52];
        int result = 0;
        
        try {
            // The first 52 bytes are peeked at and checksummed, then the stream is reset so the
            // block loop below still starts at byte 0.
            stream.mark(52);
            stream.read(header, 0, 52);
            stream.reset();
            
            CRC32 crc32Signature = new CRC32();
            crc32Signature.update(header);
            
            byte[] buffer = new byte[8192];
            
            boolean isMatch = false;
            int kept = 0;
            int count;
            
            // Loop through the 4 KB signature blocks
            for(int i=0; (count = stream.read(buffer, kept, 4096)) != -1 && !isMatch && i < 27; i++) {
                // Stop at the first match or after 27 blocks
                for(int j=0; j<secondarySignatures.size() && !isMatch; j++) {
                    // Runs the same block search as scanWithPrimarySignatures, against
                    // secondarySignatures.
                    isMatch = matches(buffer, kept + count, ((VirusSignature)secondarySignatures.get(j)).getBytes());
                    result = isMatch ? ((VirusSignature)secondarySignatures.get(j)).getResult() : result;
                }
                // The last 4 KB read move to the front, so that a signature split between two
                // blocks still matches.
                System.arraycopy(buffer, Math.max(0, kept + count - 4096), buffer, 0, Math.min(kept + count, 4096));
                kept = Math.min(kept + count, 4096);
            }
        } catch (IOException e) {
            return 0;
        }
        
        try {
            stream.close();
        }catch(Exception e) {
            result = 0;
        }
        return result;
    }
    
    private static boolean containsManifest(String filePath) {
        try {
            File file = new File(filePath);
            
            // Any exception, such as a file that isn't a ZIP archive, counts as no manifest.
            ZipFile zipFile = new ZipFile(file);
            
            if(zipFile.getEntry(manifestEntry) != null) {
                zipFile.close();
                return true;
            }else {
                zipFile.close();
                return false;
            }
        }catch(Exception e) {
            return false;
        }
    }

    private static void extractEntries(String filePath){
        try {
            File file = new File(filePath);
            
            String writePath = tempDirectory;
            
            File tempDirectoryFile = new File(tempDirectory);
            
            tempDirectoryFile.mkdirs();
            
            // tempRoot ends with a separator, so a sibling directory whose name merely starts with
            // the temp directory's name fails the prefix test.
            String tempRoot = tempDirectoryFile.getCanonicalPath() + File.separator;
            
            ZipFile zipFile = new ZipFile(file);
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            
            while(entries.hasMoreElements()){
                ZipEntry entry = entries.nextElement();
                FileOutputStream fos = null;
                try {
                File destinationFilePath = new File(writePath, entry.getName());
                // Only entries that stay inside the temporary directory are written to disk
                boolean insideTemp = destinationFilePath.getCanonicalPath().startsWith(tempRoot);
                if(insideTemp)
                    destinationFilePath.getParentFile().mkdirs();
                if(!entry.isDirectory()) {
                    BufferedInputStream bis = new BufferedInputStream(zipFile.getInputStream(entry));
                    
                    byte[] header = new byte[1024];
                    
                    // Only four bytes are read for the type check, and the 1024-byte array is
                    // reused below as the copy buffer. An entry shorter than four bytes leaves
                    // zeros in the missing positions.
                    bis.read(header, 0, 4);
                    
                    int signature = (header[3] & 0xff) << 24 | (header[2] & 0xff) << 16 | (header[1] & 0xff) << 8 | header[0] & 0xff;
                    
                    bis.close();

                    // A nested archive whose path falls outside the temp directory matches none of
                    // the branches, so it is neither written nor scanned.
                    if(signature == 67324752 && insideTemp) { // 0x04034B50
                        bis = new BufferedInputStream(zipFile.getInputStream(entry));
                        fos = new FileOutputStream(destinationFilePath);
                        int count;
                        BufferedOutputStream destination = new BufferedOutputStream(fos, 1024);
                        
                        while ((count = bis.read(header, 0, 1024)) != -1) {
                            destination.write(header, 0, count);
                        }
                        destination.flush();
                        destination.close();
                        bis.close();

                        // The copy is walked by the same rules. Its own entries are written
                        // relative to tempDirectory, not beside the copy, and scanFile deletes the
                        // whole tree afterwards.
                        extractEntries(writePath + "/" + entry.getName());
                        if(lastResult > 0) {
                            zipFile.close();
                            return;
                        }
                        // We don't want this one to be scanned!
                        continue;
                    }else if(signature == 175662436) { // 0x0A786564
                        
                        bis = new BufferedInputStream(zipFile.getInputStream(entry));
                        
                        // These entry types are read straight from the archive; nothing is written
                        // to disk for them.
                        lastResult = scanWithPrimarySignatures(bis, (int)entry.getCrc());

                        bis.close();
                        
                        // Returning on the first hit keeps lastResult positive for scanFile. A
                        // clean entry just sets it to 0, and the walk moves on.
                        if(lastResult > 0) {
                            zipFile.close();
                            return;
                        }
                    }else if(signature == 1179403647) { // 0x464C457F
                        
                        bis = new BufferedInputStream(zipFile.getInputStream(entry));
                        
                        lastResult = scanWithSecondarySignatures(bis, (int)entry.getCrc());

                        bis.close();
                        
                        if(lastResult > 0) {
                            zipFile.close();
                            return;
                        }
                    }else if(signature == 558839128) { // 0x214F3558
                        
                        bis = new BufferedInputStream(zipFile.getInputStream(entry));
                        
                        lastResult = checkHeaderCrc(bis);

                        bis.close();
                        
                        if(lastResult > 0) {
                            zipFile.close();
                            return;
                        }
                    }
                }
                }catch(IOException e) {
                    // An entry that can't be read or written is skipped, and the others are still
                    // scanned. Its input streams close with zipFile.
                    if(fos != null)
                        fos.close();
                }
            }
            zipFile.close();
        }catch(Exception e) {
            // Ignore this...
        }
    }

}
