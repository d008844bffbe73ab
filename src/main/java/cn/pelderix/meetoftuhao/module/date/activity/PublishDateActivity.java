/*
 * Shows one user's appointment list in an AppointmentFragment and lets the viewer apply to other
 * users' appointments. The user id comes from preferences; when it matches the current user, the
 * adapter and fragment get a string ending in that id and the gallery entry to
 * CreateDateListActivity is shown. Handler code 36 carries a list position, which selects a
 * message and dispatches on its state. Applying sends request 444, and on a zero code onResponse
 * updates the local counter, opens an IM conversation with the partner and sets the item's
 * getMaxPeople value to 1.
 */
package cn.pelderix.meetoftuhao.module.date.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.AppointmentMessage;
import cn.pelderix.meetoftuhao.module.date.list.AppointmentFragment;
import cn.pelderix.meetoftuhao.module.date.adapter.PushListDateAdapter;
import cn.pelderix.meetoftuhao.module.pay.activity.VipActivity;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.AppUtils2;
import cn.pelderix.meetoftuhao.utils.ImMessageHelper;
import cn.pelderix.meetoftuhao.utils.JsonBuilder;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.analytics.EventShortcuts;
import frame.base.bean.PageList;
import frame.d.request.ApiResponse;
import frame.cache.PrefsHelper;

import org.json.JSONObject;

public class PublishDateActivity extends BaseActivity {
    private long userId;
    private AppointmentFragment listFragment;
    private PageList<AppointmentMessage> messageList;
    private PushListDateAdapter pushAdapter;

    private LinearLayout backLayout, topLayout, galleryLayout;
    private FragmentTransaction transaction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yh_date_publishdate);
        // This id decides whose list is shown and, when compared with the current user, whether
        // owner-only options appear.
        userId = PrefsHelper.getLong(StringDecryptor.decrypt(""));
        // Needs userId already read, because it compares that id with the current user.
        onClosed();

        messageList = new PageList<>();
        if (MyApplication.currentUser.getUserId() == userId) {
            pushAdapter = new PushListDateAdapter(self(), messageList, StringDecryptor.decrypt("") + userId, handler);
            listFragment = new AppointmentFragment(pushAdapter, StringDecryptor.decrypt("") + userId, userId, true);
            // For the owner, messageList becomes the adapter's page list, so handler's getItem
            // uses the list the adapter returns rather than the one passed in.
            messageList = pushAdapter.getPageList();
        } else {
            pushAdapter = new PushListDateAdapter(self(), messageList, null, handler);
            listFragment = new AppointmentFragment(pushAdapter, null, userId, true);
        }

        transaction = getSupportFragmentManager().beginTransaction();
        // Replace rather than add, so only this fragment sits in the container.
        transaction.replace(R.id.date_publishdate_cont_rl, listFragment);
        transaction.commit();
    }

    void onClosed() {
        backLayout = (LinearLayout) findViewById(R.id.date_publishdate_back_ly);
        topLayout = (LinearLayout) findViewById(R.id.date_publishdate_top_ly);
        galleryLayout = (LinearLayout) findViewById(R.id.date_publishdate_gl_ly);
        backLayout.setOnClickListener(clickListener);
        topLayout.setOnClickListener(clickListener);
        // For other users the gallery entry keeps its layout visibility and gets no listener.
        if (MyApplication.currentUser.getUserId() == userId) {
            galleryLayout.setVisibility(View.VISIBLE);
            galleryLayout.setOnClickListener(clickListener);
        }
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.date_publishdate_back_ly:
                    finish();
                    break;
                case R.id.date_publishdate_top_ly:
                    long currentTime = System.currentTimeMillis();
                    // Taps closer than 500 ms apart are ignored, for example a tap at t+300 after
                    // one at t; lastClickTime starts at 0, so the first tap passes.
                    if (Math.abs(currentTime - lastClickTime) > 500) {
                        lastClickTime = currentTime;
                        // 列表已在顶部时刷新，否则滚回顶部
                        if (listFragment != null && listFragment.adapter != null && listFragment.listView != null) {
                            if (listFragment.listView.getFirstVisiblePosition() == 0) {
                                listFragment.listView.startRefresh();
                            } else {
                                AppUtils2.stopListFling(listFragment.listView);
                                listFragment.listView.setSelection(0);
                            }
                        }
                    }
                    break;
                case R.id.date_publishdate_gl_ly:
                    MyApplication.appConfig.setCreateDateTab(0);
                    Intent intent = new Intent(self(), CreateDateListActivity.class);
                    startActivity(intent);
                    break;
            }
        }
    };
    /**
     * Time of the last accepted top-bar tap in milliseconds, 0 until the first one.
     */
    long lastClickTime;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 36:
                    // obj holds an Integer position; the item is kept in selectedMessage because
                    // onResponse for request 444 reads it after the request returns.
                    selectedMessage = messageList.getItem((Integer) msg.obj);
                    dispatchMessageAction(selectedMessage);
                    break;
                default:
                    break;
            }
        }
    };
    private AppointmentMessage selectedMessage;


    /**
     * An appointment whose partner is the current user only gets a toast. Otherwise getGender() is
     * read as a status: with 0, a getMaxPeople() of 0 applies and 1 shows a toast; 1 to 6 each
     * show a toast; other values do nothing.
     */
    private void dispatchMessageAction(AppointmentMessage message) {// 处理点击事件
        int status = message.getGender();
        // Compared through longValue(), since == on two Long objects would compare references.
        if (message.getPartner().getUserId().longValue() == MyApplication.getCurrentUserId().longValue()) {// 我的邀约
            showToast2(StringDecryptor.decrypt(""));
        } else {
            switch (status) {
                case 0:
                    if (message.getMaxPeople() == 0) {
                        applyAppointment(message);
                    } else if (message.getMaxPeople() == 1) {
                        showToast2(StringDecryptor.decrypt(""));
                    }
                    break;
                case 1:
                    showToast2(StringDecryptor.decrypt(""));
                    break;
                case 2:
                    showToast2(StringDecryptor.decrypt(""));
                    break;
                case 3:
                    showToast2(StringDecryptor.decrypt(""));
                    break;
                case 4:
                case 5:
                case 6:
                    showToast2(StringDecryptor.decrypt(""));
                    break;
            }
        }
    }

    protected void applyAppointment(AppointmentMessage message) {

        Double rating = message.getRating();

        // Users failing isUserValid() are sent to VipActivity only when rating is non-null and its
        // integer part is non-zero; a rating of 0.5 gives intValue 0, so the request still goes
        // out.
        if (!MyApplication.isUserValid() && rating != null && rating.intValue() != 0) {
            startActivity2(VipActivity.class);
            return;
        }

        // 发送请求
        showLoadingDialog(StringDecryptor.decrypt(""));
        // Request code 444 routes the reply to the matching case in onResponse, where the loading
        // dialog is dismissed.
        RequestFactory.buildProfileRequest(message.getOrderId(), null, null, null,
                0L, 0).send(self(), 444, StringDecryptor.decrypt(""));
    }

    @Override
    public void onResponse(ApiResponse response, int requestCode) {
        // super runs first; only 444 is handled here.
        super.onResponse(response, requestCode);
        JSONObject resObj = response.getJsonObject();
        switch (requestCode) {
            case 444:
                dismissDialog();
                int code = resObj.optInt(StringDecryptor.decrypt(""));
                if (code == 0) {
                    // 本地管理counter
                    if (!MyApplication.isUserValid()) {
                        MyApplication.userDataConfig.setUsedCount(MyApplication.userDataConfig.getUsedCount() + 1);
                        Log.e(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + MyApplication.userDataConfig.getUsedCount());
                    }
                    // 创建会话
                    ImMessageHelper.saveCacheFlags("" + selectedMessage.getPartner().getUserId(),
                            null, true, false, "" + selectedMessage.getOrderId());

                    // 发起会话消息
                    String type = StringDecryptor.decrypt("");
                    // The reply field parsed here must hold a numeric string, or Long.parseLong
                    // throws NumberFormatException.
                    String content = JsonBuilder.buildTimedRequest(StringDecryptor.decrypt(""), selectedMessage.getOrderId(),
                            Long.parseLong(resObj.optString(StringDecryptor.decrypt(""))), MyApplication.currentUser.getUserId(), StringDecryptor.decrypt(""));
                    String toPeer = "" + selectedMessage.getPartner().getUserId();
                    ImMessageHelper.sendTextMessage(type, toPeer, content, null, 0);
                    // 发起会话加计数
                    ImMessageHelper.initCounter("" + selectedMessage.getPartner().getUserId(), 1);
                    // 推送
                    ImMessageHelper.applyPendingNotice("" + selectedMessage.getPartner().getUserId());
                    // 事件统计
                    EventShortcuts.trackEvent47();

                    // With getMaxPeople at 1, a later tap on this item takes the toast branch in
                    // dispatchMessageAction instead of applying again; notifyDataSetChanged
                    // redraws the list.
                    selectedMessage.setMaxPeople(1);
                    pushAdapter.notifyDataSetChanged();
                    showToast2(StringDecryptor.decrypt(""));
                } else {
                    // A non-zero code shows the text taken from the reply.
                    showToast2(resObj.optString(StringDecryptor.decrypt("")));
                }
                break;
        }
    }
}
