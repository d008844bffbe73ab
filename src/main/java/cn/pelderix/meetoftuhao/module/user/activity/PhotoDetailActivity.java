/*
 * Shows a swipeable full-screen gallery of photo records passed in the launching intent, opened at
 * a given index, with the 1-based position and the praise and comment counts of the current photo.
 * Each pager page first shows a thumbnail in a Fresco drawee while a larger image is requested; a
 * postprocessor scales the decoded bitmap and passes it through a main-thread handler to a
 * zoomable photo view, which then replaces the thumbnail. Praise or comment taps open a detail
 * screen for a one-picture dynamic built from the current photo, and its result updates the counts
 * here. Back taps, key presses and a successful delete set the photo list as this activity's
 * result.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.Pic;
import cn.pelderix.meetoftuhao.module.base.view.photoview.HackyViewPager;
import cn.pelderix.meetoftuhao.module.base.view.photoview.PhotoView;
import cn.pelderix.meetoftuhao.module.date.view.ConfirmDialog2;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicVideoPicDetailActivity;
import cn.pelderix.meetoftuhao.module.dynamic.bean.MultiPictureBean;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.AppUtils2;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.BasePostprocessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import frame.d.request.ApiResponse;
import frame.util.Logger;
import frame.image2.BitmapUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class PhotoDetailActivity extends BaseActivity implements ViewPager.OnPageChangeListener , View.OnClickListener{

	private LinearLayout backLayout;
	private TextView topText;
	private HackyViewPager viewPager;
	private LinearLayout praiseLayout ;
	private LinearLayout commentLayout ;
	private TextView praiseNum;
	private TextView commentNum;
	private ImageView deleteButton;
	
	/**
	 * One inflated page view per photo, created up front so page indices match indices in pics;
	 * the adapter reuses these views instead of inflating new ones.
	 */
	private List<View> pageViews ;
	private PhotoPagerAdapter adapter ;
	
	private List<Pic> pics ;
	/**
	 * Index into pics of the shown page, kept in step by onPageSelected and read by refreshCounts,
	 * onClick and the delete response.
	 */
	private int currentIndex ;
	
	/**
	 * Read from the intent; when false, initViews hides the delete button.
	 */
	private boolean canDelete = false;
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.yh_user_photo_detail_page);
		
		// pics must be non-empty and currentIndex within its range, because refreshCounts reads
		// pics.get(currentIndex) at the end of onCreate.
		pics = (ArrayList<Pic>) getIntent().getSerializableExtra(StringDecryptor.decrypt(""));
		currentIndex = getIntent().getIntExtra(StringDecryptor.decrypt(""), 0);
		// Must be read before initViews, which uses it to decide the delete button's visibility.
		canDelete = getIntent().getBooleanExtra(StringDecryptor.decrypt(""),false);
		
		/**
		 * 获得控件引用
		 */
		this.initViews();
		
		/**
		 * 绑定监听器
		 */
		this.bindListeners();
		
		/**
		 * 初始化ViewPager
		 */
		this.setupViewPager();
		
		// Runs after initViews, since it writes into the header and footer text views found there.
		this.refreshCounts() ;
	}

	private void initViews(){
		backLayout = (LinearLayout) findViewById(R.id.yh_user_photo_detail_back_ly);
		topText = (TextView) findViewById(R.id.yh_user_photo_detail_top_tx);
		viewPager = (HackyViewPager) findViewById(R.id.yh_user_photo_detail_viewpager);
		praiseLayout = (LinearLayout) findViewById(R.id.yh_user_photo_detail_praise_ly);
		commentLayout = (LinearLayout) findViewById(R.id.yh_user_photo_detail_comment_ly);
		praiseNum = (TextView) findViewById(R.id.yh_user_photo_detail_praise_num);
		commentNum = (TextView) findViewById(R.id.yh_user_photo_detail_comment_num);
		deleteButton = (ImageView) findViewById(R.id.yh_user_photo_detail_del);
		
		if(!canDelete){
			deleteButton.setVisibility(View.GONE);
		}
	}

	private void bindListeners() {
		backLayout.setOnClickListener(this);
		praiseLayout.setOnClickListener(this);
		commentLayout.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
	}
	
	private void setupViewPager() {
		pageViews = new ArrayList<View>();
		LayoutInflater inflater = getLayoutInflater();
		for(int i=0;i<pics.size();i++){
			// Inflated without a parent; instantiateItem attaches each view to the pager later.
			View convertView = inflater.inflate(R.layout.yh_user_photo_detail_page_item, null);
			pageViews.add(convertView);
		}
		
		// Keeps one page on each side alive; pages further away go through destroyItem and, when
		// revisited, instantiateItem reloads their images.
		viewPager.setOffscreenPageLimit(1);
		viewPager.setPageMargin(1);
		adapter = new PhotoPagerAdapter();
		viewPager.setAdapter(adapter);
		// Called before the listener is attached, so onPageSelected does not fire for the start
		// page; onCreate shows its counts by calling refreshCounts directly.
		viewPager.setCurrentItem(currentIndex);
		viewPager.setOnPageChangeListener(this);
	}
	

	class PhotoPagerAdapter extends PagerAdapter{

		@Override
		public int getCount() {
			return pageViews.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Pages are identified by the view itself, because instantiateItem returns the view as
			// the key object.
			return arg0==arg1;
		}
		
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Only detaches the view; it stays in pageViews and is attached again the next time
			// the page is instantiated.
			container.removeView((View)object);  
		}
		
		/**
		 * 每次滑动的时候生成的组件
		 */
		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			System.out.println(StringDecryptor.decrypt("")+position);
			// The stored view must have no parent here or addView throws; destroyItem removing it
			// beforehand keeps that true.
			View convertView = pageViews.get(position);
			ImageView loadingView = (ImageView) convertView.findViewById(R.id.yh_user_photo_detail_item_loading);
			final PhotoView imgView = (PhotoView) convertView.findViewById(R.id.yh_user_photo_detail_item_img);
			final SimpleDraweeView thumbView = (SimpleDraweeView) convertView.findViewById(R.id.yh_user_photo_detail_item_sdvimg);
			// Made visible again on every instantiation because the handler hides it once the
			// larger bitmap has arrived.
			thumbView.setVisibility(View.VISIBLE);
			Uri thumbUri = Uri.parse(AppUtils2.filterImageUrl(pics.get(position).getThumbUrl()));
			
			Uri mediumUri = Uri.parse(AppUtils2.filterImageUrl(pics.get(position).getImageUrl()));
			// Decodes at half the screen size, e.g. a 1080x1920 screen asks for 540x960; the
			// postprocessor then receives the decoded bitmap for this page.
			ImageRequest bitmapRequest = ImageRequestBuilder.newBuilderWithSource(mediumUri).setResizeOptions(new ResizeOptions(MyApplication.deviceInfo.screenWidth/2, MyApplication.deviceInfo.screenHeight/2)).setPostprocessor(new BitmapLoadCallback(imgView,thumbView,loadingView)).build(); 
			
			// The low-res request shows the thumbnail until the main request finishes; passing the
			// old controller lets Fresco reuse the drawee's controller when a page is instantiated
			// again.
			PipelineDraweeControllerBuilder thumbDraweeController = Fresco.newDraweeControllerBuilder().setControllerListener(new ImageLoadListener(loadingView,thumbView,thumbUri,imgView)).setLowResImageRequest(ImageRequest.fromUri(thumbUri)).setImageRequest(bitmapRequest).setOldController(thumbView.getController()); 
			thumbView.setController(thumbDraweeController.build()) ;
			
			container.addView(convertView);
			return convertView;
		}
	
			
		
			/**
			 * 中等大小图片的后处理器
			 */
			class BitmapLoadCallback extends BasePostprocessor{

				/**
				 * Holds the three views of one page so the scaled bitmap is delivered to that page
				 * and not to whichever page is current.
				 */
				private PhotoView photoView;
				private SimpleDraweeView thumbView ;
				private ImageView loadingView ;
				
				public BitmapLoadCallback(PhotoView photoView,SimpleDraweeView thumbView,ImageView loadingView){
					this.photoView = photoView ;
					this.thumbView = thumbView ;
					this.loadingView = loadingView ;
				}
				
				@Override
				public String getName() {
					return StringDecryptor.decrypt("");
				}
				
				@Override
				public void process(Bitmap bitmap) {
					//生成一个小图片
					int newWidth = MyApplication.deviceInfo.screenWidth/3*2 ;
					// Defaults to two-thirds of the screen with integer division first, e.g. width
					// 1080 gives 1080/3*2 = 720.
					int newHeight = MyApplication.deviceInfo.screenHeight/3*2 ;
					// Only when either side exceeds maxImageSize does the longer side's target
					// become maxImageSize; a square bitmap counts as not wider, so its height
					// target changes.
					if(!(bitmap.getWidth()<=MyApplication.deviceInfo.maxImageSize && bitmap.getHeight()<=MyApplication.deviceInfo.maxImageSize)){
						if(bitmap.getWidth()>bitmap.getHeight()){
							newWidth = MyApplication.deviceInfo.maxImageSize;
						}else{
							newHeight = MyApplication.deviceInfo.maxImageSize;
						}
					}
					Bitmap mediumBitmap = BitmapUtils.scaleBitmap(bitmap, newWidth, newHeight);
					ConcurrentHashMap<String, Object> paramsMap = new ConcurrentHashMap<String, Object>();
					paramsMap.put(StringDecryptor.decrypt(""), photoView);
					paramsMap.put(StringDecryptor.decrypt(""), mediumBitmap);
					paramsMap.put(StringDecryptor.decrypt(""), thumbView);
					paramsMap.put(StringDecryptor.decrypt(""), loadingView);
					// Fresco runs postprocessors off the UI thread, so the views are not touched
					// here; the views and bitmap travel in the map as the message object under
					// what code 100.
					uiHandler.obtainMessage(100, paramsMap).sendToTarget() ;
				}
				
				
			}
			
			/**
			 * 用于显示略缩图后台下载大图,做出Callback操作
			 */
			class ImageLoadListener extends BaseControllerListener<ImageInfo> {

				private ImageView loadingView;
				private SimpleDraweeView draweeView ;
				private Uri imageUri ;
				private PhotoView photoView ;
				private AnimationDrawable animation ;
				
				public ImageLoadListener(ImageView loadingView,SimpleDraweeView draweeView,Uri imageUri,PhotoView photoView){
					this.loadingView = loadingView ;
					this.draweeView = draweeView ;
					this.imageUri = imageUri ;
					this.photoView = photoView ;
					// The loading view's drawable must be an AnimationDrawable or this cast
					// throws; the animation starts only if the indicator is currently visible.
					this.animation = (AnimationDrawable) loadingView.getDrawable() ;
					if(loadingView.getVisibility()==View.VISIBLE){
						animation.start() ;
					}
				}
				
				@Override
				public void onFinalImageSet(String s, ImageInfo imageinfo, Animatable animatable) {
					// Stops and hides the indicator once the final image is set, whether or not
					// the postprocessor's handler message has arrived yet.
					animation.stop() ;
					loadingView.setVisibility(View.GONE) ; 
				}
				
				@Override
				public void onFailure(String s, Throwable throwable) {
					 /** 加载错误 */
					animation.stop() ;
					loadingView.setVisibility(View.GONE) ; 
					
					// imageUri holds the thumbnail URI passed in by instantiateItem, so this retry
					// loads the thumbnail through the same postprocessor, with no low-res request
					// and no listener attached.
					ImageRequest bitmapRequest = ImageRequestBuilder.newBuilderWithSource(imageUri).setResizeOptions(new ResizeOptions(MyApplication.deviceInfo.screenWidth/2, MyApplication.deviceInfo.screenHeight/2)).setPostprocessor(new BitmapLoadCallback(photoView,draweeView,loadingView)).build(); 
					PipelineDraweeControllerBuilder fadeBitmapController = Fresco.newDraweeControllerBuilder().setImageRequest(bitmapRequest);
					AbstractDraweeController controller = fadeBitmapController.setOldController(draweeView.getController()).build();  
					draweeView.setController(controller);  
				}

			}
				
			//这里的线程返回图片对象
		    private Handler uiHandler = new Handler(){
		    	@Override
				public void handleMessage(Message msg) {
					// The handler is created with the adapter during onCreate, so it runs on the
					// main thread; only what code 100 from the postprocessor is handled.
					switch(msg.what){
					case 100:
						ConcurrentHashMap<String, Object> resultParamsMap = (ConcurrentHashMap<String, Object>) msg.obj ;
						if(resultParamsMap!=null){
							PhotoView currentPV = (PhotoView)resultParamsMap.get(StringDecryptor.decrypt(""));
							Bitmap bitmap = (Bitmap)resultParamsMap.get(StringDecryptor.decrypt(""));
							// The thumbnail is hidden only when both the photo view and the bitmap
							// are present, while the loading indicator below is stopped either
							// way.
							if(currentPV!=null && bitmap!=null){
								currentPV.setImageBitmap(bitmap);
								SimpleDraweeView thumbView = (SimpleDraweeView)resultParamsMap.get(StringDecryptor.decrypt(""));
								if(thumbView!=null){
									thumbView.setImageBitmap(null);
									thumbView.setVisibility(View.GONE);
								}
							}
							ImageView loadingView = (ImageView)resultParamsMap.get(StringDecryptor.decrypt(""));
							if(loadingView!=null){
								((AnimationDrawable)loadingView.getDrawable()).stop();
								loadingView.setVisibility(View.GONE);
							}
						}
						break;}
				};
		    };		
		
	}
	

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		if (viewPager != null) {
			// Redraws the pager on each scroll callback so the pages' drawing keeps up with the
			// movement.
			viewPager.invalidate();
		}
		
	}

	@Override
	public void onPageSelected(int position) {
		currentIndex = position ;
		this.refreshCounts() ;
	}
	
	
	private void refreshCounts(){
		// Shows the 1-based position, a separator string and the total, e.g. index 2 of 5 photos
		// gives 3, the separator, then 5.
		this.topText.setText((currentIndex+1)+StringDecryptor.decrypt("")+pics.size());
		this.praiseNum.setText(String.valueOf(pics.get(currentIndex).getPraiseCount())) ;
		this.commentNum.setText(String.valueOf(pics.get(currentIndex).getCommentCount())) ;
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.yh_user_photo_detail_back_ly:
			onClosed();
			finish();
			break;
		case R.id.yh_user_photo_detail_praise_ly:
		case R.id.yh_user_photo_detail_comment_ly:
			// Praise and comment taps share this branch and open the same detail screen with a
			// list holding a single dynamic.
			List<Dynamic> ds = new ArrayList<Dynamic>();
			Pic currentPic = pics.get(currentIndex) ;
			
			Dynamic dynamic = new Dynamic(); 
			dynamic.setDynamicId(currentPic.getDynamicId());
			dynamic.setPhotoId(currentPic.getId());
			dynamic.setType(1);
			dynamic.setPicCount(1);
			dynamic.setPraiseCount(currentPic.getPraiseCount());
			dynamic.setCommentCount(currentPic.getCommentCount());
			List<MultiPictureBean> multiList = new ArrayList<MultiPictureBean>() ;
			MultiPictureBean mpb = new MultiPictureBean() ;
			mpb.setImageUrl(currentPic.getImageUrl());
			mpb.setThumbUrl(currentPic.getThumbUrl());
			mpb.setPicType(currentPic.getPicType());
			multiList.add(mpb) ;
			dynamic.setPictures(multiList);
			ds.add(dynamic) ;
			
			Intent intent = new Intent(self(),DynamicVideoPicDetailActivity.class);
			intent.putExtra(StringDecryptor.decrypt(""), (Serializable)ds);
			intent.putExtra(StringDecryptor.decrypt(""), 0);
			// Request code 551 is matched in onActivityResult to copy updated counts back.
			startActivityForResult(intent, 551);
			break;
			
		case R.id.yh_user_photo_detail_del:
			// The second list holds only the current photo id as a string; the first list stays
			// empty.
			final List<String> delList = new ArrayList<String>();
			final List<String> list = new ArrayList<String>() ;
			list.add("" + pics.get(currentIndex).getId());
			final ConfirmDialog2 cd = new ConfirmDialog2(self(),R.style.Dialog) ;
			cd.setMessage(StringDecryptor.decrypt(""));
			cd.setConfirmListener(new ConfirmDialog2.ConfirmListener() {
				@Override
				public void onConfirm() {
					showLoadingDialog(StringDecryptor.decrypt(""));
					// Action type 223 routes the server reply to the delete branch of onResponse.
					RequestFactory.buildListsRequest(delList,list).execute(self(),223,StringDecryptor.decrypt(""));
				}
			});
			
			cd.show() ;
			break;
		}
	}
	
	@Override
	public void onResponse(ApiResponse response, int actionType) {
		// Dismisses the loading dialog shown on confirm before reading the reply.
		dismissDialog();
		JSONObject jo = response.getJson();
		Logger.log(StringDecryptor.decrypt(""), jo.toString());
		switch (actionType) {
		case 223:
			//删除照片
			if(jo.optInt(StringDecryptor.decrypt(""))==0){
				showToast2(StringDecryptor.decrypt(""));
				// Removed before onClosed so the returned list no longer contains the deleted
				// photo.
				pics.remove(currentIndex);
				onClosed();
				finish();
			}else{
				showToast2(jo.optString(StringDecryptor.decrypt("")));
			}
			break;
		}
	}

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// -1 is Activity.RESULT_OK; any other result leaves the counts unchanged.
		if(resultCode!=-1){
			return ;
		}
		
		switch(requestCode){
		case 551:
			List<Dynamic> dinamicList = (ArrayList<Dynamic>)data.getSerializableExtra(StringDecryptor.decrypt(""));
			Dynamic dynamic = dinamicList.get(0) ;
			for(Pic pic : pics){
				// Matches on dynamic id only when the photo's dynamic id is positive, else on
				// photo id compared as strings; every matching photo is updated, not just the
				// first.
				if((toLong(pic.getDynamicId())>0 && pic.getDynamicId().equals(dynamic.getDynamicId())) || (("" + pic.getId()).equals("" + dynamic.getPhotoId()))){
					pic.setPraiseCount(dynamic.getPraiseCount());
					pic.setCommentCount(dynamic.getCommentCount());
				}
			}
			
			this.refreshCounts();
			
			break;
		}
	}
	
	/**
	 * 按键时先设置返回结果
	 */
	@Override
	public boolean handleKeyDown(int keyCode, KeyEvent event) {
		// Sets the result on every key passed through here, before the base class handles the key.
		onClosed() ;
		return super.handleKeyDown(keyCode, event);
	}
	
	public void onClosed(){
		Intent mIntent = new Intent();  
		// Returns the list including any counts updated from the detail screen and without a
		// deleted photo.
		mIntent.putExtra(StringDecryptor.decrypt(""), (Serializable)pics);
		this.setResult(Activity.RESULT_OK,mIntent);  
	}

	private long toLong(Long l){
		// A null id becomes 0, so the dynamic-id match in onActivityResult is skipped and only the
		// photo-id comparison applies.
		return l==null?0:Long.valueOf(l) ;
	}
}
