/*
 * Shows the current user's follow list in a UserGoodsFragment and returns the tapped user to the
 * caller as the activity result. An optional Goods extra adds a prompt built from its count and a
 * suffix chosen by its type. It also limits the choice: a user whose height is above the goods
 * count is refused with a toast. A missing title falls back to a fixed text.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.base.view.TopBarView;
import cn.pelderix.meetoftuhao.module.user.adapter.FollowListAdapter;
import cn.pelderix.meetoftuhao.module.user.list.UserGoodsFragment;
import cn.pelderix.meetoftuhao.utils.ActivityJumper;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.base.bean.PageList;
import frame.d.request.ApiResponse;

import org.json.JSONObject;

public class ChoiceFollowActivity
		extends BaseActivity
{
	private FollowListAdapter followAdapter;
	private PageList<User> userList;
	private UserGoodsFragment followFragment;
	private String title;
	private User selectedUser;
	private Goods goods;
	private LinearLayout promptLayout;
	private TextView promptText;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Without a current user id the screen closes before inflating any layout.
		if (MyApplication.getCurrentUserId() == null)
		{
			ActivityJumper.jump(self(), ChoiceFollowActivity.class);
			finish();
			return;
		}
		
		setContentView(R.layout.yh_user_myfollows);
		title = getIntent().getStringExtra(StringDecryptor.decrypt(""));
		goods = (Goods) getIntent().getSerializableExtra(StringDecryptor.decrypt(""));

		// Must run after both setContentView and reading goods, because it looks up views and
		// builds the prompt from goods.
		onClosed();

		if (TextUtils.isEmpty(title))
		{
			title = StringDecryptor.decrypt("");
		}

		TopBarView topView = new TopBarView(self(), findViewById(R.id.yh_top));
		topView.setLeftAndCenterText(Integer.valueOf(R.drawable.x_yh_top_back), title);
		topView.leftButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});

		userList = new PageList<User>();
		// The adapter is given handler, so taps on rows come back as message 111.
		followAdapter = new FollowListAdapter(self(), userList, handler);
		followFragment = new UserGoodsFragment(followAdapter, MyApplication.getCurrentUserId().longValue(),goods);
		
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.choice_myfollows_rl, followFragment);
	    transaction.commit();
	}

	private void onClosed() {
		promptLayout = (LinearLayout) findViewById(R.id.choice_promt_ll);
		promptText = (TextView) findViewById(R.id.choice_promt_tx);

		// With goods, the prompt joins fixed text pieces, the count and the type suffix. Without
		// goods, the prompt is hidden.
		if (goods != null) {
			String suffix = getPromptSuffix();
			int count = goods.getCount();
			promptText.setText(StringDecryptor.decrypt("") + count + StringDecryptor.decrypt("") + suffix
					+ StringDecryptor.decrypt(""));
			promptLayout.setVisibility(View.VISIBLE);
		} else {
			promptLayout.setVisibility(View.GONE);
		}
	}

	private String getPromptSuffix() {
		String suffix = "";
		// Any type other than 0 or 1 leaves the suffix empty.
		switch (goods.getType()) {
			case 0:
				suffix = StringDecryptor.decrypt("");
				break;
			case 1:
				suffix = StringDecryptor.decrypt("");
				break;
		}
		return suffix;
	}
	
	private Handler handler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case 111:
				selectedUser = (User) msg.obj;
				// A null height or a missing goods always lets the choice through. With a count of
				// 5, a height of 6 is refused, while a height of 5 is accepted.
				if (goods != null && selectedUser.getHeight() != null && selectedUser.getHeight().intValue() > goods.getCount()) {
					showToast2(StringDecryptor.decrypt(""));
				} else {
					Intent intent = new Intent();
					// The chosen User is returned as a serializable extra with RESULT_OK, and the
					// screen closes.
					intent.putExtra(StringDecryptor.decrypt(""), selectedUser);
					setResult(RESULT_OK, intent);
					finish();
				}
				break;
			}
		}
	};
	
	@Override
	public void onResponse(ApiResponse ret, int requestCode)
	{
		JSONObject json = ret.getJson();
		// A non-zero status is toasted. Only a zero status under 662 sets RESULT_OK with an empty
		// intent and closes.
		int errno = json.optInt(StringDecryptor.decrypt(""));
		if (errno != 0)
		{
			showToast2("" + json.optString(StringDecryptor.decrypt("")));
		}

		if (errno == 0)
		{
			switch (requestCode)
			{
			case 662:
				showToast2(StringDecryptor.decrypt(""));
				setResult(RESULT_OK, new Intent());
				finish();
				break;
			}
		}
	}
}
