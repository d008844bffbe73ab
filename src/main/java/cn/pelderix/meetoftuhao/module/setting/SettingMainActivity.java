/*
 * Runs the main settings screen for a signed-in user. onCreate sends the user to the login flow
 * and finishes when no user is present; otherwise onClosed binds every row and wires them to one
 * shared click listener. A background thread measures the cache and posts the size back through a
 * main-thread Handler, which also closes the loading dialog, and clearing the cache reruns that
 * measurement. The version row sends request 113, and onResponse compares the returned version
 * code with the installed one, records the result in preferences and may open the update dialog.
 * onResume refreshes the phone-binding row and the isLogin flag that the account row branches on.
 */
package cn.pelderix.meetoftuhao.module.setting;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.UpdateInfo;
import cn.pelderix.meetoftuhao.config.ApiUrls;
import cn.pelderix.meetoftuhao.module.base.view.UpdateAppDialog;
import cn.pelderix.meetoftuhao.module.exchange.activity.CashSetActivity;
import cn.pelderix.meetoftuhao.module.user.activity.BlackListActivity;
import cn.pelderix.meetoftuhao.module.user.activity.PhoneBoundActivity;
import cn.pelderix.meetoftuhao.parser.ResponseParser;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.ActivityJumper;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.d.request.ApiResponse;
import frame.cache.CacheUtils;
import frame.util.Logger;
import frame.cache.PrefsHelper;

import java.io.File;

import org.json.JSONObject;

/**
 *主界面下的设置
 *
 */
public class SettingMainActivity extends BaseActivity {

    private ImageView backImage;

    private RelativeLayout cleaningLayout;
    private RelativeLayout accountSettingsLayout;
    private RelativeLayout feedbackLayout;
    private RelativeLayout versionLayout;
    private RelativeLayout outLoginLayout;
    private RelativeLayout blackListLayout;
    private TextView cacheSizeTv;
    private TextView versionSmTv;
    private TextView versionTv;
    private TextView versionPatchTv;
    private TextView versionNewsTv;
    private TextView phoneBoundTv;
    private TextView businessCooperationTv;
    private ImageView phoneBoundImage;
    private TextView titleTv;
    /**
     * Set only in onResume, from whether a stored phone number exists. When it is true, the
     * account-settings click opens cash settings; when it is false, that click opens phone
     * binding.
     */
    private Boolean isLogin = false;
    /**
     * Filled by a successful 113 response in onResponse. showUpdateDialog and its button listeners
     * read it, so the dialog must be shown only after that assignment.
     */
    private UpdateInfo updateInfo;
    private String accountId;

    // 点击显示应用信息的view
    private View showChannelView;
    /**
     * A new dialog is created on each showUpdateDialog call, and the button listeners dismiss
     * whichever instance is current.
     */
    private UpdateAppDialog updateWindow;
    /**
     * Built on the main thread during construction, so handleMessage runs on the UI thread even
     * though cacheThread posts from a background thread. A what of 0 means measuring failed and
     * blanks the size; a what of 1 carries the size string in obj. Both close the loading dialog
     * that the clear-cache click opens.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    dismissDialog();
                    cacheSizeTv.setText("");
                    break;
                case 1:
                    dismissDialog();
                    String size = (String) msg.obj;
                    // A null size from CacheUtils shows an empty label rather than the text null.
                    if (size == null) {
                        cacheSizeTv.setText("");
                    } else {
                        cacheSizeTv.setText(size);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no signed-in user, the screen hands off to the login flow and finishes before
        // setContentView. Android destroys an activity finished in onCreate without calling
        // onResume, so the unbound view fields are never touched.
        if (MyApplication.currentUser == null) {
            ActivityJumper.openActivityOrLogin(self(), SettingMainActivity.class);
            SettingMainActivity.this.finish();
            return;
        }
        setContentView(R.layout.yh_setting_mian);
        onClosed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The stored phone number decides the binding row's text and icon. An empty or missing
        // value counts as not bound.
        String phoneNumber = PrefsHelper.getString(StringDecryptor.decrypt(""));
        if (!TextUtils.isEmpty(phoneNumber)) {
            isLogin = true;
            phoneBoundTv.setText(StringDecryptor.decrypt(""));
            phoneBoundImage.setImageResource(R.drawable.setting_icon_account);
        } else {
            phoneBoundTv.setText(StringDecryptor.decrypt(""));
            phoneBoundImage.setImageResource(R.drawable.setting_icon_bind_phone);
            isLogin = false;
        }
    }

    /**
     * Must run after setContentView, because every field here comes from findViewById. The click
     * listeners and the later onResume both read these fields.
     */
    void onClosed() {
        phoneBoundTv = (TextView) findViewById(R.id.setting_mian_phone_bound_tx);
        phoneBoundImage = (ImageView) findViewById(R.id.setting_mian_phone_bound_img);
        cacheSizeTv = (TextView) findViewById(R.id.setting_main_cacheSize);
        versionNewsTv = (TextView) findViewById(R.id.setting_main_version_news_tx);
        blackListLayout = (RelativeLayout) findViewById(R.id.setting_mian_black);
        titleTv = (TextView) findViewById(R.id.title);
        // 设置黑名单
        blackListLayout.setOnClickListener(clickListener);

        backImage = (ImageView) findViewById(R.id.setting_back_img);
        backImage.setOnClickListener(clickListener);

        cleaningLayout = (RelativeLayout) findViewById(R.id.setting_mian_cleaning_rl);
        cleaningLayout.setOnClickListener(clickListener);

        accountSettingsLayout = (RelativeLayout) findViewById(R.id.setting_mian_accountsettings_rl);
        accountSettingsLayout.setOnClickListener(clickListener);
        feedbackLayout = (RelativeLayout) findViewById(R.id.setting_main_feedback_rl);
        feedbackLayout.setOnClickListener(clickListener);

        versionSmTv = (TextView) findViewById(R.id.setting_main_version_sm_tx);
        versionTv = (TextView) findViewById(R.id.setting_main_version_tx);
        showChannelView = findViewById(R.id.setting_main_show_channel_v);
        showChannelView.setOnClickListener(clickListener);

        outLoginLayout = (RelativeLayout) findViewById(R.id.setting_mian_out_login);
        outLoginLayout.setOnClickListener(clickListener);

        // Started once per activity. The clear-cache action reuses the same Runnable by calling
        // run() directly, because a Thread object cannot be started a second time.
        cacheThread.start();
        versionTv.setText("" + MyApplication.getInstance2().getVersionName());

        versionPatchTv = (TextView) findViewById(R.id.setting_mian_versionp_tx);
        versionLayout = (RelativeLayout) findViewById(R.id.setting_main_version_rl);
        versionLayout.setOnClickListener(clickListener);

        // 如果存在版本更新信息则显示
        String newVerName = PrefsHelper.getString(StringDecryptor.decrypt(""), "");
        versionPatchTv.setText(newVerName);
        if (newVerName.equals(StringDecryptor.decrypt(""))) {
            versionNewsTv.setVisibility(View.VISIBLE);
        } else {
            versionNewsTv.setVisibility(View.GONE);
        }
        // The hotline row is considered only for users without an active membership.
        // ApiUrls.channelId is parsed as an integer and matched against two groups of inclusive
        // ranges, and each group picks its own decrypted number. For example, 3061060 falls in the
        // first group, 3061090 in the second, and 3061075 in neither, which leaves the row hidden.
        // A non-numeric id is logged and also leaves the row hidden.
        if (!MyApplication.hasActiveMembership()) {
            // 商务合作热线方法
            String hotLineNumber = null;
            try {
                int channelId = Integer.parseInt(ApiUrls.channelId);
                if (channelId >= 3061051 && channelId <= 3061070 || channelId >= 3061121 && channelId <= 3061140) {
                    hotLineNumber = StringDecryptor.decrypt("");
                } else if (channelId >= 3061031 && channelId <= 3061050 || channelId >= 3061081 && channelId <= 3061100) {
                    hotLineNumber = StringDecryptor.decrypt("");
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            if (!TextUtils.isEmpty(hotLineNumber)) {
                // The view is looked up only here, so businessCooperationTv stays null when no
                // hotline applies.
                businessCooperationTv = (TextView) findViewById(R.id.setting_main_business_cooperation_tv);
                businessCooperationTv.setVisibility(View.VISIBLE);
                businessCooperationTv.setText(hotLineNumber);
            }
        }

        // A tap more than 3000 ms after lastClickTime resets the counter and restarts the window
        // without counting; later taps count up, and only the tenth counted tap shows the channel
        // in a toast. Because lastClickTime moves only on a reset, all ten counted taps must land
        // within 3 s of the first tap. For example, a tap at 0 s followed by ten more taps by 2.9
        // s shows the toast.
        titleTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                long currentTimeMillis = System.currentTimeMillis();
                if ((currentTimeMillis - lastClickTime) > 3000) {
                    lastClickTime = currentTimeMillis;
                    clickCount = 0;
                    return;
                }
                clickCount++;
                if (clickCount == 10) {
                    Toast.makeText(self(), "" + MyApplication.getChannel(), Toast.LENGTH_LONG).show();
                }

            }
        });
    }

    //缓存
    private Thread cacheThread = new Thread() {
        // Measures the cache size off the UI thread. It hands the string to messageHandler as what
        // 1, or sends what 0 if any exception is thrown, so the loading dialog is closed in both
        // cases.
        @Override
        public void run() {
            try {
                String cacheSize = CacheUtils.getCacheSize(SettingMainActivity.this);
                messageHandler.obtainMessage(1, cacheSize).sendToTarget();
            } catch (Exception e) {
                e.printStackTrace();
                messageHandler.obtainMessage(0).sendToTarget();
            }
        }
    };

    // 删除文件夹内容
    @Override
    public boolean deleteFile(String path) {
        // Takes a path instead of a file name. It deletes each direct entry of a directory, then
        // the path itself, and returns true whatever the individual deletes return.
        File file = new File(path);
        if (file.exists()) {
            if (file.isDirectory()) {
                String[] filelist = file.list();
                for (int i = 0; i < filelist.length; i++) {
                    File delfile = new File(file, filelist[i]);
                    delfile.delete();
                }
            }
            file.delete();
        }
        return true;
    }

    /**
     * One listener serves every row bound in onClosed, dispatching on the clicked view's id.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View arg0) {
            switch (arg0.getId()) {
                case R.id.setting_back_img:
                    SettingMainActivity.this.finish();
                    break;
                case R.id.setting_mian_cleaning_rl: // 清除缓存
                    // The loading dialog shown here is closed by messageHandler once the
                    // re-measured size arrives. That happens after clearCache finishes on this
                    // worker thread.
                    showLoading(StringDecryptor.decrypt(""));
                    new Thread() {
                        @Override
                        public void run() {
                            CacheUtils.clearCache(SettingMainActivity.this);
                            cacheThread.run();
                        }
                    }.start();
                    break;
                case R.id.setting_mian_accountsettings_rl: // 帐号管理
                    // isLogin reflects the phone-binding state read in the most recent onResume.
                    if (isLogin) {
                        startActivityWithExtra(CashSetActivity.class, StringDecryptor.decrypt(""), accountId);
                    } else {
                        startActivity2(PhoneBoundActivity.class);
                    }
                    break;
                case R.id.setting_mian_black: // 屏蔽列表
                    startActivityClearTop(BlackListActivity.class);
                    break;
                case R.id.setting_main_feedback_rl: // 意见反馈
                    startActivity2(FeedBackActivity.class);
                    break;
                case R.id.setting_main_version_rl: // 软件更新
                    // The op code 113 passed to send is the one onResponse switches on to handle
                    // this reply, and the loading dialog is closed there.
                    showLoadingDialog(StringDecryptor.decrypt(""));
                    RequestFactory.buildSingleTextRequest(StringDecryptor.decrypt(""))
                            .send(self(), 113, StringDecryptor.decrypt(""));
                    break;
                case R.id.setting_main_show_channel_v: // 显示应用信息
                    ShowChannelDialog dialog = new ShowChannelDialog(SettingMainActivity.this);
                    dialog.show();
                    break;
                case R.id.setting_mian_out_login:
                    // A stored boolean chooses between two logout dialogs. When it is true, the
                    // positive button logs out; otherwise the negative button logs out and the
                    // positive one opens phone binding instead.
                    if (PrefsHelper.getBoolean(StringDecryptor.decrypt(""))) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(SettingMainActivity.this);
                        builder.setTitle(StringDecryptor.decrypt(""));
                        builder.setMessage(StringDecryptor.decrypt(""));
                        builder.setNegativeButton(StringDecryptor.decrypt(""), null);
                        builder.setPositiveButton(StringDecryptor.decrypt(""), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Logout closes every activity and relaunches the package's launch
                                // activity with CLEAR_TOP. It then resets the stored boolean,
                                // removes a stored key and finishes this screen.
                                MyApplication.finishAllActivities();
                                // 启动加载页面
                                Intent mStartActivity = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());
                                mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(mStartActivity);
                                PrefsHelper.putBoolean(StringDecryptor.decrypt(""), false);
                                PrefsHelper.remove(StringDecryptor.decrypt(""));
                                finish();
                            }
                        }).show();
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(SettingMainActivity.this);
                        builder.setMessage(StringDecryptor.decrypt(""));
                        builder.setNegativeButton(StringDecryptor.decrypt(""), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Same logout sequence as the confirm button of the other dialog.
                                MyApplication.finishAllActivities();
                                // 启动加载页面
                                Intent mStartActivity = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());
                                mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(mStartActivity);
                                PrefsHelper.putBoolean(StringDecryptor.decrypt(""), false);
                                PrefsHelper.remove(StringDecryptor.decrypt(""));
                                finish();
                            }
                        }).setPositiveButton(StringDecryptor.decrypt(""), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                startActivity2(PhoneBoundActivity.class);
                            }
                        }).show();
                    }
                default:
                    break;
            }
        }
    };

    int clickCount;
    long lastClickTime;

    /**
     * Handles replies for requests sent by this screen, and acts only on op 113, the version
     * check. A decrypted integer field of the reply must be 0 for the result to be parsed. Any
     * other value shows a decrypted string field of the reply as a toast.
     */
    @Override
    public void onResponse(ApiResponse response, int op) {
        JSONObject json = response.getJson();
        switch (op) {
            case 113:
                dismissDialog();
                if (json.optInt(StringDecryptor.decrypt("")) == 0) {
                    updateInfo = ResponseParser.parseUpdateInfo(response.getJson());
                    Logger.log(StringDecryptor.decrypt(""), updateInfo.getVersionCode() + StringDecryptor.decrypt("") + MyApplication.getInstance2().getVersionCode());
                    // The server's version code arrives as a string and is parsed before the
                    // comparison. For example, a server code of 12 against an installed 11 stores
                    // the update marker and opens the dialog. A server code of 11 or lower stores
                    // the other value, which drives the badge below.
                    if (Integer.valueOf(updateInfo.getVersionCode()) > MyApplication.getInstance2().getVersionCode()) {
                        PrefsHelper.putString(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                        showUpdateDialog();
                    } else {
                        PrefsHelper.putString(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                    }
                    // 如果存在版本更新信息则显示
                    String newVerName = PrefsHelper.getString(StringDecryptor.decrypt(""), "");
                    versionPatchTv.setText(newVerName);
                    if (newVerName.equals(StringDecryptor.decrypt(""))) {
                        versionNewsTv.setVisibility(View.VISIBLE);
                    } else {
                        versionNewsTv.setVisibility(View.GONE);
                    }
                } else {
                    showToast2(json.optString(StringDecryptor.decrypt("")));
                }
                break;
            default:
                break;
        }
    }

    /**
     * 显示更新提示Dialog
     */
    void showUpdateDialog() {
        // Depends on updateInfo having been set by onResponse just before this call.
        updateWindow = new UpdateAppDialog(self(), R.style.Dialog);
        updateWindow.contentText.setText(updateInfo.getDescription());
        updateWindow.promptText.setText(StringDecryptor.decrypt(""));
        updateWindow.leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // For a forced update, declining restarts the app to its loading screen instead of
                // only closing the dialog.
                if (updateInfo.isForceUpdate()) {
                    MyApplication.restartToLoading(self());
                    updateWindow.dismiss();
                } else {
                    updateWindow.dismiss();
                }
            }
        });
        updateWindow.rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Opens the download URL with an Intent built from a decrypted action. Any failure
                // to parse or launch is ignored, and the dialog is dismissed in every case.
                try {
                    Uri uri = Uri.parse(updateInfo.getDownloadUrl());
                    Intent intent = new Intent(StringDecryptor.decrypt(""), uri);
                    startActivity(intent);
                } catch (Exception e) {

                }
                updateWindow.dismiss();
            }
        });
        // Returning true consumes every key event, including back, so a forced update cannot be
        // dismissed by keys. For an optional update, keys fall through to the default handling.
        updateWindow.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int arg1, KeyEvent arg2) {
                return updateInfo.isForceUpdate();
            }
        });
        updateWindow.show();
    }
}
