/*
 * Shows a pull-to-refresh list of topics. Cached topics from CacheUtil are shown first, then page
 * 1 is requested with request code 10. onResponse handles code 10 as a refresh that replaces the
 * list and rewrites the cache, and code 11 as a load-more that appends a page and stores its page
 * number and hasMore flag. The refresh and load-more listeners each close the other's indicator
 * before sending; when offline, they close their own indicator after 200 ms and show a toast. A
 * tapped topic reaches the handler as message 100, is stored in preferences, and then
 * DynamicTopicActivity is opened.
 */
package cn.pelderix.meetoftuhao.module.dynamic.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.Topic;
import cn.pelderix.meetoftuhao.bean.TopicList;
import cn.pelderix.meetoftuhao.net.NetworkUtil;
import cn.pelderix.meetoftuhao.module.base.view.TopBarView;
import cn.pelderix.meetoftuhao.module.dynamic.adapter.DynamicTopicAdapter;
import cn.pelderix.meetoftuhao.parser.ResponseParser;
import cn.pelderix.meetoftuhao.request.RequestFactory;

import frame.d.request.ApiResponse;
import frame.cache.CacheUtil;
import frame.cache.PrefsHelper;
import frame.view.RefreshListView;

import org.json.JSONObject;

/**
 * 功能描述：话题列表
 */
public class DynamicTopicListActivity extends BaseActivity {

    private RefreshListView listView;
    private DynamicTopicAdapter adapter;
    private TextView emptyView;
    private TopBarView topBar;

    private CacheUtil<TopicList> topicListCache;
    /**
     * Set to true in onCreate just before loadData, so the page-1 request inside loadData is sent.
     */
    private boolean initialized;

    private Topic topic;
    /**
     * Passed to the adapter; only what 100 is handled, and its obj must be a Topic. Other message
     * codes are ignored.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 100:// 列表项点击，保存所选话题后进入话题页

                    topic = (Topic) msg.obj;
                    // openActivity receives only the class, so the chosen topic's id and name are
                    // handed over through preferences rather than intent extras.
                    PrefsHelper.putLong(StringDecryptor.decrypt(""), topic.getId().longValue());
                    PrefsHelper.putString(StringDecryptor.decrypt(""), topic.getName());
                    openActivity(DynamicTopicActivity.class);
                    break;
            }

        }
    };

    /**
     * 刷新监听器
     */
    public RefreshListView.OnRefreshListener refreshListener = new RefreshListView.OnRefreshListener() {

        @Override
        public void onRefresh() {
            showError(StringDecryptor.decrypt(""));
            // Ends any running load-more indicator so that only the refresh indicator is active.
            listView.onLoadMoreComplete();
            if (NetworkUtil.isNetworkAvailable(self())) {// 网络连接：刷新数据
                // A refresh always asks for page 1 under code 10, which onResponse treats as a
                // full replacement of topicList.
                RequestFactory.buildIntRequest(1).send(self(), 10,
                        StringDecryptor.decrypt(""));
            } else {
                // Offline, no request is sent, so the refresh indicator is closed here after a 200
                // ms delay.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listView.onRefreshComplete();
                    }
                }, 200);
                showCenterToast(StringDecryptor.decrypt(""));
            }

        }
    };
    /**
     * 加载更多监听器
     */
    RefreshListView.OnLoadListener loadMoreListener = new RefreshListView.OnLoadListener() {

        @Override
        public void onLoad() {
            showError(StringDecryptor.decrypt(""));
            listView.onRefreshComplete();
            if (NetworkUtil.isNetworkAvailable(self())) {// 网络连接：加载更多数据
                // Asks for the page number stored from the last load-more response; code 11 makes
                // onResponse append rather than replace.
                RequestFactory.buildIntRequest(topicList.getPage()).send(self(), 11,
                        StringDecryptor.decrypt(""));
            } else {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listView.onLoadMoreComplete();
                    }
                }, 200);
                showCenterToast(StringDecryptor.decrypt(""));
            }

        }
    };
    /**
     * Holds the displayed data; it is replaced by the cache read and by each refresh response, and
     * extended by each load-more response.
     */
    private TopicList topicList = new TopicList();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yh_dynamic_topics_listview);
        initTopBar();
        initViews();
        initialized = true;
        loadData();
    }

    private void initTopBar() {
        topBar = new TopBarView(this, findViewById(R.id.yh_dynamic_topics_list_top));
        topBar.setLeftAndCenterText(R.drawable.x_yh_top_back,
                StringDecryptor.decrypt(""));
        topBar.leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }


    private void initViews() {
        listView = (RefreshListView) findViewById(R.id.yh_dynamic_topics_list_lv);
        emptyView = (TextView) findViewById(R.id.yh_dynamic_topics_list_lv_nullTx);
        emptyView.setText(StringDecryptor.decrypt(""));
        initListView();
        // The adapter starts with the topics of the empty TopicList created at field
        // initialisation.
        adapter = new DynamicTopicAdapter(this, topicList.getTopics(), handler);
        listView.setAdapter(adapter);
    }

    /**
     * 初始化列表控件
     */
    private void initListView() {
        // Starting state: refresh enabled, load-more disabled with no listener, until a refresh
        // response reports hasMore.
        listView.collapse();// 默认是收起状态
        listView.setOnRefreshListener(refreshListener);
        listView.setCanRefresh(true);
        listView.setCanLoadMore(false);
        listView.setOnLoadListener(null);
    }

    private void loadData() {
        topicListCache = new CacheUtil<TopicList>();
        // read may return null; topicList then stays null until a refresh response arrives.
        topicList = topicListCache.read(StringDecryptor.decrypt(""));// 读取缓存的话题数据

        // Cached topics are shown only when a cached list exists, giving content before the
        // network reply.
        if (topicList != null) {
            adapter.setData(topicList.getTopics());// 使用缓存数据，先显示
        }

        if (initialized) {// 初始化完成后请求数据
            RequestFactory.buildIntRequest(1).send(self(), 10,
                    StringDecryptor.decrypt(""));
        }

    }

    @Override
    public void onResponse(ApiResponse response, int requestCode) {
        super.onResponse(response, requestCode);
        JSONObject responseJson = response.getJson();
        switch (requestCode) {

            case 10:// 刷新数据
                // A status field of 0 means success; any other value shows the response's message
                // field as a toast and leaves the list unchanged.
                if (responseJson.optInt(StringDecryptor.decrypt("")) == 0) {

                    // The whole list is replaced, then the empty hint, adapter and load-more state
                    // are updated, and the new list is cached, in that order.
                    topicList = ResponseParser.parseTopicList(response.getJson());
                    onClosedRefresh();
                    onRefreshLoaded();
                    CacheUtil.write(StringDecryptor.decrypt(""), topicList);// 缓存当前话题数据
                } else {
                    showToast2(responseJson.optString(StringDecryptor.decrypt("")));
                }
                break;
            case 11:// 加载更多

                if (responseJson.optInt(StringDecryptor.decrypt("")) == 0) {
                    TopicList temp = ResponseParser.parseTopicList(response.getJson());
                    // Checked before merging: the hint shows only when both the held list and the
                    // new page are empty. For example, 0 held + 0 new shows it, while 3 held + 0
                    // new hides it.
                    emptyView.setVisibility(topicList.getTopics().isEmpty() && temp.getTopics().isEmpty() ? View.VISIBLE : View.GONE);
                    topicList.getTopics().addAll(temp.getTopics());
                    topicList.setHasMore(temp.hasMore());
                    // The page and hasMore values come from the newest response, so the next
                    // onLoad requests temp's page.
                    topicList.setPage(temp.getPage());
                    onMoreLoaded();
                } else {
                    showToast2(responseJson.optString(StringDecryptor.decrypt("")));
                }
                break;
            default:
                break;

        }

    }


    @Override
    public void onRequestFailed(int requestCode) {
        super.onRequestFailed(requestCode);
        // The failed request code is not inspected, so both indicators are closed.
        listView.onRefreshComplete();
        listView.onLoadMoreComplete();
    }

    /**
     * 刷新后没有话题时显示空提示
     */
    private void onClosedRefresh() {
        emptyView.setVisibility(topicList.getTopics().isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * 加载更多完成
     */
    private void onMoreLoaded() {
        adapter.setData(topicList.getTopics());
        listView.onLoadMoreComplete();
        // With more pages the listener stays attached; otherwise load-more is turned off.
        // Load-more is turned back on only by onRefreshLoaded.
        if (topicList.hasMore()) {
            listView.setOnLoadListener(loadMoreListener);
        } else {
            listView.setCanLoadMore(false);
        }
    }

    /**
     * 下拉刷新后，更新列表数据
     */
    private void onRefreshLoaded() {
        adapter.setData(topicList.getTopics());
        listView.onRefreshComplete();// 关闭刷新
        // Load-more is enabled only here, and only when the refreshed page reports more data.
        if (topicList.hasMore()) {
            listView.setOnLoadListener(loadMoreListener);
            listView.setCanLoadMore(true);
        } else {
            listView.setCanLoadMore(false);
        }
        listView.setCanRefresh(true);
    }
}
