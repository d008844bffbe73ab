/*
 * Base fragment that sends task events and errors to FrameHelper and splits each ApiResponse by a
 * numeric code from its JSON. A non-zero code goes to onResponseError, which shows a toast, and
 * zero goes to onResponseSuccess, which subclasses override. It keeps one shared Toast and one
 * tracked loading dialog, and each new dialog replaces the old one after dismissing it.
 */
package frame.base;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.widget.Toast;

import cn.pelderix.meetoftuhao.StringDecryptor;

import frame.net.FrameCallback;
import frame.net.FrameHelper;
import frame.d.request.ApiResponse;
import frame.util.DialogFactory;

import org.json.JSONObject;

public class FrameFragment extends Fragment implements FrameCallback {

	public Dialog progressDialog;
	protected Toast toast = null;

	@Override
	public void onTaskEvent(CountedThread thread, String event) {
		FrameHelper.handleTaskEvent(this, thread, event);
	}

	public void showError(String event){
		FrameHelper.handleError(this, null, event);
	}

	@Override
	public void onDestroy() {
		// Releases this fragment from FrameHelper before the superclass teardown.
		FrameHelper.release(this);
		super.onDestroy();
	}

	@Override
	public void onRequestFailed(int reqTag) {
		dismissDialog();
		// Hides any loading dialog, then shows a decrypted failure message.
		showToast(StringDecryptor.decrypt(""));
	}

	@Override
	public void onResponse(ApiResponse response, int reqTag) {
		JSONObject result = response.getJson();
		// optInt returns 0 when the key is missing or not numeric, so such a response counts as
		// success. For example, a code of 3 goes to onResponseError and a missing code goes to
		// onResponseSuccess.
		int rc = result.optInt(StringDecryptor.decrypt(""));

		if (rc != 0){
			onResponseError(rc, result, reqTag);
		}
		else
		{
			onResponseSuccess(result, reqTag);
		}
	}

	public void onResponseError(int rc, JSONObject result, int reqTag){
		// Shows a string field of the response JSON as the error text, whatever the code.
		showToast(result.optString(StringDecryptor.decrypt("")));
	}

	public void onResponseSuccess(JSONObject result, int reqTag){

	}

	@Override
	public void onPrepare(int reqTag) {

	}

	@Override
	public void onError(ApiResponse response, int reqTag) {


	}

	@Override
	public void onCancelled(int reqTag) {


	}



	public void showToast(String msg) {
		if (toast == null) {
			// The toast is created once with the host activity as context, and later calls only
			// replace its text.
			toast = Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT);
		} else {
			toast.setText(msg);
		}
		toast.show();
	}

	public void showCenterToast(String msg) {
		if (toast == null) {
			toast = Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT);
		} else {
			toast.setText(msg);
		}
		// Gravity stays set on the shared toast, so later showToast calls are centred too.
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	/**
	 * 返回自身
	 * */
	public FrameFragment self()
	{
		return this;
	}


	public void openActivity(Class<?> cls) {
		Intent intent = new Intent(getActivity(), cls);
		getActivity().startActivity(intent);
	}


	public void dismissDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	public void showProgressDialog(final String errorMessage){
		// Closes the previous tracked dialog before the field is overwritten.
		dismissDialog();

		progressDialog = DialogFactory.createLoadingDialog(getActivity());
		// A null errorMessage leaves the dialog with no cancel handler. Otherwise cancelling
		// reports errorMessage through showError.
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

}
