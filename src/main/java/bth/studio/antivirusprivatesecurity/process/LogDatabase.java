/*
 * Keeps scan history in an SQLite database named "Log" at schema version 1. onCreate builds five
 * tables on first open. The methods read or rewrite the Infections table, set the deletion count
 * in LastScan and keep the running deletion total in Statistics.
 */
package bth.studio.antivirusprivatesecurity.process;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class LogDatabase extends SQLiteOpenHelper {

    public LogDatabase(Context context ) {
        super(context, "Log", null, 1);

    }
    
    /**
     * Reads infections from the database.
     * @return List<Infection>
     */
    public List readInfections(){
        SQLiteDatabase db = getReadableDatabase();
        List infections = new ArrayList();
        
        // Columns are read by position: 0 is _id, and 1 to 7 follow the constructor's order.
        // version_code is a TEXT column, and getInt converts the stored text to a number.
        Cursor c = db.rawQuery("SELECT * FROM Infections", null);
        
        while(c.moveToNext()){
            Infection infection = new Infection(
                    c.getString(1),
                    c.getString(2),
                    c.getString(3),
                    c.getInt(4),
                    c.getString(5),
                    c.getString(6),
                    c.getString(7)
            );
            infections.add(infection);
        }
        
        c.close();
        db.close();
        
        return infections;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE Infections(" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "app_title TEXT," +
                "package_name TEXT," +
                "version_name TEXT," +
                "version_code TEXT," +
                "src TEXT," +
                "size TEXT," +
                "desc TEXT)");

        db.execSQL("CREATE TABLE LastScan(" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "no_apps INTEGER," +
                "no_files INTEGER," +
                "no_infections INTEGER," +
                "no_deletions INTEGER," +
                "duration TEXT," +
                "time TEXT)");

        db.execSQL("CREATE TABLE Statistics(" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "total_files INTEGER," +
                "total_infections INTEGER," +
                "total_deletions INTEGER," +
                "update_date TEXT)");
        
        db.execSQL("CREATE TABLE LastInstalledApp(" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "app_title TEXT," +
                "package_name TEXT," +
                "version_name TEXT," +
                "version_code TEXT," +
                "src TEXT," +
                "size TEXT," +
                "desc TEXT)");

        db.execSQL("CREATE TABLE LastInstalledSafeApp(" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "package_name TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int arg1, int arg2) {
    }

    /**
     * Replaces the stored infections with what a scan found: each results row holds the index
     * into apps (third column 0) or into files (1).
     */
    public void writeInfections(List apps, List files, int[][] results, int count){
        SQLiteDatabase db = getWritableDatabase();
        // All earlier rows are removed first, so the table reflects only the latest scan.
        db.delete("Infections", null, null);
        // Only the first count rows of results are used; the array may be larger.
        for (int i = 0; i < count; i++) {
            // Example: results[i][0] = 3 with results[i][2] = 0 stores apps.get(3) with its
            // version data, while results[i][2] = 1 stores files.get(3). Column 1 of a row is not
            // read here.
            if (results[i][2] == 0) {
                App app = (App) apps.get(results[i][0]);
                db.execSQL("INSERT INTO Infections (app_title, package_name, version_name, version_code, src) VALUES (?, ?, ?, ?, ?)",
                        new Object[]{app.getLabel(), app.getPackageName(), app.getVersionName(), app.getVersionCode(), app.getSourceDir()});
            } else {
                String path = (String) files.get(results[i][0]);
                // A file has no package, so its path fills title, package name and src, and
                // deleteInfection can later remove it by that path.
                db.execSQL("INSERT INTO Infections (app_title, package_name, src) VALUES (?, ?, ?)",
                        new Object[]{path, path, path});
            }
        }
        db.close();
    }

    public void updateLastScanDeletions(int no_deletions){
        SQLiteDatabase db = getWritableDatabase();

        // There is no WHERE clause, so every LastScan row receives the value.
        db.execSQL("UPDATE LastScan SET no_deletions=" + no_deletions);

        db.close();
    }
    
    public void deleteInfection(String packageName){
        SQLiteDatabase db = getWritableDatabase();

        // Removes every row with that package name, including file rows, whose package name is
        // their path.
        db.execSQL("DELETE FROM Infections WHERE package_name = ?", new Object[]{packageName});
        
        db.close();
    }
    
    public void addTotalDeletions(int no_deletions){
        SQLiteDatabase db = getReadableDatabase();
        String query = "";
        
        Cursor c = db.rawQuery("SELECT * FROM Statistics", null);
        
        // Only the first Statistics row is read, and column 3 is total_deletions. Example: a
        // stored 5 with no_deletions 2 writes 7; a stored value of 0 or less writes no_deletions
        // as is; an empty table gets a new row holding only the total.
        if(c.getCount() > 0){
            
            c.moveToFirst();
          
            if(c.getInt(3) > 0){
                // The UPDATE has no WHERE clause, so every Statistics row receives the new total.
                query = "UPDATE Statistics SET total_deletions=" + (no_deletions+c.getInt(3));
            }else {
                query = "UPDATE Statistics SET total_deletions=" + no_deletions;
            }
            
        }else{
            query = "INSERT INTO Statistics (total_deletions) VALUES ("+no_deletions+")";
        }
        
        SQLiteDatabase dbWrite = getWritableDatabase();
        dbWrite.execSQL(query);
        
        c.close();
        dbWrite.close();
    }
}
