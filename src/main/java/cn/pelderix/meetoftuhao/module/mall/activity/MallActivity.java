/*
 * Builds the mall home screen: a fixed grid of twelve categories on top, then brand and special
 * grids filled from one home request. onCreate first checks MyApplication.currentUser; without a
 * user it calls ActivityJumper.jump and finishes, so none of the views or fields below are set.
 * With a user it inflates the layout, sizes the category grid from the screen width, fills the
 * category adapter, shows a loading dialog and sends the home request with id 111. onResponse
 * closes that dialog, and on a zero status it parses brands and specials into new adapters;
 * otherwise it shows the server's message as a toast.
 */
package cn.pelderix.meetoftuhao.module.mall.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.Brand;
import cn.pelderix.meetoftuhao.bean.Comment;
import cn.pelderix.meetoftuhao.module.mall.adapter.BrandAdapter;
import cn.pelderix.meetoftuhao.module.mall.adapter.CategoryAdapter;
import cn.pelderix.meetoftuhao.module.mall.adapter.SpecialAdapter;
import cn.pelderix.meetoftuhao.module.mall.topbar.MallTopBar;
import cn.pelderix.meetoftuhao.parser.ResponseParser;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.ActivityJumper;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.view.MyGridView;

import frame.d.request.ApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 商城首页
 */
public class MallActivity extends BaseActivity {

	private GridView commodityGridView;
	private MyGridView brandGridView,specialGridView;

	/**
	 * Built once in onCreate and never changed afterwards; the type codes are not in list order
	 * (1, 6, 3, 7, ...), so a grid position cannot stand in for a type.
	 */
	private List<MallCategory> categories;
	private List<Brand> brands;
	private List<Comment> specials;

	private CategoryAdapter categoryAdapter;
	private BrandAdapter brandAdapter;
	private SpecialAdapter specialAdapter;

	private int gridHeight, gapPx;

	public class MallCategory {
		public int type, count, iconResId;
		public String label;

		public MallCategory(int type, int iconResId, String label, int count) {
			this.type = type;
			this.iconResId = iconResId;
			this.label = label;
			this.count = count;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (MyApplication.currentUser==null){
			ActivityJumper.jump(self(),MallActivity.class);
			finish();
		}else{
			setContentView(R.layout.yh_mall_main);
			commodityGridView=(GridView) findViewById(R.id.mall_commodity_gridview);
			brandGridView=(MyGridView) findViewById(R.id.mall_brand_gridview);
			specialGridView=(MyGridView) findViewById(R.id.mall_special_gridview);

			MallTopBar topbar = new MallTopBar(self(),findViewById(R.id.mall_head));
			topbar.titleText.setText(StringDecryptor.decrypt(""));
			topbar.searchButton.setVisibility(View.GONE);

			gapPx = dpToPx(this, 28);
			gapPx = dpToPx(this, 20);
			// Integer division happens before the multiply: a 1080-pixel-wide screen at density 3
			// gives gapPx 60, so 1080 / 3 * 4 - 60 = 1380; at width 1081 the quotient is still
			// 360.
			gridHeight = getWindowManager().getDefaultDisplay().getWidth() / 3 * 4 - gapPx;
			// The height is written into the params object the grid already holds, so no
			// setLayoutParams call is needed; the new height is used at the next layout pass.
			LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) commodityGridView.getLayoutParams();
			p.height = gridHeight;
			categories = new ArrayList<MallCategory>();
			categories.add(new MallCategory(1, R.drawable.profile_garment_icon_head, StringDecryptor.decrypt(""), 0));
			categories.add(new MallCategory(6, R.drawable.profile_garment_icon_shoulder, StringDecryptor.decrypt(""), 0));
			categories.add(new MallCategory(3, R.drawable.profile_garment_icon_coat, StringDecryptor.decrypt(""), 0));
			categories.add(new MallCategory(7, R.drawable.profile_garment_icon_hand, StringDecryptor.decrypt(""), 0));
			categories.add(new MallCategory(5, R.drawable.profile_garment_icon_foot, StringDecryptor.decrypt(""), 0));
			categories.add(new MallCategory(4, R.drawable.profile_garment_icon_leg, StringDecryptor.decrypt(""), 0));
			categories.add(new MallCategory(2, R.drawable.profile_garment_icon_neck, StringDecryptor.decrypt(""), 0));
			categories.add(new MallCategory(8, R.drawable.profile_garment_icon_trinket, StringDecryptor.decrypt(""), 0));
			categories.add(new MallCategory(9, R.drawable.profile_garment_icon_pet, StringDecryptor.decrypt(""), 0));
			categories.add(new MallCategory(10, R.drawable.profile_garment_icon_house, StringDecryptor.decrypt(""), 0));
			categories.add(new MallCategory(11, R.drawable.profile_garment_icon_car, StringDecryptor.decrypt(""), 0));
			categories.add(new MallCategory(12, R.drawable.profile_garment_icon_more, StringDecryptor.decrypt(""), 0));
			categoryAdapter = new CategoryAdapter(this, categories);
			// A transparent selector hides the default press highlight on grid cells.
			commodityGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
			commodityGridView.setAdapter(categoryAdapter);
			brandGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
			showLoading(null);
			// The id 111 sent here is the only request id that onResponse acts on.
			RequestFactory.buildHomeRequest().send(self(),111,StringDecryptor.decrypt(""));
		}
	}


	/**
	 * The loading dialog is dismissed for every response, before the id check.
	 */
	@Override
	public void onResponse(ApiResponse response, int requestId) {
		JSONObject j = response.getJsonObject();
		dismissDialog();
		if(requestId==111){
			// optInt yields 0 when the key is absent, so a response with no status field takes the
			// success branch.
			int sid=j.optInt(StringDecryptor.decrypt(""));
			if(sid==0){
				brands = ResponseParser.parseOptions(j);
				// Each successful response builds fresh adapters, replacing any set by an earlier
				// response.
				brandAdapter=new BrandAdapter(this,brands);
				brandGridView.setAdapter(brandAdapter);
				specials = ResponseParser.parseLabels(j);
				specialAdapter=new SpecialAdapter(this,specials);
				specialGridView.setAdapter(specialAdapter);
			}else{
				showToast2(j.optString(StringDecryptor.decrypt("")));
			}
		}
	}

	public int dpToPx(Context context, float dp) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to the nearest pixel: 20dp at density 1.5 is 30.0
		// + 0.5 = 30.5, which truncates to 30.
		return (int) (dp * scale + 0.5f);
	}

	/**
	 * Returning true for DPAD_CENTER and ENTER consumes both their down and up events, so no view
	 * in this screen receives them; every other key takes the normal dispatch.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_DPAD_CENTER:
			case KeyEvent.KEYCODE_ENTER:
				return true;
			default:
				return super.dispatchKeyEvent(event);
		}
	}
	View.OnClickListener clickListener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			v.getId();
		}
	};
}
