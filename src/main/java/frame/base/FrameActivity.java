/*
 * Base activity that passes network and task callbacks to FrameHelper and keeps one shared Toast
 * and one tracked dialog, which the show methods reuse. Each dialog method dismisses the tracked
 * dialog before replacing it, so at most one tracked dialog is open. The navigation helpers build
 * an Intent from self() to the target class, add extras or flags, and start it. onDestroy releases
 * this activity from FrameHelper and closes the tracked dialog.
 */
package frame.base;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.pelderix.meetoftuhao.StringDecryptor;

import frame.net.FrameCallback;
import frame.net.FrameHelper;
import frame.d.request.ApiResponse;
import frame.util.DialogFactory;

import java.io.Serializable;

public class FrameActivity extends FragmentActivity implements FrameCallback {

	/**
	 * One Toast is reused, so a new message replaces the text on screen instead of queueing
	 * another toast.
	 */
	protected Toast toast = null;
	/**
	 * Holds the dialog from showProgressDialog or showLoadingDialog, and dismissDialog closes only
	 * this dialog, so the version dialog is not tracked here.
	 */
	public Dialog progressDialog;

	/**
	 * Any view can use this listener to close the activity.
	 */
	public View.OnClickListener finishListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			finish();
		}
	};

	@Override
	public void onTaskEvent(CountedThread thread, String event) {
		// Passes this activity to FrameHelper so the event is handled against this screen.
		FrameHelper.handleTaskEvent(this, thread, event);
	}

	public void showError(String event){
		// Passes no thread, because the error comes from a cancelled dialog rather than a task.
		FrameHelper.handleError(this, null, event);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases this activity from FrameHelper after the framework teardown, then closes any
		// tracked dialog that is still showing so it does not outlive the activity.
		FrameHelper.release(this);
		dismissDialog();
	}

	@Override
	public void onPrepare(int reqTag) {

	}

	@Override
	public void onRequestFailed(int reqTag) {
		// Hides the loading dialog first so the failure toast is not left behind a spinner.
		dismissDialog();
		showToast(StringDecryptor.decrypt(""));
	}

	@Override
	public void onResponse(ApiResponse response, int reqTag) {

	}

	@Override
	public void onError(ApiResponse response, int reqTag) {

	}

	@Override
	public void onCancelled(int reqTag) {

	}

	/**
	 * 将自身作为上下文类进行返还
	 * */
	public FrameActivity self()
	{
		return this;
	}




	/**
	 * 弹框
	 */
	public void showToast(String msg) {
		// The first call creates the toast with the activity as context, and later calls only
		// change its text. Both toast methods share this field, so whichever runs first picks the
		// context.
		if (toast == null) {
			toast = Toast.makeText(self(), msg, Toast.LENGTH_SHORT);
		}
		else {
			toast.setText(msg);
		}
		toast.show();
	}

	public void showCenterToast(String msg) {
		if (toast == null) {
			toast = Toast.makeText(getApplicationContext(), msg,
					Toast.LENGTH_SHORT);
		}
		else {
			toast.setText(msg);
		}
		// Gravity stays set on the shared toast, so later showToast calls also appear centred.
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}


	public void openActivity(Class<?> cls) {
		Intent intent = new Intent(self(), cls);
		self().startActivity(intent);
	}

	public void startActivityWithExtra(Class<?> cls, String extraKey,
			Serializable extra) {
		Intent intent = new Intent(self(), cls);
		intent.putExtra(extraKey, extra);
		self().startActivity(intent);
	}

	public void startActivityWithExtras(Class<?> cls, String extraKey,
			Serializable extra, String extraKey2, Serializable extra2) {
		Intent intent = new Intent(self(), cls);
		intent.putExtra(extraKey, extra);
		intent.putExtra(extraKey2, extra2);
		self().startActivity(intent);
	}

	public void startActivityWithExtras(Class<?> cls, String extraKey,
			Serializable extra, String extraKey2, Serializable extra2,
			String extraKey3, Serializable extra3) {
		Intent intent = new Intent(self(), cls);
		intent.putExtra(extraKey, extra);
		intent.putExtra(extraKey2, extra2);
		intent.putExtra(extraKey3, extra3);
		self().startActivity(intent);
	}

	public void startActivityWithExtras(Class<?> cls, String extraKey,
			Serializable extra, String extraKey2, Serializable extra2,
			String extraKey3, Serializable extra3, String extraKey4,
			Serializable extra4) {
		Intent intent = new Intent(self(), cls);
		intent.putExtra(extraKey, extra);
		intent.putExtra(extraKey2, extra2);
		intent.putExtra(extraKey3, extra3);
		intent.putExtra(extraKey4, extra4);
		self().startActivity(intent);
	}

	/**
	 * The third value here is a String, so it resolves to the String putExtra overload.
	 */
	public void startActivityWithExtras(Class<?> cls, String extraKey,
			Serializable extra, String extraKey2, Serializable extra2,
			String extraKey3, String extra3) {
		Intent intent = new Intent(self(), cls);
		intent.putExtra(extraKey, extra);
		intent.putExtra(extraKey2, extra2);
		intent.putExtra(extraKey3, extra3);
		self().startActivity(intent);
	}

	public void startActivityWithClassExtra(Class<?> cls, String extraKey,
			Class<?> extra) {
		Intent intent = new Intent(self(), cls);
		// A Class object is Serializable, so it is stored through the Serializable putExtra
		// overload.
		intent.putExtra(extraKey, extra);
		self().startActivity(intent);
	}

	public void startActivityClearTop(Class<?> cls) {
		Intent intent = new Intent(self(), cls);
		// If the target is already in the task, the activities above it are finished. A true
		// boolean extra under a decrypted key is also added.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra(StringDecryptor.decrypt(""), true);
		self().startActivity(intent);
	}

	public void startActivityClearTopWithExtra(Class<?> cls, String extraKey,
			Serializable extra) {
		Intent intent = new Intent(self(), cls);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra(extraKey, extra);
		self().startActivity(intent);
	}

	public void startActivityReorderToFront(Class<?> cls) {
		Intent intent = new Intent(self(), cls);
		// Brings an existing instance of the target to the front instead of creating a new one.
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		self().startActivity(intent);
	}

	public void startActivityReorderToFrontWithExtra(Class<?> cls,
			String extraKey, Serializable extra) {
		Intent intent = new Intent(self(), cls);
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		intent.putExtra(extraKey, extra);
		self().startActivity(intent);
	}


	public void dismissDialog() {
		// The isShowing check skips dialogs that are already dismissed or were never shown.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
	
	public void showProgress(String message, final String errorMessage) {
		// A null errorMessage, as in showLoading, means no cancel listener is attached.
		this.showProgressDialog(null, message, errorMessage);
	}

	public void showLoading(String message) {
		this.showProgressDialog(null, message, null);
	}

	public void showProgressDialog(String title, String message, final String errorMessage){
		// The field is about to be overwritten, so the old dialog has to be closed now or it would
		// stay open with no reference left.
		dismissDialog();
		
		progressDialog = ProgressDialog.show(self(), title, message, true, true);
		// Cancelling by the back key or an outside touch reports errorMessage through showError. A
		// dismiss call does not fire this listener.
		if (errorMessage != null) {
			progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override  
					public void onCancel(DialogInterface dialog) {
						showError(errorMessage);
					}
			});
		}

		progressDialog.show();
	}

	public void showVersionDialog() {
		dismissDialog();

		// The message is a decrypted prefix, the OS release string and a decrypted suffix. The
		// dialog is not kept in progressDialog.
		new AlertDialog.Builder(this).setTitle(null)
				.setMessage(StringDecryptor.decrypt("") + Build.VERSION.RELEASE + StringDecryptor.decrypt(""))
				.setPositiveButton(StringDecryptor.decrypt(""), null).show();
	}

	public void showLoadingDialog(final String errorMessage) {
		dismissDialog();

		// Same flow as showProgressDialog, but the dialog comes from DialogFactory.
		progressDialog = DialogFactory.createLoadingDialog(this.self());
		if (errorMessage != null) {
			progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					showError(errorMessage);
				}
			});
		}
		progressDialog.show();
	}

	public String getTextValue(TextView o){
		// instanceof is false for null, so a null view returns null. Otherwise the trimmed text is
		// returned.
		if (o instanceof TextView){
			return o.getText().toString().trim();
		}

		return null;
	}

}
