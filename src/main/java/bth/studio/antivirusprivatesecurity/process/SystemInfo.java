/*
 * Builds an OS version string by prefixing "Android", with no space, to ManifestReader's name.
 */
package bth.studio.antivirusprivatesecurity.process;

public class SystemInfo {
	
	/**
	 * 获取操作系统版本号
	 */
	public static String getOsVersion() {
		// 主要功能：获取操作系统的版本号。
		return "Android" + new ManifestReader().getManifestName();
	}
}
