/*
 * Chooses a scan method for one file from its first four bytes, read as a little-endian int, and
 * returns that scanner's result; unknown types and any error give 0. The file stream, magic value,
 * checksum and result live in static fields shared by every call, so scans must not overlap.
 */
package bth.studio.antivirusprivatesecurity.process;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.util.zip.CRC32;

public class FileScanner {
    
    private static int result;
    private static FileInputStream fis;
    private static int magic;
    private static int currentByte;
    private static CRC32 crc;
    
    
    public static int scan(String filePath) {
        result = 0;
        try { 
            
            fis = new FileInputStream(filePath);
            BufferedInputStream bis = new BufferedInputStream(fis);

            // mark and reset return the stream to byte 0 after peeking at four bytes, so the later
            // scanners still see the whole file.
            bis.mark(4);

            byte[] magicNumbers = new byte[4];
            bis.read(magicNumbers, 0, 4);
            bis.reset();
							
            int b3 = magicNumbers[3] & 0xFF;
            int b2 = magicNumbers[2] & 0xFF;
            int b1 = magicNumbers[1] & 0xFF;
            int b0 = magicNumbers[0] & 0xFF;

            // Byte 0 is the lowest, so bytes 50 4B 03 04 give 0x04034B50. A file shorter than four
            // bytes leaves the missing bytes at zero.
            magic = (b3 << 24) | (b2 << 16) | (b1 << 8) | b0;
            
            if(magic == 67324752) { // 0x04034B50
                // This type goes to scanFile by path, which opens the file as a ZIP archive
                // itself.
                result = VirusScanner.scanFile(filePath);
            }else if(magic == 175662436){ // 0x0A786564
                crc = new CRC32();
                while((currentByte = bis.read()) != -1) // Parse whole file to calculate crc32
                    crc.update(currentByte);
                
                // Reopen the file to scan it from the start
                bis.close();
                fis = new FileInputStream(filePath);
                bis = new BufferedInputStream(fis);
                result = VirusScanner.scanWithPrimarySignatures(bis, (int)crc.getValue());
            }else if(magic == 1179403647) { // 0x464C457F
                crc = new CRC32();
                while((currentByte = bis.read()) != -1) // Parse whole file to calculate crc32
                    crc.update(currentByte);
                
                // Reopen the file to scan it from the start
                bis.close();
                fis = new FileInputStream(filePath);
                bis = new BufferedInputStream(fis);
                result =  VirusScanner.scanWithSecondarySignatures(bis, (int)crc.getValue());
            }else if(magic == 558839128){ // 0x214F3558
                result = VirusScanner.checkHeaderCrc(bis);
            }else { // Unknown file types pass as non-infected
                result = 0;
            }
            bis.close();
        }catch(Exception ignored) {
            // Any failure, including a missing or unreadable file, reports the file as clean.
            result = 0;
            try {
                fis.close();
            }catch(Exception e) {
            }
        }
        
        return result;
    }
    
}
