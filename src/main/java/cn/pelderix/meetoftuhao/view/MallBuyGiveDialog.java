package cn.pelderix.meetoftuhao.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.utils.AppUtils2;
import cn.pelderix.meetoftuhao.utils.MyApplication;

/**
 * Buying (type 1) or giving (type 0) one mall goods: the user picks which balance pays and, to give it,
 * the recipient. It answers through the handler: 235 to choose a recipient, 400 (obj: pay type) when the
 * balance is short, 411/412 (arg1: pay type, obj: recipient id or -1) to buy/give.
 */
public class MallBuyGiveDialog extends Dialog implements View.OnClickListener {

	// 0: paid with the price from the first balance, 1: with the other price from the second
	public int payType = 0;
	// the recipient, -1 while none is chosen
	public long targetUserId = -1;

	private int type;
	private Goods goods;
	private Handler handler;
	private TextView targetText;

	/**
	 * type 1 buys and 0 gives. The first price starts checked, which matches the default payType
	 * of 0.
	 */
	public MallBuyGiveDialog(Context context, int theme, int type, Goods goods, Handler handler) {
		super(context, theme);
		this.type = type;
		this.goods = goods;
		this.handler = handler;
		setContentView(R.layout.mall_buy_give_dialog);

		TextView nameText = (TextView) findViewById(R.id.mall_buy_give_name_tv);
		RadioButton priceButton = (RadioButton) findViewById(R.id.mall_buy_give_price_rb);
		RadioButton altPriceButton = (RadioButton) findViewById(R.id.mall_buy_give_alt_price_rb);
		targetText = (TextView) findViewById(R.id.mall_buy_give_target_tv);
		Button confirmButton = (Button) findViewById(R.id.mall_buy_give_confirm_btn);

		nameText.setText(goods.getTitle());
		priceButton.setText(AppUtils2.formatNumber(goods.getPrice()));
		altPriceButton.setText(AppUtils2.formatNumber(goods.getAltPrice()));
		priceButton.setChecked(true);
		priceButton.setOnClickListener(this);
		altPriceButton.setOnClickListener(this);
		targetText.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
	}

	/**
	 * This only shows the email. targetUserId is a separate public field that the caller sets.
	 */
	public void setTargetUser(User user) {
		targetText.setText(user.getEmail());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mall_buy_give_price_rb:
			payType = 0;
			break;
		case R.id.mall_buy_give_alt_price_rb:
			payType = 1;
			break;
		case R.id.mall_buy_give_target_tv:
			handler.obtainMessage(235).sendToTarget();
			break;
		case R.id.mall_buy_give_confirm_btn:
			// Giving needs a recipient. With none chosen, confirm asks for one (235) and the
			// dialog stays open.
			if (type == 0 && targetUserId == -1) {
				handler.obtainMessage(235).sendToTarget();
				break;
			}
			// The same payType picks both the balance and the matching price: the first balance
			// pays the first price, the second pays the other.
			double balance = payType == 0 ? MyApplication.currentUser.getLongitude() : MyApplication.currentUser.getLatitude();
			double price = payType == 0 ? goods.getPrice() : goods.getAltPrice();
			// A short balance reports 400 with the pay type, and the dialog is still dismissed
			// below.
			if (balance < price) {
				handler.obtainMessage(400, Integer.valueOf(payType)).sendToTarget();
			} else {
				// arg1 carries payType and obj carries the recipient id, which is -1 when buying
				// with none chosen.
				handler.obtainMessage(type == 1 ? 411 : 412, payType, 0, Long.valueOf(targetUserId)).sendToTarget();
			}
			dismiss();
			break;
		}
	}
}
