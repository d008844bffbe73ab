/*
 * Binds a paged list of ReplyDate items to list rows and turns row taps into Handler messages.
 * getView inflates a row once and keeps its child views in a ReplyDateViewHolder stored as the
 * view's tag. On every bind it restyles the status badge, icon, margin and button row from the
 * item's status, then fills time, address, theme and pay-type text from the item's date. Clicks
 * hold no logic here: each sends a message whose what code names the action and whose obj is the
 * ReplyDate at that position, so the Handler given to the constructor does all follow-up work.
 */
package cn.pelderix.meetoftuhao.module.date.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.ReplyDate;
import cn.pelderix.meetoftuhao.utils.DateUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.base.PageAdapter;
import frame.base.bean.PageList;
import frame.util.Logger;

/**
 * 回复的约会列表适配器
 */
public class ReplyDateListAdapter extends PageAdapter<ReplyDate> {
    /**
     * Receives every row event as a Message with the ReplyDate as obj: what 10 and 11 from the two
     * buttons of status-8 rows, 35 from a row tap, and 50 from a qualifying long press.
     */
    private Handler handler;
    private LayoutInflater inflater;
    int screenWidth;

    /**
     * The one context serves both the superclass and the inflater, so rows are inflated with the
     * context the adapter was built with. screenWidth is read once here from the default display.
     */
    public ReplyDateListAdapter(Handler handler, Context context, PageList<ReplyDate> data) {
        super(context, data);
        this.handler = handler;
        this.inflater = LayoutInflater.from(context);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        screenWidth = wm.getDefaultDisplay().getWidth();
    }

    @Override
    public String getCacheName() {
        // Uses the page list's nextPage value as the cache name, so the name follows the page the
        // list points to next rather than the items it holds.
        return getPageList().nextPage;
    }

    @Override
    public String getGroupName() {
        // Constant, so every instance reports the same group "0" whatever its data.
        return "0";
    }

    @Override
    public String getItemKey(ReplyDate item) {
        // No key: the list is not de-duplicated.
        return null;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ReplyDateViewHolder replyDateViewHolder = null;
        // Only a fresh row pays for inflation and the findViewById lookups. Recycled rows reuse
        // the holder stored in the tag, which is why each bind below resets the properties a
        // previous item may have changed.
        if (convertView == null) {
            // Inflating with a null root means the row root's own layout_ attributes are not
            // applied against the list parent.
            convertView = inflater.inflate(R.layout.yh_date_replydatelist_item, null);
            replyDateViewHolder = new ReplyDateViewHolder();
            replyDateViewHolder.outerLayout = (RelativeLayout) convertView.findViewById(R.id.replydateList_item_outer_rl);
            replyDateViewHolder.statusLayout = (LinearLayout) convertView.findViewById(R.id.yh_replydateList_item_date_status_Ly);
            replyDateViewHolder.statusImage = (ImageView) convertView.findViewById(R.id.yh_replydateList_item_date_status_img);
            replyDateViewHolder.statusText = (TextView) convertView.findViewById(R.id.yh_replydateList_item_date_status_tx);
            replyDateViewHolder.themeText = (TextView) convertView.findViewById(R.id.replydateList_item_theme_tx);
            replyDateViewHolder.timeText = (TextView) convertView.findViewById(R.id.replydateList_item_time_tx);
            replyDateViewHolder.addressText = (TextView) convertView.findViewById(R.id.replydateList_item_address_tx);
            replyDateViewHolder.confirmButton = (TextView) convertView.findViewById(R.id.replydateList_item_confirm_am_tx);
            replyDateViewHolder.missButton = (TextView) convertView.findViewById(R.id.replydateList_item_miss_am_tx);
            replyDateViewHolder.buttonLayout = (LinearLayout) convertView.findViewById(R.id.replydateList_item_btn_ll);
            replyDateViewHolder.typeText=(TextView) convertView.findViewById(R.id.replydateList_item_type_tx);
            convertView.setTag(replyDateViewHolder);
        } else {
            replyDateViewHolder = (ReplyDateViewHolder) convertView.getTag();
        }

        // Statuses split into two groups: 0, 1, 3 and 4 here, and 5, 8 and 9 in the else branch.
        // Across both, the status layout gets a left margin of 13 and a top margin of 20 for 0, 5
        // and 8, 34 for 1, and 48 for 3, 4 and 9. The end icon set replaces the normal one for 3,
        // 4 and 9.
        if (getItemAt(position).getStatus() == 0 || getItemAt(position).getStatus() == 1 || getItemAt(position).getStatus() == 3 || getItemAt(position).getStatus() == 4) {
            if (getItemAt(position).getStatus() == 0) {
                // A new LayoutParams is built on each bind instead of editing the current one, so
                // margins from an earlier status on a recycled row do not carry over. For example,
                // a row last shown as status 3 (top 48) drops back to top 20.
                RelativeLayout.LayoutParams layoutParams=new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(MyApplication.deviceInfo.dp2px(13),  MyApplication.deviceInfo.dp2px(20), 0, 0);
                replyDateViewHolder.statusLayout.setLayoutParams(layoutParams);
                // The icon is looked up by the date's type id, and the result goes straight to
                // setImageResource, so dateTypeIcons must hold an entry for each type id that
                // reaches here.
                replyDateViewHolder.statusImage.setImageResource(MyApplication.dateTypeIcons.get(getItemAt(position).getDate().getTypeId()));
                replyDateViewHolder.statusText.setBackgroundResource(R.drawable.yh_create_datelist_item_status_doing);
                replyDateViewHolder.statusText.setTextColor(Color.parseColor("#FB9E4C"));
                replyDateViewHolder.statusText.setText("进行中");
                // Hiding the whole button layout is enough for statuses 0, 1, 4 and 5, so their
                // button texts and listeners stay as a previous bind set them.
                replyDateViewHolder.buttonLayout.setVisibility(View.GONE);
            } else if (getItemAt(position).getStatus() == 1) {
                RelativeLayout.LayoutParams layoutParams=new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(MyApplication.deviceInfo.dp2px(13), MyApplication.deviceInfo.dp2px(34), 0, 0);
                replyDateViewHolder.statusLayout.setLayoutParams(layoutParams);
                replyDateViewHolder.statusImage.setImageResource(MyApplication.dateTypeIcons.get(getItemAt(position).getDate().getTypeId()));
                replyDateViewHolder.statusText.setText("被选中");
                replyDateViewHolder.statusText.setBackgroundResource(R.drawable.yh_create_datelist_item_status_end);
                replyDateViewHolder.statusText.setTextColor(Color.parseColor("#999999"));
                replyDateViewHolder.buttonLayout.setVisibility(View.GONE);
            } else if (getItemAt(position).getStatus() == 3) {
                RelativeLayout.LayoutParams layoutParams=new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(MyApplication.deviceInfo.dp2px(13),  MyApplication.deviceInfo.dp2px(48), 0, 0);
                replyDateViewHolder.statusLayout.setLayoutParams(layoutParams);
                replyDateViewHolder.statusImage.setImageResource(MyApplication.dateTypeEndIcons.get(getItemAt(position).getDate().getTypeId()));
                replyDateViewHolder.statusText.setText("已完成");
                replyDateViewHolder.statusText.setBackgroundResource(R.drawable.yh_create_datelist_item_status_end);
                replyDateViewHolder.statusText.setTextColor(Color.parseColor("#999999"));
                // Status 3 reuses confirmButton as a plain label. Its text is set, its listener
                // and background are cleared, and missButton is hidden, so the visible button row
                // shows a single greyed entry.
                replyDateViewHolder.confirmButton.setText("已见面");
                replyDateViewHolder.confirmButton.setTextColor(Color.parseColor("#a7a6a8"));
                replyDateViewHolder.confirmButton.setOnClickListener(null);
                replyDateViewHolder.statusText.setBackgroundResource(R.drawable.yh_create_datelist_item_status_end);
                replyDateViewHolder.statusText.setTextColor(Color.parseColor("#999999"));
                // Passing 0 removes the button's background drawable, so the button reads as text
                // rather than as a button.
                replyDateViewHolder.confirmButton.setBackgroundResource(0);
                replyDateViewHolder.missButton.setVisibility(View.GONE);
                replyDateViewHolder.buttonLayout.setVisibility(View.VISIBLE);
            } else if (getItemAt(position).getStatus() == 4) {
                RelativeLayout.LayoutParams layoutParams=new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(MyApplication.deviceInfo.dp2px(13), MyApplication.deviceInfo.dp2px(48), 0, 0);
                replyDateViewHolder.statusLayout.setLayoutParams(layoutParams);
                replyDateViewHolder.statusImage.setImageResource(MyApplication.dateTypeEndIcons.get(getItemAt(position).getDate().getTypeId()));
                replyDateViewHolder.statusText.setText("已到期");
                replyDateViewHolder.statusText.setBackgroundResource(R.drawable.yh_create_datelist_item_status_end);
                replyDateViewHolder.statusText.setTextColor(Color.parseColor("#999999"));
                replyDateViewHolder.buttonLayout.setVisibility(View.GONE);
            }
        } else {
            if (getItemAt(position).getStatus() == 5) {
                RelativeLayout.LayoutParams layoutParams=new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(MyApplication.deviceInfo.dp2px(13),  MyApplication.deviceInfo.dp2px(20), 0, 0);
                replyDateViewHolder.statusLayout.setLayoutParams(layoutParams);
                replyDateViewHolder.statusImage.setImageResource(MyApplication.dateTypeIcons.get(getItemAt(position).getDate().getTypeId()));
                replyDateViewHolder.statusText.setText("进行中");
                replyDateViewHolder.statusText.setBackgroundResource(R.drawable.yh_create_datelist_item_status_doing);
                replyDateViewHolder.statusText.setTextColor(Color.parseColor("#FB9E4C"));
                replyDateViewHolder.buttonLayout.setVisibility(View.GONE);
            } else if (getItemAt(position).getStatus() == 8) {
                RelativeLayout.LayoutParams layoutParams=new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(MyApplication.deviceInfo.dp2px(13),  MyApplication.deviceInfo.dp2px(20), 0, 0);
                replyDateViewHolder.statusLayout.setLayoutParams(layoutParams);
                replyDateViewHolder.statusImage.setImageResource(MyApplication.dateTypeIcons.get(getItemAt(position).getDate().getTypeId()));
                replyDateViewHolder.statusText.setText("进行中");
                replyDateViewHolder.statusText.setBackgroundResource(R.drawable.yh_create_datelist_item_status_doing);
                replyDateViewHolder.statusText.setTextColor(Color.parseColor("#FB9E4C"));
                // Status 8 is the only case with live buttons. It restores everything the
                // label-style cases 3 and 9 strip: texts, colours, backgrounds and the visibility
                // of both buttons, because a recycled row may still have missButton set to GONE.
                replyDateViewHolder.confirmButton.setText("确认见面");
                replyDateViewHolder.missButton.setText("对方爽约");
                replyDateViewHolder.confirmButton.setTextColor(Color.parseColor("#ffffff"));
                replyDateViewHolder.missButton.setTextColor(context.getResources().getColor(R.color.subject_color));
                replyDateViewHolder.confirmButton.setBackgroundResource(R.drawable.manage_btn_green);
                replyDateViewHolder.missButton.setBackgroundResource(R.drawable.manage_btn_white);
                replyDateViewHolder.buttonLayout.setVisibility(View.VISIBLE);
                replyDateViewHolder.confirmButton.setVisibility(View.VISIBLE);
                replyDateViewHolder.missButton.setVisibility(View.VISIBLE);
                // The listeners call getItemAt(position) when clicked, not when bound. position is
                // the final value captured at this bind, and a fresh listener is attached on each
                // status-8 bind.
                replyDateViewHolder.confirmButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // what 10, with the row's ReplyDate as obj.
                        handler.obtainMessage(10, getItemAt(position)).sendToTarget();
                    }
                });
                replyDateViewHolder.missButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        // Same item as obj but what 11, so the Handler tells the two buttons apart
                        // by code alone.
                        handler.obtainMessage(11, getItemAt(position)).sendToTarget();
                    }
                });
            } else if (getItemAt(position).getStatus() == 9) {
                RelativeLayout.LayoutParams layoutParams=new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(MyApplication.deviceInfo.dp2px(13),  MyApplication.deviceInfo.dp2px(48), 0, 0);
                replyDateViewHolder.statusLayout.setLayoutParams(layoutParams);
                replyDateViewHolder.statusImage.setImageResource(MyApplication.dateTypeEndIcons.get(getItemAt(position).getDate().getTypeId()));
                replyDateViewHolder.statusText.setText("已完成");
                replyDateViewHolder.statusText.setBackgroundResource(R.drawable.yh_create_datelist_item_status_end);
                replyDateViewHolder.statusText.setTextColor(Color.parseColor("#999999"));
                // Status 9 uses the same single greyed-label layout as status 3 and differs only
                // in the text on confirmButton.
                replyDateViewHolder.confirmButton.setText("对方爽约");
                replyDateViewHolder.confirmButton.setBackgroundResource(0);
                replyDateViewHolder.confirmButton.setOnClickListener(null);
                replyDateViewHolder.confirmButton.setTextColor(Color.parseColor("#a7a6a8"));
                replyDateViewHolder.missButton.setVisibility(View.GONE);
                replyDateViewHolder.buttonLayout.setVisibility(View.VISIBLE);
            }
        }

        // The date-only string is formatted once with a null third argument and reused by time
        // types 1 to 5, each adding its own suffix. Type 0 formats again with an "HH:mm" pattern
        // so that the clock time is included.
        String time = DateUtils.formatDateWithWeekday(getItemAt(position).getDate().getTime(), "MM月dd日", null);
        Logger.d("xxx", "dapter"+time);
        if (getItemAt(position).getDate().getTimeType() == 1) {
            replyDateViewHolder.timeText.setText(time + " 时间随意");
        } else if(getItemAt(position).getDate().getTimeType()==2){
            replyDateViewHolder.timeText.setText(time + "前有效");
        } else if (getItemAt(position).getDate().getTimeType() == 3) {
            replyDateViewHolder.timeText.setText(time + " 上午");
        } else if (getItemAt(position).getDate().getTimeType() == 4) {
            replyDateViewHolder.timeText.setText(time + " 下午");
        } else if (getItemAt(position).getDate().getTimeType() == 5) {
            replyDateViewHolder.timeText.setText(time + " 晚上");
        }else if(getItemAt(position).getDate().getTimeType()==0){
            String temp=DateUtils.formatDateWithWeekday(getItemAt(position).getDate().getTime(), "MM月dd日", "HH:mm");
            replyDateViewHolder.timeText.setText(temp);
        }



        // An address id of 0 means no linked address: setBackgroundResource(0) drops the
        // highlighted background and the text turns grey. Both branches set the background and the
        // colour, so a recycled row is fully reset either way.
        if (getItemAt(position).getDate().getAddressId() != 0) {
            replyDateViewHolder.addressText.setBackgroundResource(R.drawable.yh_datelist_item_adress_bg);
            replyDateViewHolder.addressText.setTextColor(Color.parseColor("#ffffff"));
        } else {
            replyDateViewHolder.addressText.setBackgroundResource(0);
            replyDateViewHolder.addressText.setTextColor(Color.parseColor("#a7a6a8"));
        }
        replyDateViewHolder.addressText.setText(getItemAt(position).getDate().getAddress());
        replyDateViewHolder.themeText.setText(getItemAt(position).getDate().getTheme());
        // Starting from the empty string means a pay type other than 0, 1 or 2 clears the label
        // instead of leaving a recycled row's old one. For example, payType 7 yields "".
        String type = "";
        switch (getItemAt(position).getDate().getPayType()) {
            case 0:
                type = "我请客";
                break;
            case 1:
                type = "你请客";
                break;
            case 2:
                type = "AA制";
                break;
        }
        replyDateViewHolder.typeText.setText(type);
        // Both outer listeners are replaced on every bind, so a recycled row never reports the
        // item it showed before. A tap sends what 35 whatever the status.
        replyDateViewHolder.outerLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                handler.obtainMessage(35, getItemAt(position)).sendToTarget();
            }
        });
        replyDateViewHolder.outerLayout.setOnLongClickListener(new OnLongClickListener() { //条目长按事件
            @Override
            public boolean onLongClick(View arg0) {
                // Only statuses 0, 4 and 5 send message 50 on a long press and consume it. For
                // other statuses, returning false leaves the long press unconsumed, so the
                // framework can still treat it as a normal touch.
                switch (getItemAt(position).getStatus()) {
                    case 0:
                        case 4:
                            case 5:
                                handler.obtainMessage(50,getItemAt(position)).sendToTarget();
                                return true;
                }
                return false;
            }
        });
        return convertView;
    }

    /**
     * Holds the child views found once per inflated row. It is stored as the row's tag and read
     * back in getView, so its fields are filled only in the convertView == null branch.
     */
    public class ReplyDateViewHolder {
        RelativeLayout outerLayout;
        LinearLayout statusLayout;
        ImageView statusImage;
        TextView statusText, themeText, typeText, timeText, addressText, confirmButton, missButton;

        LinearLayout buttonLayout;
    }
}
