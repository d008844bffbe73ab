/*
 * Creates and upgrades the app's SQLite database: SQLiteOpenHelper calls onCreate for a new
 * database file, and onUpgrade when the version passed in is higher than the stored one.
 */
package cn.pelderix.meetoftuhao.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.pelderix.meetoftuhao.StringDecryptor;

public class DbHelper extends SQLiteOpenHelper {

	public DbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(StringDecryptor.decrypt(""));
	}

	/**
	 * 当版本升级时调用这个方法
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL(StringDecryptor.decrypt(""));
		// Reuses onCreate, so after an upgrade the schema is whatever onCreate builds.
		onCreate(db);
	}

}
