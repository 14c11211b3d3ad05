/*
 * Gathers the input for a scan. listApps turns each installed package, optionally skipping system
 * ones, into an App with a bitmap icon. collectFilePaths walks a directory tree and adds each
 * regular file's absolute path to filePaths. Nothing here clears filePaths, so repeated walks on
 * one instance accumulate paths, duplicates included.
 */
package bth.studio.antivirusprivatesecurity.process;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AppLister {
	
	List filePaths = new ArrayList();
	private Context context;
	
	public AppLister(Context context){
		this.context = context;
	}
	
	public List getFilePaths(){
		return filePaths;
	}
	
	public List listApps(boolean includeSystem) {
		List result = new ArrayList();
		final PackageManager pm = context.getPackageManager();
		List packages = pm.getInstalledPackages(0);
		PackageInfo packageInfo;
		App app;
		
		for (int i = 0; i < packages.size(); i++) {
			packageInfo = (PackageInfo)packages.get(i);
			ApplicationInfo applicationInfo = packageInfo.applicationInfo;

			// FLAG_SYSTEM is the bit 1, so the masked value is 1 for system apps and 0 otherwise.
			// System apps pass only when includeSystem is true.
			if (includeSystem || ((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 1)) {
				app = new App();
				app.setLabel(packageInfo.applicationInfo.loadLabel(pm).toString());
				app.setPackageName(packageInfo.packageName);
				app.setVersionName(packageInfo.versionName);
				app.setVersionCode(packageInfo.versionCode);
				app.setSourceDir(applicationInfo.sourceDir);
				// App and ScanService take the icon as a bitmap; adaptive and vector icons are drawn
				// into one.
				Drawable icon = applicationInfo.loadIcon(pm);
				Bitmap bitmap = Bitmap.createBitmap(icon.getIntrinsicWidth(), icon.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
				icon.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
				icon.draw(new Canvas(bitmap));
				app.setIcon(new BitmapDrawable(context.getResources(), bitmap));

				result.add(app);
			}
		}
		return result;
	}
	
	public void collectFilePaths(File[] files){
	    
		// listFiles returns null for a path that is not a readable directory, so such a branch
		// simply adds nothing.
		if(files != null) {
            
            for(int i=0; i!=files.length; i++) {

                String filename = files[i].getAbsolutePath();
                
                if(files[i].isDirectory()) {
                    // The walk goes depth first, and a directory contributes only the files
                    // beneath it, never its own path.
                    collectFilePaths(files[i].listFiles());
                }else {
                    filePaths.add(filename);
                }
            }	        
	    }
	}	
}
