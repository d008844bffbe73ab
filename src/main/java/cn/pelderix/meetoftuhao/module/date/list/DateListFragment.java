/*
 * Shows a paged list of appointment entries in a RefreshListView, backed by the cityDate model
 * whose list DateListAdapter displays. The first creation of the view loads a cached CityDate and
 * requests page one with flag 21. Pull-to-refresh does the same, while loading more requests the
 * page held in cityDate with flag 22. onResponse merges the results, inserts theme-push rows and
 * switches the list's refresh and load-more modes. The adapter posts user actions to handler by
 * message code; these lead to requests with flags 4 and 444 or to other activities. The host must
 * be a DateListActivity that implements RemoveCallback, since onAttach casts it to both.
 */
package cn.pelderix.meetoftuhao.module.date.list;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.fragment.BaseFragment;
import cn.pelderix.meetoftuhao.bean.Ad;
import cn.pelderix.meetoftuhao.bean.AppointmentMessage;
import cn.pelderix.meetoftuhao.bean.CityDate;
import cn.pelderix.meetoftuhao.bean.DateTheme;
import cn.pelderix.meetoftuhao.bean.DateThemePush;
import cn.pelderix.meetoftuhao.module.date.activity.DateListActivity;
import cn.pelderix.meetoftuhao.module.date.activity.DateThemeDetailActivity;
import cn.pelderix.meetoftuhao.module.date.activity.DetailTestActivitiy;
import cn.pelderix.meetoftuhao.module.date.activity.SingleThemeActivity;
import cn.pelderix.meetoftuhao.module.date.adapter.DateListAdapter;
import cn.pelderix.meetoftuhao.module.base.view.ConfirmDialog;
import cn.pelderix.meetoftuhao.module.pay.activity.VipActivity;
import cn.pelderix.meetoftuhao.net.NetworkUtil;
import cn.pelderix.meetoftuhao.parser.ResponseParser;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.ActivityJumper;
import cn.pelderix.meetoftuhao.utils.AnalyticsTracker;
import cn.pelderix.meetoftuhao.utils.AppUtils;
import cn.pelderix.meetoftuhao.utils.ImMessageHelper;
import cn.pelderix.meetoftuhao.utils.JsonBuilder;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.umeng.analytics.MobclickAgent;

import frame.analytics.EventShortcuts;
import frame.d.request.ApiResponse;
import frame.cache.CacheUtil;
import frame.util.Logger;
import frame.cache.PrefsHelper;
import frame.view.RefreshListView;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.json.JSONObject;

/**
 * 约会列表
 *
 */

public class DateListFragment extends BaseFragment {

    public RefreshListView listView;
    private View rootView;
    private TextView emptyText;
    private DateListActivity activity;
    private DateListAdapter adapter;
    /**
     * The host activity, set in onAttach; it is called only in handler code 35, with -1.
     */
    private DateListFragment.RemoveCallback callback;
    private CacheUtil<CityDate> cityDateCache;
    private ConfirmDialog dialog;
    /**
     * List index taken from arg1 of handler code 10; a successful flag 4 response removes the
     * entry at this index.
     */
    private int pendingPosition;
    /**
     * Entry whose detail screen was last opened by code 35; onActivityResult updates its
     * maxPeople.
     */
    private AppointmentMessage pendingMessage;
    /**
     * Entry chosen by code 36; the flag 444 branch of onResponse reads it, so it must still refer
     * to the same entry when that response arrives.
     */
    private AppointmentMessage selectedMessage;
    /**
     * Request code that onActivityResult matches to results from the detail screen.
     */
    private final int REQUEST_DETAIL = 150;
    /**
     * 缓存的数据，主要指上次刷新获得的数据，包括当前页号等。
     */
    private CityDate cityDate = new CityDate();

    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread that
     * constructs the fragment. The adapter posts messages here: msg.what picks the action and
     * msg.obj carries the entry, theme, index or ad.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                // 显示确认对话框
                case 10:

                    final AppointmentMessage appointment = (AppointmentMessage) msg.obj;
                    // pendingPosition is updated before the dialog check, so a message that
                    // arrives while a dialog is open still changes the index that a later flag 4
                    // success removes.
                    pendingPosition = msg.arg1;
                    if (dialog == null || !dialog.isShowing()) {
                        dialog = new ConfirmDialog(getActivity(), R.style.Dialog);
                        dialog.setMessage(StringDecryptor.decrypt(""));
                        dialog.setConfirmListener(new ConfirmDialog.ConfirmListener() {
                            @Override
                            public void onConfirm() {
                                // Without a logged-in user the login screen opens instead of
                                // sending the request. Otherwise the flag 4 request carries the
                                // order id of the entry captured when this dialog was built.
                                if (MyApplication.currentUser == null) {
                                    ActivityJumper.jumpToLogin(getActivity(), getActivity().getClass(), StringDecryptor.decrypt(""), true);
                                } else {
                                    RequestFactory.buildIdTypeRequest(appointment.getOrderId(), 0)
                                            .send(self(), 4, StringDecryptor.decrypt(""));
                                }
                            }
                        });
                        dialog.show();
                    }
                    break;
                // 进入主题页面
                case 34:
                    DateTheme theme = (DateTheme) msg.obj;

                    // Only an enabled theme of type 3 opens SingleThemeActivity; every other theme
                    // opens DateThemeDetailActivity. Both receive the theme id as a string.
                    if (theme.getType() == 3 && theme.isEnabled()) {
                        ActivityJumper.openActivityWithSerializable(getActivity(), SingleThemeActivity.class, StringDecryptor.decrypt(""), theme.getId() + "");

                    } else {
                        ActivityJumper.openActivityWithSerializable(getActivity(), DateThemeDetailActivity.class, StringDecryptor.decrypt(""), theme.getId() + "");
                    }
                    break;
                // 进入约会详情页面
                case 35:
                    AnalyticsTracker.reportPageTwentyThree();
                    callback.onItemRemoved(-1);
                    pendingMessage = (AppointmentMessage) msg.obj;
                    Intent intent = new Intent();
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);// 跳页面时，中间所有页面都finish掉
                    intent.setClass(getActivity(), DetailTestActivitiy.class);
                    // The order id and partner user id are written to PrefsHelper before the
                    // activity starts, and pendingMessage keeps the entry so that onActivityResult
                    // can update it.
                    PrefsHelper.putLong(StringDecryptor.decrypt(""), pendingMessage.getOrderId());
                    PrefsHelper.putLong(StringDecryptor.decrypt(""), pendingMessage.getPartner().getUserId());
                    PrefsHelper.putString(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                    startActivityForResult(intent, REQUEST_DETAIL);
                    break;
                // 申请约会
                case 36:
                    // msg.obj is an Integer index into cityDate's list, which also holds
                    // theme-push rows, so it must be an adapter position into that same list.
                    selectedMessage = cityDate.getList().get((int) msg.obj);
                    b(selectedMessage);
                    break;
                // 点击广告
                case 37:
                    Ad data = (Ad) msg.obj;
                    // The ad's getImageUrl value serves downloadOrOpen as both the package name
                    // and the base name of the downloaded file.
                    EventShortcuts.trackEvent52(data.getImageUrl());
                    downloadOrOpen(data.getImageUrl(), data.getUrl());
                    break;
                default:
                    break;
            }
        }

    };
    /**
     * Installed by onRefreshDone only when a response reports more pages. It closes the refresh
     * indicator, then requests the next page, or without a network closes the load-more footer 200
     * ms later and shows a toast.
     */
    RefreshListView.OnLoadListener loadMoreListener = new RefreshListView.OnLoadListener() {

        @Override
        public void onLoad() {
            request(StringDecryptor.decrypt(""));
            listView.onRefreshComplete();
            MobclickAgent.onEvent(getActivity(), StringDecryptor.decrypt(""));
            if (NetworkUtil.isNetworkAvailable(getActivity())) {
                loadNextPage();
            } else {
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        listView.onLoadMoreComplete();

                    }
                }, 200);
                showToastCenter(StringDecryptor.decrypt(""));
            }

        }
    };

    /**
     * Mirrors the load-more listener: it closes the load-more footer, then requests page one, or
     * without a network closes the refresh header 200 ms later.
     */
    public RefreshListView.OnRefreshListener refreshListener = new RefreshListView.OnRefreshListener() {
        @Override
        public void onRefresh() {
            request(StringDecryptor.decrypt(""));
            listView.onLoadMoreComplete();
            if (NetworkUtil.isNetworkAvailable(getActivity())) {
                loadFirstPage();
            } else {
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                        listView.onRefreshComplete();
                    }
                }, 200);

                showToastCenter(StringDecryptor.decrypt(""));
            }
        }
    };

    /**
     * 点击广告操作
     */
    private void downloadOrOpen(String imageUrl, String url) {
        if (AppUtils.isAppInstalled(getContext(), imageUrl)) {
            AppUtils.launchPackage(getActivity(), imageUrl);
            AppUtils.addIgnored(imageUrl);
        } else {
            File downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            // The file name is the package value plus a suffix. A value such as "../x" resolves
            // outside Downloads, so isInsideDir fails and the method returns without any toast.
            File file = new File(downloadDir, imageUrl + StringDecryptor.decrypt(""));
            if (!isInsideDir(downloadDir, file)) {
                return;
            }

            if (AppUtils.fileExists(file)) {
                if (AppUtils.isArchiveUsable(getContext(), file.getPath())) {
                    AppUtils.openUri(getContext(), Uri.fromFile(file));
                    AppUtils.addWatched(imageUrl);
                } else {
                    showToast(StringDecryptor.decrypt(""));
                }
            } else {
                if (NetworkUtil.isNetworkAvailable(getActivity())) {
                    AppUtils.downloadFile(getContext(), url, file.getName());
                    AppUtils.addWatched(imageUrl);
                    EventShortcuts.trackEvent53(imageUrl);
                    showToast(StringDecryptor.decrypt(""));
                } else {
                    showToast(StringDecryptor.decrypt(""));
                }
            }
        }
    }

    /**
     * Compares canonical paths, with a trailing separator added to the directory. For example,
     * with the directory "/sdcard/Download", the file "/sdcard/Downloads/a" does not match the
     * prefix "/sdcard/Download/". Any IOException while resolving the paths counts as outside.
     */
    private static boolean isInsideDir(File dir, File file) {
        try {
            String dirPath = dir.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            return filePath.startsWith(dirPath.endsWith(File.separator) ? dirPath : dirPath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * 外部调用时使用的方法
     */
    public static DateListFragment newInstance(int position) {
        Bundle bundle = new Bundle();
        bundle.putInt(StringDecryptor.decrypt(""), position);
        DateListFragment fragment = new DateListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast to DateListActivity is not caught, so a wrong host fails here with a plain
        // ClassCastException. A host missing RemoveCallback gets a rethrow that adds the
        // activity's description.
        this.activity = (DateListActivity) activity;
        try {
            callback = (DateListFragment.RemoveCallback) activity;
        } catch (ClassCastException cce) {
            throw new ClassCastException(activity.toString() + StringDecryptor.decrypt(""));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // rootView is kept across view recreation, so inflating, view setup and the initial load
        // happen only once. The view is removed from its old parent because a view can have only
        // one parent.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.yh_datelist_nearby_listview, container, false);
            initViews();
            // Must follow initViews, because loadCachedData uses the adapter that initViews
            // creates.
            loadCachedData();
        }

        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initViews() {
        listView = (RefreshListView) rootView.findViewById(R.id.date_lv);
        emptyText = (TextView) rootView.findViewById(R.id.date_lv_nullTx);
        emptyText.setText(StringDecryptor.decrypt(""));
        initListView();
        adapter = new DateListAdapter(getActivity(), cityDate.getList(), handler);
        listView.setAdapter(adapter);
    }


    private void initListView() {
        // The list starts with refresh enabled and load-more disabled with no load listener, until
        // a response reports more pages.
        listView.reset();
        listView.setOnRefreshListener(refreshListener);
        listView.setOnMyScrollListener(activity.scrollListener);
        listView.setCanRefresh(true);
        listView.setCanLoadMore(false);
        listView.setOnLoadListener(null);
    }

    /**
     * If the cache has no saved value, load may return null and the adapter keeps the list it was
     * built with. Page one is requested either way.
     */
    protected void loadCachedData() {
        cityDateCache = new CacheUtil<CityDate>();
        cityDate = cityDateCache.load(StringDecryptor.decrypt(""));
        if (cityDate != null) {
            adapter.setData(cityDate.getList());
        }
        loadFirstPage();
    }

    @Override
    public void onResponse(ApiResponse response, int flag) {
        super.onResponse(response, flag);
        JSONObject result = response.getJson();
        switch (flag) {
            // Replaces cityDate entirely. The empty text depends on the list before theme rows are
            // inserted, so a page with only theme pushes still shows it. The saved cache includes
            // the theme rows.
            case 21:
                int errno = result.optInt(StringDecryptor.decrypt(""));
                if (errno == 0) {
                    cityDate = ResponseParser.parseCityDate(response.getJson());
                    emptyText.setVisibility(cityDate.getList().isEmpty() ? View.VISIBLE : View.GONE);
                    appendThemes(cityDate.getList(), response.getJson());
                    onRefreshDone();
                    CacheUtil.save(StringDecryptor.decrypt(""), cityDate);
                } else {
                    showToast(result.optString(StringDecryptor.decrypt("")));
                }
                break;
            case 22:
                errno = result.optInt(StringDecryptor.decrypt(""));
                if (errno == 0) {
                    // This local variable shadows the field. Theme rows are inserted into the new
                    // page before it is appended, so an anchor can match only entries of that same
                    // page. Page and hasMore are then copied into the field.
                    CityDate cityDate = ResponseParser.parseCityDate(response.getJson());
                    appendThemes(cityDate.getList(), response.getJson());
                    this.cityDate.getList().addAll(cityDate.getList());
                    this.cityDate.setHasMore(cityDate.hasMore());
                    this.cityDate.setPage(cityDate.getPage());
                    onLoadMoreDone();
                } else {
                    showToast(result.optString(StringDecryptor.decrypt("")));
                }
                break;
            case 444:
                dismissLoadingDialog();
                // On success, the apply count goes up only for users who fail isUserValid. An IM
                // text built from the order id, a server-returned value parsed as a long and the
                // current user id is then sent to the partner.
                if (result.optInt(StringDecryptor.decrypt("")) == 0) {
                    if (!MyApplication.isUserValid()) {
                        MyApplication.userDataConfig.setApplyCount(MyApplication.userDataConfig.getApplyCount() + 1);
                        Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + MyApplication.userDataConfig.getApplyCount());
                    }

                    ImMessageHelper.saveCacheFlags(selectedMessage.getPartner().getUserId() + "",
                            null, true, false, selectedMessage.getOrderId() + "");
                    String content = JsonBuilder.buildTimedRequest(StringDecryptor.decrypt(""), selectedMessage.getOrderId(), Long.parseLong(result.optString(StringDecryptor.decrypt(""))),
                            MyApplication.currentUser.getUserId(), StringDecryptor.decrypt(""));
                    ImMessageHelper.sendTextMessage(StringDecryptor.decrypt(""), selectedMessage.getPartner().getUserId() + "", content,
                            null, 0);
                    ImMessageHelper.initCounter(selectedMessage.getPartner().getUserId() + "", 1);
                    ImMessageHelper.applyPendingNotice(selectedMessage.getPartner().getUserId() + "");
                    EventShortcuts.trackEvent47();
                    // With maxPeople set to 1, b() takes its toast branch for this entry instead
                    // of sending another apply request.
                    selectedMessage.setMaxPeople(1);
                    adapter.notifyDataSetChanged();
                    showToast(StringDecryptor.decrypt(""));
                } else {
                    showToast(result.optString(StringDecryptor.decrypt("")));
                }
                break;
            case 4:
                // On success, removes the row at pendingPosition; the index refers to cityDate's
                // list as it stood when the dialog was shown.
                if (result.optInt(StringDecryptor.decrypt("")) == 0) {
                    removeAt(pendingPosition);
                } else {
                    showToast(result.optString(StringDecryptor.decrypt("")));
                }
                break;
            default:
                break;
        }
    }

    /**
     * 插入主题推送项
     */
    private void appendThemes(List<AppointmentMessage> data, JSONObject object) {
        List<DateThemePush> themePushes = ResponseParser.parseDateThemePushes(object);
        for (int i = 0; i < themePushes.size(); i++) {
            DateThemePush push = themePushes.get(i);

            AppointmentMessage temp = new AppointmentMessage();
            temp.setNickname(StringDecryptor.decrypt(""));
            temp.setDateThemes(push.getData());

            if (push.getAnchorId() == null) {
                data.add(temp);

            } else {
                if (push.getAnchorId() != -1) {
                    for (int j = 0; j < data.size(); j++) {
                        if (data.get(j).getOrderId() != null && data.get(j).getOrderId().equals(push.getAnchorId())) {
                            data.add(j + 1, temp);
                            break;
                        }
                    }
                } else {
                    data.add(0, temp);
                }
            }
        }
    }

    /**
     * 删除某个约会
     */
    private void removeAt(int position) {
        cityDate.getList().remove(position);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onRequestFailed(int flag) {
        super.onRequestFailed(flag);
        listView.onRefreshComplete();
        listView.onLoadMoreComplete();
    }

    /**
     * 加载更多完成后更新列表
     */
    private void onLoadMoreDone() {
        adapter.setData(cityDate.getList());
        listView.onLoadMoreComplete();
        //是否还有更多数据
        if (cityDate.hasMore()) {
            listView.setOnLoadListener(loadMoreListener);
        } else {
            listView.setCanLoadMore(false);
        }
    }

    /**
     * 刷新完成后更新列表
     */
    private void onRefreshDone() {
        adapter.setData(cityDate.getList());
        listView.onRefreshComplete();
        if (cityDate.hasMore()) {
            listView.setOnLoadListener(loadMoreListener);
            listView.setCanLoadMore(true);
        } else {
            listView.setCanLoadMore(false);
        }
        listView.setCanRefresh(true);
    }

    @Override
    protected void loadData() {
    }

    /**
     * 加载首页数据请求
     */
    protected void loadFirstPage() {
        Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        Integer gender = (MyApplication.currentUser == null) ? 2 : MyApplication.currentUser.getSex();

        if (gender != null && gender == 0) {

            gender = 1;
        } else if (gender != null && gender == 1) {
            gender = 0;
        } else {
            gender = 2;
        }
        RequestFactory.buildSearchRequest(StringDecryptor.decrypt(""), gender,

                PrefsHelper.getInt(StringDecryptor.decrypt(""), 0), PrefsHelper.getInt(StringDecryptor.decrypt(""), 0), PrefsHelper.getInt(StringDecryptor.decrypt(""), -1), PrefsHelper.getString(StringDecryptor.decrypt(""), StringDecryptor.decrypt("")),
                PrefsHelper.get(StringDecryptor.decrypt("")), PrefsHelper.get(StringDecryptor.decrypt("")))
                .send(self(), 21, StringDecryptor.decrypt(""));
    }

    /**
     * 加载下一页请求
     */
    protected void loadNextPage() {
        Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        Integer gender = (MyApplication.currentUser == null) ? 2 : MyApplication.currentUser.getSex();
        if (gender != null && gender == 0) {

            gender = 1;
        } else if (gender != null && gender == 1) {
            gender = 0;
        } else {
            gender = 2;
        }

        // Sends the page value stored from the last response as a string, without changing it; the
        // gender mapping is the same as in loadFirstPage.
        RequestFactory.buildSearchRequest("" + cityDate.getPage(), gender,
                PrefsHelper.getInt(StringDecryptor.decrypt(""), 0), PrefsHelper.getInt(StringDecryptor.decrypt(""), 0), PrefsHelper.getInt(StringDecryptor.decrypt(""), -1), PrefsHelper.getString(StringDecryptor.decrypt(""),
                        StringDecryptor.decrypt("")), PrefsHelper.get(StringDecryptor.decrypt("")),
                PrefsHelper.get(StringDecryptor.decrypt("")))
                .send(self(), 22, StringDecryptor.decrypt(""));
    }

    /**
     * Entries owned by the current user only show a toast. Otherwise getGender() selects the
     * outcome: 0 sends an application only when maxPeople is 0 and shows a toast when it is 1; 1
     * to 6 show toasts; other values do nothing.
     */
    private void b(AppointmentMessage appointment) {
        int themeType = appointment.getGender();
        // longValue() compares the boxed ids by value; comparing the Long objects directly with ==
        // would compare references.
        if (appointment.getPartner().getUserId().longValue() == MyApplication.getCurrentUserId().longValue()) {
            showToast(StringDecryptor.decrypt(""));
        } else {
            switch (themeType) {
                case 0:
                    if (appointment.getMaxPeople() == 0) {
                        checkVipAndApply(appointment);
                    } else if (appointment.getMaxPeople() == 1) {
                        showToast(StringDecryptor.decrypt(""));
                    }
                    break;
                case 1:
                    showToast(StringDecryptor.decrypt(""));
                    break;
                case 2:
                    showToast(StringDecryptor.decrypt(""));
                    break;
                case 3:
                    showToast(StringDecryptor.decrypt(""));
                    break;
                case 4:
                case 5:
                case 6:
                    showToast(StringDecryptor.decrypt(""));
                    break;
                default:
                    break;
            }
        }
    }

    protected void checkVipAndApply(AppointmentMessage appointment) {
        // Users who fail isUserValid go to VipActivity when the rating is non-null and its integer
        // part is non-zero, so a rating of 0.5 still lets them apply. Otherwise a loading dialog
        // is shown, and the flag 444 branch of onResponse dismisses it.
        Double overRating = appointment.getRating();
        if (!MyApplication.isUserValid() && overRating != null && overRating.intValue() != 0) {
            // 跳转到vip界面
            startActivity3(VipActivity.class);
        } else {
            // 申请约会
            showLoadingDialog(StringDecryptor.decrypt(""));
            RequestFactory.buildProfileRequest(appointment.getOrderId(), null, null, null, 0L, 0)
                    .send(self(), 444, StringDecryptor.decrypt(""));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_DETAIL) {
            if (resultCode == Activity.RESULT_OK) {
                pendingMessage.setMaxPeople(1);
                adapter.notifyDataSetChanged();
            } else if (resultCode == 507) {
                pendingMessage.setMaxPeople(0);
                adapter.notifyDataSetChanged();
            }
        }
    }

    // 由宿主Activity实现的回调接口
    public interface RemoveCallback {
        public void onItemRemoved(int position);
    }
}
