/*
 * Shows one theme as a refreshable list of its hot places, under a header holding the theme's
 * picture and description. Before each request, requestPage reads the theme's cached title and
 * description and fills the header early when a title was cached. parsePage takes the title,
 * description and image address from the reply and returns the hot places as the page, and
 * onResponse writes the title and description back to the cache for request codes 1 and 2. Loading
 * more is off, so only a refresh fetches again.
 */
package cn.pelderix.meetoftuhao.module.date.list;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.bean.HotPlace;
import cn.pelderix.meetoftuhao.bean.ScreenInfo;
import cn.pelderix.meetoftuhao.bean.SingleTheme;
import cn.pelderix.meetoftuhao.module.date.adapter.DateAdapter;
import cn.pelderix.meetoftuhao.parser.ResponseParser;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.AppUtils2;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.base.bean.PageList;
import frame.d.request.ApiResponse;
import frame.d.request.RequestData;
import frame.pagelist.BaseListFragment;
import frame.cache.CacheUtil;
import frame.util.Logger;

public class SingleThemeFragment extends BaseListFragment<HotPlace> {
    private ScreenInfo place;
    /**
     * Parsed with Long.parseLong in createRequest, so it must hold a decimal number; it is also
     * appended to both cache keys.
     */
    private String themeId;
    private SingleTheme theme;
    private String title;
    private String description;
    private SimpleDraweeView headerImage;
    private TextView descText;
    private View headerView;
    private String imageUrl;
    private CacheUtil<String> cache;
    /**
     * Header picture height scaled from the screen width by 450/720, multiplied before the integer
     * division; for example, a width of 1080 gives 1080*450/720 = 675.
     */
    private int headerHeight;

    public SingleThemeFragment() {
    }

    @SuppressLint("ValidFragment")
    public SingleThemeFragment(DateAdapter adapter, String themeId, String url) {
        super(adapter, url);
        this.themeId = themeId;

        // MyApplication.deviceInfo must already be set when this constructor runs, since its width
        // is read at once.
        place = MyApplication.deviceInfo;
        headerHeight = place.width * 450 / 720;
    }

    @Override
    public int getListViewId() {
        return R.id.date_lv;
    }

    @Override
    public int getEmptyViewId() {
        return R.id.date_lv_nullTx;
    }

    @Override
    public int getLayoutId() {
        return R.layout.yh_datelist_nearby_listview;
    }

    @Override
    public RequestData createRequest(String flag) {
        // flag must be a decimal int page number; it is sent with the theme id unchanged.
        return RequestFactory.buildLongIntRequest(Long.parseLong(themeId), Integer.parseInt(flag));
    }

    @Override
    public PageList<HotPlace> parsePage(ApiResponse response) {
        // Besides returning the page, this refreshes title, description and imageUrl, which
        // onResponse then caches and onBeforeLoad shows.
        theme = ResponseParser.parseSingleTheme(response.getJson());
        title = theme.getTitle();
        description = theme.getDescription();
        imageUrl = theme.getImageUrl();
        return theme.getHotPlaces();
    }

    @Override
    public void initViews() {
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout
                .yh_date_single_theme_header, null);
        headerImage = (SimpleDraweeView) headerView.findViewById(R.id
                .yh_date_single_theme_header_img);
        // Forces the header picture to the height computed in the constructor.
        headerImage.getLayoutParams().height = headerHeight;

        descText = (TextView) headerView.findViewById(R.id
                .yh_date_single_theme_header_titledesc_tx);

        listView.addHeaderView(headerView);
    }

    @Override
    public void setupListView() {
        // Only pull-to-refresh is enabled, so the list never asks for a next page.
        listView.setOnRefreshListener(refreshListener);
        listView.setCanRefresh(true);
        listView.setCanLoadMore(false);
    }

    @Override
    public void requestPage(String flag, String url, int type) {
        cache = new CacheUtil<String>();
        // Both keys are a decrypted prefix plus themeId; a cached title lets the header be drawn
        // before the network reply arrives.
        title = cache.get(StringDecryptor.decrypt("") + themeId);
        description = cache.get(StringDecryptor.decrypt("") + themeId);
        if (!TextUtils.isEmpty(title)) {
            onBeforeLoad();
        }
        setUrl(url);
        super.requestPage(flag, url, type);
    }

    @Override
    public void onResponse(ApiResponse response, int requestCode) {
        // Hides the loading state, then writes to the cache whatever title and description hold
        // after the base class has handled the reply.
        hideLoadingState();
        super.onResponse(response, requestCode);
        switch (requestCode) {
            case 1:
            case 2:
                CacheUtil.put(StringDecryptor.decrypt("") + themeId, title);
                CacheUtil.put(StringDecryptor.decrypt("") + themeId, description);
                break;
        }
    }

    @Override
    public void onBeforeLoad() {
        // The header picture collapses to zero height only when both title and description are
        // empty; otherwise the picture is set and the text becomes a decrypted prefix followed by
        // the description.
        if (TextUtils.isEmpty(title) && TextUtils.isEmpty(description)) {
            headerImage.getLayoutParams().height = 0;
        } else {
            headerImage.setImageURI(Uri.parse(AppUtils2.filterImageUrl(imageUrl)));
            Logger.log(StringDecryptor.decrypt(""), imageUrl + "");
            descText.setText(StringDecryptor.decrypt("") + description);
        }
    }
}
