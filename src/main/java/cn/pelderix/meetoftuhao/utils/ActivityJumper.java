/*
 * Opens screens by Intent. Most entry points first check MyApplication.currentUser and, when no
 * user is logged in, send the user to LoginEnterActivity instead, with the intended target class
 * attached as an extra. The short-named methods at the end only forward to the open* methods, so
 * any change in behaviour belongs in the open* methods.
 */
package cn.pelderix.meetoftuhao.utils;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.module.user.activity.LoginEnterActivity;

import java.io.Serializable;

public class ActivityJumper {

	/**
	 * Starts the screen directly, with no login check and no extras.
	 */
	public static void openActivity(Context context, Class clazz)
	{
		Intent intent = new Intent(context, clazz);
		context.startActivity(intent);
	}
	
	/**
	 * A Class object is Serializable, so the target can travel in the login Intent. A Toast shows
	 * first, and the login screen is started in place of the target.
	 */
	public static void openActivityOrLogin(Context context, Class clazz) {
		if (MyApplication.currentUser != null) {
			Intent intent = new Intent(context, clazz);
			context.startActivity(intent);
		} else {
			Toast.makeText(context, StringDecryptor.decrypt(""), Toast.LENGTH_SHORT).show();
			Intent intent = new Intent(context, LoginEnterActivity.class);
			intent.putExtra(StringDecryptor.decrypt(""), clazz);
			context.startActivity(intent);
		}
	}
	
	/**
	 * The boolean extra is put on whichever Intent is started, so on the login path it travels
	 * next to the target class under the same fieldName.
	 */
	public static void openActivityWithBoolean(Context context, Class clazz, String fieldName, boolean value) {
		if (MyApplication.currentUser != null) {
			Intent intent = new Intent(context, clazz);
			intent.putExtra(fieldName, value);
			context.startActivity(intent);
		} else {
			Toast.makeText(context, StringDecryptor.decrypt(""), Toast.LENGTH_SHORT).show();
			Intent intent = new Intent(context, LoginEnterActivity.class);
			intent.putExtra(fieldName, value);
			intent.putExtra(StringDecryptor.decrypt(""), clazz);
			context.startActivity(intent);
		}
	}
	
	/**
	 * This matches openActivityOrLogin except that the login Intent carries one more boolean extra
	 * set to true.
	 */
	public static void openActivityOrLoginWithTip(Context context, Class clazz) {
		if (MyApplication.currentUser != null) {
			Intent intent = new Intent(context, clazz);
			context.startActivity(intent);
		} else {
			Toast.makeText(context, StringDecryptor.decrypt(""), Toast.LENGTH_SHORT).show();
			Intent intent = new Intent(context, LoginEnterActivity.class);
			intent.putExtra(StringDecryptor.decrypt(""), true);
			intent.putExtra(StringDecryptor.decrypt(""), clazz);
			context.startActivity(intent);
		}
	}
	
	/**
	 * Both branches add FLAG_ACTIVITY_NEW_TASK, which Android needs when context is not an
	 * Activity. No Toast is shown here, and the login Intent carries two boolean extras set to
	 * true next to the target class.
	 */
	public static void openActivityOrLoginNewTask(Context context, Class clazz) {
		if (MyApplication.currentUser != null) {
			Intent intent = new Intent(context, clazz);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} else {
			Intent intent = new Intent(context, LoginEnterActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra(StringDecryptor.decrypt(""), true);
			intent.putExtra(StringDecryptor.decrypt(""), true);
			intent.putExtra(StringDecryptor.decrypt(""), clazz);
			context.startActivity(intent);
		}
	}
	
	/**
	 * There is no login check. setFlags replaces any earlier flags with REORDER_TO_FRONT, so an
	 * existing instance of clazz is brought forward rather than stacked again.
	 */
	public static void openActivityWithSerializable(Context context, Class clazz, String key, Serializable serializable)
	{
		Intent intent = new Intent(context, clazz);
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		intent.putExtra(key, serializable);
		
		context.startActivity(intent);
	}

	// the names the screens call these by
	public static void jump(Context context, Class clazz) {
		// jump, jumpTo, the two-argument jumpToLogin and toLogin all behave exactly like
		// openActivityOrLogin.
		openActivityOrLogin(context, clazz);
	}

	public static void jumpTo(Context context, Class clazz) {
		openActivityOrLogin(context, clazz);
	}

	public static void jumpToLogin(Context context, Class clazz) {
		openActivityOrLogin(context, clazz);
	}

	public static void jumpToLogin(Context context, Class clazz, String fieldName, boolean value) {
		// This and openWithFlag both pass straight through to openActivityWithBoolean, so the
		// boolean extra also reaches the login screen.
		openActivityWithBoolean(context, clazz, fieldName, value);
	}

	public static void toLogin(Context context, Class clazz) {
		openActivityOrLogin(context, clazz);
	}

	public static void openWithFlag(Context context, Class clazz, String fieldName, boolean value) {
		openActivityWithBoolean(context, clazz, fieldName, value);
	}

	public static void openWithExtra(Context context, Class clazz, String key, Serializable serializable) {
		// This keeps the no-login-check behaviour and the REORDER_TO_FRONT flag of
		// openActivityWithSerializable.
		openActivityWithSerializable(context, clazz, key, serializable);
	}
}
