/*
 * Offers camera, album and, when shown, video buttons. All four buttons share this class's
 * onClick, which first closes the dialog and then reports the choice. Camera, album and video each
 * pass the listener a string from StringDecryptor; cancel has no case, so it only closes the
 * dialog.
 */
package cn.pelderix.meetoftuhao.module.user.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;

/**
 * 换头像: 拍照或从相册选
 */
public class HeadImageDialog extends Dialog implements View.OnClickListener {

    /**
     * Called for the camera, album and video buttons, but not for cancel.
     */
    private SelectorListener listener;

    public interface SelectorListener {
        void onSelected(String index);
    }

    public HeadImageDialog(Context context, int theme) {
        super(context, theme);
        setCanceledOnTouchOutside(true);
        setContentView(LayoutInflater.from(context).inflate(R.layout.yh_user_headimage_dialog, null));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        ((Button) findViewById(R.id.headimage_dialog_camera_btn)).setOnClickListener(this);
        ((Button) findViewById(R.id.headimage_dialog_gallery_btn)).setOnClickListener(this);
        ((Button) findViewById(R.id.headimage_dialog_cancel_btn)).setOnClickListener(this);
        ((Button) findViewById(R.id.headimage_dialog_video_btn)).setOnClickListener(this);
    }

    /** photo choices only: camera or album */
    public void showPhotoOptions() {
        // The video button keeps the layout's visibility until one of these two methods sets it.
        findViewById(R.id.headimage_dialog_video_btn).setVisibility(View.GONE);
    }

    /** photo choices and a video recording */
    public void showAllOptions() {
        findViewById(R.id.headimage_dialog_video_btn).setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Dismissing comes before the switch, so every button, cancel included, closes the dialog.
        dismiss();
        switch (v.getId()) {
            // Each of the three choices sends the listener a string taken from StringDecryptor at
            // the moment of the tap.
            case R.id.headimage_dialog_camera_btn:
                listener.onSelected(StringDecryptor.decrypt(""));
                break;
            case R.id.headimage_dialog_gallery_btn:
                listener.onSelected(StringDecryptor.decrypt(""));
                break;
            case R.id.headimage_dialog_video_btn:
                listener.onSelected(StringDecryptor.decrypt(""));
                break;
        }
    }

    public void setListener(SelectorListener listener) {
        this.listener = listener;
    }
}
