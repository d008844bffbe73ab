/*
 * Shows one mall category's goods in a replaceable list fragment, with tabs for default, new and
 * price sort orders, a popup for a sex filter, and a buy-or-give flow. Each tab or filter change
 * updates sortType or sexFilter and calls onClosed, which swaps in a fresh GoodsListFragment built
 * on the same adapter. The adapter and the purchase dialog post messages to the shared handler.
 * The handler opens MallBuyGiveDialog, lets the user pick a recipient through
 * ChoiceFollowActivity, and sends the amount request with id 411. onResponse then adjusts the
 * current user's fields, records gifts whose recipient is the cached user, and sends a
 * rich-content RongIM message to the user held in currentUser.
 */
package cn.pelderix.meetoftuhao.module.mall.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.utils.AppUtils2;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.mall.adapter.GoodsGridAdapter;
import cn.pelderix.meetoftuhao.module.mall.goodslist.GoodsListFragment;
import cn.pelderix.meetoftuhao.module.mall.topbar.MallTopBar;
import cn.pelderix.meetoftuhao.module.pay.activity.RechargeVoiceActivity;
import cn.pelderix.meetoftuhao.module.user.activity.ChoiceFollowActivity;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.ActivityJumper;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.view.MallBuyGiveDialog;

import frame.base.bean.PageList;
import frame.d.request.ApiResponse;
import frame.cache.PrefsHelper;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.RichContentMessage;

import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

public class MallDetailActivity extends BaseActivity {

	private MallTopBar mallHeader;
	private LinearLayout defaultLy, newLy, priceLy, sexLy;
	private TextView defaultTx, newTx, priceTx, sexTx;
	private ImageView priceImg, sexImg;
	private PageList<Goods> goodsList;
	private GoodsGridAdapter goodsAdapter;
	private FragmentTransaction fragmentTransaction;
	private GoodsListFragment listFragment;
	private MallBuyGiveDialog buyDialog;
	/**
	 * Sort order handed to each new GoodsListFragment: 0 for the default tab, 1 for the new tab,
	 * and 2 and 3 for the two states the price tab toggles between.
	 */
	private int sortType;
	/**
	 * Sex filter passed to the list fragment: 1 from the man row, 0 from the woman row, 2 from the
	 * all row; it starts at 2, matching the popup's initial tag.
	 */
	private int sexFilter = 2;
	/**
	 * Goods last picked from the adapter by message 111 or 112; the amount request, onResponse and
	 * the message builder all read it, so a purchase must start there.
	 */
	private Goods selectedGoods;
	/**
	 * 标记当前购买的用户ID
	 */
	private Long targetUserId;
	/**
	 * Captured when the activity object is built, then replaced by the recipient returned from
	 * ChoiceFollowActivity; sendPurchaseMessage addresses this user's ID.
	 */
	private User currentUser = MyApplication.cachedUser;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without a logged-in user the activity hands off to login, naming this class, and
		// finishes before any view is inflated, so none of the fields below are set.
		if (MyApplication.currentUser == null) {
			ActivityJumper.jumpToLogin(self(), MallDetailActivity.class);
			finish();
		} else {
			setContentView(R.layout.yh_mall_detail);
			mallHeader = new MallTopBar(self(), findViewById(R.id.mall_head));

			defaultTx = (TextView) findViewById(R.id.mall_detail_default_tx);
			newTx = (TextView) findViewById(R.id.mall_detail_new_tx);
			priceTx = (TextView) findViewById(R.id.mall_detail_price_tx);
			sexTx = (TextView) findViewById(R.id.mall_detail_sex_tx);

			defaultLy = (LinearLayout) findViewById(R.id.mall_detail_default_ly);
			newLy = (LinearLayout) findViewById(R.id.mall_detail_new_ly);
			priceLy = (LinearLayout) findViewById(R.id.mall_detail_price_ly);
			sexLy = (LinearLayout) findViewById(R.id.mall_detail_sex_ly);

			priceImg = (ImageView) findViewById(R.id.mall_detail_price_img);
			sexImg = (ImageView) findViewById(R.id.mall_detail_sex_img);

			// Concatenating with "" always yields a String, so a null name shows as the text
			// "null".
			mallHeader.titleText.setText(MyApplication.jumpMall.name + "");
			mallHeader.searchButton.setVisibility(View.GONE);
			defaultLy.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					resetTabColors();
					defaultTx.setTextColor(AppUtils2
							.parseColor(StringDecryptor.decrypt("")));
					sortType = 0;
					onClosed();
				}
			});

			newLy.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					resetTabColors();
					newTx.setTextColor(AppUtils2
							.parseColor(StringDecryptor.decrypt("")));
					sortType = 1;
					onClosed();
				}
			});

			priceLy.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The price tag records which state the next click selects, and it is read
					// before resetTabColors overwrites it with 1. Trace: on the first click the
					// tag is null, so val is 1, giving sortType 2 and tag 2; on the next click val
					// is 2, giving sortType 3 and tag 1.
					int val = 1;
					if (priceTx.getTag() == null) {
						priceTx.setTag(val);
					} else {
						val = (Integer) priceTx.getTag();
					}

					resetTabColors();
					priceTx.setTextColor(AppUtils2
							.parseColor(StringDecryptor.decrypt("")));
					if (val == 1) {
						priceImg.setBackgroundResource(R.drawable.yh_mall_price2);
						priceTx.setTag(2);
						sortType = 2;
						onClosed();
					} else if (val == 2) {
						priceImg.setBackgroundResource(R.drawable.yh_mall_price3);
						priceTx.setTag(1);
						sortType = 3;
						onClosed();
					}
				}
			});

			sexLy.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The sex layout's tag holds the current filter, defaulting to 2, so the popup
					// can hide the row that is already chosen.
					int val = 2;

					if (sexLy.getTag() == null) {
						sexLy.setTag(val);
					} else {
						val = (Integer) sexLy.getTag();
					}

					PopupWindow mPopWindow = createSexPopup(val);
					mPopWindow.showAsDropDown(sexLy);
				}
			});
			// One page list and adapter outlive every fragment rebuild; the adapter gets the
			// handler, so item taps arrive as messages 111 and 112.
			goodsList = new PageList<Goods>();
			goodsAdapter = new GoodsGridAdapter(self(), goodsList, handler);
			listFragment = new GoodsListFragment(goodsAdapter, sortType,
					sexFilter);

			fragmentTransaction = getSupportFragmentManager().beginTransaction();
			fragmentTransaction.replace(R.id.mall_detail_rl, listFragment);
			fragmentTransaction.commit();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onDestroy() {
		// Flips a stored flag from true, its default, to false on the first destruction; later
		// destructions leave it false.
		if (PrefsHelper.getBoolean(StringDecryptor.decrypt(""), true)) {
			PrefsHelper.putBoolean(StringDecryptor.decrypt(""), false);
		}
		super.onDestroy();
	}

	/**
	 * Replaces the list container with a new fragment built from the current sortType and
	 * sexFilter, reusing the shared adapter; it runs after every tab or filter change.
	 */
	private void onClosed() {
		listFragment = new GoodsListFragment(goodsAdapter, sortType, sexFilter);
		fragmentTransaction = getSupportFragmentManager().beginTransaction();
		fragmentTransaction.replace(R.id.mall_detail_rl, listFragment);
		fragmentTransaction.commit();
	}

	// 重置选项卡颜色
	private void resetTabColors() {
		// Also puts the price tag back to 1 and the price icon back to its first image, so after
		// another tab is chosen the price tab starts again at sortType 2; the sex tab is not
		// touched.
		defaultTx
				.setTextColor(AppUtils2.parseColor(StringDecryptor.decrypt("")));
		newTx.setTextColor(AppUtils2.parseColor(StringDecryptor.decrypt("")));
		priceTx.setTextColor(AppUtils2.parseColor(StringDecryptor.decrypt("")));
		priceTx.setTag(1);
		priceImg.setBackgroundResource(R.drawable.yh_mall_price1);
	}

	@Override
	public void onResponse(ApiResponse response, int requestId) {
		dismissDialog();
		JSONObject obj = response.getJson();
		// Any response with a nonzero error code is shown as a toast, whatever its request id,
		// before the per-request handling below.
		int err = obj.optInt(StringDecryptor.decrypt(""));
		if (err != 0) {
			showToast2(obj.optString(StringDecryptor.decrypt("")) + "");
		}
		switch (requestId) {
		// Handler messages 411 and 412 both send with request id 411, so both responses land here.
		case 411:
			if (err == 0) {
				// 购买成功之后处理
				if (buyDialog.payType == 0) {
					// payType 0 deducts getPrice from the current user's longitude field; payType
					// 1 deducts getAltPrice from its latitude field.
					MyApplication.currentUser
							.setLongitude(MyApplication.currentUser
									.getLongitude() - selectedGoods.getPrice());
				} else if (buyDialog.payType == 1) {
					MyApplication.currentUser
							.setLatitude(MyApplication.currentUser
									.getLatitude() - selectedGoods.getAltPrice());
				}

				// A dialog target of -1 ends with a toast and a cleared selection, and no message
				// is sent; any other target leads to the message below.
				if (buyDialog.targetUserId == -1) {
					showToast2(StringDecryptor.decrypt(""));
					goodsAdapter.resetSelection();
				} else {
					// When the stored recipient is the cached user, the goods are also added to
					// purchasedGifts, which is created on first use.
					if (targetUserId != null
							&& MyApplication.cachedUser != null
							&& (targetUserId
									.longValue() == MyApplication.cachedUser
									.getUserId().longValue())) {
						if (MyApplication.purchasedGifts == null) {
							MyApplication.purchasedGifts = new Vector<Goods>();
						}
						MyApplication.purchasedGifts.add(selectedGoods);
					}
					showToast2(StringDecryptor.decrypt(""));
					// The two IDs read from the response become the sender and receiver IDs in the
					// message extra.
					sendPurchaseMessage(obj.optLong(StringDecryptor.decrypt("")),
							obj.optLong(StringDecryptor.decrypt("")));
					goodsAdapter.resetSelection();
				}

				// On every successful purchase the user's height field is overwritten from the
				// response and the user data is saved.
				MyApplication.currentUser.setHeight(obj.optInt(StringDecryptor.decrypt("")));
				MyApplication.saveUserData();
			}
			break;
		}
	}

	/**
	 * 
	 * 说明:向购买目标发送消息
	 */
	protected void sendPurchaseMessage(long sendId, long recvId) {
		// The extra carries the order as JSON, while the visible card uses the goods' title, image
		// URL and a fixed text.
		String extra = buildPurchaseExtra(selectedGoods, sendId, recvId);
		String content = StringDecryptor.decrypt("");

		RichContentMessage rcMsg = RichContentMessage.obtain(
				selectedGoods.getTitle(), content, selectedGoods.getImageUrl());
		rcMsg.setExtra(extra);

		// The message is sent only while RongIM reports CONNECTED and currentUser is set;
		// otherwise nothing is sent and no toast appears.
		if (RongIM.getInstance().getCurrentConnectionStatus()
				.equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)
				&& currentUser != null) {
			// The private conversation target is currentUser, which after a recipient pick holds
			// the chosen user rather than the cached one.
			RongIM.getInstance().sendMessage(
					Conversation.ConversationType.PRIVATE,
					currentUser.getUserId().longValue() + "", rcMsg, "", "",
					new RongIMClient.SendMessageCallback() {
						@Override
						public void onSuccess(Object obj) {
							Integer msgId = (Integer) obj;
							handleSendResult(msgId);
						}

						public void handleSendResult(Integer msgId) {
							showToast2(StringDecryptor.decrypt(""));
						}

						@Override
						public void onError(Integer arg0, RongIMClient.ErrorCode arg1) {
							showToast2(StringDecryptor.decrypt(""));
						}
					}, null);
		}
	}

	/**
	 * 
		私有：构造最外层的购买订单对象Json字符串
	 * 
	 * 
	 * @param goods
	 *            商品
	 * @param senderId
	 *            送礼方ID
	 * @param recId
	 *            收礼方ID
	 * 
	 */
	private String buildPurchaseExtra(Goods goods, long senderId, long recId) {
		// A failed put is only printed, so the returned string holds whatever keys were added
		// before it.
		JSONObject extra = new JSONObject();
		try {
			extra.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
			extra.put(StringDecryptor.decrypt(""),
					MyApplication.currentUser.getEmail());
			extra.put(StringDecryptor.decrypt(""), senderId);
			extra.put(StringDecryptor.decrypt(""), recId);
			extra.put(StringDecryptor.decrypt(""), goods.getTitle());
			extra.put(StringDecryptor.decrypt(""), goods.getDescription());
			extra.put(StringDecryptor.decrypt(""), goods.getImageUrl());
			extra.put(StringDecryptor.decrypt(""), goods.getAltPrice());
			extra.put(StringDecryptor.decrypt(""), goods.getPrice());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return extra.toString();
	}

	private PopupWindow createSexPopup(int sex) {
		View layoutView = LayoutInflater
				.from(self())
				.inflate(R.layout.yh_mall_sex_pop, null, false);
		// The final true makes the popup focusable; with the background set below, a tap outside
		// dismisses it, and the dismiss listener restores the open arrow.
		final PopupWindow popupWindow = new PopupWindow(layoutView,
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);

		LinearLayout manRl = (LinearLayout) layoutView
				.findViewById(R.id.sex_pop_man_rl);
		LinearLayout allRl = (LinearLayout) layoutView
				.findViewById(R.id.sex_pop_all_rl);
		LinearLayout womanRl = (LinearLayout) layoutView
				.findViewById(R.id.sex_pop_woman_rl);
		View lineView = layoutView.findViewById(R.id.sex_pop_man_line);
		// Hides the row that matches the current filter: 2 hides the all row, 1 hides the man row,
		// and 0 hides the woman row and its divider line.
		if (sex == 2) {
			allRl.setVisibility(View.GONE);
		} else if (sex == 1) {
			manRl.setVisibility(View.GONE);
		} else if (sex == 0) {
			womanRl.setVisibility(View.GONE);
			lineView.setVisibility(View.GONE);
		}
		// The arrow shows as closed while the popup is up, and the dismiss listener switches it
		// back.
		sexImg.setImageResource(R.drawable.yh_img_close);
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				sexImg.setImageResource(R.drawable.yh_img_open);
			}
		});
		manRl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each row stores its value in the tag, updates sexFilter and rebuilds the list
				// through onClosed.
				sexLy.setTag(1);
				sexTx.setText(StringDecryptor.decrypt(""));
				popupWindow.dismiss();
				sexFilter = 1;
				onClosed();
			}
		});
		womanRl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sexLy.setTag(0);
				sexTx.setText(StringDecryptor.decrypt(""));
				popupWindow.dismiss();
				sexFilter = 0;
				onClosed();
			}
		});
		allRl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sexLy.setTag(2);
				sexTx.setText(StringDecryptor.decrypt(""));
				popupWindow.dismiss();
				sexFilter = 2;
				onClosed();
			}
		});
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		return popupWindow;
	}

	/**
	 * Receives messages from the adapter and from MallBuyGiveDialog, both of which are given this
	 * handler; as a field initializer it exists before onCreate passes it to the adapter.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// After a login check, messages 111 and 112 store the tapped goods and open the buy
			// dialog in mode 1 and mode 0 respectively.
			case 111: {
				if (MyApplication.currentUser == null) {
					ActivityJumper.jumpToLogin(self(), null);
				} else {
					selectedGoods = (Goods) msg.obj;
					buyDialog = new MallBuyGiveDialog(self(), R.style.Dialog,
							1, selectedGoods, handler);
					buyDialog.show();
				}
				break;
			}
			case 112: {
				if (MyApplication.currentUser == null) {
					ActivityJumper.jumpToLogin(self(), null);
				} else {
					selectedGoods = (Goods) msg.obj;
					buyDialog = new MallBuyGiveDialog(self(), R.style.Dialog,
							0, selectedGoods, handler);
					buyDialog.show();
				}

				break;
			}

			// Opens the recipient picker with the selected goods; the picked user returns through
			// onActivityResult under code 222.
			case 235: {
				Intent intent = new Intent(self(), ChoiceFollowActivity.class);
				intent.putExtra(StringDecryptor.decrypt(""),
						selectedGoods);
				startActivityForResult(intent, 222);
				break;
			}

			case 400:
				// msg.obj must be an Integer; whether it equals 1 decides which extra key carries
				// this class to the recharge screen.
				if (((Integer) msg.obj) == 1) {
					startActivityWithClassExtra(RechargeVoiceActivity.class,
							StringDecryptor.decrypt(""),
							MallDetailActivity.class);
				} else {
					startActivityWithClassExtra(RechargeVoiceActivity.class,
							StringDecryptor.decrypt(""),
							MallDetailActivity.class);
				}
				break;

			// msg.obj is the recipient ID as a Long, and arg1 and arg2 pass straight to the amount
			// request; 411 and 412 differ only in the fifth argument, 1 or 2.
			case 411: {
				showLoadingDialog(StringDecryptor.decrypt(""));
				// 这个用户标记是送给谁
				if (((Long) msg.obj).longValue() != -1) {
					targetUserId = (Long) msg.obj;
				}
				RequestFactory
						.buildAmountRequest(selectedGoods.getId(),
								msg.arg1, msg.arg2, ((Long) msg.obj)
										.longValue(),
								1, 0L)
						.send(self(), 411, StringDecryptor.decrypt(""));
				break;
			}

			case 412: {
				showLoadingDialog(StringDecryptor.decrypt(""));

				// 这个用户标记是送给谁
				if (((Long) msg.obj).longValue() != -1) {
					targetUserId = (Long) msg.obj;
				}
				RequestFactory
						.buildAmountRequest(selectedGoods.getId(),
								msg.arg1, msg.arg2, ((Long) msg.obj)
										.longValue(),
								2, 0L)
						.send(self(), 411, StringDecryptor.decrypt(""));
				break;
			}
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A pick that does not return RESULT_OK leaves currentUser and the dialog unchanged.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 222:
				// The returned user replaces currentUser and becomes the dialog's target, so the
				// later purchase message goes to this user.
				currentUser = (User) data
						.getSerializableExtra(StringDecryptor.decrypt(""));
				buyDialog.targetUserId = currentUser.getUserId();
				buyDialog.setTargetUser(currentUser);
				break;
			}
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// The center and enter keys are consumed here and never reach the views; all other keys
		// dispatch normally.
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_DPAD_CENTER:
		case KeyEvent.KEYCODE_ENTER:
			return true;
		default:
			return super.dispatchKeyEvent(event);
		}
	}
}
