/*
 * Shows the signed-in user's backpack of goods and handles the actions on it: switching category,
 * turning an item on or off, giving one to another user and selling everything listed. Clicks and
 * adapter messages arrive at the handler, which sends numbered requests (601 and 602 to sell, 661
 * to 663 for item actions). onResponse branches on the same number to update goodsPage, the
 * adapter's page list and the user's goods cached in MyApplication. showFragment builds a new
 * adapter and list fragment on each call, so packageAdapter points at the adapter of the fragment
 * shown most recently.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.GeoBounds;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.bean.ScreenInfo;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.market.adapter.BlackMarketAdapter;
import cn.pelderix.meetoftuhao.module.date.view.ConfirmSellDialog;
import cn.pelderix.meetoftuhao.module.user.adapter.PackageListAdapter;
import cn.pelderix.meetoftuhao.module.user.list.UserPackageListFragment;
import cn.pelderix.meetoftuhao.parser.ResponseParser;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.ActivityJumper;
import cn.pelderix.meetoftuhao.utils.AppUtils2;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.base.bean.PageList;
import frame.d.request.ApiResponse;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.RichContentMessage;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 背包
 */
public class PackageActivity extends BaseActivity {
	//选中的商品
	private Goods selectedGoods;
	// 赠送时的接收人
	private User targetUser;
	
	/**
	 * Position chosen in the category popup; -1 means none has been picked yet, and the popup's
	 * dismiss listener then shows the default title.
	 */
	private int selectedIndex = -1;
	private int selectedId = 0;	// 当前选中的分类id
	
	private ListView gridView;
	private PackageListAdapter packageAdapter;
	private PageList<Goods> goodsPage = new PageList<Goods>();//道具列表
	/**
	 * When zero, refreshGoods shows all of goodsPage; any other value keeps only goods whose type
	 * id equals it.
	 */
	private int filterId = 0;				// filter key 0 means no filter
	
	private ScreenInfo account;
	/**
	 * Maps a popup row index to a category id (case 443); the index must be below its length.
	 */
	private int[] categoryIds = {};
    
	private Button sellButton;
	private LinearLayout returnLayout;
	private LinearLayout titleLayout;
	private ImageView titleArrow;
	private TextView titleText;
	private PopupWindow dropDownPopup;
	private UserPackageListFragment listFragment;
	private List<String> typeNames;
	private View popupView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without a signed-in user, the login screen opens and this activity finishes, so none of
		// the views below are set up.
		if(MyApplication.getCurrentUserId() == null) {
			ActivityJumper.toLogin(self(), getClass());
			finish();
		}else {
			setContentView(R.layout.yh_user_package);
			account = MyApplication.deviceInfo;	
			
			// Finds the title bar views and registers the popup, back and sell click listeners;
			// this must run after setContentView.
			onClosed();
	        
	        gridView = (ListView) findViewById(R.id.package_gridview);
	        packageAdapter = new PackageListAdapter(self(), goodsPage, handler);
	        gridView.setAdapter(packageAdapter);
	        
	        selectedId = 0;
	        // Category 0 is loaded first; showFragment replaces packageAdapter with the adapter
	        // the fragment uses.
	        showFragment(selectedId);
		}
	}
	
	// 注册点击事件
	private void onClosed(){
		returnLayout = (LinearLayout) findViewById(R.id.package_black_main_return_ll);
		titleLayout = (LinearLayout) findViewById(R.id.package_black_main_title_ll);
		titleText = (TextView) findViewById(R.id.package_black_main_title_tx);
		titleText.setText(StringDecryptor.decrypt(""));
		titleArrow = (ImageView) findViewById(R.id.package_black_main_title_img);
		titleArrow.setVisibility(View.VISIBLE);
		titleText.setVisibility(View.VISIBLE);
		
		titleLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// getPopupWindow rebuilds the category list each time, then the arrow flips up
				// until the dismiss listener turns it back down.
				getPopupWindow().showAsDropDown(titleLayout);
				titleArrow.setBackgroundResource(R.drawable.initiate_list_pull_icon_up);
			}
		});
		returnLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				PackageActivity.this.finish();
			}
		});
		
		sellButton = (Button) findViewById(R.id.package_sell_btn);
		sellButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Selling only starts if the current list has items; the 601 response then opens
				// the confirmation dialog with the computed payout.
				if (packageAdapter.getPageList().getItemCount() > 0) {
					showLoadingDialog(null);
					RequestFactory.buildSummaryRequest().send(self(), 601, StringDecryptor.decrypt(""));
				} else {
					showToast2(StringDecryptor.decrypt(""));
				}
			}
		});;
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Stores the new intent so the onResume that follows reads its extras and not those of the
		// first launch.
		setIntent(intent);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MyApplication.appConfig.setActive(false);
		// The extra holds an item id as decimal text, which must parse as a long; the first item
		// with that id is removed and the fragment is told the load is done.
		String gluserid = getIntent().getStringExtra(StringDecryptor.decrypt(""));
		if (!TextUtils.isEmpty(gluserid)) {
			long count = Long.parseLong(gluserid);
			for(int i = 0; i < packageAdapter.getPageList().getItems().size(); i++) {
				if(count == packageAdapter.getPageList().getItems().get(i).getId()) {
					packageAdapter.getPageList().removeItemAt(i);
					break;
				}
			}
			packageAdapter.notifyDataSetChanged();
			listFragment.onAfterLoad();
		}
	}
	
	// 用户背包道具列表添加fragment
	protected void showFragment(int id) {
        // A new adapter is created on each switch, so any filtering or removal done earlier on the
        // old list does not carry over.
        packageAdapter = new PackageListAdapter(self(), goodsPage, handler);
        listFragment = new UserPackageListFragment(packageAdapter, MyApplication.getCurrentUserId(), id);

        FragmentTransaction fragTransaction = this.getSupportFragmentManager().beginTransaction();
        fragTransaction.replace(R.id.package_listview_rl, listFragment);
        fragTransaction.commit();
	}
	
	@Override
	public void onResponse(ApiResponse response, int reqId) {
		dismissDialog();
		
		JSONObject json = response.getJson();
		// A nonzero status field counts as an error; its message is shown and no request-specific
		// branch runs.
		if(json.optInt(StringDecryptor.decrypt("")) != 0) {
			String errmsg = "";
			errmsg = json.optString(StringDecryptor.decrypt(""));
			showToast2(""+errmsg);
		}else {
			if (reqId == 444) {
				// 道具列表
				PageList<Goods> gp = ResponseParser.parseGoodsPage2(json);

				// 设置当前用户的道具
				ConcurrentHashMap<Integer, Goods> goodsMap = new ConcurrentHashMap<Integer, Goods>();
				// Each item in use is stored under its type id; if two share a type, the later one
				// in the list replaces the earlier.
				for (Goods g : gp.getItems()) {
					// 设置正在使用道具
					if (g.getUseStatus() == 1) {
						goodsMap.put(g.getTypeId(), g);
					}
				}
				MyApplication.currentUser.setGoods(goodsMap);
				MyApplication.saveUserData();// 保存本地缓存

				goodsPage = gp;
				
				refreshGoods();
			} else if (reqId == 601) {
				// 提交确认
				GeoBounds bound = ResponseParser.parseGeoBounds(response.getJson());
				double total = 0;
				for (Goods g : packageAdapter.getPageList().getItems()) {
					total += g.getWorth();
				}
				
		        // The fee is rounded down before it is subtracted, e.g. total 100 at rate 0.123
		        // gives floor(12.3) = 12 and a payout of 88.
		        final double aftercust = total - Math.floor(bound.getRate() * total);

				final ConfirmSellDialog dialog = new ConfirmSellDialog(PackageActivity.this, R.style.Dialog);
				dialog.messageText.setText(StringDecryptor.decrypt("") + new DecimalFormat(StringDecryptor.decrypt("")).format(aftercust) + StringDecryptor.decrypt(""));
				// 确认出售道具
				dialog.confirmButton.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						showLoadingDialog(null);
						// All items on the adapter's current page are sent to be sold; the 602
						// response then reloads the backpack through showFragment.
						RequestFactory.buildGoodsListRequest(packageAdapter.getPageList().getItems())
										.send(self(), 602, StringDecryptor.decrypt(""));
						
					}
				});
				// 取消
				dialog.cancelButton.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				
				dialog.show();
				
			} else if (reqId == 602) {
				showToast2(StringDecryptor.decrypt("") + AppUtils2.formatNumber(json.optDouble(StringDecryptor.decrypt(""))) + StringDecryptor.decrypt(""));
				MyApplication.updateLocation(null, json.optDouble(StringDecryptor.decrypt("")));
				MyApplication.saveUserData();

				// 更新背包
				showFragment(selectedId);
			} else {
				if (reqId == 661) {
					selectedGoods.setUseStatus(0);// 关闭道具
					
					// 更新拥有道具 已关闭此道具
					MyApplication.currentUser.goods.remove(selectedGoods.getTypeId());

					refreshGoods();
					
					showToast2(StringDecryptor.decrypt(""));
				} else if (reqId == 662) {
					selectedGoods.setUseStatus(1);// 启用道具
					// 更新拥有道具 已开启此道具，同类其他道具关闭
					MyApplication.currentUser.goods.put(selectedGoods.getTypeId(),
							selectedGoods);
					// Only one item of a type may be in use, so every other item of the same type
					// in goodsPage is marked off.
					for(int i = 0; i < goodsPage.getItemCount(); i++){
						if(selectedGoods.getTypeId() == goodsPage.getItem(i).getTypeId() 
								&& selectedGoods.getId() != goodsPage.getItem(i).getId()){
							goodsPage.getItem(i).setUseStatus(0);
						}
					}
					refreshGoods();
					
					showToast2(StringDecryptor.decrypt(""));
				} else if (reqId == 663) {
					// Gifts to the user held in cachedUser are also kept in purchasedGifts, and
					// that Vector is created the first time it is needed.
					if(targetUser!=null&&MyApplication.cachedUser != null&&targetUser.getUserId().longValue() == MyApplication.cachedUser.getUserId().longValue()) {
						if(MyApplication.purchasedGifts == null) {
							MyApplication.purchasedGifts = new Vector<Goods>();
						}
						MyApplication.purchasedGifts.add(selectedGoods);
					}
					showToast2(StringDecryptor.decrypt(""));
					sendGoodsMessage(json.optLong(StringDecryptor.decrypt("")), json.optLong(StringDecryptor.decrypt("")));

					// 更新背包，减掉一个
					int position = -1;
					// Only the first item with the given id is removed; if none matches, the list
					// is left as it was.
					for(int i = 0; i < packageAdapter.getPageList().getItems().size(); i++) {
						if(packageAdapter.getPageList().getItem(i).getId() == selectedGoods.getId()) {
							position = i;
							break;
						}
					}
					if(position != -1){
						packageAdapter.getPageList().removeItemAt(position);
					}
					refreshGoods();
					listFragment.onAfterLoad();
				}
				
				// Runs for 661, 662, 663 and any other request id reaching this branch; a positive
				// value updates the current user and is saved.
				int height = json.optInt(StringDecryptor.decrypt(""));
				if(height > 0) {
					MyApplication.currentUser.setHeight(height);
					MyApplication.saveUserData();
				}
			}
			
		}
	}
	
	/**
	 * 通过融云私聊把送出的道具发给接收人
	 */
	protected void sendGoodsMessage(long msgId, long gid) {
		// The extra JSON and the message are built from selectedGoods, so it must still be the
		// item that was just given.
		String extra = buildGoodsExtra(selectedGoods, msgId, gid);
		String content = StringDecryptor.decrypt("");
		
		RichContentMessage msg = RichContentMessage.obtain(selectedGoods.getName(), content, selectedGoods.getImageUrl());
		msg.setExtra(extra);
        // 连接成功
		if(RongIM.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)
				&& targetUser != null) {
			// The private conversation is keyed by the recipient's user id written as decimal
			// text.
			RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, ""+targetUser.getUserId().longValue(), msg, "", "", new RongIMClient.SendMessageCallback() {
				@Override
				public void onSuccess(Integer arg0) {
					showToast2(StringDecryptor.decrypt(""));
				}
				
				@Override
				public void onError(Integer arg0, RongIMClient.ErrorCode arg1) {
					showToast2(StringDecryptor.decrypt(""));
				}
			}, null);
		}
	}

	private String buildGoodsExtra(Goods g, long msgId, long gid) {
		JSONObject js = new JSONObject();
		try {
			js.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
			js.put(StringDecryptor.decrypt(""), MyApplication.currentUser.getEmail());
			js.put(StringDecryptor.decrypt(""), msgId);
			js.put(StringDecryptor.decrypt(""), gid);
			js.put(StringDecryptor.decrypt(""), g.getName());
			js.put(StringDecryptor.decrypt(""), g.getCount());
			js.put(StringDecryptor.decrypt(""), g.getImageUrl());
			// Currency type 1 puts the worth in the first of the two fields and zero in the
			// second; any other type swaps them, so exactly one field holds the worth.
			if(g.getCurrencyType() == 1) {
				js.put(StringDecryptor.decrypt(""), g.getWorth());
				js.put(StringDecryptor.decrypt(""), 0);
			}else {
				js.put(StringDecryptor.decrypt(""), 0);
				js.put(StringDecryptor.decrypt(""), g.getWorth());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return js.toString();
	}
	
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what) {
			// Cases 661 to 663 read selectedGoods, which must be non-null before these messages
			// arrive.
			case 661:
				// 关闭道具
				showLoadingDialog(StringDecryptor.decrypt(""));
				// Turning an item off sends flag 1 and turning it on (662) sends flag 0; the
				// response sets useStatus to 0 or 1 to match.
				RequestFactory.buildIdCountAltRequest(selectedGoods.getId(), 1).send(self(), 661, StringDecryptor.decrypt(""));
				break;
			case 662:
				// 启用道具
				showLoadingDialog(StringDecryptor.decrypt(""));
				RequestFactory.buildIdCountAltRequest(selectedGoods.getId(), 0).send(self(), 662, StringDecryptor.decrypt(""));
				break;
			case 663:
				// 使用（赠送）道具
				showLoadingDialog(StringDecryptor.decrypt(""));
				// The message object must be a User; arg2 is passed as it stands to the request.
				targetUser = (User) msg.obj;
				RequestFactory.buildIdLongRequest(selectedGoods.getId(), msg.arg2, targetUser.getUserId()).send(self(), 663, StringDecryptor.decrypt(""));
				break;
			case 443:
				// 切换道具类型
				selectedIndex = msg.arg1;
			    selectedId = categoryIds[selectedIndex];
			    dropDownPopup.dismiss();
		        showFragment(selectedId);
				break;
			}
		}
	};
	
	//过滤
	private void refreshGoods() {
		if(filterId == 0) {
			packageAdapter.setPageList(goodsPage);
		}else {
			PageList<Goods> gls = new PageList<Goods>();
			for(Goods g : goodsPage.getItems()) {
				if(g.getTypeId() == filterId) {
					gls.getItems().add(g);
				}
			}
			packageAdapter.setPageList(gls);
		}
	}
	
	private PopupWindow getPopupWindow() {
		if(this.dropDownPopup == null) {
			popupView = LayoutInflater.from(self()).inflate(R.layout.yh_tradingmarket_blackmarket_pop, null, false);
			dropDownPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
			// A background drawable is set because PopupWindow needs one for outside touches and
			// the back key to dismiss it on older platform versions.
			dropDownPopup.setBackgroundDrawable(new BitmapDrawable());
		}
		
		// The list is always empty here, so the type names are loaded again on each call, which
		// also keeps typeNames filled for the dismiss listener.
		List<String> typeNameslist = new ArrayList<String>();
		if (typeNameslist.size()==0) {
			typeNameslist = this.getTypeNames();
		}
		
		ListView potLv = (ListView) popupView.findViewById(R.id.yh_market_main_pop_lv);
		potLv.setAdapter(new BlackMarketAdapter(self(), handler, typeNameslist));
		dropDownPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
			
			@Override
			public void onDismiss() {
				if(selectedIndex > -1) {
					// typeNames was filled when the popup was opened, so the index chosen by case
					// 443 can be looked up here.
					titleText.setText(typeNames.get(selectedIndex));
				} else if(selectedIndex == -1){
					titleText.setText(StringDecryptor.decrypt(""));
				}
				titleArrow.setBackgroundResource(R.drawable.initiate_list_pull_icon_down);
			}
		});
		return dropDownPopup;
	}
	
	/**
	 * Copies the shared table into a new ArrayList, so typeNames can be changed without touching
	 * MyApplication.firstStringTable.
	 */
	private List<String> getTypeNames() {// firstStringTable 的值放入 typeNames
		List<String> strList = Arrays.asList(MyApplication.firstStringTable);
		typeNames = new ArrayList<String>(strList);
		return typeNames;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 333:
				// Request 333 reloads the backpack only when the returned flag is true; cancelled
				// results and other request codes change nothing.
				if (data.getBooleanExtra(StringDecryptor.decrypt(""), false)) {
					showFragment(selectedId);
				}
				break;
			}
		}
	}
}
