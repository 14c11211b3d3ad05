/*
 * Holds one stored infection record as read from the Infections table. Apart from the constructor,
 * only the package name is exposed; AppAdapter shows it and uses it as the icon key.
 */
package bth.studio.antivirusprivatesecurity.process;

public class Infection {
	
	private String appTitle;
	private String packageName;
	private String versionName;
	private int versionCode;
	private String src;
	private String size;
	private String description;
	
	public Infection(String appTitle, String packageName, String versionName, int versionCode,
			String src, String size, String description) {
		this.appTitle = appTitle;
		this.packageName = packageName;
		this.versionName = versionName;
		this.versionCode = versionCode;
		this.src = src;
		this.size = size;
		this.description = description;
	}
	
	public String getPackageName() {
		return packageName;
	}
}
