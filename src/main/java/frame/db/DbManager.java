/*
 * Keeps one static SQLiteDatabase for the app. It opens the database through DbHelper at version 1
 * on first use or after the database is closed, and prefers a writable connection.
 */
package frame.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.db.DbHelper;
import cn.pelderix.meetoftuhao.utils.MyApplication;

public class DbManager {
    private static final String DB_NAME = StringDecryptor.decrypt("");

    private static SQLiteDatabase database;

    public static SQLiteOpenHelper getHelper() {
        // Each call builds a new helper on the application context.
        return new DbHelper(MyApplication.getContext(), DB_NAME, null, 1);
    }

    public static SQLiteDatabase getDatabase() {
        // The database is reopened when it has never been opened or has since been closed.
        if (database == null || !database.isOpen()) {
            try {
                database = getHelper().getWritableDatabase();
            } catch (SQLiteException e) {
                // If opening for writing throws, a read-only connection is tried. If that also
                // fails, the exception propagates.
                database = getHelper().getReadableDatabase();
            }
        }

        return database;
    }



    public static void closeCursor(Cursor cursor) {
        // Does nothing for null or already closed cursors, so it can be called more than once.
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }

}
