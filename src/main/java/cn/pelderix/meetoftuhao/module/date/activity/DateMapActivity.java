/*
 * Shows one place on a map from the launching intent's extras: onCreate reads the coordinates, a
 * place name, an address and a marker title, then initViews binds the views and showMap centres
 * the map on the point at zoom 15 with a titled marker. When no address was passed, reverseGeocode
 * asks the map SDK's search service for one, and the callback fills the address text later.
 * Tapping the back area closes the activity.
 */
package cn.pelderix.meetoftuhao.module.date.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;

import com.tencent.lbssearch.TencentSearch;
import com.tencent.lbssearch.httpresponse.BaseObject;
import com.tencent.lbssearch.httpresponse.HttpResponseListener;
import com.tencent.lbssearch.object.Location;
import com.tencent.lbssearch.object.param.Geo2AddressParam;
import com.tencent.lbssearch.object.result.Geo2AddressResultObject;
import com.tencent.mapsdk.raster.model.BitmapDescriptorFactory;
import com.tencent.mapsdk.raster.model.LatLng;
import com.tencent.mapsdk.raster.model.MarkerOptions;
import com.tencent.tencentmap.mapsdk.map.MapActivity;
import com.tencent.tencentmap.mapsdk.map.MapView;
import com.tencent.tencentmap.mapsdk.map.TencentMap;

import org.apache.http.Header;

public class DateMapActivity extends MapActivity {

	private MapView mapView;
	private LinearLayout backLayout;
	private TextView promptText,addressText;
	private String placeName;
	private String address;
	private String title;
	/**
	 * getDoubleExtra returns a primitive that is autoboxed here, so after onCreate both fields are
	 * non-null. A missing extra becomes 0 rather than null.
	 */
	private Double latitude,longitude;//纬度，经度
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_date_datemap);
		// With no coordinate extras, the map centres on 0,0 because of the 0 defaults.
		longitude = getIntent().getDoubleExtra(StringDecryptor.decrypt(""), 0);
		latitude = getIntent().getDoubleExtra(StringDecryptor.decrypt(""), 0);
		placeName = getIntent().getStringExtra(StringDecryptor.decrypt(""));
		address = getIntent().getStringExtra(StringDecryptor.decrypt(""));
		title = getIntent().getStringExtra(StringDecryptor.decrypt(""));
		// initViews must run before showMap, because showMap writes into the prompt, address and
		// map views that initViews looks up.
		initViews();
		showMap();
	}

	private void initViews(){
		backLayout = (LinearLayout) findViewById(R.id.date_datemap_back_ly);
		promptText = (TextView) findViewById(R.id.yh_map_prompt_top_tx);
		mapView = (MapView) findViewById(R.id.mapviewOverlay);
		addressText = (TextView) findViewById(R.id.yh_date_datemap_addr_tx);
		backLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				DateMapActivity.this.finish();
			}
		});
	}

	private void showMap() {

		promptText.setText(placeName);
		// A passed address is shown at once. A null or empty one starts an asynchronous lookup
		// whose result replaces the text when it arrives.
		if(!TextUtils.isEmpty(address)) {
			addressText.setText(address);
		} else {
			reverseGeocode();
		}
		LatLng latLng = new LatLng(latitude,longitude);
		mapView.getUiSettings().setZoomGesturesEnabled(true);

		TencentMap mapController = mapView.getMap();
		mapController.setCenter(latLng);
		mapController.setZoom(15);
		// The 0.5, 0.5 anchor centres the marker icon on the point, and showInfoWindow opens the
		// title bubble without a tap.
		mapController.addMarker(new MarkerOptions().position(latLng).title(title)
				.anchor(0.5f, 0.5f).icon(BitmapDescriptorFactory.defaultMarker())).showInfoWindow();
	}

	private void reverseGeocode() {
		if(latitude != null && longitude != null) {

			// The search Location builder takes floats. Near 116 degrees a float's step is about
			// 7.6e-6 degrees, so the narrowing shifts the point by well under a metre.
			float lat = latitude.floatValue();
			float lng = longitude.floatValue();
			TencentSearch tencentSearch = new TencentSearch(this);
			Geo2AddressParam geo2addressParam = new Geo2AddressParam().location(
					new Location().lat(lat).lng(lng));
			tencentSearch.geo2address(geo2addressParam, new HttpResponseListener() {

				@Override
				public void onSuccess(int statusCode, Header[] headers, BaseObject response) {

					// A null response, like a failure below, leaves the address text as it was.
					if (response == null) {
						return;
					}
					// The cast relies on geo2address delivering its result object to this
					// listener.
					Geo2AddressResultObject obj = (Geo2AddressResultObject) response;
					if(obj.result != null) {
						addressText.setText(obj.result.address);
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				}


			});
		}
	}
}
