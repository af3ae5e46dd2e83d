/*
 * Puts a prebuilt SQLite file shipped in the app's assets into the app's databases directory and
 * opens it. The constructor fixes the target path, and createDatabase copies the asset only when
 * no file is there. openDatabase opens that file directly, while SQLiteOpenHelper manages its own
 * connection to the same name. Because the schema and data come from the asset, onCreate and
 * onUpgrade do nothing at version 1.
 */
package com.zenlevio.diseasesdictionary.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DatabaseHelper extends SQLiteOpenHelper {

    private static String TAG = "DataBaseHelper";
    /**
     * Static, so each new helper rewrites the path shared by all instances.
     */
    private static String databasePath = "";
    private static String databaseName = "diseases.db";
    private final Context context;
    private SQLiteDatabase database;

    public DatabaseHelper(Context context) {
        super(context, databaseName, null, 1);
        // From API 17 the data directory comes from ApplicationInfo; older releases build the
        // /data/data path from the package name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            databasePath = context.getApplicationInfo().dataDir + "/databases/";
        else
            databasePath = "/data/data/" + context.getPackageName() + "/databases/";
        this.context = context;
    }

    private boolean databaseExists() {
        File dbFile = new File(databasePath + databaseName);
        return dbFile.exists();
    }

    private void copyDatabase() throws IOException {
        InputStream myInput = context.getAssets().open(databaseName);
        String outFileName = databasePath + databaseName;
        OutputStream myOutput = new FileOutputStream(outFileName);

        byte[] buffer = new byte[1024];
        int length;
        // read returns -1 at the end of the asset, which ends the loop; any existing file at the
        // target is overwritten.
        while ((length = myInput.read(buffer)) > 0) {
            myOutput.write(buffer, 0, length);
        }

        myOutput.flush();
        myOutput.close();
        myInput.close();
    }

    /**
     * Does nothing once the file exists, so the asset is copied only until one copy succeeds.
     */
    public void createDatabase() {
        boolean dbExist = databaseExists();
        if (!dbExist) {
            // Opening through the helper first creates the databases directory and an empty file,
            // so FileOutputStream has somewhere to write; closing it releases the file before the
            // copy.
            this.getReadableDatabase();
            close();
            try {
                copyDatabase();
                Log.e(TAG, "createDatabase database created");
            } catch (IOException mIOException) {
                // A failed copy removes the file, so the next run copies again, and throws Error,
                // not a checked exception, so callers catching Exception do not stop it.
                new File(databasePath + databaseName).delete();
                throw new Error("ErrorCopyingDataBase");
            }
        }
    }

    public boolean openDatabase() {
        database = SQLiteDatabase.openDatabase(databasePath + databaseName, null,
                SQLiteDatabase.CREATE_IF_NECESSARY);
        // With CREATE_IF_NECESSARY a missing file is created empty rather than causing an error.
        return database != null;
    }

    @Override
    public synchronized void close() {

        if (database != null)
            database.close();

        super.close();

    }

    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
