/*
 * Top bar on a shared root layout holding two tab buttons, a create-date image and several title
 * views that callers show and fill. Only the two tab buttons get this view as their click listener
 * here. A click on the tab in checkedId notifies the reselect listener. A click on the other tab
 * records its id and opens HomeActivity or DateListActivity.
 */
package cn.pelderix.meetoftuhao.module.base.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.module.base.activity.HomeActivity;
import cn.pelderix.meetoftuhao.module.date.activity.CreateDateActivity;
import cn.pelderix.meetoftuhao.module.date.activity.DateListActivity;

import frame.base.BaseView;

public class MainTopBarView extends BaseView {

    public TextView finishText, centerText, globalCenterText;
    public ImageView createDateImage, leftImage;
    public RelativeLayout titleLayout;
    public RadioButton tabBtn1, tabBtn2;
    public RadioGroup tabGroup;
    public View rootView;
    public LinearLayout rightLayout, leftLayout, centerLayout;
    /**
     * -1 matches no view id, so the first tab click always opens its screen.
     */
    public int checkedId = -1;

    public MainTopBarView(Context context, View rootView) {
        super(context);
        this.rootView = rootView;
        initViews();
    }

    /**
     * rootView must contain every id below.
     */
    void initViews() {
        titleLayout = (RelativeLayout) rootView.findViewById(R.id.title_top_main_rl);
        tabGroup = (RadioGroup) rootView.findViewById(R.id.top_mian_radioGroup);
        leftLayout = (LinearLayout) rootView.findViewById(R.id.top_main_left_ll);
        tabBtn1 = (RadioButton) rootView.findViewById(R.id.top_mian_btn1);
        tabBtn2 = (RadioButton) rootView.findViewById(R.id.top_mian_btn2);
        createDateImage = (ImageView) rootView.findViewById(R.id.top_main_cratedate_img);
        rightLayout = (LinearLayout) rootView.findViewById(R.id.top_main_right_ll);
        leftImage = (ImageView) rootView.findViewById(R.id.top_main_left_iv);
        finishText = (TextView) rootView.findViewById(R.id.top_main_finish_tx);
        centerText = (TextView) rootView.findViewById(R.id.top_main_center_tx);
        centerLayout = (LinearLayout) rootView.findViewById(R.id.top_main_centen_ly);
        globalCenterText = (TextView) rootView.findViewById(R.id.top_main_global_center_tx);

        tabBtn1.setOnClickListener(this);
        tabBtn2.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {

        // Handled apart from the tab chain. Because checkedId only ever holds -1 or a tab id, the
        // chain below does nothing for this view.
        if (v.getId() == R.id.top_main_cratedate_img) {
            startActivity(CreateDateActivity.class);
        }
        // Reselecting the current tab never restarts its screen.
        if (checkedId == v.getId()) {
            if (listener != null) {
                listener.onReselected();
            }
        } else if (v.getId() == R.id.top_mian_btn1) {
            checkedId = v.getId();
            startActivity(HomeActivity.class);
        } else if (v.getId() == R.id.top_mian_btn2) {
            checkedId = v.getId();
            startActivity(DateListActivity.class);
        }
    }

    /**
     * TAB重复选择事件监听器
     */
    OnTopTabListener listener;

    public interface OnTopTabListener {
        public void onReselected();

    }

}
