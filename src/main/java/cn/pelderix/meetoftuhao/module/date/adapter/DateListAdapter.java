/*
 * Binds a list of AppointmentMessage records to three row layouts: a swipeable theme carousel with
 * page dots, an ad card, and a regular date card. getItemViewType picks the layout from each
 * record's nickname. getView then inflates a row, or reuses one whose holder is kept in the view
 * tag, and fills it from the record. User actions go to the Handler given to the constructor as
 * Messages with numeric what codes. The one exception is the avatar tap, which saves the partner's
 * id in preferences and opens OthersHomeActivity itself. setData swaps the list and redraws
 * through notifyDataSetChanged.
 */
package cn.pelderix.meetoftuhao.module.date.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.bean.Ad;
import cn.pelderix.meetoftuhao.bean.AppointmentMessage;
import cn.pelderix.meetoftuhao.bean.DateTheme;
import cn.pelderix.meetoftuhao.module.user.activity.OthersHomeActivity;
import cn.pelderix.meetoftuhao.utils.AppUtils2;
import cn.pelderix.meetoftuhao.utils.DateUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.util.Logger;
import frame.cache.PrefsHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 约会列表
 */
public class DateListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    private Handler handler;
    /**
     * Never null after construction: the constructor replaces null with an empty list, and setData
     * ignores null.
     */
    private List<AppointmentMessage> list;
    // 屏幕宽度
    private int screenWidth;
    // item宽度
    private int itemWidth;
    // item间距
    private int marginLeft;
    /**
     * Scratch value overwritten on every date-row bind; it holds the avatar URL only while that
     * row is filled.
     */
    private String imageUrl;
    private float measuredTextWidth;
    private int maxTextWidth;

    /**
     * Row type ids; values returned by getItemViewType must lie between 0 and getViewTypeCount() -
     * 1, because ListView keeps its recycled views in one bin per type.
     */
    private final int viewTypeItem = 0;
    private final int viewTypeTheme = 1;
    private final int viewTypeAd = 2;
    private final int viewTypeExtra = 3;

    @Override
    public int getItemViewType(int position) {
        // The theme test runs first, so a nickname that matches both decrypted keys yields a theme
        // row; any other nickname yields a regular date row.
        return StringDecryptor.decrypt("").equals(list.get(position).getNickname())
                ? viewTypeTheme :
                StringDecryptor.decrypt("").equals(list.get(position).getNickname())
                        ? viewTypeAd
                        : viewTypeItem;
    }

    @Override
    public int getViewTypeCount() {
        // Matches the three ids getItemViewType can return: item, theme and ad.
        return 3;
    }

    public DateListAdapter(Context context, List<AppointmentMessage> list, Handler handler) {
        this.handler = handler;
        // Keeps getCount and getItem from throwing when no list is passed in.
        this.list = list == null ? new ArrayList<>() : list;
        this.context = context;

        inflater = LayoutInflater.from(context);

        screenWidth = MyApplication.deviceInfo.screenWidth;

        itemWidth = MyApplication.deviceInfo.screenHeight * (MyApplication.deviceInfo.scaled(90) / 288);
        marginLeft = 0 * screenWidth;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // At most one of these holders is set on each call, the one that matches the row type.
        ThemeHolder themeHolder = null;
        DateItemHolder itemHolder = null;
        AdHolder adHolder = null;

        int type = getItemViewType(position);
        // A recycled convertView always comes from the same type bin, so the tag cast in the else
        // branch matches the layout inflated here.
        if (convertView == null) {

            switch (type) {
                case viewTypeTheme:
                    convertView = inflater.inflate(R.layout.yh_date_list_theme_push_viewpager,
                            null);
                    themeHolder = new ThemeHolder();

                    themeHolder.layout = (RelativeLayout) convertView
                            .findViewById(R.id.dateList_item_theme_rl);
                    themeHolder.viewPager = (ViewPager) convertView
                            .findViewById(R.id.dateList_item_theme_viewpager);
                    themeHolder.dots = (LinearLayout) convertView
                            .findViewById(R.id.dateList_item_themes_dot_ly);

                    // The holder rides on the view so a reused row skips the findViewById lookups.
                    convertView.setTag(themeHolder);
                    break;
                case viewTypeItem:
                    convertView = inflater.inflate(R.layout.meet_date_list_item3, null);
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(itemWidth,
                            ViewGroup.LayoutParams.MATCH_PARENT);
                    itemHolder = new DateItemHolder();
                    itemHolder.avatar = (SimpleDraweeView) convertView
                            .findViewById(R.id.date_list_item_head_img);  //头像
                    itemHolder.nickName = (TextView) convertView
                            .findViewById(R.id.dateList_item_nickName_tx);
                    itemHolder.themeOne = (TextView) convertView
                            .findViewById(R.id.dateList_item_theme_one_tx);
                    itemHolder.time = (TextView) convertView
                            .findViewById(R.id.dateList_item_time_tx);     //约会时间
                    itemHolder.address = (TextView) convertView
                            .findViewById(R.id.dateList_item_adress_tx);   //约会地点
                    itemHolder.doWhat = (TextView) convertView
                            .findViewById(R.id.dateList_item_doWhat_tx);
                    itemHolder.sex = (ImageView) convertView
                            .findViewById(R.id.dateList_item_sex_img);    //对方sex
                    itemHolder.age = (TextView) convertView
                            .findViewById(R.id.dateList_item_age_tx);     //对方age

                    itemHolder.distance = (TextView) convertView
                            .findViewById(R.id.dateList_item_distance_tx);   //对方距离
                    itemHolder.dateText = (TextView) convertView
                            .findViewById(R.id.dateList_item_date_text_new);   //申请约会文字
                    itemHolder.iv = (ImageView) convertView.findViewById(R.id.dateList_item_iv);
                    itemHolder.doWhatIcon = (ImageView) convertView
                            .findViewById(R.id.dateList_item_doWhat_iv);

                    convertView.setTag(itemHolder);
                    break;
                case viewTypeAd:
                    // Inflated against the parent without attaching it, so the root keeps the
                    // layout params from its XML.
                    convertView = inflater.inflate(R.layout.yh_date_list_ad_push_item, parent,
                            false);
                    adHolder = new AdHolder();
                    adHolder.avatar = (SimpleDraweeView) convertView.findViewById(R.id.yh_date_ads_head_img);
                    adHolder.name = (TextView) convertView.findViewById(R.id.yh_date_ads_name_tv);
                    adHolder.description = (TextView) convertView.findViewById(R.id.yh_date_ads_description_tv);

                    convertView.setTag(adHolder);
                    break;
            }
        } else {
            switch (type) {
                case viewTypeTheme:
                    themeHolder = (ThemeHolder) convertView.getTag();
                    break;
                case viewTypeItem:
                    itemHolder = (DateItemHolder) convertView.getTag();
                    break;
                case viewTypeAd:
                    adHolder = (AdHolder) convertView.getTag();
                    break;
            }
        }

        // Fetched after the holder setup; every branch below reads its fields from this record.
        final AppointmentMessage message = list.get(position);
        switch (type) {
            case viewTypeItem:
                // Listeners are set again on every bind because a recycled row still carries the
                // listeners of the record it showed before.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Whole-row tap: sends what 35 with the record as obj.
                        handler.obtainMessage(35, message).sendToTarget();
                    }
                });

                // Reset first, because a recycled row may have been hidden by the GONE branch
                // below.
                itemHolder.dateText.setVisibility(View.VISIBLE);
                // A record with maxPeople 1 gets the first label and background whatever its
                // gender; only otherwise does gender choose the label.
                if (message.getMaxPeople() != null
                        && message.getMaxPeople() == 1) {

                    itemHolder.dateText.setText(
                            StringDecryptor.decrypt(""));
                    itemHolder.dateText.setBackgroundResource(R.drawable.my_to_no);
                } else if (message.getGender() != null) {
                    itemHolder.dateText.setTextColor(

                            AppUtils2.parseColor(StringDecryptor.decrypt("")));
                    // Gender codes 4, 5 and 6 share one label; codes 1 to 6 all share the same
                    // background.
                    switch (message.getGender()) {
                        case 0:
                            itemHolder.dateText.setText(
                                    StringDecryptor.decrypt(""));
                            itemHolder.dateText.setBackgroundResource(R.drawable.my_to);
                            break;

                        case 1:
                            itemHolder.dateText.setText(StringDecryptor.decrypt(
                                    ""));
                            itemHolder.dateText.setBackgroundResource(R.drawable.btn_date_list_item_pre_bg);
                            break;

                        case 2:
                            itemHolder.dateText.setText(StringDecryptor.decrypt(
                                    ""));
                            itemHolder.dateText.setBackgroundResource(R.drawable.btn_date_list_item_pre_bg);
                            break;

                        case 3:
                            itemHolder.dateText.setText(StringDecryptor.decrypt(
                                    ""));
                            itemHolder.dateText.setBackgroundResource(R.drawable.btn_date_list_item_pre_bg);
                            break;

                        case 4:
                        case 5:
                        case 6:
                            itemHolder.dateText.setText(StringDecryptor.decrypt(
                                    ""));
                            itemHolder.dateText.setBackgroundResource(R.drawable.btn_date_list_item_pre_bg);
                            break;
                    }
                } else {
                    // Neither maxPeople 1 nor a gender value, so the action label is hidden.
                    itemHolder.dateText.setVisibility(View.GONE);
                }

                itemHolder.dateText.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                        // Label tap: sends what 36 with the row position boxed as obj.
                        handler.obtainMessage(36, position).sendToTarget();
                    }
                });


                convertView.setOnLongClickListener(new View.OnLongClickListener() {

                    @Override
                    public boolean onLongClick(View v) {
                        // Long press: sends what 10 with the position in arg1 and the record in
                        // obj. Returning true consumes the event, so the plain click listener does
                        // not also fire.
                        handler.obtainMessage(10, position, 0, message).sendToTarget();

                        return true;
                    }
                });

                String content = message.getContent();

                // setThemeIcon calls hashCode on the nickname, so a date row needs a non-null
                // nickname.
                setThemeIcon(message.getNickname(), itemHolder.doWhatIcon);
                itemHolder.doWhat.setText(message.getNickname());
                // Measured with the TextView's own paint after the text is set, so the width in
                // pixels reflects that view's font size and typeface.
                measuredTextWidth = measureTextWidth(itemHolder.doWhat,
                        itemHolder.doWhat.getText().toString());
                int textViewWidth = (int) (screenWidth - measuredTextWidth
                        - MyApplication.deviceInfo.scaled(174));

                int textviewWidth = screenWidth
                        - MyApplication.deviceInfo.scaled(166);
                maxTextWidth = MyApplication.deviceInfo.scaled(164);
                String content2 = message.getDate();
                String content3 = message.getContact();

                if (!TextUtils.isEmpty(content2)) {
                    content3 = content3 + "\t" + content2;
                }
                itemHolder.themeOne.setText(message.getContact());

                // getPartner() is dereferenced with no null check; every date-row record must
                // carry a partner.
                itemHolder.nickName.setText(message.getPartner().getNickName());

                int age = message.getPartner().getAge();
                itemHolder.age.setText(String.valueOf(age));
                // Only sex 0 shows the woman icon; any other value shows the man icon.
                if (message.getPartner().getSex() == 0) {
                    itemHolder.sex.setImageResource(R.drawable.meet_icon_woman);
                } else {
                    itemHolder.sex.setImageResource(R.drawable.meet_icon_man);
                }

                // Formats the value returned by getAddress with a decrypted pattern. For sequence
                // values 1 to 5 a different decrypted suffix is appended to it; sequence 0 instead
                // formats with two decrypted arguments.
                String time = DateUtils.formatDate(message.getAddress(),
                        StringDecryptor.decrypt(""), null);

                if (message.getSequence() == 1) {
                    itemHolder.time.setText(time
                            + StringDecryptor.decrypt(""));
                } else if (message.getSequence() == 2) {
                    itemHolder.time.setText(time
                            + StringDecryptor.decrypt(""));
                } else if (message.getSequence() == 3) {
                    itemHolder.time.setText(time
                            + StringDecryptor.decrypt(""));
                } else if (message.getSequence() == 4) {
                    itemHolder.time.setText(time
                            + StringDecryptor.decrypt(""));
                } else if (message.getSequence() == 5) {
                    itemHolder.time.setText(time
                            + StringDecryptor.decrypt(""));
                } else if (message.getSequence() == 0) {
                    itemHolder.time.setText(DateUtils.formatDate(
                            message.getAddress(), StringDecryptor.decrypt(""),
                            StringDecryptor.decrypt(""))
                    );
                }

                // Bound from getSubject, while the nickname field fills the activity text and
                // drives the icon.
                itemHolder.address.setText(message.getSubject());
                itemHolder.doWhat.setText(message.getNickname());

                if (message.getDistance() != 0) {
                    String.format(
                            context.getResources().getString(R.string.date_goldNum),
                            message.getDistance().longValue() + ""
                    );
                }

                // Divided by 1000 before formatting, so 2500 is passed to formatNumber as 2.5; a
                // null distance shows 0.0.
                Double distance = message.getPartner().getDistance();
                String distanceText = String.format(context.getResources().getString(R.string.sponor_distance),
                        distance == null || distance == Double.NaN ?
                                0.0 : AppUtils2.formatNumber(distance / 1000)
                );

                itemHolder.distance.setText(
                        distanceText
                );

                // Any online flag of 0 or more shows the indicator; negative flags hide it.
                if (message.getPartner().getOnlineFlag() >= 0) {
                    itemHolder.iv.setVisibility(View.VISIBLE);
                } else {
                    itemHolder.iv.setVisibility(View.GONE);
                }

                imageUrl = message.getPartner().getAvatarUrl();
                // The raw avatar URL passes through filterImageUrl before Fresco parses and loads
                // it.
                imageUrl = AppUtils2.filterImageUrl(imageUrl);

                itemHolder.avatar.setImageURI(Uri.parse(imageUrl));
                itemHolder.avatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The intent below carries no extras; the partner id reaches the next
                        // screen only through this saved preference.
                        PrefsHelper.saveLong(
                                StringDecryptor.decrypt(""), message.getPartner().getUserId());
                        Intent intent2 = new Intent(context,
                                OthersHomeActivity.class);

                        context.startActivity(intent2);
                    }
                });

                // An absent key reads as true, so row 0 sends what 1 on every bind until something
                // stores false under that key.
                boolean isFirst = PrefsHelper.getBoolean(
                        StringDecryptor.decrypt(""), true);
                if (isFirst && position == 0) {
                    handler.obtainMessage(1).sendToTarget();
                }

                break;
            case viewTypeTheme:
                List<DateTheme> themes = message.getDateThemes();

                // A theme row with a null or empty theme list is hidden and skips the carousel
                // setup.
                if (themes != null && themes.size() > 0) {
                    convertView.setVisibility(View.VISIBLE);
                } else {
                    convertView.setVisibility(View.GONE);
                    break;
                }

                // Height keeps a 312:672 aspect against the padded width, multiplying before
                // dividing to keep integer precision; a 1080 px screen with scaled(20) of 40 gives
                // 1040 * 312 / 672 = 482.
                themeHolder.layout.getLayoutParams().height = (MyApplication.deviceInfo.screenWidth - MyApplication.deviceInfo.scaled(20)) * 312 / 672;
                // A new pager adapter is built on each bind, with the handler so that theme pages
                // can post to it too, and the pager returns to page 0 to match the first dot being
                // focused.
                ThemePagerAdapter pagerAdapter = new ThemePagerAdapter(context, handler, themes);
                themeHolder.viewPager.setAdapter(pagerAdapter);
                themeHolder.viewPager.setCurrentItem(0);

                int themeSize = themes.size();
                // Dots and the page listener exist only when there is more than one theme; a
                // single page hides the dot row.
                if (themeSize > 1) {
                    themeHolder.dots.setVisibility(View.VISIBLE);
                    themeHolder.viewPager.setOnPageChangeListener(new PageChangeListener(themeSize, createDots(themeSize, themeHolder.dots)));
                } else {
                    themeHolder.dots.setVisibility(View.GONE);
                }

                break;
            case viewTypeAd:
                // The ad card maps the Ad title to the image URL, startTime to the name and
                // endTime to the description. An empty field leaves that view as it already was.
                Ad ad = message.getAd();
                if (ad != null) {
                    convertView.setVisibility(View.VISIBLE);

                    if (!TextUtils.isEmpty(ad.getTitle()))
                        adHolder.avatar.setImageURI(Uri.parse(AppUtils2.filterImageUrl(ad.getTitle())));
                    if (!TextUtils.isEmpty(ad.getStartTime()))
                        adHolder.name.setText(ad.getStartTime());
                    if (!TextUtils.isEmpty(ad.getEndTime()))
                        adHolder.description.setText(ad.getEndTime());

                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Ad tap: sends what 37 with the Ad as obj.
                            handler.obtainMessage(37, ad).sendToTarget();
                        }
                    });
                } else {
                    convertView.setVisibility(View.GONE);
                }

                break;
        }

        return convertView;
    }

    /**
     * Builds one dot per theme page and returns them in page order for PageChangeListener. Only
     * dot 0 starts focused, matching setCurrentItem(0).
     */
    private List<ImageView> createDots(int size, LinearLayout dotsLy) {
        List<ImageView> imgList = new ArrayList<>();
        ImageView img = null;
        // Clears the dots from any earlier bind of this row, so rebinding does not stack extra
        // dots.
        dotsLy.removeAllViews();
        int dotSize = MyApplication.deviceInfo.scaled(6);

        for (int index = 0; index < size; index++) {
            img = new ImageView(context);
            if (index == 0) {
                img.setImageResource(R.drawable.home_dot_focused);
            } else {
                img.setImageResource(R.drawable.home_dot_normal);
            }
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // Margins are raw pixels, 8 on each side, while the dot size itself is scaled by the
            // device.
            layoutParams.setMargins(8, 0, 8, 0);
            layoutParams.width = dotSize;
            layoutParams.height = dotSize;
            img.setLayoutParams(layoutParams);

            dotsLy.addView(img);
            imgList.add(img);
        }
        return imgList;
    }

    // 测量字体宽度
    public float measureTextWidth(TextView view, String text) {
        // Returns the width in pixels, using the view's paint so its text size and typeface apply.
        TextPaint paint = view.getPaint();
        return paint.measureText(text);
    }

    public void setData(List<AppointmentMessage> list) {
        // A null argument keeps the current list, but the view is still told to redraw.
        if (list != null) {
            this.list = list;
        }
        notifyDataSetChanged();
    }

    /**
     * 刷新单个Item
     */
    public void refreshItem(int position) {
        // Ignores positions past the end: with 3 rows, position 3 fails because 3 < 4. A valid
        // position redraws every row, not just that one.
        if (list == null || list.size() < position + 1) {
            return;
        }
        notifyDataSetChanged();
    }

    /**
     * Filled once when a date row is inflated and reused on every later bind of that row.
     */
    public static class DateItemHolder {
        public SimpleDraweeView avatar;
        public TextView nickName;
        public TextView themeOne;
        public TextView time;
        public TextView address;
        public TextView doWhat;
        private TextView age;
        private ImageView sex;
        private TextView distance;
        private TextView dateText;
        private ImageView iv;
        private ImageView doWhatIcon;
    }

    /**
     * 根据标签设置图标
     */
    private void setThemeIcon(String doWhat, ImageView iv) {
        // Switches on the string's hash first and confirms with equals, so two labels that share a
        // hash never pick the wrong icon. A label matching no case leaves the ImageView unchanged.
        switch (doWhat.hashCode()) {
            case 683136:
                if (doWhat.equals(StringDecryptor.decrypt(""))) {
                    iv.setImageResource(R.drawable.icon_site);
                }
                break;
            case 1051409:
                if (doWhat.equals(StringDecryptor.decrypt(""))) {
                    iv.setImageResource(R.drawable.meet_date_icon_food);
                }
                break;
            case 954588:
                if (doWhat.equals(StringDecryptor.decrypt(""))) {
                    iv.setImageResource(R.drawable.meet_date_icon_movie);
                }
                break;
            case 1178524:
                if (doWhat.equals(StringDecryptor.decrypt(""))) {
                    iv.setImageResource(R.drawable.meet_date_icon_shopping);
                }
                break;
            case 904305:
                if (doWhat.equals(StringDecryptor.decrypt(""))) {
                    iv.setImageResource(R.drawable.meet_date_icon_play);
                }
                break;
            case 703547:
                if (doWhat.equals(StringDecryptor.decrypt(""))) {
                    iv.setImageResource(R.drawable.meet_date_icon_sing);
                }
                break;
            case 1162456:
                if (doWhat.equals(StringDecryptor.decrypt(""))) {
                    iv.setImageResource(R.drawable.meet_date_icon_movement);
                }
                break;
            case 885606:
                if (doWhat.equals(StringDecryptor.decrypt(""))) {
                    iv.setImageResource(R.drawable.meet_date_icon_bar);
                }
                break;
            case 771681:
                if (doWhat.equals(StringDecryptor.decrypt(""))) {
                    iv.setImageResource(R.drawable.meet_date_icon_holiday);
                }
                break;
            case 868072441:
                if (doWhat.equals(StringDecryptor.decrypt(""))) {
                    iv.setImageResource(R.drawable.meet_date_icon_show);
                }
                break;
            case 996037167:
                if (doWhat.equals(StringDecryptor.decrypt(""))) {
                    iv.setImageResource(R.drawable.meet_date_icon_beauty);
                }
                break;
            case 655278685:
                if (doWhat.equals(StringDecryptor.decrypt(""))) {
                    iv.setImageResource(R.drawable.meet_date_icon_adventure);
                }
                break;
            case 666656:
                if (doWhat.equals(StringDecryptor.decrypt(""))) {
                    iv.setImageResource(R.drawable.meet_date_icon_other);
                }
                break;
        }
    }

    /**
     * Views of the theme carousel row, looked up once when that row is inflated.
     */
    class ThemeHolder {
        private RelativeLayout layout;
        private ViewPager viewPager;
        private LinearLayout dots;

    }

    /**
     * Keeps exactly one dot focused: the one for the page being shown.
     */
    class PageChangeListener implements ViewPager.OnPageChangeListener {
        /**
         * Equals the size of dots, since both come from the same theme count.
         */
        int count;
        List<ImageView> dots;

        public PageChangeListener(int count, List<ImageView> dots) {
            this.count = count;
            this.dots = dots;
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // position comes from the pager and stays below the theme count, so it indexes a dot
            // that exists.
            ImageView view = dots.get(position);
            view.setImageResource(R.drawable.home_dot_focused);

            // Every other dot is set back to normal, which clears the dot of the previous page
            // without tracking it.
            for (int i = 0; i < count; i++) {
                if (i != position) {
                    dots.get(i).setImageResource(R.drawable.home_dot_normal);
                }
            }
        }
    }

    /**
     * Views of the ad row; all three are set by the ad branch of getView.
     */
    class AdHolder {
        private SimpleDraweeView avatar;
        private TextView name;
        private TextView description;
    }
}
