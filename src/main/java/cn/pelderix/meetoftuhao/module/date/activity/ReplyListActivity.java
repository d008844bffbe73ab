/*
 * Lists, by nickname, the users who replied to one date. The date id is read from PrefsHelper and
 * the date is fetched with request tag 222 in onCreate. onResponse fills the adapter and keeps the
 * parsed appointment and its users, so row positions match list indices. A click either returns
 * the user as result 3 to a caller that asked for a result, opens the signed-in user's own home
 * page, or stores the clicked user's id and opens the other user's home page.
 */
package cn.pelderix.meetoftuhao.module.date.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.AppointmentMessage;
import cn.pelderix.meetoftuhao.bean.ReplyMessage;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.user.activity.MeHomeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.OthersHomeActivity;
import cn.pelderix.meetoftuhao.parser.ResponseParser;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.cache.PrefsHelper;
import frame.d.request.ApiResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 抢约列表：一个约会(id 存在 PrefsHelper)的回复者，点某人进他的主页；为自己的约会选人时(startActivityForResult)把他作结果 3 交回
 */
public class ReplyListActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private LinearLayout backLayout;
	private ListView listView;
	private AppointmentMessage appointment;
	/**
	 * Indexed by row position; it is replaced together with the adapter rows, so the two stay in
	 * step.
	 */
	private List<User> users = new ArrayList<User>();
	private ArrayAdapter<String> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_date_reply_list);
		backLayout = (LinearLayout) findViewById(R.id.reply_list_back_ly);
		backLayout.setOnClickListener(finishListener);
		listView = (ListView) findViewById(R.id.reply_list_lv);
		// A growable ArrayList, since clear and add below change the adapter's list in place.
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);

		showLoadingDialog(StringDecryptor.decrypt(""));
		RequestFactory.buildMediaRequest(PrefsHelper.getLong(StringDecryptor.decrypt("")), MyApplication.getSavedStringOne(),
				MyApplication.getSavedStringTwo(), 5, true).send(self(), 222, StringDecryptor.decrypt(""));
	}

	@Override
	public void onResponse(ApiResponse response, int reqTag) {
		// The loading dialog closes for any response, before the tag or status is checked.
		dismissDialog();
		if (reqTag == 222) {
			// A status of 0 means success; any other value leaves the old rows and shows a text
			// taken from the response.
			if (response.getJson().optInt(StringDecryptor.decrypt("")) == 0) {
				appointment = ResponseParser.parseAppointmentMessage(response.getJson());
				users = appointment.getReplyInfo().getUsers();
				adapter.clear();
				for (User user : users) {
					adapter.add(user.getNickName());
				}
			} else {
				showToast2(response.getString(StringDecryptor.decrypt("")));
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		User user = users.get(position);
		// getCallingActivity is non-null only when this screen was started with
		// startActivityForResult.
		if (getCallingActivity() != null) {
			// picked for one's own date (CreateDateListActivity): the replier goes back as result 3
			ReplyMessage reply = new ReplyMessage();
			reply.setMessage(appointment);
			reply.setUser(user);
			// The row position travels with the reply so the caller can tell which replier was
			// chosen.
			reply.setIndex(position);
			setResult(3, new Intent().putExtra(StringDecryptor.decrypt(""), reply));
			finish();
		} else if (MyApplication.getCurrentUserId() != null
				&& user.getUserId().longValue() == MyApplication.getCurrentUserId().longValue()) {
			startActivity2(MeHomeActivity.class);
		} else {
			// The chosen user's id is handed over through PrefsHelper, not through the intent.
			PrefsHelper.putLong(StringDecryptor.decrypt(""), user.getUserId());
			startActivity2(OthersHomeActivity.class);
		}
	}
}
