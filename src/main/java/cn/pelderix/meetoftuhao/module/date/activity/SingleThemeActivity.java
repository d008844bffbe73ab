/*
 * Shows the dates of one theme in a list fragment and reacts to the row taps that the list's
 * adapter posts to a shared handler. The handler opens the detail, same-theme or interest screens.
 * For a like, it flips the place's state locally, rebuilds that row in the shared page list, then
 * sends the matching server request, whose reply comes back to onResponse under id 201. When the
 * detail screen returns, onActivityResult finds the row through a position stored in preferences
 * and brings its like state and liked users in line with the result. The theme id comes from the
 * launching intent or from saved state.
 */
package cn.pelderix.meetoftuhao.module.date.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.HotPlace;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.date.adapter.DateAdapter;
import cn.pelderix.meetoftuhao.module.date.list.SingleThemeFragment;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.ActivityJumper;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.base.bean.PageList;
import frame.d.request.ApiResponse;
import frame.cache.PrefsHelper;
import frame.util.Logger;

import java.util.List;

import org.json.JSONObject;

public class SingleThemeActivity extends BaseActivity{

	private String themeId;
	private RelativeLayout themeListLayout;//列表容器
    private FragmentTransaction transaction;//碎片事务
    private SingleThemeFragment listFragment;
    
    private LinearLayout backLayout;
    private ImageView backImage;

	private DateAdapter adapter;
	/**
	 * Shared with the adapter built in setupFragment; the handler and onActivityResult edit its
	 * items in place and then hand it back to the adapter.
	 */
	private PageList<HotPlace> hotPlaces = new PageList<HotPlace>();
	private BackClickListener backListener = new BackClickListener();
	
	
	/**
	 * Receives row events from DateAdapter, which is given this handler in setupFragment; msg.what
	 * picks the action.
	 */
	private Handler handler = new Handler(){
		private String id;
        public void handleMessage(Message msg){
        	switch (msg.what) {
            case 11:
            	// The row position is saved to preferences so that onActivityResult can find the
            	// same row when the detail screen started with request code 1 returns.
            	int position = msg.arg1;
            	id = (String) msg.obj;//约会

            	PrefsHelper.put(StringDecryptor.decrypt(""), position);
            	Intent intent = new Intent(self(), DateThemeDetailActivity.class);
            	intent.putExtra(StringDecryptor.decrypt(""), id);
            	startActivityForResult(intent,1);
             break;
             
            case 12:
            	id = (String) msg.obj;//约会
            	startActivityReorderToFrontWithExtra(SameThemeDatesActivity.class,StringDecryptor.decrypt(""), id);
             break;

            case 13://话题点击 
            	HotPlace hotPlace = (HotPlace) msg.obj;
            	// The place's id, title, cover and description travel to InterestListActivity
            	// through preferences rather than intent extras.
            	PrefsHelper.put(StringDecryptor.decrypt(""),""+ hotPlace.getId());
            	
            	PrefsHelper.put(StringDecryptor.decrypt(""), hotPlace.getTitle());
            	PrefsHelper.put(StringDecryptor.decrypt(""), hotPlace.getCover());
            	PrefsHelper.put(StringDecryptor.decrypt(""), hotPlace.getDescription());
                
                startActivityReorderToFront(InterestListActivity.class);
             break;
             
            case 14://点赞
            	// With no logged-in user the tap only redirects to login, passing this activity's
            	// class, and the list stays unchanged.
            	if(MyApplication.currentUser == null){//用户未登陆
            		ActivityJumper.jumpToLogin(self(), SingleThemeActivity.class,StringDecryptor.decrypt(""),true);
            	}else{
            		int postion = msg.arg1;
            		HotPlace place = (HotPlace) msg.obj;
            		
            		// The tag is picked from the state before the flip below, so it names the
            		// action being taken; updateLikedUsers and requestLike both branch on it.
            		String likeStr = place.isLiked() ?StringDecryptor.decrypt("") :StringDecryptor.decrypt("");
            		if(place.isLiked()){
            			place.setLiked(false);
            		}else{
            			place.setLiked(true);
            		}
            		
            		Logger.debug(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
            		
            		// The row is taken out and put back at the same index, so the list order is
            		// kept; the request is sent after the adapter refresh, so the screen updates
            		// without waiting for the reply.
            		hotPlaces.removeItemAt(postion);
            		place = updateLikedUsers(place, likeStr);
            		hotPlaces.getItems().add(postion, place);
                	adapter.setPageList(hotPlaces);
                	adapter.notifyDataSetChanged();
                	
                	requestLike(likeStr, place.getId());
            	}
            	
            	break;
             
            
        }
        }
    };
	
    /**
     * Edits the place's liked users to match the action tag. One tag removes the first entry whose
     * user id equals the current user's and lowers the like count by one; the other adds the
     * current user at the front and raises the count by one. A tag matching neither branch changes
     * nothing. A logged-in current user is required.
     */
    protected HotPlace updateLikedUsers(HotPlace hotPlace, String likeStr) {
		List<User> users = hotPlace.getLikedUsers();
		if(StringDecryptor.decrypt("").equals(likeStr)){
			for(int i=0;i<users.size();i++){
				// Ids are compared as long values, so equal ids held in different Long objects
				// still match.
				if(MyApplication.currentUser.getUserId().longValue() == users.get(i).getUserId().longValue()){
					users.remove(i);
					hotPlace.setLikeCount(hotPlace.getLikeCount() - 1);
					
					Logger.debug(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + users.size());
					// Only the first match is removed, so the count drops by at most one per call.
					break;
				}
			}
		}else if(StringDecryptor.decrypt("").equals(likeStr)){
			users.add(0,MyApplication.currentUser);
			hotPlace.setLikeCount(hotPlace.getLikeCount() + 1);
		}
		hotPlace.setLikedUsers(users);
		return hotPlace;
	}

	/**
	 * Maps the action tag to the flag 1 or 0 for the want-to-go request, which answers under id
	 * 201.
	 */
	protected void requestLike(String likeStr, long id) {
		if(StringDecryptor.decrypt("").equals(likeStr)){
			RequestFactory.buildWantGoRequest(id, 1).execute(self(), 201);
		}else if(StringDecryptor.decrypt("").equals(likeStr)){
			RequestFactory.buildWantGoRequest(id, 0).execute(self(), 201);
		}
	}

	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    boolean newIsLike = data.getBooleanExtra(StringDecryptor.decrypt(""), false);
                    HotPlace hotPlace;
                    // -1 is the fallback when no position was stored; together with the size check
                    // it keeps get(position) in range.
                    int position = PrefsHelper.getInt(StringDecryptor.decrypt(""), -1);
                    if (position != -1 && hotPlaces.getItems().size() > position) {
                    	hotPlace = hotPlaces.getItems().get(position);
                        // The row is rebuilt only when the returned state differs, so returning
                        // without a change leaves the counts untouched.
                        if(newIsLike != hotPlace.isLiked()){//点赞状态已改变
                        	hotPlaces.removeItemAt(position);
	                        	
                        	hotPlace.setLiked(newIsLike);
                        	Logger.debug(StringDecryptor.decrypt(""), newIsLike+"  " + position);
                        	if(newIsLike){
                        		Logger.debug(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                        		hotPlace = updateLikedUsers(hotPlace, StringDecryptor.decrypt(""));
                        		hotPlaces.getItems().add(position, hotPlace);
                        	}else{
                        		Logger.debug(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                        		hotPlace = updateLikedUsers(hotPlace, StringDecryptor.decrypt(""));
                        		hotPlaces.getItems().add(position, hotPlace);
                        	}
                        	
                        	adapter.setPageList(hotPlaces);
                        	adapter.notifyDataSetChanged();
                        }
                    }
                }
                break;
        }
    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		themeId = getIntent().getStringExtra(StringDecryptor.decrypt(""));
		if(themeId == null){
			// Falls back to the value that onSaveInstanceState writes.
			themeId = savedInstanceState.getString(StringDecryptor.decrypt(""));
		}
		
		setContentView(R.layout.yh_date_single_theme);
		
		initData();
		
		// Despite its name, this binds the views and sets the back click listener.
		onClosed();
		
		setupFragment(themeId);
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString(StringDecryptor.decrypt(""), themeId);
	}

	private void setupFragment(String themeId) {
		adapter = new DateAdapter(self(), hotPlaces, handler,StringDecryptor.decrypt("") +this.themeId);
		// The fragment gets the same adapter and key string, so loaded pages and the handler's
		// edits share one PageList.
		listFragment = new SingleThemeFragment(adapter,themeId,StringDecryptor.decrypt("") +this.themeId);
    	
    	transaction = getSupportFragmentManager().beginTransaction();
	        transaction
		        .replace(R.id.yh_date_theme_single_lv_rl, listFragment)
		        .commitAllowingStateLoss();
	}

	private void onClosed() {
		themeListLayout = (RelativeLayout) findViewById(R.id.yh_date_theme_single_lv_rl);
		backImage = (ImageView) findViewById(R.id.yh_date_theme_single_back_img);
		backLayout = (LinearLayout) findViewById(R.id.yh_date_theme_single_back_ll);
		backLayout.setOnClickListener(backListener);
	}

	private void initData() {
		
	}

	/**
	 * Only the back layout is registered with this listener, so any other id falls through to
	 * default.
	 */
	class BackClickListener implements android.view.View.OnClickListener{

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.yh_date_theme_single_back_ll:
				finish();
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onResponse(ApiResponse response, int id) {
		JSONObject json = response.getJson();
		switch (id) {
		case 201:
			dismissDialog();
			int err = json.optInt(StringDecryptor.decrypt(""));
			// An error code of 0 is only logged; anything else shows the server's message as a
			// toast.
			if (err == 0) {
				Logger.debug(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
			} else {
				String msg = json.optString(StringDecryptor.decrypt(""));
				showToast2(msg);
			}
			break;

		default:
			break;
		}
	}
}
