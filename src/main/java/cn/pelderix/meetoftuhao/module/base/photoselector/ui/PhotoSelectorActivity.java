/*
 * Screen for picking images from the device: either one, returned at once, or several up to a
 * limit, returned when the user taps finish. onCreate configures the global ImageLoader and wires
 * views and click handlers, then asks AlbumLoader for all photos and for the album list. Results
 * come back through photoListener and albumListener, which fill PhotoGridAdapter and AlbumAdapter.
 * Grid taps arrive as Handler messages, and selectedPaths ties these together: it seeds grid
 * checks, is changed by the messages and is sent back as the result. A sliding album list under
 * the title switches which photos the grid shows.
 */
package cn.pelderix.meetoftuhao.module.base.photoselector.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.ScreenInfo;
import cn.pelderix.meetoftuhao.module.base.photoselector.loader.AlbumLoader;
import cn.pelderix.meetoftuhao.module.base.photoselector.model.PhotoAlbum;
import cn.pelderix.meetoftuhao.module.base.photoselector.model.PhotoModel;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.util.ArrayList;
import java.util.List;

public class PhotoSelectorActivity extends BaseActivity implements OnItemClickListener{
	public static final String allPhotosTitle = StringDecryptor.decrypt("");
	/**
	 * Side of a grid cell in pixels, a third of the screen width after a margin; it is also the
	 * ImageLoader cache target size.
	 */
	private int itemSize;
	
	private TextView emptyView;
	private LinearLayout backLayout;
	//top title
	private LinearLayout titleLayout;
	private TextView titleView;
	private ImageView arrowView;
	
	private GridView photoGrid;
	private RelativeLayout bottomLayout;
	private LinearLayout finishLayout;
	private TextView selectedCountView;
	
	private RelativeLayout folderLayout;
	private RelativeLayout folderBgLayout;
	private ListView folderList;
	private TranslateAnimation slideInAnimation;
	private TranslateAnimation slideOutAnimation;
	
	private AlbumLoader albumLoader;
	private PhotoGridAdapter photoAdapter;
	private AlbumAdapter albumAdapter;
	/**
	 * Paths chosen so far, in selection order; seeded from the launching intent and returned as
	 * the result in multi-select mode.
	 */
	private ArrayList<String> selectedPaths = new ArrayList<String>();
	private boolean multiSelect;
	/**
	 * True while the album list is open; the back button, key handler, background and title read
	 * it to choose between closing the list and their normal action.
	 */
	private boolean folderShown = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_base_choice_photo);
		ScreenInfo deviceInfo = MyApplication.deviceInfo;
		// Computed before onClosed because the ImageLoader configuration reads itemSize; for a
		// 1080-pixel width and a 60-pixel margin each cell is (1080 - 60) / 3 = 340.
		itemSize = (deviceInfo.width - deviceInfo.dpToPx(20)) / 3;
		onClosed();
		albumLoader = new AlbumLoader(getApplicationContext());
		emptyView = (TextView) findViewById(R.id.nullTx);
		backLayout = (LinearLayout) findViewById(R.id.top_default_back_ll);
		titleLayout = (LinearLayout) findViewById(R.id.top_default_center_ly);
		titleView = (TextView) findViewById(R.id.top_default_center_tx);
		arrowView = (ImageView) findViewById(R.id.top_default_center_img);
		photoGrid = (GridView) findViewById(R.id.photo_choice_girdview);
		bottomLayout = (RelativeLayout) findViewById(R.id.photo_choice_bottom_rl);
		finishLayout = (LinearLayout) findViewById(R.id.photo_choice_finish_ly);
		selectedCountView = (TextView) findViewById(R.id.photo_choice_choice_num_tx);
		folderLayout = (RelativeLayout) findViewById(R.id.photo_folder_float_rl);
		folderBgLayout = (RelativeLayout) findViewById(R.id.photo_folder_float_bg_rl);
		folderList = (ListView) findViewById(R.id.photo_folder_listview);
		// The album list takes 4/7 of screen height, for example 1097 pixels on a 1920-pixel
		// screen.
		folderList.getLayoutParams().height = MyApplication.deviceInfo.height * 4 / 7;
		initAnimations();
		titleView.setMaxWidth(MyApplication.deviceInfo.width/2);
		titleView.setText(allPhotosTitle);
		multiSelect = getIntent().getBooleanExtra(StringDecryptor.decrypt(""), false);
        if(multiSelect){//多选图片
        	bottomLayout.setVisibility(View.VISIBLE);
        	List<String> intentPaths = getIntent().getStringArrayListExtra(StringDecryptor.decrypt(""));
        	// Preselected paths from the caller are kept, so loaded photos show them checked and
        	// the count starts from them.
        	if(intentPaths != null && !intentPaths.isEmpty()){
        		selectedPaths.addAll(intentPaths);
            }
        	selectedCountView.setText(selectedPaths.size() + StringDecryptor.decrypt("") + "");
        	finishLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Finishing with nothing selected reports RESULT_CANCELED with no data instead
					// of an empty list.
					if(selectedPaths.isEmpty()){
						setResult(RESULT_CANCELED);
					}else{
						Intent intent = new Intent();
						intent.putStringArrayListExtra(StringDecryptor.decrypt(""), selectedPaths);
						setResult(RESULT_OK, intent);
					}
					finish();
				}
			});
        }else{
        	bottomLayout.setVisibility(View.GONE);
        }
        
        //设置点击事件
        folderBgLayout.setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(View v) {
                if(folderShown) hideFolders(folderList);
            }
        });
        
        backLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(folderShown)hideFolders(folderList);
				else finish();
			}
		});
        
        titleLayout.setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(View v) {
            	if(folderShown == false){
            		showFolders(folderList);
            	}else{
            		hideFolders(folderList);
            	}
            }
        });
		
        folderList.setOnItemClickListener(this);
        
        // The handler is passed to the adapter; the messages it handles below are 333 for a
        // selection and 444 for a removal.
        photoAdapter = new PhotoGridAdapter(getApplicationContext(), new ArrayList<PhotoModel>(), handler, itemSize);
        photoGrid.setAdapter(photoAdapter);
         
        albumAdapter = new AlbumAdapter(getApplicationContext(), new ArrayList<PhotoAlbum>());
        folderList.setAdapter(albumAdapter);
        folderList.setOnItemClickListener(this);
        // Both loads start with empty adapters already attached, so their results only need to
        // replace the adapters' data.
        albumLoader.loadAllPhotos(photoListener);
        albumLoader.loadAlbums(albumListener);
	}
	
	/**
	 * Builds and installs the singleton ImageLoader configuration, which must happen before any
	 * ImageView load in the grid or in AlbumItem. Caches are sized to itemSize cells, and loads
	 * run on five threads with the newest request first. The second defaultDisplayImageOptions
	 * call replaces the simple options set just before it.
	 */
	private void onClosed(){
		DisplayImageOptions options = new DisplayImageOptions.Builder()
	    .showImageOnLoading(R.drawable.ic_picture_loading)
	    .showImageOnFail(R.drawable.ic_picture_loadfailed) 
	    .cacheInMemory(true)
	    .cacheOnDisk(true)
	    .resetViewBeforeLoading(true)
	    .considerExifParams(false)
	    .bitmapConfig(Bitmap.Config.ARGB_8888)
	    .build();
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
    	.memoryCacheExtraOptions(itemSize, itemSize)
        .diskCacheExtraOptions(itemSize, itemSize, null)
        .threadPoolSize(5)
        .threadPriority(5)
        .tasksProcessingOrder(QueueProcessingType.LIFO)
        .denyCacheImageMultipleSizesInMemory()
        .memoryCache(new com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache(2*1024 * 1024))
        .memoryCacheSize(2 * 1024 * 1024)
        .memoryCacheSizePercentage(13)
        .diskCache(new com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache(StorageUtils.getCacheDirectory(this, true)))
        .diskCacheSize(50 * 1024 * 1024)
        .diskCacheFileCount(100)
        .diskCacheFileNameGenerator(new com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator())
        .imageDownloader(new BaseImageDownloader(this))
        .imageDecoder(new com.nostra13.universalimageloader.core.decode.BaseImageDecoder(false))
        .defaultDisplayImageOptions(DisplayImageOptions.createSimple()) //默认为简单图片显示
        .defaultDisplayImageOptions(options)
        .build();
		ImageLoader.getInstance().init(config);
	}
	
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// what 333 comes with the tapped PhotoModel in the data bundle and its overlay
			// LinearLayout in obj.
			case 333://增加选择图片的数量
				PhotoModel photo = (PhotoModel) msg.getData().get(StringDecryptor.decrypt(""));
				// In single mode the tapped path is returned with RESULT_OK at once and the screen
				// closes.
				if(!multiSelect){//单图选择直接返回结果
					Intent intent = new Intent();
					intent.putExtra(StringDecryptor.decrypt(""), photo.getPath());
					setResult(RESULT_OK, intent);
					finish();
				}else{//多图选择显示选择数量
					// At most four paths can be held: with three selected a tap adds a fourth, and
					// with four selected a tap only shows a toast.
					if (selectedPaths.size() < 4) {
						LinearLayout mask = (LinearLayout) msg.obj;
						photo.setSelected(true);
						mask.setVisibility(View.VISIBLE);
						selectedPaths.add(photo.getPath());
						selectedCountView.setText(selectedPaths.size() + StringDecryptor.decrypt("") + "");
					} else {
						showToast(StringDecryptor.decrypt(""));
					}
				}
				break;
			case 444://减少选择图片的数量
				// what 444 carries the deselected path as obj; removing a path that is absent
				// leaves the list unchanged.
				String path = (String) msg.obj;
				selectedPaths.remove(path);
				selectedCountView.setText(selectedPaths.size() + StringDecryptor.decrypt("") + "");
				break;
			default:
				break;
			}
			
		}
	};
	
	private AlbumCallback albumListener = new AlbumCallback(){
		@Override
		public void onAlbumsLoaded(List<PhotoAlbum> folders) {
			albumAdapter.setAlbums(folders);
		}
	};
	
	
	
	private PhotoCallback photoListener = new PhotoCallback() {
		@Override
		public void onPhotosLoaded(List<PhotoModel> photos) {
			// Photos already in selectedPaths are flagged before reaching the adapter, so
			// switching albums keeps earlier choices checked. A null or empty result shows the
			// empty view and leaves the grid's items as they were.
			if(photos != null && !photos.isEmpty()){
				for(PhotoModel photo : photos){
					if(selectedPaths.contains(photo.getPath())){
						photo.setSelected(true);
					}
				}
				photoAdapter.setItems(photos);
				// Scrolls back to the first cell, since the grid may still be scrolled from the
				// previous album.
				photoGrid.smoothScrollToPosition(0);
			}else{
				emptyView.setVisibility(View.VISIBLE);
			}
		}
	};
	

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (folderShown) {
			hideFolders(folderList);
		}
		// Tapping the album that is already selected does nothing beyond closing the list.
		PhotoAlbum album = (PhotoAlbum) parent.getItemAtPosition(position);
		if(!album.isSelected()){//若选中的文件夹不是原来的文件夹
			// Leaves exactly one album, the tapped one, reporting isSelected true before the
			// adapter is refreshed.
			for(int i = 0; i < parent.getCount(); i++){
				PhotoAlbum folder = (PhotoAlbum) parent.getItemAtPosition(i);
				if (i == position) {//选中的文件夹
					folder.setSelected(true);
				} else {
					folder.setSelected(false);
				}
			}
			albumAdapter.notifyDataSetChanged();
			titleView.setText(album.getName());
			// The combined album is recognised by comparing its name with allPhotosTitle and
			// reloads everything; any other album loads by its name.
			if(album.getName().equals(allPhotosTitle)){//选择全部图片
				albumLoader.loadAllPhotos(photoListener);
			}else{//选择指定文件夹的图片
				albumLoader.loadPhotos(album.getName(), photoListener);
			}
		}
	}
	
	private void showFolders(View popupWindowView) {
		folderShown = true;
		arrowView.setBackgroundResource(R.drawable.initiate_list_pull_icon_up);
		// The panel becomes visible before the list slides down from one parent height above its
		// place, over 200 ms.
		folderLayout.setVisibility(View.VISIBLE);
		popupWindowView.startAnimation(slideInAnimation);
	}

	private void hideFolders(View popupWindowView) {
		folderShown = false;
		arrowView.setBackgroundResource(R.drawable.initiate_list_pull_icon_down);
		// The panel is hidden only when the slide-out animation ends, through the listener set in
		// initAnimations, so the list stays visible while it moves.
		popupWindowView.startAnimation(slideOutAnimation);
	}
	
	private void initAnimations() {
		// Slide-in moves the list from -1.0 to 0 of the parent height, and slide-out reverses
		// that.
		slideInAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, -1.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f);
		slideInAnimation.setDuration(200L);
		slideOutAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, -1.0f);
		slideOutAnimation.setDuration(200L);
		slideOutAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) { }
			@Override
			public void onAnimationRepeat(Animation animation) { }
			@Override
			public void onAnimationEnd(Animation animation) {
				folderLayout.setVisibility(View.GONE);
			}
		});
	}
	
	@Override
	public boolean handleKeyDown(int keyCode, KeyEvent event) {
		// While the album list is open, a key press only closes the list and returns false;
		// otherwise the superclass handles it.
		boolean handled = false;
		if (folderShown) {
			hideFolders(folderList);
		}else{
			handled = super.handleKeyDown(keyCode, event);
		}
		return handled;
	}

	/**
	 * 图片文件夹加载回调
	 */
	public interface AlbumCallback{
		/**
		 * Handed to AlbumLoader.loadAlbums; the activity's implementation passes the list straight
		 * to AlbumAdapter.
		 */
		void onAlbumsLoaded(List<PhotoAlbum> folders);
	}
	
	/**
	 * 图片加载回调
	 */
	public interface PhotoCallback{
		/**
		 * Handed to AlbumLoader for both the full list and single albums; the activity's
		 * implementation marks selections and refills the grid.
		 */
		void onPhotosLoaded(List<PhotoModel> photos);
	}
	
	
	
	
}
