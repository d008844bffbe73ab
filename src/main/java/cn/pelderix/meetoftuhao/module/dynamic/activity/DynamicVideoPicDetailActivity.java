/*
 * Pages through a serialized list of Dynamic items taken from the intent, starting at the index
 * passed with it. Changing page or pausing stops any video playing in VideoPreloader.currentView.
 * On any key press, the list, including items swapped in through replaceDynamic, is put into a
 * result intent with RESULT_OK.
 */
package cn.pelderix.meetoftuhao.module.dynamic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.module.dynamic.adapter.DynamicMediaPagerAdapter;
import cn.pelderix.meetoftuhao.utils.VideoPreloader;

import java.util.ArrayList;

/**
 * 动态视频图片大图页面
 */
@SuppressWarnings("unchecked")
public class DynamicVideoPicDetailActivity extends BaseActivity {

	ViewPager pager;
	DynamicMediaPagerAdapter adapter;
	ArrayList<Dynamic> dynamics ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_dynamic_detail);
		pager=(ViewPager) findViewById(R.id.dynamic_detail_viewpage);
		dynamics=(ArrayList<Dynamic>) getIntent().getSerializableExtra(StringDecryptor.decrypt(""));
		// Falls back to the first page when the index extra is missing.
		int curposittion=getIntent().getIntExtra(StringDecryptor.decrypt(""), 0);
		adapter=new DynamicMediaPagerAdapter(this, dynamics);
		pager.setAdapter(adapter);
		pager.setCurrentItem(curposittion);
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int arg0) {
				
				// currentView is a static field shared with VideoPreloader; the video is stopped
				// only when it exists and is playing.
				if(VideoPreloader.currentView!=null&&VideoPreloader.currentView.isPlaying()){
					VideoPreloader.currentView.stop();		
				}
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
		
		
	}
	@Override
	protected void onPause() {
		super.onPause();
		if(VideoPreloader.currentView!=null&&VideoPreloader.currentView.isPlaying()){
			VideoPreloader.currentView.stop();		
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Runs for every key, not only back, and sets the result before super handles the key, so
		// it is in place if that key finishes the activity.
		onClosed();
		return super.onKeyDown(keyCode, event);
	}
	public void replaceDynamic(int position,Dynamic d){
		// Changes the list that onClosed returns; position must be within range, or ArrayList.set
		// throws IndexOutOfBoundsException.
		dynamics.set(position, d);
	}
	public void onClosed() {
		Intent intent=new Intent();
		intent.putExtra(StringDecryptor.decrypt(""), dynamics);
		setResult(RESULT_OK, intent);		
	}
	
}
