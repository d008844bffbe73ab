/*
 * Shows a paged list of WantGo entries for one user, who is the logged-in user unless the intent
 * names another. Both pull-to-refresh and the first load request page 1 with code 444, while
 * load-more requests the stored next page with code 445. All requests go through loadWantGos and
 * end in onResponse: a 444 reply replaces wantGos and a 445 reply appends to it, and each pushes
 * the list to the adapter. For the user's own list, a cached copy is shown first and each fresh
 * first page is saved back to the cache. A row tap reaches handler as message 111 and opens the
 * theme detail screen.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.WantGo;
import cn.pelderix.meetoftuhao.module.date.activity.DateThemeDetailActivity;
import cn.pelderix.meetoftuhao.module.user.adapter.WantGoAdapter;
import cn.pelderix.meetoftuhao.parser.ResponseParser;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.ActivityJumper;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.d.request.ApiResponse;
import frame.d.request.RequestData;
import frame.cache.CacheUtil;
import frame.cache.PrefsHelper;
import frame.view.RefreshListView;

import java.util.Vector;

import org.json.JSONObject;

public class WantGoActivity extends BaseActivity {
	private RefreshListView listView;
	private WantGoAdapter adapter;
	private Vector<WantGo> wantGos = new Vector<WantGo>();
	/**
	 * Next page to ask for on load-more; handlePage sets it from the server's page number.
	 */
	private int page = 1;// 页数
	private long userId;
	private int source;
	/**
	 * Row last tapped; it is also passed to the detail screen as an extra.
	 */
	private int clickedPosition;
	private CacheUtil<Vector<WantGo>> listCache;

	private TextView titleView;
	private LinearLayout backLayout;
	private TextView emptyTextView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.yh_user_wantgo_main);
		// Without a logged-in user, the screen opens login and finishes before any view is set up,
		// so nothing below runs.
		if (MyApplication.currentUser == null) {
			ActivityJumper.jumpToLogin(WantGoActivity.this.self(),
					WantGoActivity.class);
			finish();
			return;
		}

		// Resets the stored position to -1, the value onResume reads as "nothing to remove".
		PrefsHelper.putInt(StringDecryptor.decrypt(""),
				-1);

		// Must run before the cache load below, because it creates the adapter that setWantGoList
		// is called on.
		onClosed();

		// Must run before the titleView.setText calls below, which would otherwise hit a null
		// view.
		initTitleBar();

		Intent intent = getIntent();
		// The user id defaults to the logged-in user and the source flag defaults to 1; source
		// only picks the title text when viewing another user.
		userId = (intent.getLongExtra(
				StringDecryptor.decrypt(""),
				MyApplication.getCurrentUserId()));
		source = intent.getIntExtra(
				StringDecryptor.decrypt(""), 1);

		// Only the user's own list uses the cache, keyed by a fixed prefix plus the id; for user
		// 42 the key is the prefix followed by "42".
		if (userId == MyApplication.getCurrentUserId()) {
			titleView.setText(StringDecryptor.decrypt(""));
			listCache = new CacheUtil<Vector<WantGo>>();
			wantGos = listCache.load(StringDecryptor.decrypt(
					"")
					+ userId);
			if (wantGos != null && !wantGos.isEmpty()) {
				adapter.setWantGoList(wantGos);
			}
		} else {
			if (source == 0) {
				titleView.setText(StringDecryptor
						.decrypt(""));
			} else {
				titleView.setText(StringDecryptor
						.decrypt(""));
			}
		}

		// The first load is delayed 500 ms and uses code 444, so its reply takes the
		// replace-and-cache path.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				loadWantGos(userId, 1, 444);
			}
		}, 500);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// If another screen stored a row index other than -1, the row at that index is removed
		// from the user's own list. The value is then reset to -1 so the row is not removed again
		// on the next resume.
		if (PrefsHelper.getInt(StringDecryptor
				.decrypt("")) != -1
				&& userId == MyApplication.getCurrentUserId()) {
			wantGos.remove(PrefsHelper
					.getInt(StringDecryptor.decrypt("")));
			adapter.setWantGoList(wantGos);
			PrefsHelper.putInt(StringDecryptor
					.decrypt(""), -1);
		}
	}

	private void onClosed() {
		listView = (RefreshListView) findViewById(R.id.wantgo_listview);
		// 初始化刷新低下加载配置
		listView.init();
		listView.setOnRefreshListener(refreshListener); // 绑定刷新监听事件
		listView.setOnLoadListener(loadListener);// 绑定加载更多监听事件
		listView.setCanLoadMore(true);
		listView.setCanRefresh(true);
		adapter = new WantGoAdapter(self(), wantGos, handler);
		listView.setAdapter(adapter);
	}

	/**
	 * The request code picks the branch in onResponse and is also appended to the string passed
	 * with the send call.
	 */
	private void loadWantGos(long userId, int page, int requestId) {
		RequestData rd = RequestFactory.buildIdModeAltRequest(userId,
				page);
		rd.send(self(), requestId,
				StringDecryptor.decrypt(
						"") + requestId);
	}

	/**
	 * When the flag is true, the next page is the server's page plus one: a reply with page 2
	 * makes load-more ask for 3. Otherwise load-more is switched off.
	 */
	private void handlePage(JSONObject json) {
		if (json.optBoolean(StringDecryptor.decrypt(""),
				false)) {
			page = json
					.optInt(StringDecryptor.decrypt(""))
					+ 1;
			listView.setOnLoadListener(loadListener);
		} else {
			listView.setCanLoadMore(false);
		}
	}

	/**
	 * Receives messages posted by the adapter; message 111 carries the tapped row's position in
	 * arg2.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 111:
				clickedPosition = msg.arg2;
				WantGo wantgo = wantGos.get(clickedPosition);
				WantGoActivity.this
						.startActivityWithExtras(
								DateThemeDetailActivity.class,
								StringDecryptor.decrypt(""),
										wantgo.getThemeId()
										+ "",
								StringDecryptor
										.decrypt(""),clickedPosition);
				break;
			}
		};
	};

	@Override
	public void onResponse(ApiResponse result, int requestCode) {
		dismissDialog();
		JSONObject json = result.getJsonObject();
		if (json.optInt(StringDecryptor.decrypt("")) != 0) {
			showToast2(""
					+ json.optString(StringDecryptor.decrypt("")));
			listView.onRefreshComplete();
			listView.onLoadComplete();
		} else {
			if (requestCode == 444) {
				handlePage(json);
				listView.onRefreshComplete();
				// wantGos now points to the newly parsed list, which later load-more replies
				// append to.
				wantGos = ResponseParser.parseWantGoList(json);
				adapter.setWantGoList(wantGos);

				updateEmptyView(wantGos);

				if (userId == MyApplication.getCurrentUserId()) {
					CacheUtil
							.save(
									StringDecryptor
											.decrypt("") + userId,
									wantGos);
				}
			} else if (requestCode == 445) {
				handlePage(json);
				listView.onLoadComplete();
				Vector<WantGo> moreList = ResponseParser
						.parseWantGoList(json);
				wantGos.addAll(moreList);
				adapter.setWantGoList(wantGos);
			}
		}
	}

	private void updateEmptyView(Vector<WantGo> wantGos) {
		if (wantGos.size() > 0) {
			emptyTextView.setVisibility(View.GONE);
		} else {
			emptyTextView.setText(StringDecryptor
					.decrypt(""));
			emptyTextView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 刷新下拉
	 */
	public RefreshListView.OnRefreshListener refreshListener = new RefreshListView.OnRefreshListener() {
		@Override
		public void onRefresh() {
			// Ending the load indicator first keeps only the refresh spinner active while page 1
			// reloads.
			showError(StringDecryptor.decrypt(""));
			listView.onLoadComplete();
			loadWantGos(userId, 1, 444);
		}
	};

	/**
	 * 加载更多
	 */
	RefreshListView.OnLoadListener loadListener = new RefreshListView.OnLoadListener() {
		@Override
		public void onLoad() {
			showError(StringDecryptor.decrypt(""));
			listView.onRefreshComplete();
			// Uses the page number computed by the last handlePage call.
			loadWantGos(userId, page, 445);

		}
	};

	/**
	 * A failed request clears both indicators, whichever one started it.
	 */
	@Override
	public void onRequestFailed(int requestCode) {
		super.onRequestFailed(requestCode);
		listView.onRefreshComplete();
		listView.onLoadComplete();
	}

	/**
	 * 初始化界面控间
	 */
	private void initTitleBar() {
		titleView = (TextView) findViewById(R.id.wantgo_top_title_tx);

		backLayout = (LinearLayout) findViewById(R.id.wantgo_top_back_ly);
		backLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				WantGoActivity.this.finish();
			}
		});

		emptyTextView = (TextView) findViewById(R.id.wantgo_lv_nullTx);

	}
}
