/*
 * A dialog of six tappable rows that reports the tapped row to a caller-supplied listener as a
 * label string plus a code from 1 to 6, then closes itself. The constructor inflates the layout,
 * sets it as content, sizes the window, finds the rows in initViews and attaches one click handler
 * per row, in that order, because the handlers need the rows already found. The caller must
 * register a listener with setListener before any row is tapped. A tap outside the dialog closes
 * it with no callback.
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

public class FemaleTemperamentDialog extends Dialog {

    /**
     * Root of the inflated layout, the same tree handed to setContentView.
     */
    private View contentView;

    /**
     * First of six option rows; the handler on row N sends code N.
     */
    private LinearLayout temperament1Layout;

    private LinearLayout temperament2Layout;

    private LinearLayout temperament3Layout;

    private LinearLayout temperament4Layout;

    private LinearLayout temperament5Layout;

    private LinearLayout temperament6Layout;

    /**
     * 监听
     */
    private OnFemaleTemperamentSelectListener listener;

    /**
     * This dialog's window, fetched after setContentView and used only to size it.
     */
    private Window window = null;

    /**
     * theme goes straight to Dialog, so the caller chooses the style resource.
     */
    public FemaleTemperamentDialog(Context context, int theme) {
        super(context, theme);
        // Closing by an outside tap skips the listener, so the caller gets no callback on cancel.
        setCanceledOnTouchOutside(true);

		// Inflated with a null parent, so the root's own size attributes are not applied; width
		// and height come from the setLayout call below.
		contentView = context
				.getSystemService(LayoutInflater.class)
				.inflate(R.layout.yh_user_personaldetail_womanpiontdialog, null);

        setContentView(contentView);

		window = getWindow();
		// Full screen width, and only as tall as the content.
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Must come after setContentView, because Dialog.findViewById searches the content just
        // set and returns null before it.
        initViews();

        temperament1Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // listener is read at tap time, so setListener may run any time before the first
                // tap, but a tap with no listener set throws NullPointerException.
                listener.onFemaleTemperamentSelected(StringDecryptor.decrypt(""), 1);
                // Dismissed after the callback, so the listener runs while the dialog is still
                // showing.
                FemaleTemperamentDialog.this.dismiss();
            }
        });

        temperament2Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onFemaleTemperamentSelected(StringDecryptor.decrypt(""), 2);
                FemaleTemperamentDialog.this.dismiss();
            }
        });

        temperament3Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onFemaleTemperamentSelected(StringDecryptor.decrypt(""), 3);
                FemaleTemperamentDialog.this.dismiss();
            }
        });

        temperament4Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onFemaleTemperamentSelected(StringDecryptor.decrypt(""), 4);
                FemaleTemperamentDialog.this.dismiss();
            }
        });

        temperament5Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onFemaleTemperamentSelected(StringDecryptor.decrypt(""), 5);
                FemaleTemperamentDialog.this.dismiss();
            }
        });

        temperament6Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Last row sends code 6; the codes 1 to 6 here do not overlap the 7 to 12 that
                // MaleTemperamentDialog sends.
                listener.onFemaleTemperamentSelected(StringDecryptor.decrypt(""), 6);
                FemaleTemperamentDialog.this.dismiss();
            }
        });
    }

    /**
     * Called once from the constructor after setContentView; every lookup goes through the
     * dialog's content view.
     */
    void initViews(){
        temperament1Layout = (LinearLayout) findViewById(R.id.personaldetail_editor_womanpiontdialog_temperament1_ll);
        temperament2Layout = (LinearLayout) findViewById(R.id.personaldetail_editor_womanpiontdialog_temperament2_ll);
        temperament3Layout = (LinearLayout) findViewById(R.id.personaldetail_editor_womanpiontdialog_temperament3_ll);
        temperament4Layout = (LinearLayout) findViewById(R.id.personaldetail_editor_womanpiontdialog_temperament4_ll);
        temperament5Layout = (LinearLayout) findViewById(R.id.personaldetail_editor_womanpiontdialog_temperament5_ll);
        temperament6Layout = (LinearLayout) findViewById(R.id.personaldetail_editor_womanpiontdialog_temperament6_ll);
    }

    /**
     * 暴露监听框架内部接口
     *
     */
    public interface OnFemaleTemperamentSelectListener {

        /**
         * 点击回调
         */
        public void onFemaleTemperamentSelected(String temperament, Integer value);

    }

    /**
     * 暴露监听者修改接口
     *
     * @param listener
     */
    public void setListener(OnFemaleTemperamentSelectListener listener) {
        // Replaces any earlier listener; only the latest one receives callbacks.
        this.listener = listener;
    }

}
