/*
 * A dialog of six tappable rows that reports the tapped row to a caller-supplied listener as a
 * label string plus a code from 7 to 12, then closes itself. The constructor inflates the layout,
 * sets it as content, sizes the window, finds the rows in initViews and only then attaches the
 * click handlers, which need those rows. A listener must be registered with setListener before any
 * row is tapped; an outside tap closes the dialog with no callback.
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

public class MaleTemperamentDialog extends Dialog {

    /**
     * Root of the inflated layout, the same tree handed to setContentView.
     */
    private View contentView;

    /**
     * First of six option rows; row N sends code N + 6, so the third row sends 9.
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
    private OnMaleTemperamentSelectListener listener;

    /**
     * This dialog's window, fetched after setContentView and used only to size it.
     */
    private Window window = null;

    public MaleTemperamentDialog(Context context, int theme) {
        super(context, theme);
        // Closing by an outside tap skips the listener, so the caller gets no callback on cancel.
        setCanceledOnTouchOutside(true);

		// Inflated with a null parent, so the root's own size attributes are not applied; the
		// window size comes from setLayout below.
		contentView = context
				.getSystemService(LayoutInflater.class)
				.inflate(R.layout.yh_user_personaldetail_manpiontdialog, null);


        setContentView(contentView);

		window = getWindow();
		// Full screen width, and only as tall as the content.
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Must come after setContentView, or every findViewById inside returns null and the
        // handlers below throw.
        initViews();

        temperament1Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // listener is read at tap time; a tap before setListener has been called throws
                // NullPointerException.
                listener.onTemperamentSelected(StringDecryptor.decrypt(""), 7);
                // Dismissed after the callback, so the listener runs while the dialog is still
                // showing.
                MaleTemperamentDialog.this.dismiss();
            }
        });

        temperament2Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onTemperamentSelected(StringDecryptor.decrypt(""), 8);
                MaleTemperamentDialog.this.dismiss();
            }
        });

        temperament3Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onTemperamentSelected(StringDecryptor.decrypt(""), 9);
                MaleTemperamentDialog.this.dismiss();
            }
        });

        temperament4Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onTemperamentSelected(StringDecryptor.decrypt(""), 10);
                MaleTemperamentDialog.this.dismiss();
            }
        });

        temperament5Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onTemperamentSelected(StringDecryptor.decrypt(""), 11);
                MaleTemperamentDialog.this.dismiss();
            }
        });

        temperament6Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Last row sends 12; codes 7 to 12 stay clear of the 1 to 6 that
                // FemaleTemperamentDialog sends, so one stored value can tell the two sets apart.
                listener.onTemperamentSelected(StringDecryptor.decrypt(""), 12);
                MaleTemperamentDialog.this.dismiss();
            }
        });
    }

    /**
     * Called once from the constructor; ids belong to the man-variant layout inflated above.
     */
    void initViews(){
        temperament1Layout = (LinearLayout) findViewById(R.id.personaldetail_editor_manpiontdialog_temperament1_ll);
        temperament2Layout = (LinearLayout) findViewById(R.id.personaldetail_editor_manpiontdialog_temperament2_ll);
        temperament3Layout = (LinearLayout) findViewById(R.id.personaldetail_editor_manpiontdialog_temperament3_ll);
        temperament4Layout = (LinearLayout) findViewById(R.id.personaldetail_editor_manpiontdialog_temperament4_ll);
        temperament5Layout = (LinearLayout) findViewById(R.id.personaldetail_editor_manpiontdialog_temperament5_ll);
        temperament6Layout = (LinearLayout) findViewById(R.id.personaldetail_editor_manpiontdialog_temperament6_ll);
    }

    /**
     * 暴露监听框架内部接口
     *
     */
    public interface OnMaleTemperamentSelectListener {

        /**
         * 点击回调
         */
        public void onTemperamentSelected(String temperament, Integer value);

    }

    /**
     * 暴露监听者修改接口
     *
     * @param listener
     */
    public void setListener(OnMaleTemperamentSelectListener listener) {
        // Replaces any earlier listener; only the latest one receives callbacks.
        this.listener = listener;
    }

}
