/*
 * Shows a user's gift package list in a fragment, with a dropdown on the title that switches which
 * category id the list is loaded for. Whether the list is the current user's own is found by
 * comparing a stored user id with MyApplication.currentUser, which hides the store icon and sends
 * a result back on exit. One Handler takes both dropdown picks (443) and item actions from the
 * list adapter (661, 662, 663). Each action sends a request tagged with the same number, and
 * onResponse applies the change to the goods item, the global caches and the list. It then sets
 * hasChange, which finishWithResult returns to the caller.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.market.adapter.BlackMarketAdapter;
import cn.pelderix.meetoftuhao.module.mall.activity.MallActivity;
import cn.pelderix.meetoftuhao.module.user.adapter.PackageListAdapter;
import cn.pelderix.meetoftuhao.module.user.list.UserPackageFragment;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.base.bean.PageList;
import frame.d.request.ApiResponse;
import frame.util.Logger;
import frame.cache.PrefsHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import org.json.JSONObject;

public class GiftActivity extends BaseActivity {

	/* 主标题 */
	private LinearLayout titleLayout;
	private TextView titleTextView;
	private ImageView iv_personal_gift_main_title_img;
	private LinearLayout returnLayout;
	private ImageView storeImage;

	private UserPackageFragment calendarFragment;
	private PackageListAdapter calendarAdapter;

	private User user;
	private Goods goods;
	
	private PopupWindow popup;
	private List<String> marketNames;
	/**
	 * Indexed by dropdown position in handler case 443 to get the category id passed to
	 * showGiftFragment.
	 */
	private int[] giftIds = new int[] {};
	
	private Long userId;
	private final int pageLimit = 70;
	private PageList<Goods> calendarPage = new PageList<Goods>();
	private int pageIndex = 0;
	/**
	 * True when the viewed user is the current user; it decides store icon visibility and whether
	 * leaving sets a result.
	 */
	private Boolean self = false;
	private Boolean isLoaded = false;
	/**
	 * Set after any successful item change or removal and returned to the caller by
	 * finishWithResult.
	 */
	private Boolean hasChange = false;

	// 下拉框选中的id
	private int selectedId = -1;
	// 下拉框选中的内容
	private int selectedIndex = -1;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_user_gift);

		userId = PrefsHelper.getLong(StringDecryptor.decrypt(""));
		//1  判断是否是自己还是别人
		if (MyApplication.currentUser.getUserId().longValue() == userId) {
			self = true;
		} else {
			self = false;
		}

		//2 加载和显示内容
		onClosed();
	}

	/**
	 * Each call builds a new adapter over the same calendarPage and a new fragment that replaces
	 * the previous one. The adapter gets handler so item actions come back here. calendarAdapter
	 * and calendarFragment are reassigned each time, so later responses update whichever list is
	 * current.
	 */
	protected void showGiftFragment(int id) {
		calendarAdapter = new PackageListAdapter(getActivity(), calendarPage, handler);
		calendarFragment = new UserPackageFragment(calendarAdapter, userId, id);
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		transaction.replace(R.id.gift_listview_rl, calendarFragment);
		/** 提交 **/
		transaction.commit();
	}

	/** 初始化， 先加载数据 **/
	void onClosed() {
		// Runs once from onCreate after self is set, because the store icon visibility depends on
		// it, and ends by loading category 0.
		titleLayout = (LinearLayout) findViewById(R.id.personal_gift_main_title_ll);
		titleTextView = (TextView) findViewById(R.id.personal_gift_main_title_tx);
		titleTextView.setText(StringDecryptor.decrypt(""));
		iv_personal_gift_main_title_img = (ImageView) findViewById(R.id.personal_gift_main_title_img);
		returnLayout = (LinearLayout) findViewById(R.id.personal_gift_main_return_ll);
		titleTextView.setVisibility(View.VISIBLE);
		iv_personal_gift_main_title_img.setVisibility(View.VISIBLE);

		// 为返回添加监听器
		returnLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 需要重新刷新数据
				if (self) {
					// finishWithResult only sets the result; the finish call below closes the
					// screen.
					finishWithResult();
				}
				GiftActivity.this.finish();
			}
		});

		titleLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new popup is built on every tap; the arrow turns up while it is open and back
				// down in onDismiss.
				PopupWindow pop = buildPopup();
				pop.showAsDropDown(titleLayout);
				iv_personal_gift_main_title_img
						.setBackgroundResource(R.drawable.initiate_list_pull_icon_up);
			}
		});

		// 为商城添加监听器
		storeImage = (ImageView) findViewById(R.id.personal_gift_ent_store_iv);
		if (self) {
			storeImage.setVisibility(View.GONE);
		} else {
			storeImage.setVisibility(View.VISIBLE);
		}
		storeImage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 跳转到商城
				startActivity2(MallActivity.class);
			}
		});

		showGiftFragment(0);
	}

	/* 构建下拉框 */
	private PopupWindow buildPopup() {
		View v = LayoutInflater.from(getActivity()).inflate(
				R.layout.yh_tradingmarket_blackmarket_pop, null, false);
		popup = new PopupWindow(v, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popup.setBackgroundDrawable(new BitmapDrawable());
		List<String> lists = new ArrayList<String>();
		// lists is always empty here, so the names are reloaded from
		// MyApplication.firstStringTable on every build, which also refreshes marketNames for
		// onDismiss.
		if (lists.size() == 0) {
			lists = loadMarketNames();
		}
		BlackMarketAdapter adapter = new BlackMarketAdapter(getActivity(), handler, lists);
		ListView listView = (ListView) v
				.findViewById(R.id.yh_market_main_pop_lv);
		listView.setAdapter(adapter);
		popup.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				// selectedIndex stays -1 until a row is picked; after that the title shows that
				// row's name.
				if (selectedIndex > -1) {
					titleTextView.setText(marketNames.get(selectedIndex));
				} else if (selectedIndex == -1) {
					titleTextView.setText(StringDecryptor.decrypt(""));
				}
				iv_personal_gift_main_title_img
						.setBackgroundResource(R.drawable.initiate_list_pull_icon_down);
			}
		});
		return popup;
	}

	private List<String> loadMarketNames() {
		String[] temp = MyApplication.firstStringTable;
		// The copy into an ArrayList gives a resizable list instead of the fixed-size view that
		// Arrays.asList returns.
		List<String> lists = Arrays.asList(temp);
		marketNames = new ArrayList<String>(lists);
		return marketNames;
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// msg.arg1 is the tapped row, so arg1 2 picks giftIds[2]. The popup is dismissed,
			// which updates the title, and then the fragment reloads for that id.
			case 443:
				// 记录下拉框选中的是哪一个和id
				selectedIndex = msg.arg1;
				selectedId = giftIds[selectedIndex];
				popup.dismiss();

				showGiftFragment(selectedId);
				break;
			// 661 and 662 send the same request for the current goods and differ only in the flag,
			// 1 or 0.
			case 661:
				// 已经展示 操作
				showLoadingDialog(StringDecryptor.decrypt(""));
				RequestFactory.buildIdCountAltRequest(
						goods.getId(), 1).execute(getActivity(), 661, StringDecryptor.decrypt(""));
				break;
			case 662:
				// 放到金库
				showLoadingDialog(StringDecryptor.decrypt(""));
				RequestFactory.buildIdCountAltRequest(
						goods.getId(), 0).execute(getActivity(), 662, StringDecryptor.decrypt(""));
				break;
			case 663:
				// 赠送
				showLoadingDialog(StringDecryptor.decrypt(""));
				// For 663 the recipient comes in msg.obj and msg.arg2 is passed through as the
				// second request argument.
				user = (User) msg.obj;
				RequestFactory.buildIdLongRequest(
						goods.getId(), msg.arg2, user.getUserId()).execute(getActivity(), 663, StringDecryptor.decrypt(""));
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onResponse(ApiResponse response, int what) {
		// The dialog is closed for every response. A non-zero status shows the server message and
		// skips all local updates.
		dismissDialog();
		JSONObject json = response.getJson();
		if (json.optInt(StringDecryptor.decrypt("")) != 0) {
			showToast2("" + json.optString(StringDecryptor.decrypt("")));
		} else {
			switch (what) {
			case 661:
				//  记录已经 展示数据
				goods.setStatus(0);
				MyApplication.currentUser.goods.remove(goods.getTypeId());
				calendarAdapter.notifyDataSetChanged();
				hasChange = true;
				showToast2(StringDecryptor.decrypt(""));
				break;
			case 662:
				//记录已经放到金库了
				goods.setStatus(1);
				MyApplication.currentUser.goods.put(goods.getTypeId(), goods);
				calendarAdapter.notifyDataSetChanged();
				hasChange = true;
				showToast2(StringDecryptor.decrypt(""));
				break;
			case 663:
				// 删除 单元格
				if (user != null && MyApplication.cachedUser != null) {
					if (user.getUserId().longValue() == MyApplication.cachedUser
							.getUserId().longValue()) {
						if (MyApplication.purchasedGifts == null) {
							MyApplication.purchasedGifts = new Vector<Goods>();
						}
						MyApplication.purchasedGifts.add(goods);
					}
				}
				showToast2(StringDecryptor.decrypt(""));
				// 需要更新数据
				calendarPage.removeItem(goods);
				calendarAdapter.notifyDataSetChanged();
				calendarFragment.onAfterLoad();
				hasChange = true;
				break;
			}
			// Only a positive value from the response replaces the current user's height and is
			// saved; zero or a missing value leaves it as it was.
			int updatedValue = json.optInt(StringDecryptor.decrypt(""));
			if (updatedValue > 0) {
				MyApplication.currentUser.setHeight(updatedValue);
				MyApplication.saveUserData();
			}
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the intent lets onResume read extras from the newest intent instead of the one
		// that first started the screen.
		setIntent(intent);

	}

	@Override
	protected void onResume() {
		super.onResume();
		//请求 物品的ID
		String giftId = getIntent().getStringExtra(StringDecryptor.decrypt(""));

		Logger.log(StringDecryptor.decrypt(""), "" + giftId);
		// 如果id 不为空
		if (!TextUtils.isEmpty(giftId)) {
			long id = Long.parseLong(giftId);

			int index = -1;
			for (int i = 0; i < calendarAdapter.getPageList().getItems().size(); i++) {
				long termId =  calendarAdapter.getPageList().getItems().get(i).getId();
				if (id == termId) {
					index = i;
					break;
				}
			}
			if (-1 != index) {
				calendarAdapter.getPageList().removeItemAt(index);
				calendarAdapter.notifyDataSetChanged();
				calendarFragment.onAfterLoad();//更新下fragment 的数据
				hasChange = true;
			} else {
				return;
			}
		} else {
			return;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// 如果是去往别人的页面 不更新
			if (self) {
				finishWithResult();
			}
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Sets the result but does not finish; both callers close the screen afterwards.
	 */
	void finishWithResult() {
		Intent data1 = new Intent();
		data1.putExtra(StringDecryptor.decrypt(""), hasChange);
		setResult(RESULT_OK, data1);
	}
}
