/*
 * Base for fragments that load their data lazily and talk to the network layer through
 * FrameHelper. The visibility hint drives onVisible, which calls loadData, and onInvisible, which
 * calls onHidden. FrameHelper calls back into the FrameCallback methods; onResponse splits each
 * reply by its numeric code into onResponseData or onErrorCode, which subclasses override. One
 * field holds the loading dialog, so only one is shown at a time. onDestroy releases this fragment
 * from FrameHelper.
 */
package cn.pelderix.meetoftuhao.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.widget.Toast;

import cn.pelderix.meetoftuhao.StringDecryptor;

import frame.base.CountedThread;
import frame.net.FrameCallback;
import frame.net.FrameHelper;
import frame.d.request.ApiResponse;
import frame.util.DialogFactory;
import frame.util.Logger;

import java.io.Serializable;

import org.json.JSONObject;

public abstract class BaseFragment extends Fragment implements FrameCallback {

    public Dialog loadingDialog;
    
    /**
     * Keeps the last visibility hint so subclasses can check it outside the callbacks.
     */
    protected boolean visible;
/**
 * 在这里实现Fragment数据的缓加载.
 * @param isVisibleToUser
 */
    @Override
public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
    // getUserVisibleHint reads back the value super just stored, so it matches isVisibleToUser.
    // Each true hint calls loadData again, so a subclass that should load only once must guard
    // against repeats itself.
    if(getUserVisibleHint()) {
    	visible = true;
        onVisible();
    } else {
    	visible = false;
        onInvisible();
    }
}

protected void onVisible() {
	loadData();
}

protected abstract void loadData();

protected void onInvisible() {
	onHidden();
}

protected void onHidden() {};

    public void startActivityNoHistory(Class<?> cls, String name, Serializable id) {
        Intent intent = new Intent(getActivity(), cls);
        // REORDER_TO_FRONT brings an already running instance of the activity to the front instead
        // of creating a new one on the stack.
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra(name, id);
        self().startActivity(intent);
    }

    public void startActivityWithExtras(Class<?> cls, String name, Serializable id, String name2, Serializable id2) {
        Intent intent = new Intent(getActivity(), cls);
        intent.putExtra(name, id);
        intent.putExtra(name2, id2);
        self().startActivity(intent);
    }

    public void startActivityWithExtra(Class<?> cls, String name, Serializable id) {
        Intent intent = new Intent(getActivity(), cls);
        intent.putExtra(name, id);
        self().startActivity(intent);
    }

    @Override
    public void onTaskEvent(final CountedThread thread, final String key) {
        FrameHelper.startThread(this, thread, key);
    }

    public void request(final String key) {
        FrameHelper.request(this, null, key);
    }

    @Override
    public void onDestroy() {
        FrameHelper.release(this);

        super.onDestroy();
    }

    @Override
    public void onCancelled(int i) {
    }

    @Override
    public void onRequestFailed(int i) {
        // Closes any loading dialog so a failed request does not leave the spinner on screen.
        dismissLoadingDialog();
        showToast(StringDecryptor.decrypt(""));
    }

    @Override
    public void onPrepare(int i) {
    }

    @Override
    public void onResponse(final ApiResponse response, final int key) {
        final JSONObject data = response.getJson();
        final int code = data.optInt(StringDecryptor.decrypt(""));
        // optInt gives 0 when the code field is missing, so a reply without a code is treated as
        // success and goes to onResponseData.
        if (0!=code)
            onErrorCode(code, data, key);
        else
            onResponseData(data, key);
    }

    public void onResponseData(final JSONObject data, final int key) {
    }

    @Override
    public void onError(final ApiResponse response, final int key) {
    }
    
    public void onErrorCode(final int code, final JSONObject data, final int key) {
        // By default an error only shows the reply's message text. Override this to react to
        // specific codes.
        showToast(data.optString(StringDecryptor.decrypt("")));
    }

    public void showToast(String text) {
        Toast toast = Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT);
        toast.show();
    }

    public void showToastCenter(String msg) {
        Toast toast = Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public BaseFragment self() {
        return this;
    }

    public void startActivity3(Class<?> clx) {
    	Intent intent = new Intent(getActivity(), clx);
    	getActivity().startActivity(intent);
    }
    
    public void startActivityNoHistoryFlag(Class<?> clx) {
    	Intent intent = new Intent(getActivity(), clx);
    	intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
    	getActivity().startActivity(intent);
    }
    
    public void startActivityClearTop(Class<?> clx) {
    	Intent intent = new Intent(getActivity(), clx);
    	intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    	getActivity().startActivity(intent);
    }
    
    public void dismissLoadingDialog() {
        if (null != loadingDialog && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void showLoadingDialog(final String msg) {
        // Any earlier dialog is dismissed first, because the field is about to be overwritten and
        // the old dialog would otherwise stay on screen with nothing left to close it.
        dismissLoadingDialog();
        loadingDialog = DialogFactory.createLoadingDialog(getActivity());
        // When msg is not null, cancelling the dialog calls request with msg as the key. When msg
        // is null, cancelling only closes the dialog.
        if (null != msg) {
            loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(final DialogInterface dialog) {
                    request(msg);
                }
            });
        }
        loadingDialog.show();
    }
}
