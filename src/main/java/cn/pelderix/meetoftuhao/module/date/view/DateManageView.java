/*
 * A top tab bar for managing dates that switches between a create-date list screen and a
 * reply-date list screen. Each instance adds its Activity to a shared static list, and the back
 * image finishes every Activity in that list, then empties it. selectButton checks a tab and
 * stores its id in currentId, and onClick uses that id to ignore taps on the tab already shown.
 * showIndicator shows the chosen tab's underline; for the create tab it also clears the
 * create-date new flag in the config.
 */
package cn.pelderix.meetoftuhao.module.date.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.module.date.activity.CreateDateListActivity;
import cn.pelderix.meetoftuhao.module.date.activity.ReplyDateListActivity;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import frame.base.BaseView;
import frame.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class DateManageView extends BaseView {

	public View rootView;
	public RadioGroup radioGroup;
	public RadioButton createRadio;
	public RadioButton replyRadio;
	public ImageView backImg;
	public TextView newsText;
	public View createLine;
	public View replyLine;
	/**
	 * The value -1 matches no tab id, so until selectButton runs, a tap on either tab is never
	 * ignored.
	 */
	public int currentId = -1;

	/**
	 * Shared by all instances. It holds each Activity passed to a constructor until goBack clears
	 * the list.
	 */
	public static List<Activity> activities = new ArrayList<Activity>();

	public DateManageView(Context context, View rootView) {
		super(context);
		// The context must be an Activity, or this cast throws ClassCastException.
		activities.add((Activity) context);
		this.rootView = rootView;
		initViews();
	}

	void initViews() {
		radioGroup = (RadioGroup) rootView.findViewById(R.id.top_datemanage_radioGroup);
		replyRadio = (RadioButton) rootView.findViewById(R.id.top_datemanage_replydate_btn);
		createRadio = (RadioButton) rootView.findViewById(R.id.top_datemanage_createdate_btn);
		backImg = (ImageView) rootView.findViewById(R.id.top_datemanage_back_img);
		newsText = (TextView) rootView.findViewById(R.id.top_datemanage_news_tx);
		createLine = rootView.findViewById(R.id.top_datemanage_createdate_btn_line);
		replyLine = rootView.findViewById(R.id.top_datemanage_replydate_btn_line);

		createRadio.setOnClickListener(this);
		replyRadio.setOnClickListener(this);
		backImg.setOnClickListener(this);
	}

	public void selectButton(RadioButton smallBtn) {
		radioGroup.check(smallBtn.getId());
		currentId = smallBtn.getId();
		showIndicator(currentId);
	}

	/**
	 * Ids other than the two tab ids fall through with no effect.
	 */
	protected void showIndicator(int resId) {
		switch (resId) {
		case R.id.top_datemanage_createdate_btn:
			createLine.setVisibility(View.VISIBLE);
			if (MyApplication.appConfig.isCreateDateNew()) {
				MyApplication.appConfig.setCreateDateNew(false);
			}
			break;

		case R.id.top_datemanage_replydate_btn:
			replyLine.setVisibility(View.VISIBLE);
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// A tap on the tab stored in currentId does nothing, so the screen already shown is not
		// started again.
		if (currentId == v.getId()) {
			return;
		}
		if (v.getId() == R.id.top_datemanage_createdate_btn) {
			currentId = v.getId();
			startActivity(CreateDateListActivity.class);
		} else if (v.getId() == R.id.top_datemanage_replydate_btn) {
			currentId = v.getId();
			// The reply news count is set to zero before the reply list opens.
			MyApplication.appConfig.setReplyNewsCount(0);
			startActivity(ReplyDateListActivity.class);
		} else if (v.getId() == R.id.top_datemanage_back_img) {
			goBack();
		}
	}

	@Override
	public void goBack() {
		for (int i = 0; i < activities.size(); i++) {
			activities.get(i).finish();
			Logger.log(StringDecryptor.decrypt(""), activities.get(i).getClass().getName());
		}
		// The list is cleared after the loop, so instances created later start with an empty list.
		activities.clear();
	}

}
