/*
 * Lists the current user's blocked users and lets them unblock one or open that user's profile.
 * The adapter reports taps through handler: message 1111 opens an unblock dialog and message 110
 * opens a profile. The list is loaded under request 1111 and unblocking is sent under request 99.
 * selectedUser is the shared state that decides which entry is removed when an unblock succeeds or
 * when the profile screen returns a true flag.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.base.view.TopBarView;
import cn.pelderix.meetoftuhao.module.user.adapter.BlackListAdapter;
import cn.pelderix.meetoftuhao.parser.ResponseParser;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.ActivityJumper;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.d.request.ApiResponse;
import frame.cache.PrefsHelper;

import java.util.Vector;

import org.json.JSONObject;

public class BlackListActivity
		extends BaseActivity
{
	private ListView listView;
	private BlackListAdapter adapter;
	private User selectedUser;
	/**
	 * Request code for OthersHomeActivity, matched again in onActivityResult.
	 */
	private final int requestCode = 114;

	private Handler handler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case 1111:
				// Message 1111 here is a tap coming from the adapter. It is unrelated to request
				// code 1111 used for loading the list.
				selectedUser = (User) msg.obj;
				onClosed();
				break;

			case 110:
				selectedUser = (User) msg.obj;

				// Without a current user, a tap on a profile does nothing.
				if (MyApplication.currentUser != null)
				{
					// Tapping oneself opens MeHomeActivity. For anyone else the id is saved in
					// preferences, because the profile screen is started with no extras, and its
					// result comes back under 114.
					if (selectedUser.getUserId().longValue() == MyApplication.currentUser.getUserId().longValue())
					{
						startActivity2(MeHomeActivity.class);
					}
					else
					{
						PrefsHelper.saveLong(StringDecryptor.decrypt(""), selectedUser.getUserId().longValue());

						Intent i = new Intent(BlackListActivity.this, OthersHomeActivity.class);
						startActivityForResult(i, requestCode);
					}
				}

				break;

			}
		}
	};



	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// With no current user id, the return stops before any view is inflated or any request is
		// sent.
		if (MyApplication.getCurrentUserId() == null) {
			ActivityJumper.jump(self(), BlackListActivity.class);
			finish();
			return;
		}

		setContentView(R.layout.yh_user_blacklist);
		TopBarView topView = new TopBarView(self(), findViewById(R.id.yh_top));
		topView.setLeftAndCenterText(Integer.valueOf(R.drawable.x_yh_top_back), StringDecryptor.decrypt(""));
		topView.leftButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
		
		listView = (ListView) findViewById(R.id.user_blacklist_listview);
		// The adapter starts with no data; setData fills it once the 1111 response succeeds.
		adapter = new BlackListAdapter(self(), null, handler);
		listView.setAdapter(adapter);
		
		showLoadingDialog(null);
		RequestFactory.buildOverviewRequest().send(self(), 1111);
	}
	
	@Override
	public void onResponse(ApiResponse ret, int requestCode)
	{
		// The dialog is dismissed for every response, and any error is toasted before the
		// code-specific handling. A failed load therefore leaves the list empty.
		dismissDialog();
		JSONObject json = ret.getJson();

		int errno = json.optInt(StringDecryptor.decrypt(""));
		if (errno != 0)
		{
			showToast2("" + json.optString(StringDecryptor.decrypt("")));
		}

		if (requestCode == 1111)
		{
			if (errno == 0)
			{
				Vector<User>  userVector = ResponseParser.parseUserVector(json);
				adapter.setData(userVector);
			}
		}
		else if (requestCode == 99)
		{
			// remove matches by equals on the object the adapter passed in msg.obj, so it drops
			// that same row.
			if (errno == 0)
			{
				adapter.dataList.remove(selectedUser); 	// 当前用户移除黑名单，需要移除列表
				adapter.notifyDataSetChanged();
			}
		}
	}

	private void onClosed()
	{
		// Shows a one-item dialog titled with the selected user's email. Item 0 sends the unblock
		// request under 99.
		AlertDialog.Builder builder = new AlertDialog.Builder(self());
		builder.setTitle(selectedUser.getEmail());
		builder.setItems(new String[]{ StringDecryptor.decrypt("") }, new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				switch (which)
				{
				case 0:
					showLoadingDialog(StringDecryptor.decrypt(""));
					RequestFactory.buildLongZeroRequest(selectedUser.getUserId().longValue()).send(self(), 99, StringDecryptor.decrypt(""));
					break;
				}
			}
		});
		builder.create().show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// The row is removed only when the profile screen returns RESULT_OK with its boolean extra
		// set to true.
		if (resultCode == RESULT_OK && requestCode == this.requestCode)
		{
			if (data != null && data.getBooleanExtra(StringDecryptor.decrypt(""), false))
			{
				adapter.dataList.remove(selectedUser); 	// 当前用户移除黑名单，需要移除列表
				adapter.notifyDataSetChanged();
			}
		}
	}
}
