/*
 * A dialog of five tappable rows that reports the tapped row to a caller-supplied listener as a
 * label string plus a code from 1 to 5, then closes itself. The constructor inflates the layout,
 * sets it as content, sizes the window, finds the rows in initViews and then attaches one click
 * handler per row, an order the handlers depend on. setListener must have been called before any
 * row is tapped; an outside tap closes the dialog without a callback.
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

public class MaritalStatusDialog extends Dialog {

    /**
     * Root of the inflated layout, the same tree handed to setContentView.
     */
    private View contentView;

    /**
     * 未婚
     */
    private LinearLayout unmarriedLayout;

    /**
     * 恋爱中
     */
    private LinearLayout loveLayout;

    /**
     * 已婚
     */
    private LinearLayout marriedLayout;

    /**
     * 离异
     */
    private LinearLayout divorceLayout;

    /**
     * 保密
     */
    private LinearLayout secretLayout;

    /**
     * 监听
     */
    private OnMaritalStatusSelectListener listener;


    /**
     * This dialog's window, fetched after setContentView and used only to size it.
     */
    private Window window = null;

    public MaritalStatusDialog(Context context, int theme) {
        super(context, theme);
        // Closing by an outside tap skips the listener, so the caller gets no callback on cancel.
        setCanceledOnTouchOutside(true);

		// Inflated with a null parent, so the window size comes from the setLayout call below
		// rather than from the layout root.
		contentView = context
				.getSystemService(LayoutInflater.class)
				.inflate(R.layout.yh_user_personaldetail_maritalstatusdialog, null);

        setContentView(contentView);

		window = getWindow();
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Must follow setContentView, because findViewById searches the content just set.
        initViews();

        unmarriedLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Codes follow the field order: unmarried 1, love 2, married 3, divorce 4, secret
                // 5; a tap before setListener throws NullPointerException.
                listener.onMaritalStatusSelected(StringDecryptor.decrypt(""), 1);
                // Dismissed after the callback, so the listener runs while the dialog is still
                // showing.
                MaritalStatusDialog.this.dismiss();
            }
        });

        loveLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onMaritalStatusSelected(StringDecryptor.decrypt(""), 2);
                MaritalStatusDialog.this.dismiss();
            }
        });

        marriedLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onMaritalStatusSelected(StringDecryptor.decrypt(""), 3);
                MaritalStatusDialog.this.dismiss();
            }
        });

        divorceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onMaritalStatusSelected(StringDecryptor.decrypt(""), 4);
                MaritalStatusDialog.this.dismiss();
            }
        });

        secretLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Highest code, 5, for the secret row; value is a plain int here, unlike the
                // Integer the temperament dialogs pass.
                listener.onMaritalStatusSelected(StringDecryptor.decrypt(""), 5);
                MaritalStatusDialog.this.dismiss();
            }
        });
    }

    /**
     * Called once from the constructor; each field maps to the layout row with the matching id.
     */
    void initViews(){
        unmarriedLayout = (LinearLayout) findViewById(R.id.personaldetail_editor_maritalstatusdialog_unmarried_ll);
        loveLayout = (LinearLayout) findViewById(R.id.personaldetail_editor_maritalstatusdialog_love_ll);
        marriedLayout = (LinearLayout) findViewById(R.id.personaldetail_editor_maritalstatusdialog_married_ll);
        divorceLayout = (LinearLayout) findViewById(R.id.personaldetail_editor_maritalstatusdialog_divorce_ll);
        secretLayout = (LinearLayout) findViewById(R.id.personaldetail_editor_maritalstatusdialog_secret_ll);
    }

    /**
     * 暴露监听框架内部接口
     *
     */
    public interface OnMaritalStatusSelectListener {

        /**
         * 点击回调
         */
        public void onMaritalStatusSelected(String maritalStatus, int value);

    }

    /**
     * 暴露监听者修改接口
     *
     * @param listener
     */
    public void setListener(OnMaritalStatusSelectListener listener) {
        // Replaces any earlier listener; only the latest one receives callbacks.
        this.listener = listener;
    }

}
