/*
 * Shows two lists of users, the current user's follows and fans, one fragment per ViewPager page.
 * onCreate sends a guest to the login screen; otherwise it calls initViews, initData and initPager
 * in that order, because listeners need the views and the pager adapter needs the fragments. The
 * tab buttons, swipe events and the starting intent extra keep the checked tab, shown at 18sp, in
 * step with the page index. List adapters post messages to messageHandler, which records the
 * tapped user, shows a loading dialog and sends a request; onResponse applies the reply to that
 * user and redraws the lists.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.user.adapter.UserListAdapter;
import cn.pelderix.meetoftuhao.module.user.list.NearbyUserFragment;
import cn.pelderix.meetoftuhao.module.user.list.UserGoodsFragment;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.ActivityJumper;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.base.bean.PageList;
import frame.d.request.ApiResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * @类名: MyFollowsActivity.java
 * @描述: 我的关注和粉丝
 */
public class MyFollowsActivity extends BaseActivity {

    /**
     * Clicking it closes the activity.
     */
    private LinearLayout backLayout;

    /**
     * followsTab stands for page 0 and fansTab for page 1.
     */
    private RadioButton followsTab;
    private RadioButton fansTab;

    private ViewPager viewPager;
    private FragmentPagerAdapter pagerAdapter;
    /**
     * Order matters: index 0 holds the follows fragment and index 1 the fans fragment, which must
     * match the tab indices.
     */
    private List<Fragment> fragments;
    private UserGoodsFragment followsFragment;
    private NearbyUserFragment fansFragment;

    /**
     * Each list is handed to its own adapter when initData runs.
     */
    private PageList<User> followsList;
    private PageList<User> fansList;
    private UserListAdapter followsAdapter;
    private UserListAdapter fansAdapter;

    /**
     * Set by messageHandler before each request and read by onResponse; a second tap before the
     * first reply replaces it, so both replies then act on the later user.
     */
    private User selectedUser;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The id is null-checked here because initData unboxes it into a long, which would throw
        // on null.
        if (MyApplication.getCurrentUserId() == null) {
            ActivityJumper.jumpToLogin(self(), MyFollowsActivity.class);
            finish();
        } else {
            setContentView(R.layout.yh_user_follows);
            initViews();
            initData();
            initPager();
        }
    }

    private void initViews() {
        backLayout = (LinearLayout) findViewById(R.id.follows_back_ly);
        followsTab = (RadioButton) findViewById(R.id.follows_myfollows_btn);
        fansTab = (RadioButton) findViewById(R.id.follows_myfans_btn);
        viewPager = (ViewPager) findViewById(R.id.follows_viewpager);
        followsTab.setText(StringDecryptor.decrypt(""));
        fansTab.setText(StringDecryptor.decrypt(""));
        backLayout.setOnClickListener(tabClickListener);
        followsTab.setOnClickListener(tabClickListener);
        fansTab.setOnClickListener(tabClickListener);
    }

    /**
     * Each tab gets a code made of a decrypted prefix plus the user id; the same code goes to the
     * tab's adapter and to its fragment, so each pair shares it.
     */
    private void initData() {
        long userId = MyApplication.getCurrentUserId();
        String unionCode1 = StringDecryptor.decrypt("") + userId;
        String unionCode2 = StringDecryptor.decrypt("") + userId;
        fragments = new ArrayList<Fragment>();
        followsList = new PageList<User>();
        fansList = new PageList<User>();
        followsAdapter = new UserListAdapter(self(), followsList, messageHandler, unionCode1);
        fansAdapter = new UserListAdapter(self(), fansList, messageHandler, unionCode2);
        followsFragment = new UserGoodsFragment(followsAdapter, userId, unionCode1);
        fansFragment = new NearbyUserFragment(fansAdapter, userId, unionCode2);
        fragments.add(followsFragment);
        fragments.add(fansFragment);
    }

    /**
     * The adapter serves pages straight from the fragments list, so initData must have filled it
     * first.
     */
    private void initPager() {
        pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int arg0) {
                return fragments.get(arg0);
            }
        };
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(pageChangeListener);
        // With no extra the flag is false and page 0 opens; MineActivity's fans entry passes true,
        // which opens page 1 with the fans tab at 18sp.
        boolean showFans = getIntent().getBooleanExtra(StringDecryptor.decrypt(""), false);
        if (showFans) {
            fansTab.setChecked(true);
            followsTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            fansTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            viewPager.setCurrentItem(1);
        } else {
            followsTab.setChecked(true);
            followsTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            fansTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            viewPager.setCurrentItem(0);
        }

    }

    /**
     * Mirrors the selected page onto the tabs: the active one is checked and set to 18sp, the
     * other to 16sp; indices other than 0 and 1 change nothing.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int index) {
            switch (index) {
                case 0:
                    followsTab.setChecked(true);
                    followsTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                    fansTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    break;
                case 1:
                    fansTab.setChecked(true);
                    followsTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    fansTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    };


    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }


    /**
     * Tab clicks only move the pager; when the page changes, pageChangeListener updates the tab
     * text sizes.
     */
    private View.OnClickListener tabClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.follows_back_ly:
                    finish();
                    break;
                case R.id.follows_myfollows_btn:
                    viewPager.setCurrentItem(0);
                    break;
                case R.id.follows_myfans_btn:
                    viewPager.setCurrentItem(1);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Action codes 122 to 124 match those sent from messageHandler; each case first dismisses the
     * loading dialog and treats a status of 0 as success, otherwise it shows a message taken from
     * the reply.
     */
    @Override
    public void onResponse(final ApiResponse resp, int action) {
        switch (action) {
            case 122:
                dismissDialog();
                if (resp.getJson().optInt(StringDecryptor.decrypt("")) == 0) {
                    // On success the selected user is appended to the follows list, with no check
                    // whether it is already there, and the follows fragment rebinds its views.
                    followsAdapter.items.add(selectedUser);
                    followsAdapter.notifyDataSetChanged();
                    followsFragment.bindViews();
                } else {
                    showToast2(resp.getString(StringDecryptor.decrypt("")));
                }
                break;
            case 123:
                dismissDialog();
                if (resp.getJson().optInt(StringDecryptor.decrypt("")) == 0) {
                    int desr = resp.getJson().optInt(StringDecryptor.decrypt(""));
                    // The int from the reply is stored on the selected user, and both adapters
                    // redraw because that user may appear in either list.
                    selectedUser.setPhotoCount(desr);
                    followsAdapter.notifyDataSetChanged();
                    fansAdapter.notifyDataSetChanged();
                } else {
                    showToast2(resp.getString(StringDecryptor.decrypt("")));
                }
                break;
            case 124:
                dismissDialog();
                if (resp.getJson().optInt(StringDecryptor.decrypt("")) == 0) {
                    int des = resp.getJson().optInt(StringDecryptor.decrypt(""));
                    // Handled the same way as 123: the reply's int goes to the selected user and
                    // both lists redraw.
                    selectedUser.setPhotoCount(des);
                    followsAdapter.notifyDataSetChanged();
                    fansAdapter.notifyDataSetChanged();
                } else {
                    showToast2(resp.getString(StringDecryptor.decrypt("")));
                }
                break;
        }
    }

    /**
     * Message codes 226, 227 and 228 lead to requests 122, 123 and 124. msg.obj must be a User, or
     * the cast throws ClassCastException. Created without a Looper argument, it is bound to the
     * thread that builds the activity.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 226:
                    selectedUser = (User) msg.obj;
                    showLoadingDialog(StringDecryptor.decrypt(""));
                    RequestFactory.buildLongERequest(selectedUser.getUserId())
                            .send(self(), 122,
                                    StringDecryptor.decrypt(""));
                    break;
                case 227:
                    selectedUser = (User) msg.obj;
                    showLoadingDialog(StringDecryptor.decrypt(""));
                    RequestFactory.buildLongRequest(selectedUser.getUserId())
                            .send(self(), 123,
                                    StringDecryptor.decrypt(""));
                    break;
                case 228:
                    selectedUser = (User) msg.obj;
                    showLoadingDialog(StringDecryptor.decrypt(""));
                    RequestFactory.buildLongERequest(selectedUser.getUserId())
                            .send(self(), 124,
                                    StringDecryptor.decrypt(""));
                    break;
            }
        }
    };


}
