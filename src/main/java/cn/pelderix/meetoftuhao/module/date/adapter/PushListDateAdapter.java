/*
 * Pages appointment messages through PageAdapter, keying items by order id and naming the cache
 * after the page list's nextPage. getView fills each reused row with a date button styled from
 * getMaxPeople and getGender, and a theme string split over two or three TextViews by measuring it
 * against widths derived from the screen width. It also fills in time, address, badges, distance,
 * star rating and counters. A row tap stores the order and partner ids in preferences and starts
 * DetailTestActivitiy; a date button tap posts message 36 with the position to the handler; a tap
 * on the message area opens DateThemeDetailActivity when the timestamp is nonzero. Width fields
 * are set in the constructors, while measuredTextWidth, breakCount, itemHeight and avatarUrl are
 * scratch values rewritten on each bind.
 */
package cn.pelderix.meetoftuhao.module.date.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Handler;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.bean.AppointmentMessage;
import cn.pelderix.meetoftuhao.module.date.activity.DateThemeDetailActivity;
import cn.pelderix.meetoftuhao.module.date.activity.DetailTestActivitiy;
import cn.pelderix.meetoftuhao.utils.ActivityJumper;
import cn.pelderix.meetoftuhao.utils.AppUtils2;
import cn.pelderix.meetoftuhao.utils.DateUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.base.FrameActivity;
import frame.base.PageAdapter;
import frame.base.bean.PageList;
import frame.util.Logger;
import frame.cache.PrefsHelper;

import java.io.Serializable;

public class PushListDateAdapter extends PageAdapter<AppointmentMessage> implements Serializable {

    /**
     * Field initializers run after super(...) returns, so this uses the context that PageAdapter's
     * constructor has already stored.
     */
    private LayoutInflater inflater = LayoutInflater.from(context);
    private String avatarUrl;
    /**
     * The constructors cast the Activity to FrameActivity, so any other Activity type fails with
     * ClassCastException at construction.
     */
    private FrameActivity activity;
    private int screenWidth;
    private int sideWidth;
    /**
     * Always 0, since it is screenWidth times zero; it is added to the second- and third-line
     * widths without changing them.
     */
    private int extraWidth;
    private float measuredTextWidth;
    private Handler handler;
    /**
     * Number of characters of the text after the first line that fit on the second line.
     */
    private int breakCount;

    /**
     * 164dp converted to pixels and applied as the outer layout's height on every bind.
     */
    private int itemHeight;

    /**
     * This constructor leaves handler unset; the four-argument form below supplies the handler
     * that the date button posts to.
     */
    public PushListDateAdapter(Activity context, PageList<AppointmentMessage> pageList,
                               String groupName) {
        super(context, pageList, groupName);
        activity = (FrameActivity) context;
        //获取屏幕宽度
        screenWidth = MyApplication.deviceInfo.width;
        sideWidth = (MyApplication.deviceInfo.height * (MyApplication.deviceInfo
                .dip2px(90) / 288));
        //第二行宽度的增加量
        extraWidth = screenWidth * 0;
    }

    public PushListDateAdapter(Activity context, PageList<AppointmentMessage> pageList,
                               String groupName, Handler handler) {
        super(context, pageList, groupName);
        activity = (FrameActivity) context;
        //获取屏幕宽度
        screenWidth = MyApplication.deviceInfo.width;
        sideWidth = (MyApplication.deviceInfo.height * (MyApplication.deviceInfo
                .dip2px(90) / 288));
        //第二行宽度的增加量
        extraWidth = screenWidth * 0;
        this.handler = handler;
    }

    @Override
    public String getGroupName() {
        return StringDecryptor.decrypt("");
    }

    @Override
    public String getCacheName() {
        // The cache name follows the page list's current nextPage value rather than a fixed
        // string.
        return getPageList().nextPage;
    }

    @Override
    public String getItemKey(AppointmentMessage item) {
        // Keys are order ids as text, e.g. 42 becomes "42", so two messages with the same order id
        // share one key.
        return "" + item.getOrderId();
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A fresh row looks up all of its views once and keeps them in the tag; recycled rows read
        // them back in the else branch.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.meet_date_list_item, null);
            viewHolder = new ViewHolder();
            viewHolder.itemLayout = (RelativeLayout) convertView
                    .findViewById(R.id.dateList_item_rl);
            viewHolder.messageLayout = (LinearLayout) convertView
                    .findViewById(R.id.dateList_item_msg_ll);
            viewHolder.tagText = (TextView) convertView.findViewById(R.id.dateList_item_tag);
            viewHolder.outLinearLayout = (LinearLayout) convertView.findViewById(R.id
                    .dateList_item_out_ll);
            viewHolder.headImage = (SimpleDraweeView) convertView
                    .findViewById(R.id.date_list_item_head_img);
            viewHolder.nickNameText = (TextView) convertView
                    .findViewById(R.id.dateList_item_nickName_tx);
            viewHolder.auditText = (TextView) convertView
                    .findViewById(R.id.dateList_item_audit_tv);
            viewHolder.themeOneText = (TextView) convertView
                    .findViewById(R.id.dateList_item_theme_one_tx);
            viewHolder.themeTwoText = (TextView) convertView
                    .findViewById(R.id.dateList_item_theme_two_tx);
            viewHolder.timeText = (TextView) convertView
                    .findViewById(R.id.dateList_item_time_tx);
            viewHolder.addressText = (TextView) convertView
                    .findViewById(R.id.dateList_item_adress_tx);
            viewHolder.doWhatText = (TextView) convertView
                    .findViewById(R.id.dateList_item_doWhat_tx);
            viewHolder.goldNumText = (TextView) convertView
                    .findViewById(R.id.dateList_item_goldNum_tx);
            viewHolder.replyNumText = (TextView) convertView
                    .findViewById(R.id.dateList_item_replyNum_tx);
            viewHolder.sexImage = (ImageView) convertView
                    .findViewById(R.id.dateList_item_sex_img);
            viewHolder.ageText = (TextView) convertView
                    .findViewById(R.id.dateList_item_age_tx);
            viewHolder.vipImage = (ImageView) convertView
                    .findViewById(R.id.dateList_item_vipLevel_img);
            viewHolder.distanceText = (TextView) convertView
                    .findViewById(R.id.dateList_item_distance_tx);
            viewHolder.carImage = (ImageView) convertView
                    .findViewById(R.id.dateList_item_car_img);
            viewHolder.browseNumText = (TextView) convertView
                    .findViewById(R.id.dateList_item_browseNum);
            viewHolder.commentsNumText = (TextView) convertView
                    .findViewById(R.id.dateList_item_commentsNum);
            viewHolder.ratingBar = (RatingBar) convertView
                    .findViewById(R.id.dateList_item_rb);
            viewHolder.lowRatingBar = (RatingBar) convertView
                    .findViewById(R.id.dateList_item_low_rb);
            viewHolder.sketchBgLayout = (LinearLayout) convertView
                    .findViewById(R.id.dateList_item_sketch_bg_fbg);
            viewHolder.goldNumBgLayout = (LinearLayout) convertView
                    .findViewById(R.id.dateList_item_goldNum_bg_ll);
            viewHolder.videoLayout = (LinearLayout) convertView
                    .findViewById(R.id.dateList_item_hasvideo_ly);
            viewHolder.dateImageLayout = (RelativeLayout) convertView
                    .findViewById(R.id.dateList_item_dateImg_rl);
            viewHolder.infoImage = (SimpleDraweeView) convertView
                    .findViewById(R.id.dateList_item_info_img);
            viewHolder.contentText = (TextView) convertView
                    .findViewById(R.id.dateList_item_content_tx);
            viewHolder.contentLayout = (LinearLayout) convertView
                    .findViewById(R.id.dateList_item_content_ll);
            viewHolder.outerLayout = (RelativeLayout) convertView
                    .findViewById(R.id.dateList_item_out_rl);
            viewHolder.bottomLayout = (RelativeLayout) convertView
                    .findViewById(R.id.dateList_item_bottom_rl);
            viewHolder.themeThreeText = (TextView) convertView
                    .findViewById(R.id.dateList_item_theme_three_tx);
            viewHolder.carThreeImage = (ImageView) convertView
                    .findViewById(R.id.dateList_item_car_three_img);
            viewHolder.dateButtonLayout = (LinearLayout) convertView
                    .findViewById(R.id.dateList_item_date_btn_new);
            viewHolder.dateButtonText = (TextView) convertView
                    .findViewById(R.id.dateList_item_date_text_new);
            viewHolder.themeThreeLayout = (LinearLayout) convertView
                    .findViewById(R.id.date_Theme_three_global_ll);

            RelativeLayout.LayoutParams rparam = new RelativeLayout.LayoutParams
                    (sideWidth, RelativeLayout.LayoutParams.MATCH_PARENT);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The background is reset on every bind so that a recycled row starts from the default
        // item drawable.
        viewHolder.itemLayout
                .setBackgroundResource(R.drawable.yh_date_list_item_bg);
        final AppointmentMessage message = getItemAt(position);
        // Hides the date button on the viewer's own appointments; MyApplication.currentUser must
        // be non-null here because its id is unboxed.
        if (message.getPartner().getUserId().longValue() == MyApplication.currentUser.getUserId()
                .longValue()) {
            viewHolder.dateButtonLayout.setVisibility(View.GONE);
        } else {
            viewHolder.dateButtonLayout.setVisibility(View.VISIBLE);
        }
        // A max of one person takes priority over gender styling; with neither value available the
        // button is hidden. Gender values 4, 5 and 6 share one style, and any other value leaves
        // the recycled text and background unchanged.
        if (message.getMaxPeople() != null && message.getMaxPeople().intValue() == 1) {
            viewHolder.dateButtonText.setText(StringDecryptor
                    .decrypt(""));
            viewHolder.dateButtonText.setTextColor(AppUtils2
                    .parseColor(StringDecryptor.decrypt("")));
            viewHolder.dateButtonLayout
                    .setBackgroundResource(R.drawable.meet_home_dynamics_item_btn_pre_bg);
        } else if (message.getGender() != null) {
            switch (message.getGender()) {
                case 0:
                    viewHolder.dateButtonText.setText(StringDecryptor
                            .decrypt(""));
                    viewHolder.dateButtonText.setTextColor(AppUtils2
                            .parseColor(StringDecryptor.decrypt(
                                    "")));
                    viewHolder.dateButtonLayout
                            .setBackgroundResource(R.drawable.meet_home_dynamics_item_btn_bg);
                    break;
                case 1:
                    viewHolder.dateButtonText.setText(StringDecryptor
                            .decrypt(""));
                    viewHolder.dateButtonLayout
                            .setBackgroundResource(R.drawable.meet_home_dynamics_item_btn_pre_bg);
                    break;
                case 2:
                    viewHolder.dateButtonText.setText(StringDecryptor
                            .decrypt(""));
                    viewHolder.dateButtonLayout
                            .setBackgroundResource(R.drawable.meet_home_dynamics_item_btn_pre_bg);
                    break;
                case 3:
                    viewHolder.dateButtonText.setText(StringDecryptor
                            .decrypt(""));
                    viewHolder.dateButtonLayout
                            .setBackgroundResource(R.drawable.meet_home_dynamics_item_btn_pre_bg);
                    break;
                case 4:
                case 5:
                case 6:
                    viewHolder.dateButtonText.setText(StringDecryptor
                            .decrypt(""));
                    viewHolder.dateButtonLayout
                            .setBackgroundResource(R.drawable.meet_home_dynamics_item_btn_pre_bg);
                    break;
                default:
                    break;
            }
        } else {
            viewHolder.dateButtonLayout.setVisibility(View.GONE);
        }

        // Posts what=36 with the boxed position as obj, leaving the handler to resolve the item.
        viewHolder.dateButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.log(StringDecryptor.decrypt(""),
                        StringDecryptor.decrypt(""));
                //点击约了说明
                handler.obtainMessage(36, position).sendToTarget();
            }
        });
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // FLAG_ACTIVITY_CLEAR_TOP finishes any activities above an existing
                // DetailTestActivitiy in the task instead of stacking a new one on top.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // 跳转
                intent.setClass(context, DetailTestActivitiy.class);
                // 存储约会的ID
                PrefsHelper.putLong(
                        StringDecryptor.decrypt(""),
                        message.getOrderId().longValue());
                // The ids go through PrefsHelper rather than intent extras, so they are written
                // before startActivity.
                PrefsHelper.putLong(
                        StringDecryptor.decrypt(""),
                        message.getPartner().getUserId().longValue());
                PrefsHelper.putString(
                        StringDecryptor.decrypt(""),
                        StringDecryptor.decrypt(""));
                context.startActivity(intent);
            }
        });

        // A state of 1 shows the video marker; every other state hides it.
        if (message.getState().intValue() == 1) {
            viewHolder.videoLayout.setVisibility(View.VISIBLE);
        } else {
            viewHolder.videoLayout.setVisibility(View.GONE);
        }

        // The content field holds an image URL, which is filtered before Fresco loads it; the
        // empty-moment layout stays hidden in both branches.
        String infoUrl = message.getContent();
        if (infoUrl != null) {
            viewHolder.infoImage.setVisibility(View.VISIBLE);
            viewHolder.infoImage.setImageURI(Uri.parse(AppUtils2.filterImageUrl(infoUrl)));
            viewHolder.dateImageLayout.setVisibility(View.GONE);
        } else {
            viewHolder.infoImage.setVisibility(View.GONE);
            viewHolder.dateImageLayout.setVisibility(View.GONE);
        }


        message.getScore();

        // The nickname sits on the first line, so its measured width is taken off the space left
        // for the theme text there.
        viewHolder.doWhatText.setText(message.getNickname());
        measuredTextWidth = measureTextWidth(viewHolder.doWhatText, message.getNickname());
        // For example, with a 1080px screen, a 200px nickname and density 3 (174dp = 522px), the
        // first line gets 1080 - 200 - 522 = 358px.
        int firstLineLength = (int) (screenWidth - measuredTextWidth - MyApplication.deviceInfo.dip2px(174));
        // At the same density, 166dp is 498px, so the second line gets 1080 - 498 = 582px.
        int secondLineLength = screenWidth - MyApplication.deviceInfo.dip2px(166);

        // At density 3 this gives 164 * 3 + 0.5 = 492.5, truncated to 492px.
        itemHeight = dpToPx(context, 164);
        viewHolder.outerLayout.getLayoutParams().height = itemHeight;

        // The date is appended after a tab only when it is non-empty, so a message without one
        // shows just the contact text.
        String address = message.getDate();
        String currentTheme = message.getContact();
        if (!TextUtils.isEmpty(address)) {
            currentTheme = currentTheme + "\t" + address;
        }
        // One Paint from the first theme line measures every line, so the split assumes all theme
        // lines use the same text size.
        Paint paint = viewHolder.themeOneText.getPaint();


        // breakText counts forward from the start and returns how many characters fit within the
        // width, e.g. 11 characters of 30px each in 358px.
        int lineOneLength = paint.breakText(currentTheme, true, firstLineLength, null);

        String themeOne = currentTheme.substring(0, lineOneLength);

        // The rest of the text after the characters that fit on the first line, and possibly
        // empty.
        String themeTwo = currentTheme.substring(lineOneLength, currentTheme.length());

        breakCount = paint.breakText(themeTwo, true, extraWidth + secondLineLength, null);

        // If the whole remainder fits on the second line, the third line is hidden and two lines
        // are enough.
        if (breakCount == themeTwo.length()) {

            viewHolder.themeThreeLayout.setVisibility(View.GONE);
            currentTheme = themeTwo.substring(0, breakCount);
            viewHolder.themeTwoText.setMaxWidth(secondLineLength);
            viewHolder.themeOneText.setMaxWidth(firstLineLength);
            viewHolder.themeOneText.setText(themeOne);
            viewHolder.themeTwoText.setText(currentTheme);

        } else if (breakCount < themeTwo.length()) {
            viewHolder.themeThreeLayout.setVisibility(View.VISIBLE);

            breakCount = paint.breakText(themeTwo, true, extraWidth + secondLineLength, null);
            currentTheme = themeTwo.substring(0, breakCount);

            String themeThree = themeTwo.substring(breakCount, themeTwo.length());

            viewHolder.themeTwoText.setMaxWidth(extraWidth + secondLineLength);
            viewHolder.themeOneText.setMaxWidth(firstLineLength);
            viewHolder.themeThreeText.setMaxWidth(secondLineLength + extraWidth);
            viewHolder.themeOneText.setText(themeOne);
            viewHolder.themeTwoText.setText(currentTheme);
            viewHolder.themeThreeText.setText(themeThree);
        }


        // themeOne is set again here whichever branch ran above, together with its colour.
        viewHolder.themeOneText.setTextColor(AppUtils2
                .parseColor(StringDecryptor.decrypt("")));
        viewHolder.themeOneText.setText(themeOne);
        viewHolder.nickNameText.setTextColor(AppUtils2
                .parseColor(StringDecryptor.decrypt("")));
        viewHolder.nickNameText.setText(message.getPartner().getNickName());
        // The audit marker shows only when the mode is 1.
        viewHolder.auditText.setVisibility(message.getMode() == 1 ? View.VISIBLE : View.GONE);
        int iAge = message.getPartner().getAge();
        viewHolder.ageText.setText(String.valueOf(iAge));
        // Sex 0 gets the woman icon, and every other value, including unexpected ones, gets the
        // man icon.
        if (message.getPartner().getSex().intValue() == 0) {
            viewHolder.sexImage
                    .setImageResource(R.drawable.meet_icon_woman);
        } else {
            viewHolder.sexImage
                    .setImageResource(R.drawable.meet_icon_man);
        }
        if (message.getPartner().getVipLevel().intValue() > 0) {
            viewHolder.vipImage.setVisibility(View.VISIBLE);
            viewHolder.vipImage
                    .setBackgroundResource(R.drawable.vip_label_vip);
        } else {
            viewHolder.vipImage.setVisibility(View.GONE);
        }

        // The tag type is used as an index into MyApplication.secondStringTable, so it must lie
        // within that array's bounds.
        if (message.getPartner().getTagType() != null) {
            String userTag = MyApplication.secondStringTable[message
                    .getPartner().getTagType().intValue()];
            viewHolder.tagText.setText(userTag);
            viewHolder.tagText.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tagText.setVisibility(View.GONE);
        }

        //设置时间
        String time = DateUtils.formatDate(message.getAddress(), StringDecryptor.decrypt(""), null);
        viewHolder.timeText.setTextColor(AppUtils2.parseColor(StringDecryptor.decrypt("")));
        // Sequences 1 to 5 append a fixed suffix to the formatted time, and 0 formats the date
        // with a second pattern; any other value leaves the text from the recycled row.
        if (message.getSequence() == 1) {
            viewHolder.timeText.setText(time + StringDecryptor.decrypt(""));
        } else if (message.getSequence() == 2) {
            viewHolder.timeText.setText(time + StringDecryptor.decrypt(""));
        } else if (message.getSequence() == 3) {
            viewHolder.timeText.setText(time + StringDecryptor.decrypt(""));
        } else if (message.getSequence() == 4) {
            viewHolder.timeText.setText(time + StringDecryptor.decrypt(""));
        } else if (message.getSequence() == 5) {
            viewHolder.timeText.setText(time + StringDecryptor.decrypt(""));
        } else if (message.getSequence() == 0) {
            viewHolder.timeText.setText(DateUtils.formatDate(message.getAddress(), StringDecryptor.decrypt(""), StringDecryptor.decrypt("")));
        }

        Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + message.getTimestamp());
        // A nonzero timestamp serves as the theme id for the click listener; zero clears the
        // listener so that a recycled row cannot open an earlier row's theme.
        if (message.getTimestamp() != 0L) {
            viewHolder.addressText.setBackgroundResource(0);
            viewHolder.addressText.setTextColor(AppUtils2.parseColor(StringDecryptor.decrypt("")));
            ThemeClickListener listener = new ThemeClickListener(message.getTimestamp());
            viewHolder.messageLayout.setOnClickListener(listener);
        } else {
            viewHolder.addressText.setBackgroundResource(0);
            viewHolder.addressText.setTextColor(AppUtils2.parseColor(StringDecryptor.decrypt("")));
            viewHolder.messageLayout.setOnClickListener(null);
        }

        // The address line shows the subject field.
        viewHolder.addressText.setText(message.getSubject());

        // A distance of 0.0 uses the plain tag background; any other value is truncated to a whole
        // number for the gold label, so 12.7 shows as "12".
        if (message.getDistance().doubleValue() == 0.0) {
            viewHolder.goldNumBgLayout.setVisibility(View.GONE);
            viewHolder.bottomLayout.setBackgroundColor(activity.getResources().getColor(R.color.meet_tag_bg));
        } else {
            String newDate = "" + message.getDistance().longValue();
            String goldNum = String.format(
                    activity.getResources().getString(R.string.date_goldNum), newDate);
            viewHolder.goldNumText
                    .setText(goldNum);
            viewHolder.goldNumBgLayout.setVisibility(View.GONE);
            viewHolder.bottomLayout.setBackgroundColor(activity.getResources().getColor(R.color.vifrification));
        }

        //距离的写法
        String distance = String.format(
                activity.getResources().getString(R.string.sponor_distance),
                formatDistance(message.getPartner().getDistance()));

        // formatDistance turns metres into kilometres with two decimals before they go into the
        // sponor_distance format.
        viewHolder.distanceText.setText(distance);


        // 设置星级
        int starNum = message.getPartner().getStarLevel();
        // A star level of 0 is raised to 1; positive levels fill the 5-star bar, while negative
        // levels use the low bar with their absolute value, so -2 gives 2 stars rated 2.
        starNum = starNum == 0 ? 1 : starNum;
        if (starNum >= 0) {
            viewHolder.ratingBar.setVisibility(View.VISIBLE);
            viewHolder.lowRatingBar.setVisibility(View.GONE);
            viewHolder.ratingBar.setNumStars(5);
            viewHolder.ratingBar.setRating(starNum);
        } else {
            viewHolder.ratingBar.setVisibility(View.GONE);
            viewHolder.lowRatingBar.setVisibility(View.VISIBLE);
            viewHolder.lowRatingBar.setNumStars(Math.abs(starNum));
            viewHolder.lowRatingBar.setRating(Math.abs(starNum));
        }

        // The browse count shows the status field.
        viewHolder.browseNumText.setText("" + message.getStatus());


        // 报名人数显示
        if (message.getRank().intValue() > 10) {
            // Ranks above 10 show a fixed text instead of the number; 10 or less shows the value
            // itself, e.g. "7".
            viewHolder.replyNumText.setText(StringDecryptor
                    .decrypt(""));
        } else {
            viewHolder.replyNumText.setText("" + message.getRank());
        }

        // The comment count shows the age-limit field.
        viewHolder.commentsNumText.setText("" + message.getAgeLimit());

        // The partner's head URL is filtered before it is parsed into a Uri for the Fresco view.
        avatarUrl = AppUtils2.filterImageUrl(message.getPartner().getHeadUrl());
        viewHolder.headImage.setImageURI(Uri.parse(avatarUrl));
        return convertView;
    }


    /**
     * Static so that it holds no adapter reference; its private fields are still reachable from
     * the enclosing adapter under Java's nested-class access rules.
     */
    public static class ViewHolder {
        private RelativeLayout itemLayout;
        private LinearLayout outLinearLayout;
        private LinearLayout messageLayout;
        private TextView auditText;
        public TextView tagText;
        public SimpleDraweeView headImage;
        public TextView nickNameText;
        public TextView themeOneText;
        public TextView themeTwoText;
        public TextView timeText;
        public TextView addressText;
        private ImageView sexImage;
        private TextView ageText;
        private ImageView vipImage;
        private TextView distanceText;
        private ImageView carImage;
        private TextView browseNumText;
        public TextView doWhatText;
        public TextView goldNumText;
        public TextView replyNumText;
        private TextView commentsNumText;
        private RatingBar ratingBar;
        private RatingBar lowRatingBar;
        private LinearLayout sketchBgLayout;
        private LinearLayout goldNumBgLayout;
        private LinearLayout videoLayout;
        // 约会精彩瞬间为空的布局
        private RelativeLayout dateImageLayout;
        private SimpleDraweeView infoImage;
        public TextView contentText;
        // 动态状态--此处默认为空
        public LinearLayout contentLayout;
        // 外层布局
        public RelativeLayout outerLayout;
        private RelativeLayout bottomLayout;
        private LinearLayout dateButtonLayout;
        private TextView dateButtonText;
        //约会第四排
        public LinearLayout themeThreeLayout;
        public ImageView carThreeImage;
        public TextView themeThreeText;
    }

    /**
     * Adding 0.5 before the int cast rounds to the nearest pixel, so density 2.625 and 164dp give
     * 430.5 + 0.5 = 431.
     */
    public int dpToPx(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (scale * dp + 0.5f);
    }

    /**
     * Converts metres to kilometres rounded to two places: 1234 becomes 1.234, which rounds to 123
     * hundredths and shows as "1.23". The distance must be non-null because it is unboxed.
     */
    private String formatDistance(Double distance) {
        double inKM = distance / 1000.00;
        double newKM = (double) Math.round(inKM * 100) / 100;
        return String.valueOf(newKM);
    }

    /**
     * 测量字符串宽度
     */
    public float measureTextWidth(TextView textView, String tmpString) {
        TextPaint paint;
        paint = textView.getPaint();
        // Measures in pixels using the TextView's current paint, so the result follows that view's
        // text size and typeface.
        return paint.measureText(tmpString);
    }


    /**
     * Keeps the theme id captured at bind time and uses the adapter's context to start the detail
     * screen.
     */
    class ThemeClickListener implements View.OnClickListener {

        long themeId = 0;

        public ThemeClickListener(long themeId) {
            this.themeId = themeId;
        }

        @Override
        public void onClick(View v) {
            // Sends the theme id to DateThemeDetailActivity as a string extra through
            // ActivityJumper.
            ActivityJumper.openActivityWithSerializable(context, DateThemeDetailActivity.class, StringDecryptor.decrypt(""),
                    "" + themeId);
        }
    }
}
