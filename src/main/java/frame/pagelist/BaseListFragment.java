/*
 * Shows a paged list in a RefreshListView and drives its loading; subclasses supply layout ids, a
 * parser from ApiResponse to PageList and a RequestData factory. When a url is bound, a cached
 * page list is read on a background thread and passed to the handler, which shows it and then
 * requests a fresh copy, or only requests when the cache is empty. Without a url, the first
 * request goes out directly when the network is up. Pull-to-refresh sends pageType and load-more
 * sends 3, the same numbers onResponse switches on to replace, append or insert pages, and
 * applyPage enables load-more from each page's hasMore flag.
 */
package frame.pagelist;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.CryptUtils;
import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.net.NetworkUtil;

import frame.base.CountedThread;
import frame.base.FrameFragment;
import frame.base.PageAdapter;
import frame.base.bean.PageList;
import frame.d.request.ApiResponse;
import frame.d.request.RequestData;
import frame.cache.CacheUtil;
import frame.util.Logger;
import frame.view.RefreshListView;

public abstract class BaseListFragment<T>  extends FrameFragment {
    public PageAdapter<T>  adapter;
    /**
     * Set only by the adapter-taking constructors; onCreateView then binds them itself, since the
     * list view exists only after inflation.
     */
    public boolean         adapterPreset = false;
    public View            rootView;

    public TextView emptyView;
    public RefreshListView listView;

    /**
     * Used as the cache key for a stored page list; null skips the cache.
     */
    private String         url;

    /**
     * 分页类型.默认加载第一页
     */
    public int pageType=2;

    /**
     * Passed to requestPage on pull-to-refresh; the default 2 falls into the same replace branch
     * of onResponse as 1, while 5 would insert instead.
     */
    public BaseListFragment() {
    }

    public BaseListFragment(PageAdapter<T> adapter) {
        this.adapterPreset = true;
        this.adapter = adapter;
    }

    public BaseListFragment(PageAdapter<T> adapter, String url) {
        this.adapterPreset = true;
        this.adapter = adapter;
        this.url = url;
    }

    /**
     * Needs listView, so it must run after onCreateView. Offline, the refresh indicator is closed
     * after 200 ms and a toast is shown instead of a request.
     */
    public void bindAdapterAndUrl(final PageAdapter<T> adapter, String url){
        this.adapter = adapter;
        this.url = url;
        listView.setAdapter(adapter);

        if (this.url != null) {
            // restore the cached page list in the background
            new CountedThread(){
                public void run() {
                    CacheUtil<PageList<T>> cache = new CacheUtil<PageList<T>>();
                    PageList<T> list = cache.get(BaseListFragment.this.url);
                    // A null result is still posted; the handler treats null or empty as a cache
                    // miss.
                    handler.obtainMessage(1313, list).sendToTarget();
                };
            }.notifyListener(this,CryptUtils.decrypt(""));
        } else {
            showLoadingState();
            if (NetworkUtil.isNetworkAvailable(getActivity())) {
                requestPage(adapter.getGroupName(), CryptUtils.decrypt(""), 1);			
            } else {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        listView.onRefreshComplete();;
                    }
                }, 200);
                Logger.log(CryptUtils.decrypt(""), CryptUtils.decrypt(""));
                showCenterToast(CryptUtils.decrypt(""));
            }
        }		
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters: views are found before bindViews and initViews use them, and the adapter
        // is attached before setupListView, and only then are a preset adapter and url bound.
        rootView = inflater.inflate(getLayoutId(), container, false);

        listView = (RefreshListView) rootView.findViewById(getListViewId());
        emptyView = (TextView) rootView.findViewById(getEmptyViewId());

        bindViews();
        initViews();

        listView.setAdapter(adapter);
        setupListView();

        if (adapterPreset) {
            bindAdapterAndUrl(adapter,url);
        }

        return rootView;
    }

    private TextView noNetworkView;
    private TextView loadMoreView;
    private TextView refreshProgress;

    @SuppressLint("WrongViewCast")
    private void bindViews() {
        // Looked up inside the list view; any the list lacks stays null.
        noNetworkView = (TextView) listView.findViewById(R.id.tv_setNet);
        loadMoreView = (TextView) listView.findViewById(R.id.tv_load_more);
        refreshProgress = (TextView) listView.findViewById(R.id.pull_to_refresh_progress);
    }

    /**
     * Load-more stays off until applyPage sees a page with hasMore.
     */
    public void setupListView() {
        Logger.log(CryptUtils.decrypt(""), CryptUtils.decrypt(""));
        listView.init();
        listView.setOnRefreshListener(refreshListener); 
        listView.setCanRefresh(true);
        listView.setCanLoadMore(false);		
    }

    public void initViews() {
    }

    /** shows a loading tip in the list's footer, when it has one */
    public void showLoadingText(String text) {
        TextView tip = (TextView) listView.findViewById(R.id.tv_load_more);
        if (tip != null) {
            tip.setText(text);
        }
    }

    @Override
    public void onResponse(ApiResponse response, int requestId) {
        switch (requestId) {
            case 1:
            case 2:
                // Only a zero status in the JSON counts as success; anything else shows the
                // response's message as a toast.
                if(response.getJson().optInt(CryptUtils.decrypt(""))==0){
                    PageList<T> list = parsePage(response);
                    // onBeforeLoad runs before the pages are replaced, so a subclass still sees
                    // the old data there.
                    onBeforeLoad();
                    adapter.replacePages(list);
                    applyPage(list);
                    onListUpdated();
                    onAfterLoad();

                }else{
                    showToast(response.getString(CryptUtils.decrypt("")));
                }

                break;
            case 3:
                // This branch does not check the status field before parsing.
                handleLoadMore(response);
                Logger.log(CryptUtils.decrypt(""), response.getJson().toString()+"");
                onRefreshDone();
                break;
            case 5:
                if(response.getJson().optInt(CryptUtils.decrypt(""))==0){
                    PageList<T> list = parsePage(response);
                    // Unlike the replace branch, insertion skips onBeforeLoad.
                    adapter.insertPages(list);
                    applyPage(list);
                    onListUpdated();
                    onAfterLoad();
                }else{
                    showToast(response.getString(CryptUtils.decrypt("")));
                }
                break;


        }
    }

    /**
     * When hasMore is true, the listener is re-registered but setCanLoadMore is not called, so
     * load-more stays as applyPage left it; a false flag switches it off and ends paging.
     */
    private void handleLoadMore(ApiResponse response) {
        PageList<T> list = parsePage(response);
        adapter.addPages(list);
        listView.onLoadMoreComplete();
        if (list.getHasMore()) {
            listView.setOnLoadListener(loadMoreListener);		
        }else{
            listView.setCanLoadMore(false);		
        }

    }

    /**
     * Closes the refresh indicator, then enables load-more only for a page reporting more, e.g.
     * hasMore false leaves the list refreshable but not extendable.
     */
    public void applyPage(PageList<T> pageList) {
        listView.onRefreshComplete();

        if (pageList.getHasMore()) {
            listView.setOnLoadListener(loadMoreListener);
            listView.setCanLoadMore(true);
        } else {
            listView.setCanLoadMore(false);
        }

        listView.setCanRefresh(true);
    }

    public void onListUpdated(){}

    public void onBeforeLoad(){
    }

    public void showLoadingState(){
    }

    public void hideLoadingState(){
    }

    public void setUrl(String url){
        this.url = url;
    }
    public void onAfterLoad(){

    }

    public PageAdapter<T> getAdapter(){
        return adapter;
    }

    public void onRefreshDone(){

    }

    /**
     * Built without a looper argument, so it runs on the thread that constructs the fragment; it
     * reads every message's obj as a PageList without checking what.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            PageList<T> pageList = (PageList<T>) msg.obj;
            if (pageList == null || pageList.getItems() == null || pageList.getItems().size() <= 0) {
                showLoadingState();
                if (NetworkUtil.isNetworkAvailable(getActivity())) {
                    requestPage(adapter.getGroupName(), CryptUtils.decrypt(""), 1);			
                } else {
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            listView.onRefreshComplete();;
                        }
                    }, 200);
                    showCenterToast(CryptUtils.decrypt(""));
                }
            } else {
                Logger.log(CryptUtils.decrypt(""), CryptUtils.decrypt(""));
                // A cache hit is copied into the adapter's own PageList and shown at once, yet a
                // request still follows to refresh it.
                adapter.getPageList().copyFrom(pageList);
                adapter.notifyDataSetChanged();
                requestPage(adapter.getGroupName(), CryptUtils.decrypt(""), 1);
            }
        };
    };


    /**
     * The key picks the request through createRequest; curPage is handed to send.
     */
    public void requestPage(String key, String url, int curPage) {
        RequestData request = createRequest(key);
        request.send(this, curPage, this, url);
    }

    @Override
    public void onRequestFailed(int requestId) {
        super.onRequestFailed(requestId);
        // Both indicators are closed because either a refresh or a load-more request may be the
        // one that failed.
        listView.onRefreshComplete();
        listView.onLoadMoreComplete();
    }


    public RefreshListView.OnRefreshListener refreshListener = new RefreshListView.OnRefreshListener() {

        @Override
        public void onRefresh() {
            showLoadingText(CryptUtils.decrypt(""));

            // Any running load-more is closed first so only one indicator is active.
            listView.onLoadMoreComplete();
            if (NetworkUtil.isNetworkAvailable(getActivity())) {
                requestPage(adapter.getGroupName(), CryptUtils.decrypt(""), pageType);
            } else {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        listView.onRefreshComplete();
                    }
                }, 200);
                showCenterToast(CryptUtils.decrypt(""));
            }
        }

    };

    RefreshListView.OnLoadListener loadMoreListener = new RefreshListView.OnLoadListener() {

        @Override
        public void onLoad() {

            showLoadingText(CryptUtils.decrypt(""));
            listView.onRefreshComplete();
            if(NetworkUtil.isNetworkAvailable(getActivity())){
                // Keyed by the adapter's cache name rather than its group name; the number 3
                // routes the response to handleLoadMore.
                requestPage(adapter.getCacheName(),CryptUtils.decrypt(""),3);
            }else{
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        listView.onLoadMoreComplete();
                    }
                }, 200);
                showCenterToast(CryptUtils.decrypt(""));
            }
        }
    };

    /**
     * Must not return null: getHasMore is read on its result without a check.
     */
    public abstract PageList<T> parsePage(ApiResponse packet);

    public abstract RequestData createRequest(String key);

    public abstract int getLayoutId();

    public abstract int getListViewId();

    public abstract int getEmptyViewId();
}
