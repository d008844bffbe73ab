/*
 * Lets the user pick a place on a map and hands it back to the calling screen as a result.
 * Location updates from locationManager start in onResume and stop in onPause. The first accepted
 * location result centres the marker on the user and fires several nearby keyword searches whose
 * results fill the around list. Keyword searches from the search page are limited to the city
 * taken from a location result and fill the search list. Search callbacks add to the shared
 * Vectors and post codes to handler, which updates the progress bars, adapters and marker; the
 * chosen place sits in the static selectedResult until the OK tap puts its title, latitude and
 * longitude into the result intent.
 */
package cn.pelderix.meetoftuhao.module.date.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.module.date.adapter.PoiListAdapter;

import com.tencent.a.a.c;
import com.tencent.a.a.d;
import com.tencent.a.a.e;
import com.tencent.lbssearch.TencentSearch;
import com.tencent.lbssearch.httpresponse.BaseObject;
import com.tencent.lbssearch.httpresponse.HttpResponseListener;
import com.tencent.lbssearch.object.Location;
import com.tencent.lbssearch.object.param.SearchParam;
import com.tencent.lbssearch.object.result.SearchResultObject;
import com.tencent.mapsdk.raster.model.BitmapDescriptorFactory;
import com.tencent.mapsdk.raster.model.LatLng;
import com.tencent.mapsdk.raster.model.Marker;
import com.tencent.mapsdk.raster.model.MarkerOptions;
import com.tencent.tencentmap.mapsdk.map.MapView;
import com.tencent.tencentmap.mapsdk.map.TencentMap;
import com.tencent.tencentmap.mapsdk.map.UiSettings;

import frame.util.Logger;

import java.util.Vector;

import org.apache.http.Header;

/**
 * Implements d so that the activity itself can be passed to locationManager in startLocation and
 * stopLocation.
 */
public class MapActivity extends com.tencent.tencentmap.mapsdk.map.MapActivity implements d {

    /**
     * Created lazily by doSearch and reused for every nearby search, while searchPoi builds a
     * fresh instance for each query.
     */
    private TencentSearch tencentSearch = null;

    private MapView mapView;
    private TencentMap tencentMap;
    /**
     * A single marker is added in onCreate and moved for both the current position and any picked
     * place, so only one spot is marked at a time.
     */
    private Marker locationMarker;

    //定位
    private e locationManager;
    /**
     * Latest value accepted by a(c, int, String) when its code is 0; while it is null,
     * locateCurrent does nothing.
     */
    private c locationResult;
    /**
     * Copied from locationResult.g() when that is non-null; searchPoi will not search while it is
     * null and posts 333 instead.
     */
    private String city;

    private ListView aroundListView, searchListView;
    private PoiListAdapter aroundAdapter, searchAdapter;
    /**
     * These lists are passed to the adapters in onCreate, and every change to them is followed by
     * a handler code that calls notifyDataSetChanged.
     */
    private Vector<SearchResultObject.SearchResultData> aroundResults = new Vector<>();
    private Vector<SearchResultObject.SearchResultData> searchResults = new Vector<>();

    /**
     * Cleared after the first accepted location result, so centring on the user and the nearby
     * searches happen once per activity instance, not on every update or resume.
     */
    private boolean firstLocate = true;

    private ImageView backImg, locateImg,searchBackImg;
    private LinearLayout okLayout,searchLayout,searchCancelLayout,searchConfirmLayout;
    private Button searchCancelButton,searchConfirmButton;
    private ProgressBar aroundProgressBar,searchProgressBar;
    private EditText searchEditText;
    private LinearLayout searchPageLayout;
    /**
     * Static so the choice can be read after this activity finishes; onCreate resets it to null so
     * an earlier visit's pick does not carry over, and the OK tap does nothing while it is null.
     */
    public static SearchResultObject.SearchResultData selectedResult;

    /**
     * Created on the main thread during construction, so every view change after a search or a
     * list pick runs there through these codes.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Codes 33 and 34 carry a SearchResultData in obj; 33 just makes it the selection
                // and moves the marker.
                case 33:
                    selectedResult = (SearchResultObject.SearchResultData) msg.obj;
                    showSearchResult(selectedResult);
                    aroundAdapter.notifyDataSetChanged();
                    break;
                // Code 34 also closes the search page and inserts the pick at the top of the
                // around list, so a place found by keyword appears with the nearby places.
                case 34:
                    searchPageLayout.setVisibility(View.GONE);
                    selectedResult = (SearchResultObject.SearchResultData) msg.obj;
                    aroundResults.add(0, selectedResult);
                    showSearchResult(selectedResult);
                    aroundAdapter.notifyDataSetChanged();
                    break;
                // Posted after each nearby batch that has data, so the first such batch hides the
                // around spinner.
                case 111:
                    aroundProgressBar.setVisibility(View.GONE);
                    aroundAdapter.notifyDataSetChanged();
                    break;
                // Posted when a keyword search ends, whether it succeeded or failed; an empty list
                // at that point brings up a toast.
                case 222:
                    if (searchResults.size() == 0) {
                        Toast.makeText(MapActivity.this, StringDecryptor.decrypt(""), Toast.LENGTH_SHORT).show();
                    }
                    searchProgressBar.setVisibility(View.GONE);
                    searchAdapter.notifyDataSetChanged();
                    break;
                // Posted just before a keyword request is sent; it clears the previous results and
                // shows the search spinner.
                case 223:
                    searchProgressBar.setVisibility(View.VISIBLE);
                    searchResults.clear();
                    searchAdapter.notifyDataSetChanged();
                    break;
                // Posted when searchPoi runs before any location result has set city.
                case 333:
                    Toast.makeText(MapActivity.this, StringDecryptor.decrypt(""), Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    /**
     * One listener serves every clickable view on this screen, dispatched by view id.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.date_map_back_img:
                    finish();
                    break;
                case R.id.date_map_melocation_img:
                    locateCurrent();
                    break;
                case R.id.date_map_ok_ly:
                    // Latitude and longitude go into the result as strings, for example a latitude
                    // of 39.9 becomes "39.9".
                    if (selectedResult != null) {
                        Intent intent = new Intent();
                        intent.putExtra(StringDecryptor.decrypt(""), selectedResult.title);
                        intent.putExtra(StringDecryptor.decrypt(""), String.valueOf(selectedResult.location.lat));
                        intent.putExtra(StringDecryptor.decrypt(""), String.valueOf(selectedResult.location.lng));
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                    break;
                case R.id.date_map_search_ly:
                    searchPageLayout.setVisibility(View.VISIBLE);
                    // Focus is requested first so the forced soft keyboard attaches to the search
                    // field.
                    searchEditText.requestFocus();
                    InputMethodManager inputManager = getSystemService(InputMethodManager.class);
                    inputManager.showSoftInput(searchEditText, InputMethodManager.SHOW_FORCED);
                    break;
                case R.id.date_map_searchpage_back_img:
                    searchPageLayout.setVisibility(View.GONE);
                    InputMethodManager imm = getSystemService(InputMethodManager.class);
                    imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
                    break;
                // The cancel layout and the cancel button both only clear the text, and the search
                // page stays open.
                case R.id.date_map_searchpage_cancel_ly:
                    searchEditText.setText("");
                    break;
                case R.id.date_map_searchpage_cancel_btn:
                    searchEditText.setText("");
                    break;
                // The confirm layout and the confirm button both run the same search.
                case R.id.date_map_searchpage_confirm_ly:
                    searchPoi();
                    break;
                case R.id.date_map_searchpage_confirm_btn:
                    searchPoi();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yh_date_map);
        // Reset before any view exists that could set it, so a stale pick from an earlier visit
        // cannot be returned.
        selectedResult = null;
        backImg = (ImageView) findViewById(R.id.date_map_back_img);
        backImg.setOnClickListener(clickListener);
        okLayout = (LinearLayout) findViewById(R.id.date_map_ok_ly);
        okLayout.setOnClickListener(clickListener);
        aroundProgressBar = (ProgressBar) findViewById(R.id.date_map_around_pb);
        searchProgressBar = (ProgressBar) findViewById(R.id.date_map_search_pb);
        searchPageLayout = (LinearLayout) findViewById(R.id.date_map_searchpage_ly);
        searchBackImg = (ImageView) findViewById(R.id.date_map_searchpage_back_img);
        searchBackImg.setOnClickListener(clickListener);
        searchCancelLayout = (LinearLayout) findViewById(R.id.date_map_searchpage_cancel_ly);
        searchCancelLayout.setOnClickListener(clickListener);
        searchConfirmLayout = (LinearLayout) findViewById(R.id.date_map_searchpage_confirm_ly);
        searchConfirmLayout.setOnClickListener(clickListener);
        searchCancelButton = (Button) findViewById(R.id.date_map_searchpage_cancel_btn);
        searchCancelButton.setOnClickListener(clickListener);
        searchConfirmButton = (Button) findViewById(R.id.date_map_searchpage_confirm_btn);
        searchConfirmButton.setOnClickListener(clickListener);
        searchEditText = (EditText) findViewById(R.id.date_map_searchpage_et);
        locateImg = (ImageView) findViewById(R.id.date_map_melocation_img);
        locateImg.setOnClickListener(clickListener);
        searchLayout = (LinearLayout) findViewById(R.id.date_map_search_ly);
        searchLayout.setOnClickListener(clickListener);
        // Obtained here but only asked for updates from onResume.
        locationManager = e.a((Context) this);

        mapView = (MapView) findViewById(R.id.mapviewOverlay);
        aroundListView = (ListView) findViewById(R.id.date_map_around_listview);
        // The around and search lists each get their own adapter over their own Vector, and both
        // adapters receive handler.
        aroundAdapter = new PoiListAdapter(this, aroundResults, handler,true);
        aroundListView.setAdapter(aroundAdapter);
        searchListView = (ListView)findViewById(R.id.date_map_search_listview);
        searchAdapter = new PoiListAdapter(this,searchResults,handler,false);
        searchListView.setAdapter(searchAdapter);

        UiSettings uiSettings = mapView.getUiSettings();
        uiSettings.setScaleViewPosition(1);
        uiSettings.setZoomGesturesEnabled(true);
        tencentMap = mapView.getMap();
        // Anchored at its centre (0.5, 0.5); moveMarkerTo sets its position and title later.
        locationMarker = tencentMap.addMarker(new MarkerOptions().anchor(0.5F, 0.5F).icon(BitmapDescriptorFactory.defaultMarker()));
    }

    void searchPoi() {
        // An empty trimmed keyword does nothing, not even hide the keyboard; otherwise the search
        // asks for page 1 of up to 40 places inside city.
        String keyword = searchEditText.getText().toString().trim();
        if (keyword.length() > 0) {
            InputMethodManager imm = getSystemService(InputMethodManager.class);
            imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
            if (city == null) {
                handler.sendEmptyMessage(333);
                return;
            }
            handler.sendEmptyMessage(223);
            // A new search object for each query, unlike the shared tencentSearch used by
            // doSearch.
            TencentSearch search = new TencentSearch(this);
            SearchParam.Region region = new SearchParam.Region().poi(city);
            SearchParam searchParam = new SearchParam().keyword(keyword).boundary(region).page_index(1).page_size(40);
            search.search(searchParam, new HttpResponseListener() {
                @Override
                public void onSuccess(int arg0, Header[] arg1, BaseObject arg2) {
                    SearchResultObject object = (SearchResultObject) arg2;
                    // Null data adds nothing, and 222 is posted either way so the spinner is
                    // hidden.
                    if (object.data != null) {
                        Logger.log("", StringDecryptor.decrypt("") + object.data.size());
                        for (SearchResultObject.SearchResultData data : object.data) {
                            searchResults.add(data);
                        }
                    }
                    handler.sendEmptyMessage(222);
                }

                @Override
                public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
                    // Failure posts 222 too, so the spinner still goes away.
                    handler.sendEmptyMessage(222);
                }
            });

        }


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Updates run only while the activity is in the foreground: they start here and stop in
        // onPause.
        startLocation();
    }

    /**
     * 启动定位
     */
    private void startLocation() {
        com.tencent.a.a.g request = com.tencent.a.a.g.a();
        request.a(0L);
        request.a(3);
        locationManager.a(request, this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopLocation();
    }

    /**
     * 停止定位
     */
    private void stopLocation() {
        // Called from onPause with the same object that startLocation passed.
        locationManager.a((d) this);
    }

    //显示搜索结果
    private void showSearchResult(SearchResultObject.SearchResultData data) {
        // A null pick leaves the marker where it is.
        if(data != null){
            moveMarkerTo(new LatLng(data.location.lat, data.location.lng), data.title);
        }

    }

    //移动到当前定位位置
    private void locateCurrent() {
        // Until the first accepted location result this does nothing.
        if (locationResult != null) {
            moveMarkerTo(new LatLng(locationResult.b(), locationResult.c()), StringDecryptor.decrypt(""));
        }
    }

    /**
     * Animates the camera to the point at zoom 15, then moves the single marker there and sets its
     * title; the info window is opened only if it is not already shown.
     */
    private void moveMarkerTo(LatLng latlng, String text) {
        tencentMap.animateTo(latlng);
        tencentMap.setZoom(15);
        locationMarker.setPosition(latlng);
        locationMarker.setTitle(text);
        if (!locationMarker.isInfoWindowShown()) {
            locationMarker.showInfoWindow();
        }
    }

    /**
     * 搜索周边
     */
    private void searchNearby(c locationResult, int pi) {
        // Seven keyword searches share one parameter object centred on the location with r(500)
        // and page pi; each call sets a keyword and page size before doSearch, asking for at most
        // 3+3+5+10+10+5+2 = 38 places.
        Location location = new Location().lat((float) locationResult.b()).lng((float) locationResult.c());
        SearchParam.Nearby nearby = new SearchParam.Nearby().point(location).r(500);
        SearchParam searchParam = new SearchParam().boundary(nearby).page_index(pi);
        doSearch(searchParam.keyword(StringDecryptor.decrypt("")).page_size(3));
        doSearch(searchParam.keyword(StringDecryptor.decrypt("")).page_size(3));
        doSearch(searchParam.keyword(StringDecryptor.decrypt("")).page_size(5));
        doSearch(searchParam.keyword(StringDecryptor.decrypt("")).page_size(10));
        doSearch(searchParam.keyword(StringDecryptor.decrypt("")).page_size(10));
        doSearch(searchParam.keyword(StringDecryptor.decrypt("")).page_size(5));
        doSearch(searchParam.keyword(StringDecryptor.decrypt("")).page_size(2));
    }

    /**
     * Results are appended in the order the replies arrive. Null data and failures post nothing,
     * so only a reply with data hides the around spinner.
     */
    private void doSearch(SearchParam searchParam) {
        if (tencentSearch == null) {
            tencentSearch = new TencentSearch(this);
        }
        tencentSearch.search(searchParam, new HttpResponseListener() {

            @Override
            public void onSuccess(int arg0, Header[] arg1, BaseObject arg2) {
                SearchResultObject object = (SearchResultObject) arg2;
                if (object.data != null) {
                    for (SearchResultObject.SearchResultData data : object.data) {
                        aroundResults.add(data);
                    }
                    handler.sendEmptyMessage(111);
                }
            }

            @Override
            public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {

            }

        });
    }

    // 定位回调
    @Override
    public void a(c arg0, int arg1, String arg2) {
        // Only code 0 is handled; any other arg1 leaves locationResult and city unchanged.
        if (arg1 == 0) {
            locationResult = arg0;
            mapView.invalidate();
            // city keeps its last non-null value if a later result has no g().
            if (locationResult.g() != null) {
                city = locationResult.g();
                Logger.log("", StringDecryptor.decrypt("") + locationResult.e());
                Logger.log(StringDecryptor.decrypt(""),"" + locationResult.b() + StringDecryptor.decrypt("") + locationResult.c());
            }
            // On the first accepted result only, the marker is centred on the user and page 1 of
            // the nearby searches is requested.
            if(firstLocate){
                locateCurrent();
                searchNearby(locationResult,1);
                firstLocate = false;
            }
        }
    }


    /**
     * Empty, so calls to this method have no effect.
     */
    @Override
    public void a(String arg0, int arg1, String arg2) {


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        switch (keyCode) {
            // With the search page open, Back only closes it; otherwise the case falls through to
            // default and the activity handles Back as usual.
            case KeyEvent.KEYCODE_BACK:
                if(searchPageLayout.isShown()){
                    searchPageLayout.setVisibility(View.GONE);
                    handled = true;
                    break;
                }
            default:
                handled = super.onKeyDown(keyCode, event);
        }

        return handled;
    }
}
