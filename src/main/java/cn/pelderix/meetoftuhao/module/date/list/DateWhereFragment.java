/*
 * Builds a page of ten tappable picture tiles: three activity tiles, three place tiles and four
 * hot tiles. On the first view creation it binds the tiles, reads a cached theme list and requests
 * all themes under code 21. On a successful reply the list is cached and passed to showThemes,
 * which fills the activity tiles from three random themes and requests the details of seven random
 * themes under codes 1 to 7. Replies 1 to 3 fill the place tiles and 4 to 7 the hot tiles, and
 * each parsed theme is kept in a field. Clicks read those fields and post messages to a handler,
 * which opens a theme or detail screen.
 */
package cn.pelderix.meetoftuhao.module.date.list;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.fragment.BaseFragment;
import cn.pelderix.meetoftuhao.bean.DateTheme;
import cn.pelderix.meetoftuhao.bean.HotPlace;
import cn.pelderix.meetoftuhao.bean.SingleTheme;
import cn.pelderix.meetoftuhao.bean.ThemeList;
import cn.pelderix.meetoftuhao.module.date.activity.DateListActivity;
import cn.pelderix.meetoftuhao.module.date.activity.DateThemeDetailActivity;
import cn.pelderix.meetoftuhao.module.date.activity.SingleThemeActivity;
import cn.pelderix.meetoftuhao.module.freshfeel.view.ISwipeRefreshLayout;
import cn.pelderix.meetoftuhao.net.NetworkUtil;
import cn.pelderix.meetoftuhao.parser.ResponseParser;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.AppUtils2;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.d.request.ApiResponse;
import frame.cache.CacheUtil;
import frame.util.Logger;
import frame.cache.PrefsHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONObject;

/**
 * 约会地点页: 地点、活动与热门主题的图片入口
 */
public class DateWhereFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    /**
     * Inflated once and then reused; onCreateView builds it only while it is null.
     */
    private View rootView;
    /**
     * Place tiles are drawn by replies 1 to 3 and hot tiles by replies 4 to 7, while activity
     * tiles are drawn straight from the theme list.
     */
    private SimpleDraweeView whereImgOne, whereImgTwo, whereImgThree,
            hotImgOne, hotImgTwo, hotImgThree, hotImgFour, activityImgOne,
            activityImgTwo, activityImgThree;
    /**
     * Holds the place id carried by the last kind-11 message, which is passed on as the detail
     * screen extra.
     */
    private String detailId;

    /**
     * The host activity, cast in onAttach; the handler sets its selected position to -1 before
     * opening a theme from an activity tile.
     */
    private DateWhereCallback callback;
    private ISwipeRefreshLayout refreshLayout;
    private DateListActivity activity;

    /**
     * Ids of every theme in the list last given to showThemes, in list order; hotPicks are
     * positions in this list.
     */
    private List<Long> themeIds = new ArrayList<Long>();
    /**
     * Three positions in the theme list for the activity tiles, or null when the last list shown
     * had fewer than three themes; while it is null, clicks on those tiles do nothing.
     */
    private Integer[] activityPicks = null;
    /**
     * Seven distinct positions in themeIds, or null when the list has fewer than seven ids, in
     * which case no detail requests are sent.
     */
    private Integer[] hotPicks = null;
    /**
     * Uses the looper of the thread that constructs the fragment; onClick posts messages here, so
     * navigation runs on a later turn of that loop and not inside the click itself.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Kind 666 carries a DateTheme from an activity tile: the host's selection is
                // cleared with -1, then isSingleTheme chooses which of the two screens opens, with
                // the theme id passed as a string extra.
                case 666:
                    callback.setSelectedPosition(-1);
                    DateTheme t = (DateTheme) msg.obj;
                    if (t.isSingleTheme()){
                        startActivityWithExtra(SingleThemeActivity.class, StringDecryptor.decrypt(""), t.getId()+"");
                    } else {
                        startActivityWithExtra(DateThemeDetailActivity.class, StringDecryptor.decrypt(""), t.getId() + "");
                    }
                    break;

                // Kind 11 carries a place id in obj and a number in arg1; every sender in this
                // class passes arg1 as 0, so 0 is what gets saved to preferences before the detail
                // screen opens.
                case 11:
                    detailId = msg.obj.toString();
                    int theme = msg.arg1;
                    PrefsHelper.saveInt(StringDecryptor.decrypt(""), theme);
                    startActivityWithExtra(DateThemeDetailActivity.class, StringDecryptor.decrypt(""), detailId);
                    break;
            }
        }

    };
    /**
     * A new instance is made on each load just to read the cached list; writes go through the
     * static CacheUtil.put.
     */
    private CacheUtil<ThemeList> themeStore;
    /**
     * Starts as a fresh list, is then set from the cache by loadData2 and replaced after a
     * successful code-21 reply; activity tile clicks look up themes in it by activityPicks.
     */
    private ThemeList themeList = new ThemeList();
    /**
     * Parsed replies for codes 1 to 3; the click handlers still test for missing or empty hot
     * place lists before using them.
     */
    private SingleTheme whereTheme1 = new SingleTheme();
    private SingleTheme whereTheme2 = new SingleTheme();
    private SingleTheme whereTheme3 = new SingleTheme();

    /**
     * Parsed replies for codes 4 to 7, used the same way by the hot tiles.
     */
    private SingleTheme hotTheme1 = new SingleTheme();
    private SingleTheme hotTheme2 = new SingleTheme();
    private SingleTheme hotTheme3 = new SingleTheme();
    private SingleTheme hotTheme4 = new SingleTheme();


    /**
     * Puts the page number into the arguments bundle under a decrypted key before returning the
     * fragment.
     */
    public static DateWhereFragment newInstance(int page) {
        Bundle args = new Bundle();
        args.putInt(StringDecryptor.decrypt(""), page);
        DateWhereFragment fragment = new DateWhereFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        // The host must be a DateListActivity, or the unguarded cast throws at once, and it must
        // also implement DateWhereCallback, or a ClassCastException is rethrown with the
        // activity's text and a decrypted message.
        super.onAttach(activity);
        this.activity = (DateListActivity) activity;
        try {
            callback = (DateWhereCallback) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + StringDecryptor.decrypt(""));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Binding, loading and listener setup happen only on the first call; later calls return
        // the same view tree, so the data is not reloaded when the view is recreated.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_date_where, container, false);

            bindViews();
            loadData2();
            setClickListeners();
        }

        // A reused root may still hang on the container from an earlier call, and adding a view
        // that already has a parent fails, so it is detached first.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    /**
     * Implemented by the host activity, which receives -1 when an activity tile opens a theme.
     */
    public interface DateWhereCallback {
        void setSelectedPosition(int position);
    }

    /**
     * 随机分配: 从 0..numEnds-1 中不重复地取 numBegins 个下标, 不够时返回 null
     */
    public Integer[] pickRandomIndices(int numBegins, int numEnds){
        // Fills a pool with 0..numEnds-1 and draws from it without replacement, so the result has
        // no duplicates; for example, with numBegins 3 and numEnds 5 and random draws of 2, 0 and
        // 2, the pool goes from [0,1,2,3,4] to [0,1,3,4] to [1,3,4], giving [2,0,4].
        List<Integer> input = new ArrayList<Integer>();
        for (int i = 0; i < numEnds; i ++){
            input.add(i);
        }
        // When numBegins is 0, this check passes and the loop is skipped, so an empty array is
        // returned.
        if (numBegins > input.size()){
            return null;
        }
        int i = 0;
        Random rand = new Random();
        Integer[] result = new Integer[numBegins];

        while (i < numBegins) {
            int selected = rand.nextInt(input.size());
            result[i] = input.get(selected);

            // selected is an int, so this is List.remove(int), which removes by position; a boxed
            // Integer would remove by value instead.
            input.remove(selected);
            i++;
        }
        return result;
    }

    @Override
    public void onRefresh() {
        loadData2();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void loadData() {
    }

    /**
     * Must run before setClickListeners and before any reply is handled, because both use the tile
     * fields set here.
     */
    private void bindViews(){
        //下拉刷新
        refreshLayout = (ISwipeRefreshLayout) rootView.findViewById(R.id.date_where_srl);
        refreshLayout.setOnRefreshListener(this);

        whereImgOne = (SimpleDraweeView) rootView.findViewById(R.id.date_where_img_one);
        whereImgTwo = (SimpleDraweeView) rootView.findViewById(R.id.date_where_img_two);
        whereImgThree = (SimpleDraweeView) rootView.findViewById(R.id.date_where_img_three);

        activityImgOne = (SimpleDraweeView) rootView.findViewById(R.id.date_where_activity_img_one);
        activityImgTwo = (SimpleDraweeView) rootView.findViewById(R.id.date_where_activity_img_two);
        activityImgThree = (SimpleDraweeView) rootView.findViewById(R.id.date_where_activity_img_three);

        hotImgOne = (SimpleDraweeView) rootView.findViewById(R.id.date_where_hot_img_one);
        hotImgTwo = (SimpleDraweeView) rootView.findViewById(R.id.date_where_hot_img_two);
        hotImgThree = (SimpleDraweeView) rootView.findViewById(R.id.date_where_hot_img_three);
        hotImgFour = (SimpleDraweeView) rootView.findViewById(R.id.date_where_hot_img_four);
    }

    /**
     * The cached list is loaded into themeList but not drawn; the tiles are filled only from a
     * network reply.
     */
    protected void loadData2(){
        themeStore = new CacheUtil<ThemeList>();
        themeList = themeStore.get(StringDecryptor.decrypt(""));
        request(StringDecryptor.decrypt(""));
        //请求所有约会主题的数据
        if (NetworkUtil.isNetworkAvailable(getActivity())){
            // Code 21 routes the reply to the onResponse branch that caches the list and rebuilds
            // the tiles.
            RequestFactory.buildIntAltRequest(1).send(self(), 21, StringDecryptor.decrypt(""));
        } else {
            showToastCenter(StringDecryptor.decrypt(""));
        }

    }

    /**
     * Clears the picks and ids first, so a shorter new list cannot reuse positions from an older
     * one; with fewer than three themes, activity tile clicks do nothing, and with fewer than
     * seven, the place and hot tiles keep their previous images and targets.
     */
    private void showThemes(ThemeList t){
        activityPicks = null;
        hotPicks = null;
        themeIds.clear();
        if (t != null) {
            activityPicks = pickRandomIndices(3, t.getThemes().size());
            if (activityPicks != null) {
                activityImgOne.setImageURI(Uri.parse(AppUtils2.filterImageUrl(t.getThemes().get(activityPicks[0]).getImageUrl())));
                activityImgTwo.setImageURI(Uri.parse(AppUtils2.filterImageUrl(t.getThemes().get(activityPicks[1]).getImageUrl())));
                activityImgThree.setImageURI(Uri.parse(AppUtils2.filterImageUrl(t.getThemes().get(activityPicks[2]).getImageUrl())));
            }
        }

        //获取所有的id
        for (int i = 0; i < t.getThemes().size(); i++) {
            themeIds.add(t.getThemes().get(i).getId());
        }

        // The first three of the seven distinct positions feed the place tiles through codes 1 to
        // 3 and the other four feed the hot tiles through codes 4 to 7, so no two of these tiles
        // use the same list position in one load.
        hotPicks = pickRandomIndices(7, themeIds.size());
        if (hotPicks == null) return; // fewer than 7 topics: no hot pictures to ask for
        //请求每个约会主题的详情第一个item数据用于图片
        RequestFactory.buildLongIntRequest(themeIds.get(hotPicks[0]), 1).send(self(), 1);
        RequestFactory.buildLongIntRequest(themeIds.get(hotPicks[1]), 1).send(self(), 2);
        RequestFactory.buildLongIntRequest(themeIds.get(hotPicks[2]), 1).send(self(), 3);

        RequestFactory.buildLongIntRequest(themeIds.get(hotPicks[3]), 1).send(self(), 4);
        RequestFactory.buildLongIntRequest(themeIds.get(hotPicks[4]), 1).send(self(), 5);
        RequestFactory.buildLongIntRequest(themeIds.get(hotPicks[5]), 1).send(self(), 6);
        RequestFactory.buildLongIntRequest(themeIds.get(hotPicks[6]), 1).send(self(), 7);

    }

    /**
     * 点击事件
     */
    private void setClickListeners(){
        // All ten tiles share this fragment's onClick, which tells them apart by view id.
        whereImgOne.setOnClickListener(this);
        whereImgTwo.setOnClickListener(this);
        whereImgThree.setOnClickListener(this);
        activityImgOne.setOnClickListener(this);
        activityImgTwo.setOnClickListener(this);
        activityImgThree.setOnClickListener(this);
        hotImgOne.setOnClickListener(this);
        hotImgTwo.setOnClickListener(this);
        hotImgThree.setOnClickListener(this);
        hotImgFour.setOnClickListener(this);
    }

    @Override
    public void onResponse(ApiResponse response, int requestCode) {
        // Every reply goes to the base class first, and then the request code picks the branch; an
        // int read under a decrypted key that equals 0 marks success, and otherwise a message read
        // under another key is shown as a toast.
        super.onResponse(response, requestCode);
        JSONObject o = response.getJson();
        switch (requestCode){
            case 21:
                // The spinner is hidden for success and failure alike, before any parsing.
                refreshLayout.hideRefreshing();
                if (o.optInt(StringDecryptor.decrypt("")) == 0) {
                    Logger.log(StringDecryptor.decrypt(""), response.getJson().toString());
                    themeList = null;
                    themeList = ResponseParser.parseThemeList(response.getJson());
                    // The fresh list is written to the cache before it is drawn.
                    CacheUtil.put(StringDecryptor.decrypt(""), themeList);
                    showThemes(themeList);
                } else {
                    showToast(o.optString(StringDecryptor.decrypt("")));
                }
                break;
            case 1:
                // Codes 1 to 3 keep the parsed theme even when it has no hot places and set a
                // picture only when there is at least one; the matching click then uses that same
                // first hot place.
                if (o.optInt(StringDecryptor.decrypt("")) == 0) {
                    whereTheme1 = ResponseParser.parseSingleTheme(response.getJson());
                    if (whereTheme1.getHotPlaces() != null && whereTheme1.getHotPlaces().getItemCount() != 0){
                        whereImgOne.setImageURI(Uri.parse(AppUtils2.filterImageUrl(whereTheme1.getHotPlaces().getItem(0).getImageUrl())));
                    }
                } else {
                    showToast(o.optString(StringDecryptor.decrypt("")));
                }
                break;
            case 2:
                if (o.optInt(StringDecryptor.decrypt("")) == 0) {
                    whereTheme2 = ResponseParser.parseSingleTheme(response.getJson());
                    if (whereTheme2.getHotPlaces() != null && whereTheme2.getHotPlaces().getItemCount() != 0){
                        whereImgTwo.setImageURI(Uri.parse(AppUtils2.filterImageUrl(whereTheme2.getHotPlaces().getItem(0).getImageUrl())));
                    }
                } else {
                    showToast(o.optString(StringDecryptor.decrypt("")));
                }
                break;
            case 3:
                if (o.optInt(StringDecryptor.decrypt("")) == 0) {
                    whereTheme3 = ResponseParser.parseSingleTheme(response.getJson());
                    if (whereTheme3.getHotPlaces() != null && whereTheme3.getHotPlaces().getItemCount() != 0){
                        whereImgThree.setImageURI(Uri.parse(AppUtils2.filterImageUrl(whereTheme3.getHotPlaces().getItem(0).getImageUrl())));
                    }
                } else {
                    showToast(o.optString(StringDecryptor.decrypt("")));
                }
                break;

            case 4:
                if (o.optInt(StringDecryptor.decrypt("")) == 0) {
                    hotTheme1 = ResponseParser.parseSingleTheme(response.getJson());
                    // Codes 4 to 7 repeat the same steps for the hot tiles, with an extra null
                    // test on the parsed theme.
                    if (hotTheme1 != null && hotTheme1.getHotPlaces() != null &&  hotTheme1.getHotPlaces().getItemCount() != 0){
                        hotImgOne.setImageURI(Uri.parse(AppUtils2.filterImageUrl(hotTheme1.getHotPlaces().getItem(0).getImageUrl())));
                    }
                } else {
                    showToast(o.optString(StringDecryptor.decrypt("")));
                }
                break;

            case 5:
                if (o.optInt(StringDecryptor.decrypt("")) == 0) {
                    hotTheme2 = ResponseParser.parseSingleTheme(response.getJson());
                    if (hotTheme2 != null && hotTheme2.getHotPlaces() != null &&  hotTheme2.getHotPlaces().getItemCount() != 0){
                        hotImgTwo.setImageURI(Uri.parse(AppUtils2.filterImageUrl(hotTheme2.getHotPlaces().getItem(0).getImageUrl())));
                    }
                } else {
                    showToast(o.optString(StringDecryptor.decrypt("")));
                }
                break;

            case 6:
                if (o.optInt(StringDecryptor.decrypt("")) == 0) {
                    hotTheme3 = ResponseParser.parseSingleTheme(response.getJson());
                    if (hotTheme3 != null && hotTheme3.getHotPlaces() != null &&  hotTheme3.getHotPlaces().getItemCount() != 0){
                        hotImgThree.setImageURI(Uri.parse(AppUtils2.filterImageUrl(hotTheme3.getHotPlaces().getItem(0).getImageUrl())));
                    }
                } else {
                    showToast(o.optString(StringDecryptor.decrypt("")));
                }
                break;

            case 7:
                if (o.optInt(StringDecryptor.decrypt("")) == 0) {
                    hotTheme4 = ResponseParser.parseSingleTheme(response.getJson());
                    if (hotTheme4 != null && hotTheme4.getHotPlaces() != null && hotTheme4.getHotPlaces().getItemCount() != 0 ){
                        hotImgFour.setImageURI(Uri.parse(AppUtils2.filterImageUrl(hotTheme4.getHotPlaces().getItem(0).getImageUrl())));
                    }
                } else {
                    showToast(o.optString(StringDecryptor.decrypt("")));
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Place and hot tiles send kind 11 with their theme's first hot place id, which matches
        // the image drawn in onResponse; activity tiles send kind 666 with the theme at their
        // picked position. Tiles without data yet do nothing.
        switch (v.getId()){
            case R.id.date_where_img_one:
                if (whereTheme1 != null && whereTheme1.getHotPlaces() != null && whereTheme1.getHotPlaces().getItemCount() > 0) {
                    handler.obtainMessage(11, 0, 0, whereTheme1.getHotPlaces().getItem(0).getId()).sendToTarget();
                }
                break;
            case R.id.date_where_img_two:
                if (whereTheme2 != null && whereTheme2.getHotPlaces() != null && whereTheme2.getHotPlaces().getItemCount() > 0) {
                    handler.obtainMessage(11, 0, 0, whereTheme2.getHotPlaces().getItem(0).getId()).sendToTarget();
                }
                break;
            case R.id.date_where_img_three:
                if (whereTheme3 != null && whereTheme3.getHotPlaces() != null && whereTheme3.getHotPlaces().getItemCount() > 0) {
                    handler.obtainMessage(11, 0, 0, whereTheme3.getHotPlaces().getItem(0).getId()).sendToTarget();
                }
                break;

            case R.id.date_where_activity_img_one:
                if (activityPicks != null) {
                    handler.obtainMessage(666, 0, 0, themeList.getThemes().get(activityPicks[0])).sendToTarget();
                }
                break;

            case R.id.date_where_activity_img_two:
                if (activityPicks != null) {
                    handler.obtainMessage(666, 0, 0, themeList.getThemes().get(activityPicks[1])).sendToTarget();
                }
                break;

            case R.id.date_where_activity_img_three:
                if (activityPicks != null) {
                    handler.obtainMessage(666, 0, 0, themeList.getThemes().get(activityPicks[2])).sendToTarget();
                }
                break;

            case R.id.date_where_hot_img_one:
                if (hotTheme1 != null && hotTheme1.getHotPlaces() != null && hotTheme1.getHotPlaces().getItemCount() > 0) {
                    handler.obtainMessage(11, 0, 0, hotTheme1.getHotPlaces().getItem(0).getId()).sendToTarget();
                }
                break;

            case R.id.date_where_hot_img_two:
                if (hotTheme2 != null && hotTheme2.getHotPlaces() != null && hotTheme2.getHotPlaces().getItemCount() > 0) {
                    handler.obtainMessage(11, 0, 0, hotTheme2.getHotPlaces().getItem(0).getId()).sendToTarget();
                }
                break;

            case R.id.date_where_hot_img_three:
                if (hotTheme3 != null && hotTheme3.getHotPlaces() != null && hotTheme3.getHotPlaces().getItemCount() > 0) {
                    handler.obtainMessage(11, 0, 0, hotTheme3.getHotPlaces().getItem(0).getId()).sendToTarget();
                }
                break;

            case R.id.date_where_hot_img_four:
                if (hotTheme4 != null && hotTheme4.getHotPlaces() != null && hotTheme4.getHotPlaces().getItemCount() > 0) {
                    handler.obtainMessage(11, 0, 0, hotTheme4.getHotPlaces().getItem(0).getId()).sendToTarget();
                }
                break;
        }

    }

    @Override
    public void onCancelled(int requestCode) {
        super.onCancelled(requestCode);
        switch (requestCode) {
            case 21:
                refreshLayout.hideRefreshing();
                break;
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
