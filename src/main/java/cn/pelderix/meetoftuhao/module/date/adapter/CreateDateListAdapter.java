/*
 * Binds a paged list of UserAppointment items to list rows, recycling each row's views through
 * DateListViewHolder so lookups happen once per inflated row. getView picks one of three row
 * styles by the item's getUserId() value (0, 2 or 3), then fills the time, address, theme and type
 * fields from the item's message. Taps, long presses and button presses are not handled here: each
 * one posts a Message to the Handler given to the constructor, with a fixed what code and the item
 * as obj. The screen width read once in the constructor later caps the theme text width.
 */
package cn.pelderix.meetoftuhao.module.date.adapter;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.bean.UserAppointment;
import cn.pelderix.meetoftuhao.utils.AppUtils2;
import cn.pelderix.meetoftuhao.utils.DateUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.base.PageAdapter;
import frame.base.bean.PageList;

public class CreateDateListAdapter  extends PageAdapter<UserAppointment> {
	private LayoutInflater inflater;
	private Handler handler;
	/**
	 * Pixel width of the default display, read once at construction; getView subtracts 195dp from
	 * it to cap the theme text width.
	 */
	int  screenWidth;
	
	public CreateDateListAdapter(Handler handler, Context context,
			PageList<UserAppointment> pageList) {
		super(context, pageList);
		this.handler = handler;
		inflater = LayoutInflater.from(context);
		WindowManager systemService = context.getSystemService(WindowManager.class);
		screenWidth = systemService.getDefaultDisplay().getWidth();
		
	}

	@Override
	public String getItemKey(UserAppointment item) {
		return null;
	}

	@Override
	public String getCacheName() {
		// Uses the page list's current nextPage value as the cache name.
		return getPageList().nextPage;
	}

	@Override
	public String getGroupName() {
		return StringDecryptor.decrypt("");
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		DateListViewHolder dateListViewHolder;
		if (convertView == null) {
			convertView = inflater
					.inflate(R.layout.yh_date_createdatelist_item, null);
			dateListViewHolder = new DateListViewHolder();
			dateListViewHolder.outerLayout = (RelativeLayout) convertView
					.findViewById(R.id.createDateList_item_outer_rl);
			dateListViewHolder.statusLayout = (LinearLayout) convertView
					.findViewById(R.id.yh_createDateList_item_date_status_Ly);
			dateListViewHolder.statusImage = (ImageView) convertView
					.findViewById(R.id.yh_createDateList_item_date_status_img);
			dateListViewHolder.statusText = (TextView) convertView
					.findViewById(R.id.yh_createDateList_item_date_status_tx);
			dateListViewHolder.themeText = (TextView) convertView
					.findViewById(R.id.createDateList_item_theme_tx);
			dateListViewHolder.timeText = (TextView) convertView
					.findViewById(R.id.createDateList_item_time_tx);
			dateListViewHolder.addressText = (TextView) convertView
					.findViewById(R.id.createDateList_item_address_tx);
			dateListViewHolder.buttonText = (TextView) convertView
					.findViewById(R.id.createDateList_item_btn_Tx);
			dateListViewHolder.buttonLayout = (RelativeLayout) convertView
					.findViewById(R.id.createDateList_item_btn_rl);
			dateListViewHolder.messageText = (TextView) convertView
					.findViewById(R.id.createDateList_item_msg_Tx);
			dateListViewHolder.typeText = (TextView) convertView.findViewById(R.id.createDateList_item_type_tx);
			convertView.setTag(dateListViewHolder);
		} else {
			dateListViewHolder = (DateListViewHolder) convertView.getTag();
		}

		// The getUserId() value picks the row style: 0, 2 and 3 each set their own background,
		// status badge, icon, status-block top margin and button.
		if (getItemAt(position).getUserId() == 0) {
			dateListViewHolder.outerLayout.setBackgroundColor(AppUtils2
					.parseColor(StringDecryptor.decrypt("")));
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			// Status block sits 13dp from the left and 20dp from the top here; the other two
			// styles use 34dp and 48dp top margins.
			params.setMargins(MyApplication.deviceInfo.dipToPixels(13),
					MyApplication.deviceInfo.dipToPixels(20), 0, 0);
			dateListViewHolder.statusLayout.setLayoutParams(params);
			// Icon is looked up by the message's category in the shared dateTypeIcons map; the
			// other two styles use dateTypeEndIcons.
			dateListViewHolder.statusImage.setImageResource(MyApplication.dateTypeIcons.get(getItemAt(position).getMessage().getCategory()));
			if (getItemAt(position).getMessage()
					.getStateFlag() == 1) {
				dateListViewHolder.statusText.setText(StringDecryptor
						.decrypt(""));
				dateListViewHolder.statusText
						.setTextColor(context.getResources().getColor(R.color.default_yellow));
			} else {
				dateListViewHolder.statusText
						.setBackgroundResource(R.drawable.yh_create_datelist_item_status_doing);
				dateListViewHolder.statusText.setTextColor(AppUtils2
						.parseColor(StringDecryptor.decrypt("")));
				dateListViewHolder.statusText.setText(StringDecryptor
						.decrypt(""));
			}

			dateListViewHolder.messageText.setVisibility(View.GONE);
			// A positive status shows both the number and the action button; otherwise both are
			// hidden, so a recycled row does not keep a previous item's button.
			if (getItemAt(position).getStatus() > 0) {
				dateListViewHolder.messageText.setVisibility(View.VISIBLE);
				// The empty-string concatenation turns the int into text; passing the bare int to
				// setText would make TextView treat it as a string resource id.
				dateListViewHolder.messageText
						.setText(""
								+ getItemAt(position).getStatus());

				dateListViewHolder.buttonLayout
						.setVisibility(View.VISIBLE);
				dateListViewHolder.buttonText.setText(StringDecryptor
						.decrypt(""));
				dateListViewHolder.buttonText.setTextColor(AppUtils2
						.parseColor(StringDecryptor.decrypt("")));
				dateListViewHolder.buttonText
						.setBackgroundResource(R.drawable.initiate_list_button_sure);
			
				dateListViewHolder.buttonLayout.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Posts what=33 with the item as obj; position is final so the listener
						// reads the item bound to this row.
						handler.obtainMessage(33, getItemAt(position)).sendToTarget();
						
					}
				});
	
				
			} else {
				dateListViewHolder.buttonLayout
						.setVisibility(View.GONE);
				dateListViewHolder.messageText
						.setVisibility(View.GONE);
			}

			dateListViewHolder.outerLayout
			.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					
					// Posts what=37 with the item as obj and consumes the long press.
					handler.obtainMessage(37,getItemAt(position)).sendToTarget();;
					
					return true;
				}
			});
			
			
		} else if (getItemAt(position).getUserId() == 2) {
			dateListViewHolder.outerLayout.setBackgroundColor(AppUtils2
					.parseColor(StringDecryptor.decrypt("")));
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(MyApplication.deviceInfo.dipToPixels(13),
					MyApplication.deviceInfo.dipToPixels(34), 0, 0);
			dateListViewHolder.statusLayout.setLayoutParams(params);
			dateListViewHolder.statusImage.setImageResource(MyApplication.dateTypeEndIcons.get(getItemAt(position).getMessage().getCategory()));
			dateListViewHolder.statusText
					.setBackgroundResource(R.drawable.yh_create_datelist_item_status_end);
			dateListViewHolder.statusText.setTextColor(AppUtils2
					.parseColor(StringDecryptor.decrypt("")));
			dateListViewHolder.statusText.setText(StringDecryptor
					.decrypt(""));
			dateListViewHolder.buttonLayout
					.setVisibility(View.VISIBLE);
			dateListViewHolder.messageText
					.setVisibility(View.GONE);
			// getPrice() is unboxed here, so it must be non-null for this style; a value of 1
			// hides the button, and any other value shows it wired to what=51.
			if (getItemAt(position).getPrice() .intValue() == 1) {
				dateListViewHolder.buttonLayout
						.setVisibility(View.GONE);
			} else {
				dateListViewHolder.buttonLayout
						.setVisibility(View.VISIBLE);
				dateListViewHolder.buttonText.setText(StringDecryptor
						.decrypt(""));
				dateListViewHolder.buttonText
						.setBackgroundResource(R.drawable.initiate_list_button_right);
		
				dateListViewHolder.buttonLayout
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						handler.obtainMessage(51, getItemAt(position)).sendToTarget();
					}
				});
				
			}

		} else if (getItemAt(position).getUserId() == 3) {
			dateListViewHolder.outerLayout.setBackgroundColor(AppUtils2
					.parseColor(StringDecryptor.decrypt("")));
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(MyApplication.deviceInfo.dipToPixels(13),
					MyApplication.deviceInfo.dipToPixels(48), 0, 0);
			dateListViewHolder.statusLayout.setLayoutParams(params);
			dateListViewHolder.statusImage.setImageResource(MyApplication.dateTypeEndIcons.get(getItemAt(position).getMessage().getCategory()));
			dateListViewHolder.statusText
					.setBackgroundResource(R.drawable.yh_create_datelist_item_status_end);
			dateListViewHolder.statusText.setTextColor(AppUtils2
					.parseColor(StringDecryptor.decrypt("")));
			dateListViewHolder.statusText.setText(StringDecryptor
					.decrypt(""));
			dateListViewHolder.buttonLayout
					.setVisibility(View.VISIBLE);
			dateListViewHolder.buttonText.setText(StringDecryptor
					.decrypt(""));
			dateListViewHolder.buttonText.setTextColor(context.getResources()
					.getColor(R.color.text_subject_color));
			dateListViewHolder.buttonText
					.setBackgroundResource(R.drawable.initiate_list_button_right);

			dateListViewHolder.buttonLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Log.e(StringDecryptor
							.decrypt(""),
							StringDecryptor
									.decrypt(""));
					// Unlike the other messages, what=52 also carries the row position in arg1
					// (arg2 is 0), so the handler gets the position as well as the item.
					handler.obtainMessage(52, position,0,getItemAt(position)).sendToTarget();
					
				}
			});
			dateListViewHolder.messageText
					.setVisibility(View.GONE);
		}

		// The date is formatted once, and time slots 1 to 5 each append their own suffix to it;
		// slot 0 instead formats the date again with a second pattern and its own third argument.
		String date=DateUtils.formatDate(getItemAt(position).getMessage()
				.getDateTime(), StringDecryptor.decrypt(""), null);
			
		if (getItemAt(position).getMessage()
				.getTimeSlot() == 1) {
			dateListViewHolder.timeText.setText(date
					+ StringDecryptor.decrypt(""));
		} else if (getItemAt(position).getMessage()
				.getTimeSlot() == 2) {
			dateListViewHolder.timeText.setText(date
					+ StringDecryptor.decrypt(""));
		} else if (getItemAt(position).getMessage()
				.getTimeSlot() == 3) {
			dateListViewHolder.timeText
					.setText(date
							+ StringDecryptor.decrypt(""));
		}else if (getItemAt(position).getMessage()
				.getTimeSlot() == 4) {
			dateListViewHolder.timeText
					.setText(date
							+ StringDecryptor.decrypt(""));
		}else if (getItemAt(position).getMessage()
				.getTimeSlot() == 5) {
			dateListViewHolder.timeText
					.setText(date
							+ StringDecryptor.decrypt(""));
		} else if (getItemAt(position).getMessage()
				.getTimeSlot() == 0) {
			dateListViewHolder.timeText.setText(DateUtils.formatDate(getItemAt(position).getMessage()
					.getDateTime(), StringDecryptor.decrypt(""), StringDecryptor.decrypt("")));
			
		}

		// A non-zero location id gives the address a drawable background; otherwise
		// setBackgroundResource(0) removes any background left by a recycled row, and the text
		// color changes too.
		if (getItemAt(position).getMessage()
				.getLocationId() != 0) {
			dateListViewHolder.addressText
					.setBackgroundResource(R.drawable.yh_datelist_item_adress_bg);
			dateListViewHolder.addressText.setTextColor(AppUtils2
					.parseColor(StringDecryptor.decrypt("")));
		}else{
			dateListViewHolder.addressText .setBackgroundResource(0);
			dateListViewHolder.addressText.setTextColor(AppUtils2
					.parseColor(StringDecryptor.decrypt("")));
		}
			
		dateListViewHolder.addressText.setText(getItemAt(position).getMessage().getAddress());//地址
		dateListViewHolder.themeText.setText(getItemAt(position).getMessage().getTheme());//主题
		// Caps the theme width to leave room for the rest of the row, e.g. a 1080px screen at
		// density 3 gives 1080 - 585 = 495px.
		dateListViewHolder.themeText.setMaxWidth(screenWidth - MyApplication.deviceInfo.dipToPixels(195));
		
		String type="";
		// Message types 0, 1 and 2 each map to a label; any other type leaves the label as the
		// empty string.
		switch (getItemAt(position).getMessage().getType()) {
		case 0:
			type=StringDecryptor.decrypt("");
			break;
		case 1:
			type=StringDecryptor.decrypt("");
			break;
		case 2:
			type=StringDecryptor.decrypt("");
			break;

		default:
			break;
		}
		dateListViewHolder.typeText.setText(type);
		
	
		
		// Taps on any row style post what=36 with the item as obj.
		dateListViewHolder.outerLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				handler.obtainMessage(36,getItemAt(position)).sendToTarget();
		
			}
		});
		
		
		// Long presses post what=50 only for getUserId() 0 or 3 and then return true; for other
		// values it returns false, so the press is not consumed.
		dateListViewHolder.outerLayout.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				
				if(getItemAt(position).getUserId() == 0 || getItemAt(position).getUserId() == 3){
					handler.obtainMessage(50, getItemAt(position)).sendToTarget();
					return true;
				}
				
				return false;
			}
		});
		
		return convertView;
	}

	/**
	 * Holds the row's views after the first findViewById lookups; stored as the row view's tag and
	 * read back when the view is recycled.
	 */
	public class DateListViewHolder {
		RelativeLayout outerLayout;
		LinearLayout statusLayout;
		TextView statusText;
		ImageView statusImage;
		TextView timeText;
		TextView addressText;
		TextView themeText;
		RelativeLayout buttonLayout;
		TextView buttonText;
		TextView messageText;
		TextView typeText;
	}

}
