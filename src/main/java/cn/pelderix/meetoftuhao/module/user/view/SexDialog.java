/*
 * A dialog of two tappable rows that reports the tapped row to a caller-supplied listener as a
 * single label string, then closes itself. The constructor inflates and sets the layout, sizes the
 * window, finds both rows and only then attaches their click handlers. setListener must be called
 * before a row is tapped; an outside tap closes the dialog without a callback.
 */
package cn.pelderix.meetoftuhao.module.user.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;

public class SexDialog extends Dialog {

    private View contentView;

    private LinearLayout manLayout;

    private LinearLayout womanLayout;

    /**
     * 监听
     */
    private OnSexSelectListener listener;


    private Window window = null;

    public SexDialog(Context context, int theme) {
        super(context, theme);
        // Closing by an outside tap skips the listener, so the caller gets no callback on cancel.
        setCanceledOnTouchOutside(true);

		// Inflated with a null parent, so the window size comes from setLayout below.
		contentView = context
				.getSystemService(LayoutInflater.class)
				.inflate(R.layout.yh_user_personaldetail_sexdialog, null);

        setContentView(contentView);

		window = getWindow();
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Must follow setContentView, or the row lookups return null.
        initViews();

        manLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback carries only the label string, with no numeric code; a tap with no
                // listener set throws NullPointerException.
                listener.onSexSelected(StringDecryptor.decrypt(""));
                // Dismissed after the callback, so the listener runs while the dialog is still
                // showing.
                SexDialog.this.dismiss();
            }
        });

        womanLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onSexSelected(StringDecryptor.decrypt(""));
                SexDialog.this.dismiss();
            }
        });
    }

    void initViews(){
        manLayout = (LinearLayout) findViewById(R.id.personaldetail_editor_sexdialog_manll);
        womanLayout = (LinearLayout) findViewById(R.id.personaldetail_editor_sexdialog_womanll);
    }

    /**
     * 暴露监听框架内部接口
     *
     */
    public interface OnSexSelectListener {

        /**
         * 点击回调
         */
        public void onSexSelected(String sex);

    }

    /**
     * 暴露监听者修改接口
     *
     * @param listener
     */
    public void setListener(OnSexSelectListener listener) {
        // Replaces any earlier listener; only the latest one receives callbacks.
        this.listener = listener;
    }

}
