/*
 * Finds the first occurrence of a byte pattern in a byte array with the Boyer–Moore method. The
 * constructor copies the pattern into a 1-based array and builds the bad-character and good-suffix
 * shift tables once. indexOf then compares from right to left and, on a mismatch, jumps ahead by
 * the larger of the two shifts.
 */
package bth.studio.antivirusprivatesecurity.process;

public class BoyerMooreSearcher {
    private byte[] pattern;
    private int patternLength;
    private int[] badCharShift;
    private int[] goodSuffixShift;

    public BoyerMooreSearcher( byte[] pattern) {
        this.setPattern(pattern, 0, pattern.length);
        buildBadCharTable();
        buildGoodSuffixTable();
    }

    private static final int min(int a, int b) {
        return a < b ? a : b;
    }

    private final void buildBadCharTable() {
        this.badCharShift = new int[256];
        int i;
        for (i=0; i<255; i++) this.badCharShift[i] = this.patternLength;
        
        for (i=1; i<=this.patternLength; i++) {
            // Bytes are signed, so adding 128 maps -128..127 onto 0..255. A later occurrence
            // overwrites an earlier one, so each byte keeps its rightmost distance from the
            // pattern's end, and the last byte gets 0.
            this.badCharShift[this.pattern[i]+128] = this.patternLength-i;
        }
    }
    private static final int max(int a, int b) {
        return a > b ? a : b;
    }

    private void buildGoodSuffixTable() {
        int[] backup = new int[this.patternLength+2];
        this.goodSuffixShift = new int[this.patternLength+2];
        int i,j,k;
        int pl2 = 2 * this.patternLength;

        for (i=1; i<=this.patternLength; i++) {
            this.goodSuffixShift[i] = pl2 - i;
        }

        i = this.patternLength;
        j = this.patternLength+1;

        while (i > 0) {
            
            backup[i] = j;
            
            while (j <= this.patternLength && this.pattern[i] != this.pattern[j]) {
                this.goodSuffixShift[j] = min(this.goodSuffixShift[j], this.patternLength-i);
                j = backup[j];
            }
            i--;
            j--;
        }
        for (k=1; k<=j; k++) {
            this.goodSuffixShift[k] = min(this.goodSuffixShift[k], this.patternLength+j-k);
        }
        
        i = backup[j];
        while (j<=this.patternLength) {
            for (; j<=i; j++) {
                this.goodSuffixShift[j] = min(this.goodSuffixShift[j], i-j+this.patternLength);
            }
            i = backup[i];
        }
    }
    
    private final void setPattern(byte[] p, int offset, int length) {
        this.patternLength = length;
        // Slot 0 stays unused, so the tables and indexOf can count pattern positions from 1.
        this.pattern = new byte[length+1];
        for (int i=1; i<=length; i++, offset++) {
            this.pattern[i] = p[offset];
        }
    }

    public int indexOf(byte[] data) {
        return indexOf(data, 0, data.length);
    }

    public int indexOf(byte[] data, int offset, int length) {
        // i is a 1-based end position in data, so data[i-1] is compared with pattern[j]. Example:
        // pattern "ab" in "xab" has badCharShift['a'] = 1 and goodSuffixShift[2] = 1. The 'a' at
        // i=2 fails against 'b', so i becomes 3; then 'b' and 'a' match down to i=1, which is
        // returned as the 0-based start. An empty pattern returns offset at once.
        int i = this.patternLength + offset;
        int j = this.patternLength;
        int end = min(data.length, offset+length);
        while (i <= end && j > 0) {
            if (data[i-1] == this.pattern[j]) {
                i--;
                j--;
            } else {
                i = i + max(this.badCharShift[data[i-1]+128], this.goodSuffixShift[j]);
                j = this.patternLength;
            }
        }
        return (j == 0) ? i : -1;
    }
}
