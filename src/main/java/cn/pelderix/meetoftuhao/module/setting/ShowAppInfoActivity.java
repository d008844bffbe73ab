/*
 * Shows an app-info screen with the channel id, a radio group of twelve regions plus a default,
 * and restart and quit actions. The selected region is stored in preferences as an int: 0 for the
 * default and 1 to 12 for the listed buttons. selectCurrentLocation turns the stored number into a
 * checked button, and onCheckedChanged turns each new selection back into its number. onCreate
 * must bind views in onClosed before selectCurrentLocation runs, because that method needs
 * locationGroup.
 */
package cn.pelderix.meetoftuhao.module.setting;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.config.ApiUrls;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.cache.PrefsHelper;

/**
 * The activity acts as the listener for its own clicks and radio changes, so both handlers
 * dispatch on view ids.
 */
public class ShowAppInfoActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    private LinearLayout backLayout;
    private TextView channelTv;
    private RadioGroup locationGroup;
    private TextView restartTv;
    private TextView quitTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yh_setting_show_appinfo_layout);
        onClosed();
        // Runs after onClosed has attached the change listener. A check that alters the selection
        // therefore also fires onCheckedChanged, which writes the matching number back to
        // preferences.
        selectCurrentLocation();
    }

    /**
     * Finds every view and registers this activity as the listener for each one. channelTv shows
     * ApiUrls.channelId as text.
     */
    private void onClosed() {
        backLayout = (LinearLayout) findViewById(R.id.setting_show_appinfo_back_ly);
        channelTv = (TextView) findViewById(R.id.setting_show_appinfo_channel_tv);
        locationGroup = (RadioGroup) findViewById(R.id.setting_show_appinfo_location_rg);
        restartTv = (TextView) findViewById(R.id.setting_show_appinfo_restart_tv);
        quitTv = (TextView) findViewById(R.id.setting_show_appinfo_quit_tv);
        channelTv.setText("" + ApiUrls.channelId);
        backLayout.setOnClickListener(this);
        restartTv.setOnClickListener(this);
        quitTv.setOnClickListener(this);
        // 选择地区
        locationGroup.setOnCheckedChangeListener(this);
    }

    private void selectCurrentLocation() {
        // A missing preference reads as 0. Both 0 and any value outside 1 to 12, such as a stored
        // 13, select the default button.
        int selectedLocation = PrefsHelper.getInt(StringDecryptor.decrypt(""), 0);
        switch (selectedLocation) {
            case 1:
                locationGroup.check(R.id.setting_show_appinfo_location_beij_rb);
                break;
            case 2:
                locationGroup.check(R.id.setting_show_appinfo_location_shangh_rb);
                break;
            case 3:
                locationGroup.check(R.id.setting_show_appinfo_location_guangz_rb);
                break;
            case 4:
                locationGroup.check(R.id.setting_show_appinfo_location_shenz_rb);
                break;
            case 5:
                locationGroup.check(R.id.setting_show_appinfo_location_tianj_rb);
                break;
            case 6:
                locationGroup.check(R.id.setting_show_appinfo_location_chengd_rb);
                break;
            case 7:
                locationGroup.check(R.id.setting_show_appinfo_location_hangz_rb);
                break;
            case 8:
                locationGroup.check(R.id.setting_show_appinfo_location_qingd_rb);
                break;
            case 9:
                locationGroup.check(R.id.setting_show_appinfo_location_wuh_rb);
                break;
            case 10:
                locationGroup.check(R.id.setting_show_appinfo_location_baod_rb);
                break;
            case 11:
                locationGroup.check(R.id.setting_show_appinfo_location_kaif_rb);
                break;
            case 12:
                locationGroup.check(R.id.setting_show_appinfo_location_dat_rb);
                break;
            default:
                locationGroup.check(R.id.setting_show_appinfo_location_default_rb);
                break;
        }
    }

    /**
     * The back row finishes this screen. Restart and quit each ask for confirmation first, and
     * their negative buttons take no action.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setting_show_appinfo_back_ly:
                finish();
                break;
            case R.id.setting_show_appinfo_restart_tv:
                new AlertDialog.Builder(this).setTitle(StringDecryptor.decrypt("")).setMessage(StringDecryptor.decrypt("")).setNegativeButton(StringDecryptor.decrypt(""), null).setPositiveButton(StringDecryptor.decrypt(""), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 启动加载页面
                        Intent mStartActivity = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());
                        mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(mStartActivity);
                        MyApplication.exitApp();
                    }
                }).show();
                break;
            case R.id.setting_show_appinfo_quit_tv:
                new AlertDialog.Builder(this).setTitle(StringDecryptor.decrypt("")).setMessage(StringDecryptor.decrypt("")).setNegativeButton(StringDecryptor.decrypt(""), null).setPositiveButton(StringDecryptor.decrypt(""), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Quit performs the same logout sequence as the settings screen. It closes
                        // all activities, relaunches the launch activity, resets a stored boolean,
                        // removes a stored key and finishes.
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
                break;
            default:
                break;
        }
    }

    /**
     * Each button id maps to the same number that selectCurrentLocation reads, so a stored value
     * round-trips. For example, the button with id setting_show_appinfo_location_shangh_rb stores
     * 2, and a stored 2 checks that button again.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.setting_show_appinfo_location_default_rb:
                PrefsHelper.putInt(StringDecryptor.decrypt(""), 0);
                break;
            case R.id.setting_show_appinfo_location_beij_rb:
                PrefsHelper.putInt(StringDecryptor.decrypt(""), 1);
                break;
            case R.id.setting_show_appinfo_location_shangh_rb:
                PrefsHelper.putInt(StringDecryptor.decrypt(""), 2);
                break;
            case R.id.setting_show_appinfo_location_guangz_rb:
                PrefsHelper.putInt(StringDecryptor.decrypt(""), 3);
                break;
            case R.id.setting_show_appinfo_location_shenz_rb:
                PrefsHelper.putInt(StringDecryptor.decrypt(""), 4);
                break;
            case R.id.setting_show_appinfo_location_tianj_rb:
                PrefsHelper.putInt(StringDecryptor.decrypt(""), 5);
                break;
            case R.id.setting_show_appinfo_location_chengd_rb:
                PrefsHelper.putInt(StringDecryptor.decrypt(""), 6);
                break;
            case R.id.setting_show_appinfo_location_hangz_rb:
                PrefsHelper.putInt(StringDecryptor.decrypt(""), 7);
                break;
            case R.id.setting_show_appinfo_location_qingd_rb:
                PrefsHelper.putInt(StringDecryptor.decrypt(""), 8);
                break;
            case R.id.setting_show_appinfo_location_wuh_rb:
                PrefsHelper.putInt(StringDecryptor.decrypt(""), 9);
                break;
            case R.id.setting_show_appinfo_location_baod_rb:
                PrefsHelper.putInt(StringDecryptor.decrypt(""), 10);
                break;
            case R.id.setting_show_appinfo_location_kaif_rb:
                PrefsHelper.putInt(StringDecryptor.decrypt(""), 11);
                break;
            case R.id.setting_show_appinfo_location_dat_rb:
                PrefsHelper.putInt(StringDecryptor.decrypt(""), 12);
                break;
            default:
                // Any other id stores 0, the same as the default button. This includes -1, which a
                // RadioGroup reports when its selection is cleared.
                PrefsHelper.putInt(StringDecryptor.decrypt(""), 0);
                break;
        }
    }
}
