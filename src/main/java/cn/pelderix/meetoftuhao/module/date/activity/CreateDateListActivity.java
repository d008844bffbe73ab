/*
 * Lists the dates the current user created, inside a NearbyThemeFragment, and carries out the
 * actions its rows request. The adapter posts messages to messageHandler, and msg.what picks the
 * action. 33 opens the reply list, 34 opens a profile, 36 opens the detail, 50 asks for
 * confirmation before request 113, 51 picks an amount for request 117, and 52 picks a time for
 * request 118. Each case stores the row in selectItem. onResponse and onActivityResult later
 * update that same row, so only the most recent action's row is updated. Ids for the next screens
 * go through PrefsHelper.
 */
package cn.pelderix.meetoftuhao.module.date.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.ReplyMessage;
import cn.pelderix.meetoftuhao.bean.UserAppointment;
import cn.pelderix.meetoftuhao.module.date.adapter.CreateDateListAdapter;
import cn.pelderix.meetoftuhao.module.date.list.NearbyThemeFragment;
import cn.pelderix.meetoftuhao.module.date.view.AmountDialog;
import cn.pelderix.meetoftuhao.module.base.view.ConfirmDialog;
import cn.pelderix.meetoftuhao.module.date.view.DateManageView;
import cn.pelderix.meetoftuhao.module.date.view.DateTimeSelectDialog;
import cn.pelderix.meetoftuhao.module.user.activity.MeHomeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.OthersHomeActivity;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.ActivityJumper;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.base.bean.PageList;
import frame.d.request.ApiResponse;
import frame.cache.PrefsHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class CreateDateListActivity extends BaseActivity {
    private DateManageView topBar;

    private RelativeLayout contentLayout;
    private NearbyThemeFragment listFragment;
    private FragmentTransaction transaction;
    private CreateDateListAdapter adapter;

    private UserAppointment selectItem;
    private ReplyMessage replyMessage;
    /**
     * Passed to the fragment constructor and not changed here.
     */
    private int time = -1;

    private List<String> dateOptions;
    private String[] dateItems;
    private List<String> durationOptions;
    private String[] durationItems;
    /**
     * dateFormat renders the day labels in initDateOptions and the day seven ahead in
     * sendDateInvite.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat(StringDecryptor.decrypt(""));
    private SimpleDateFormat dateTimeFormat = new SimpleDateFormat(StringDecryptor.decrypt(""));
    private SimpleDateFormat timeFormat = new SimpleDateFormat(StringDecryptor.decrypt(""));
    private DateTimeSelectDialog optionDialog;
    private PageList<UserAppointment> dateList;
    private AmountDialog amountDialog;
    private ConfirmDialog confirmDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without a logged-in user nothing is built; ActivityJumper receives this class as its
        // destination and this instance finishes.
        if(MyApplication.currentUser == null) {
            ActivityJumper.jumpTo(self(), CreateDateListActivity.class);
            finish();
        } else {
            setContentView(R.layout.yh_date_createdatelist);
            initViews();
            dateList = new PageList<UserAppointment>();
            // The adapter shares dateList with the fragment and posts row actions to
            // messageHandler.
            adapter = new CreateDateListAdapter(messageHandler, self(), dateList);
            listFragment = new NearbyThemeFragment(adapter, time);
            transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.createdatelist_content_rl, listFragment);
            transaction.commit();
        }
    }

    /**
     * On the first call this builds 15 date labels: one fixed entry, today at index 1, and 13
     * following days. The four duration labels are built only once.
     */
    protected void initDateOptions() {
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());

        // 邀约时间选项
        if(dateOptions == null) {
            dateOptions = new ArrayList<String>();
        }
        dateOptions.add(StringDecryptor.decrypt(""));
        dateOptions.add(dateFormat.format(cal.getTime()));
        // 再加13天
        for (int i = 0; i < 13; i++) {
            // Calendar is lenient by default, so stepping past a month's end rolls over (Jan 31 +
            // 1 becomes Feb 1).
            cal.set(Calendar.DATE, (cal.get(Calendar.DATE) + 1));
            dateOptions.add(dateFormat.format(cal.getTime()));
        }
        int size = dateOptions.size();
        dateItems = dateOptions.toArray(new String[size]);

        if(durationItems == null) {
            if(durationOptions == null) {
                durationOptions = new ArrayList<String>();
                durationOptions.add(StringDecryptor.decrypt(""));
                durationOptions.add(StringDecryptor.decrypt(""));
                durationOptions.add(StringDecryptor.decrypt(""));
                durationOptions.add(StringDecryptor.decrypt(""));
            }
            size = durationOptions.size();
            // Order matters: a duration's position here is the optionIndex that sendDateInvite
            // maps to a timeType.
            durationItems = durationOptions.toArray(new String[size]);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Re-marks the create tab on each resume; the larger font shows which tab is active.
        topBar.selectButton(topBar.createRadio);
        //把创建的约会字体设置大点
        topBar.createRadio.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        topBar.replyRadio.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

        // The badge shows the app-wide unread count, or hides when it is zero.
        if(MyApplication.appConfig.getUnreadCount() > 0) {
            topBar.newsText.setVisibility(View.VISIBLE);
            topBar.newsText.setText("" + MyApplication.appConfig.getUnreadCount());
        } else {
            topBar.newsText.setVisibility(View.GONE);
        }
    }

    void initViews() {
        topBar = new DateManageView(self(), findViewById(R.id.datemanage_top));
        contentLayout = (RelativeLayout) findViewById(R.id.createdatelist_content_rl);
    }

    /**
     * Created during activity construction on the main thread, so every case runs on the UI
     * thread.
     */
    private Handler messageHandler = new Handler() {
        Intent intent;
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 回复
                case 33:
                    selectItem = (UserAppointment) msg.obj;
                    // Clears the row's unread badge locally before opening its replies.
                    selectItem.setUnreadCount(0);
                    adapter.notifyDataSetChanged();
                    intent = new Intent(CreateDateListActivity.this, ReplyListActivity.class);
                    PrefsHelper.putLong(StringDecryptor.decrypt(""), selectItem.getMessage().getId());
                    PrefsHelper.putLong(StringDecryptor.decrypt(""), MyApplication.currentUser.getId());
                    PrefsHelper.putString(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                    PrefsHelper.putInt(StringDecryptor.decrypt(""), 0);
                    // Request code 3; onActivityResult checks for a result code of 3.
                    startActivityForResult(intent, 3);
                    break;
                // 查看用户主页
                case 34:
                    selectItem = (UserAppointment) msg.obj;
                    // The user's own rows open MeHomeActivity; return has the same effect as break
                    // since nothing follows the switch.
                    if (selectItem.getUser().getId().equals(MyApplication.currentUser.getId())) {
                        startActivity2(MeHomeActivity.class);
                        return;
                    }
                    PrefsHelper.putLong(StringDecryptor.decrypt(""), selectItem.getUser().getId());
                    startActivity2(OthersHomeActivity.class);
                    break;
                // 查看约会
                case 36:
                    selectItem = (UserAppointment) msg.obj;
                    PrefsHelper.putLong(StringDecryptor.decrypt(""), selectItem.getMessage().getId());
                    PrefsHelper.putLong(StringDecryptor.decrypt(""), MyApplication.currentUser.getId());
                    PrefsHelper.putString(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                    startActivity2(DetailTestActivitiy.class);
                    break;
                case 50:
                    selectItem = (UserAppointment) msg.obj;
                    confirmDialog = new ConfirmDialog(CreateDateListActivity.this, R.style.Dialog);
                    confirmDialog.setMessage(StringDecryptor.decrypt(""));
                    confirmDialog.setConfirmListener(new ConfirmDialog.ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            showLoadingDialog(null);
                            // The message id is sent as a string; on success onResponse removes
                            // the row from the list.
                            RequestFactory.buildTextCountRequest(null, selectItem.getMessage().getId() + "", 0).send(self(), 113);
                        }
                    });
                    confirmDialog.show();
                    break;
                case 51:
                    selectItem = (UserAppointment) msg.obj;
                    amountDialog = new AmountDialog(CreateDateListActivity.this, R.style.Dialog);
                    amountDialog.confirmButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A null selectedValue means nothing was picked. The pick is
                            // multiplied by 20 before sending, so 5 sends 100.
                            if (amountDialog.selectedValue == null) {
                                showToast2(StringDecryptor.decrypt(""));
                                return;
                            }
                            amountDialog.dismiss();
                            showLoadingDialog(StringDecryptor.decrypt(""));
                            RequestFactory.buildIntIdsRequest(amountDialog.selectedValue * 20, selectItem.getUser().getId(), selectItem.getMessage().getId()).send(self(), 117, StringDecryptor.decrypt(""));
                        }
                    });
                    amountDialog.show();
                    break;
                // 约会邀请
                case 52:
                    selectItem = (UserAppointment) msg.obj;

                    // The dialog is built only on the first 52 message, with dateItems[1] (today)
                    // as its default, and is then reused.
                    initDateOptions();
                    // 初始化时间选择器
                    if (optionDialog == null) {
                        optionDialog = DateTimeSelectDialog.create(self(), R.style.Dialog, dateItems[1], dateItems, durationItems);
                        optionDialog.setListener(new DateTimeSelectDialog.DateTimeSelectListener() {
                            @Override
                            public void onDateTimeSelected(String value, int optionIndex) {
                                // Reads the selectItem field when the user picks a time, so the
                                // invite goes to the row of the latest 52 message.
                                sendDateInvite(value, optionIndex, selectItem);
                            }
                        });
                    }
                    optionDialog.show();
                    break;
            }
        }

        // optionIndex 0..3 maps to timeType 1, 3, 4, 5, each with its own time suffix; any other
        // index leaves timeType at -1. A value containing the marker string instead becomes
        // timeType 2, dated seven days from now.
        private void sendDateInvite(String value, int optionIndex, UserAppointment item) {
            int timeType = -1;
            String hourMinute = null;
            switch (optionIndex) {
                case 0:
                    timeType = 1;
                    hourMinute = StringDecryptor.decrypt("");
                    break;

                case 1:
                    timeType = 3;
                    hourMinute = StringDecryptor.decrypt("");
                    break;
                case 2:
                    timeType = 4;
                    hourMinute = StringDecryptor.decrypt("");
                    break;
                case 3:
                    hourMinute = StringDecryptor.decrypt("");
                    timeType = 5;
                    break;
            }

            String timeValue;
            if(value.contains(StringDecryptor.decrypt(""))) {
                timeType = 2;
                timeValue = StringDecryptor.decrypt("");
                Calendar cal = Calendar.getInstance();
                // Adds seven days to today (lenient rollover), ignoring the day label that was
                // chosen.
                cal.set(Calendar.DATE, (cal.get(Calendar.DATE) + 7));
                value = dateFormat.format(cal.getTime()) + timeValue;
            } else {
                value += hourMinute;
            }

            showLoadingDialog(StringDecryptor.decrypt(""));
            // The reply arrives in onResponse with flag 118.
            RequestFactory.buildTextIntLongRequest(value, timeType, item.getMessage().getId()).send(self(), 118, StringDecryptor.decrypt(""));
        }
    };

    @Override
    public void onResponse(ApiResponse response, int flag) {
        JSONObject json = response.getJson();
        if (flag == 117) {
            dismissDialog();
            if (json.optInt(StringDecryptor.decrypt("")) == 0) {
                showToast2(StringDecryptor.decrypt(""));
                // On success the row's price is set to 1 and the list redrawn.
                selectItem.setPrice(1);
                adapter.notifyDataSetChanged();
            } else {
                showToast2(json.optString(StringDecryptor.decrypt("")));
            }
            // 邀约
        } else if (flag == 118) {
            dismissDialog();
            if (json.optInt(StringDecryptor.decrypt("")) == 0) {
                showToast2(StringDecryptor.decrypt(""));
                //重新获取列表
                listFragment.listView.startRefresh();
            } else {
                showToast2(json.optString(StringDecryptor.decrypt("")));
            }
        } else if (flag == 113) {
            dismissDialog();
            if (json.optInt(StringDecryptor.decrypt("")) == 0) {
                showToast2(StringDecryptor.decrypt(""));
                // Removes the row that the confirmed 50 action targeted.
                adapter.pageList.removeItem(selectItem);
                adapter.notifyDataSetChanged();
            } else {
                showToast2(json.optString(StringDecryptor.decrypt("")));
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code, not the request code, is checked. The row is updated in place with the
        // returned message, user and index.
        if (resultCode == 3) {
            replyMessage = (ReplyMessage) data.getExtras().get(StringDecryptor.decrypt(""));
            if (replyMessage != null) {
                selectItem.setUserId(1);
                selectItem.setMessage(replyMessage.getMessage());
                selectItem.setUser(replyMessage.getUser());
                selectItem.setIndex(replyMessage.getIndex().intValue());
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops this instance from DateManageView's shared activities list so it is not kept there
        // after destruction.
        DateManageView.activities.remove(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // goBack runs first, then super still performs the default back handling.
            topBar.goBack();
        }
        return super.onKeyDown(keyCode, event);
    }
}
