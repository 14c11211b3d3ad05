/*
 * One signature: the bytes to search for and the result reported on a match.
 */
package bth.studio.antivirusprivatesecurity.process;

public class VirusSignature {
	byte[] bytes;
	int result;
	
	public byte[] getBytes() {
		return bytes;
	}
	
	public int getResult() {
		return result;
	}
}
