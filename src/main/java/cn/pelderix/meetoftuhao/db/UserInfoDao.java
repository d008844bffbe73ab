/*
 * Stores chat user profiles (user id, name and portrait address) in one SQLite table, using the
 * database that DbManager's getDatabase supplies. save checks exists first, then either updates
 * the matching row or inserts a new one. update runs exists again, so the update path queries the
 * table twice. findByUserId rebuilds a UserInfo from a stored row. Every query method passes its
 * cursor to closeCursor on each return path.
 */
package cn.pelderix.meetoftuhao.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import cn.pelderix.meetoftuhao.StringDecryptor;

import frame.db.DbManager;
import frame.util.Logger;

import io.rong.imlib.model.UserInfo;

public class UserInfoDao extends DbManager {
	
	public static final String TABLE_NAME = StringDecryptor.decrypt(""); // 表名
	// 列名
	public static final String COLUMN_USER_ID = StringDecryptor.decrypt(""); // 用户id
	public static final String COLUMN_NAME = StringDecryptor.decrypt(""); // 昵称
	public static final String COLUMN_PORTRAIT = StringDecryptor.decrypt(""); // 头像地址
	public static final String COLUMN_EXTRA = StringDecryptor.decrypt("");

	/**
	 * When the user already exists, this returns update's result, which is the number of rows
	 * changed. Otherwise it returns the id of the inserted row, which SQLiteDatabase.insert gives
	 * as -1 when the insert fails.
	 */
	public static long save(UserInfo user) {
        long id = 0;
        
        if(exists(user)) {
            Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
            
            id = update(user);
        }
        else {
            Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
            ContentValues values = new ContentValues();
            values.put(COLUMN_USER_ID, user.getUserId());
            values.put(COLUMN_NAME, user.getName());
            // The portrait Uri is stored as decoded text, and findByUserId turns it back into a
            // Uri with Uri.parse. getPortraitUri must not return null here, or the toString call
            // throws.
            values.put(COLUMN_PORTRAIT, Uri.decode(user.getPortraitUri().toString()));
            id = getDatabase().insert(TABLE_NAME, null, values);
        }
        
        return id;
    }
	
	// 确定更新
	public static long update(UserInfo user) {
        // The result stays -1 only when no row matches the user id. Otherwise it is the count of
        // rows changed, so callers get 0 or more.
        long id = -1;
        
        if(exists(user)) {
            ContentValues values = new ContentValues();
            values.put(COLUMN_USER_ID, user.getUserId());
            values.put(COLUMN_NAME, user.getName());
            values.put(COLUMN_PORTRAIT, Uri.decode(user.getPortraitUri().toString()));
            
            id = getDatabase().update(
                    TABLE_NAME,
                    values,
                    COLUMN_USER_ID + " = ?",
                    new String[]{user.getUserId()}
            );
        }
        
        return id;
    }
	
	// 查询
	public static UserInfo findByUserId(String userId) {
		UserInfo u = null;
        Cursor cursor = getDatabase().query(
        		TABLE_NAME,
                new String[]{COLUMN_USER_ID, COLUMN_NAME, COLUMN_PORTRAIT},
                StringDecryptor.decrypt(""),
                new String[]{userId},
                null,
                null,
                null
        );
        
        // An empty result returns null, and so does a failed moveToFirst below. If several rows
        // share the id, only the first one is read.
        if(cursor.getCount() == 0) {
            closeCursor(cursor);
            return null;
        }
        
        if(cursor.moveToFirst()) {
        	cursor.moveToFirst();
            String name = cursor.getString(cursor.getColumnIndex(COLUMN_NAME));
            String uri = cursor.getString(cursor.getColumnIndex(COLUMN_PORTRAIT));
            // The UserInfo gets the id that was passed in, not a value read back from the cursor.
            u = new UserInfo(userId, name, Uri.parse(uri));
        	closeCursor(cursor);
        }
        else {
            closeCursor(cursor);
            return null;
        }
        
        return u;
    }
	
	// 查询是否存在
	public static boolean exists(UserInfo user) {
		Cursor cursor = getDatabase().query(
				TABLE_NAME,
				new String[]{StringDecryptor.decrypt("")},
				StringDecryptor.decrypt(""),
				new String[]{user.getUserId()},
				null,
				null,
				null
		);
		
		if(cursor.getCount() == 0) {
			closeCursor(cursor);
			return false;
		}
		
		if(cursor.moveToFirst()) {
			// The user counts as existing only if the first column of the first row holds a
			// positive integer. Zero, a negative value or an empty result all return false.
			if(!cursor.moveToPosition(0) || cursor.getInt(0) <= 0) {
				closeCursor(cursor);
				return false;
			}
		}
		else {
			closeCursor(cursor);
			return false;
		}
		
		closeCursor(cursor);
		
		return true;
	}
	
}
