/*
 * Loads the launcher icon of each infected package on a background thread, then refreshes the
 * threat list. doInBackground builds a map from package name to icon and hands it to the
 * activity's threatAdapter. onPostExecute, which runs on the UI thread, then calls
 * notifyDataSetChanged so the list redraws with those icons.
 */
package bth.studio.antivirusprivatesecurity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import bth.studio.antivirusprivatesecurity.process.Infection;

class AppIconLoadTask extends AsyncTask<Infection, Void, Void> {
    final RemoveViRusActivity activity;

    AppIconLoadTask(RemoveViRusActivity activity) {
        this.activity = activity;
    }

    protected Void loadIcons(Infection[] paramArrayOfInfection) {
        Map<String, Drawable> iconMap = new HashMap();
        PackageManager packageManager = activity.getApplicationContext().getPackageManager();
        for (Infection infection : paramArrayOfInfection) {
            Drawable icon;
            String packageName = infection.getPackageName();
            icon = null;
            try {
                Intent localIntent = packageManager.getLaunchIntentForPackage(packageName);
                // A package with no launcher activity, or one that cannot be found, keeps a null
                // icon, but its entry is still put in the map.
                if (localIntent != null) {
                    icon = packageManager.getActivityIcon(localIntent);
                }
            } catch (PackageManager.NameNotFoundException e) {
                Log.e("ERROR", "Unable to find icon for package '" + packageName + "': " + e.getMessage());
            }
            iconMap.put(infection.getPackageName(), icon);
        }
        // The map is handed over from the background thread, and the list is only told to redraw
        // later, in onPostExecute.
        this.activity.threatAdapter.setIconMap(iconMap);
        return null;
    }

    protected void updateList(Void paramVoid) {
        activity.threatAdapter.notifyDataSetChanged();
    }
    @Override
    protected Void doInBackground(Infection[] infections) {
        return  this.loadIcons(infections);
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        this.updateList(aVoid);
    }
}
