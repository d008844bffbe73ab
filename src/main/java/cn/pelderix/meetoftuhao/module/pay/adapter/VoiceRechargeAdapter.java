/*
 * Lists voice-recharge PayTag options; each row shows an amount, an optional coloured limit text
 * and a price button. Tapping a price button does not pay here. It posts message 33, carrying that
 * row's PayTag, to the handler supplied at construction. setItems swaps in a whole new Vector and
 * redraws the list.
 */
package cn.pelderix.meetoftuhao.module.pay.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.utils.AppUtils2;
import cn.pelderix.meetoftuhao.bean.PayTag;

import java.util.Vector;

public class VoiceRechargeAdapter extends BaseAdapter {
	private Vector<PayTag> items;

	private Context context;
	
	private Handler handler;

	public VoiceRechargeAdapter(Context context, Vector<PayTag>items, Handler handler) {
		super();
		// A null list becomes an empty Vector, so getCount works before any data arrives.
		this.items = items == null ? new Vector<PayTag>() : items;
		this.handler=handler;
		this.context=context;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		VoiceRechargeHolder holder;
		if (convertView == null) {
			holder = new VoiceRechargeHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.yh_pay_finance_recharge_voice_radio_item, null);
			holder.fcoinNumTv = (TextView) convertView.findViewById(R.id.finance_recharge_voice_item_fcoin_num_tv);
			holder.limitTv = (TextView) convertView.findViewById(R.id.finance_recharge_voice_item_limit_tv);
			holder.priceBtn = (Button) convertView.findViewById(R.id.finance_recharge_voice_item_price_btn);
			convertView.setTag(holder);
		} else {
			holder = (VoiceRechargeHolder) convertView.getTag();
		}

		// Final so the click listener below captures this row's tag.
		final PayTag tag = items.get(position);
		
		holder.fcoinNumTv.setText(tag.getTitle()+"");
		// Holders are reused, so every branch sets the visibility of the limit line explicitly.
		if(!TextUtils.isEmpty(tag.getDescription())){
			try {
				holder.limitTv.setVisibility(View.VISIBLE);
				SpannableStringBuilder builder = new SpannableStringBuilder(tag.getDescription());
				// Colours every character after the first; for a four-character description the
				// span runs from index 1 to 4. If building the span throws, the limit line is
				// hidden.
				builder.setSpan(new ForegroundColorSpan(AppUtils2.parseColor("")), 1, builder.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
				holder.limitTv.setText(builder);
			} catch (Exception e) {
				holder.limitTv.setVisibility(View.GONE);
			}
		}else{
			holder.limitTv.setVisibility(View.GONE);
		}
		holder.priceBtn.setText(tag.getIcon()+"");
		holder.priceBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sends message 33 with the PayTag as obj. The listener is replaced on every bind,
				// so a reused row posts the tag it currently shows.
				handler.obtainMessage(33, tag).sendToTarget();
			}
		});

		return convertView;
	}

	public void setItems(Vector<PayTag> items) {
		// Takes the caller's Vector itself, not a copy.
		this.items = items;
		this.notifyDataSetChanged();
	}

	private class VoiceRechargeHolder {
		public TextView fcoinNumTv;
		public TextView limitTv;
		public Button priceBtn;
	}

}
