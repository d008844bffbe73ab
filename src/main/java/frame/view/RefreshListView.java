/*
 * A ListView with a pull-down header for refreshing and an optional footer for loading more. Its
 * own onTouchEvent moves the header through four states according to how far a drag from the top
 * has gone. The scroll callbacks it registers on itself start a load when the bottom row is in
 * view and the list settles. Callers enable each feature by setting a listener or a can-flag. They
 * must then call onRefreshComplete or onLoadComplete when their work ends, since the refreshing
 * and loading states block new pulls and loads until then.
 */
package frame.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.utils.AppUtils2;

import frame.util.Logger;

public class RefreshListView extends ListView implements AbsListView.OnScrollListener {

	// 头部对象
	private LinearLayout headView;
	// 脚部对象
	private View footView;
	// 箭头
	private ImageView arrowView;
	// 进度条
	private ProgressBar headProgress;
	// 脚部进度条
	private ProgressBar footProgress;
	// 头部text
	private TextView headTipsView;
	// 脚部text
	private TextView footTipsView;
	// 箭头动画
	private RotateAnimation flipUpAnimation, flipDownAnimation;

	// 头部宽高
	private int headWidth;
	/**
	 * Measured once in initHeader. The header hides at top padding -headHeight, and a drag has to
	 * travel three times this many pixels before releasing starts a refresh.
	 */
	private int headHeight;

	// 头部状态 0.释放刷新 1.下拉刷新 2.刷新中 3.刷新完成
	private int headState;

	// 脚部状态 1.加载中 2.点击加载更多 3.自动加载更多
	private int footState;

	/**
	 * Updated by onScroll; the pull gesture is tracked only while the first visible row is
	 * position 0, which is the header.
	 */
	private int firstVisiblePosition;
	/**
	 * Both this and lastItemPosition subtract 2, so their equality in onScrollStateChanged means
	 * first + visible == total, that is, the final row (the footer when present) is on screen.
	 */
	private int lastVisiblePosition;

	private int lastItemPosition;
	private boolean hasOverflow;

	// 触摸起始Y坐标
	private int startY;

	// 是否正在跟踪下拉触摸
	private boolean touching;

	/**
	 * Set when the drag crosses into release-to-refresh, so that going back to pull-to-refresh
	 * plays the arrow back down; cleared on up or cancel.
	 */
	private boolean flipPending;

	private LayoutInflater inflater;
	// 是否有数据的标志位
	private boolean hasData = false;
	// 是否可以上拉加载
	private boolean canLoadMore = false;
	// 是否可以下拉刷新
	private boolean canRefresh = false;
	// 是否自动加载更多
	private boolean autoLoadMore = true;
	// 下拉刷新完成是否把焦点定位第一项
	private boolean moveToFirstAfterRefresh = false;

	// 下拉刷新接口
	private OnRefreshListener refreshListener;

	// 上拉加载接口
	private OnLoadListener loadListener;

	// 滑动状态变化回调
	OnScrollStateCallback scrollStateCallback;

	// 滑动回调
	OnScrollCallback scrollCallback;

	// 组件外部滚动监听
	AbsListView.OnScrollListener outerScrollListener;

	/**
	 * Every constructor runs initView, so the header and the self scroll listener exist however
	 * the view is created.
	 */
	public RefreshListView(Context context) {
		super(context);
		initView(context);
	}

	public RefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public RefreshListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	/***** 第2部分：Adapter加载的数据会影响该组件的刷新与加载策略 *****/

	/** 是否有数据 */
	public void setData(boolean hasData) {
		this.hasData = hasData;
	}

	/** 是否允许加载更多 */
	public void setCanLoadMore(boolean canLoadMore) {
		// Enabling creates the footer only when none is attached; disabling leaves the footer in
		// place until the next scroll-state change removes it.
		this.canLoadMore = canLoadMore;

		// 初始化LoadMore
		if (this.canLoadMore && this.getFooterViewsCount() == 0) {
			initFooter();
		}
	}

	/** 是否允许手动刷新 */
	public void setCanRefresh(boolean canRefresh) {
		// Without a refresh listener, a released pull still puts the header into the refreshing
		// state but calls nobody.
		this.canRefresh = canRefresh;
	}

	/*** 设置是否自动加载更多（即是否手动点击脚部才显示更多数据） ***/
	public void setAutoLoadMore(boolean autoLoadMore) {
		this.autoLoadMore = autoLoadMore;
	}

	/** 下拉刷新完成时是否滑动到listView顶部 */
	public void setMoveToFirstItemAfterRefresh(boolean moveToFirstItemAfterRefresh) {
		this.moveToFirstAfterRefresh = moveToFirstItemAfterRefresh;
	}

	/***** 第3部分：组件的UI初始化，默认初始化Header *****/

	private void initView(Context context) {
		inflater = LayoutInflater.from(context);

		// 初始化Header
		initHeader();

		// 设置滑动监听
		setOnScrollListener(this);

		// 初始化箭头动画
		initFlipAnimations(0);

	}

	private void initHeader() {

		// 初始化头部
		headView = (LinearLayout) inflater.inflate(R.layout.listhead, null);

		arrowView = (ImageView) headView.findViewById(R.id.head_arrowImageView);
		arrowView.setMinimumWidth(70);
		arrowView.setMinimumHeight(50);
		headProgress = (ProgressBar) headView.findViewById(R.id.head_progressBar);
		headTipsView = (TextView) headView.findViewById(R.id.head_tipsTextView);

		// The header is measured before layout because its height is needed now to hide it.
		measureView(headView);
		headHeight = headView.getMeasuredHeight();
		headWidth = headView.getMeasuredWidth();
		// A negative top padding equal to the header's height pushes it fully above the top of the
		// list; dragging moves the padding toward 0.
		headView.setPadding(0, headHeight * (-1), 0, 0);
		headView.invalidate();
		Logger.d("size", "width:" + headWidth + " height:" + headHeight);
		// Passing false makes the header row unselectable.
		addHeaderView(headView, null, false);
		headState = 3;

	}

	/**
	 * Callers run this only when no footer is attached, so repeated enabling does not add a second
	 * footer.
	 */
	private void initFooter() {
		footView = inflater.inflate(R.layout.listfooter_more, null);

		footView.setVisibility(View.VISIBLE);

		footProgress = (ProgressBar) footView.findViewById(R.id.pull_to_refresh_progress);
		footTipsView = (TextView) footView.findViewById(R.id.tv_load_more);

		// 如果有数据则出现更多 否则显示 已加载完毕
		if (hasData) {
			footTipsView.setText(R.string.p2refresh_end_click_load_more);
		} else {
			footTipsView.setText(R.string.p2refresh_end_is_load_more);
		}

		footView.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				// Clicks do nothing while loading is off or a load is already running; with
				// refresh enabled they also wait out an ongoing header refresh.
				if (!canLoadMore) {
					return;
				}
				if (canRefresh) {

					if (footState != 1 && headState != 2) {
						footState = 1;
						startLoadMore();
					}

				} else {
					if (footState != 1) {
						footState = 1;
						startLoadMore();
					}
				}

			}
		});

		addFooterView(footView);

		// 更新状态
		if (autoLoadMore) {
			// The footer state follows autoLoadMore: 3 loads by itself at the bottom, and 2 waits
			// for a click.
			footState = 3;
		} else {
			footState = 2;
		}

	}

	private void initFlipAnimations(int duration) {
		// Zero or a negative value falls back to 250 ms; initView always passes 0.
		if (duration <= 0) {
			duration = 250;
		}
		LinearInterpolator interpolator = new LinearInterpolator();
		// 将图标从正被旋转到位于中心底部的位置
		flipUpAnimation = new RotateAnimation(0, -180, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		flipUpAnimation.setInterpolator(interpolator);
		flipUpAnimation.setDuration(duration);
		// Fill-after keeps the arrow in its rotated pose after the animation ends, until the next
		// clearAnimation.
		flipUpAnimation.setFillAfter(true);

		// 将图标从中心底部正被旋转到上部的位置
		flipDownAnimation = new RotateAnimation(-180, 0, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		flipDownAnimation.setInterpolator(interpolator);
		flipDownAnimation.setDuration(duration);
		flipDownAnimation.setFillAfter(true);
	}

	private void measureView(View child) {
		ViewGroup.LayoutParams p = child.getLayoutParams();
		// A view inflated with a null parent has no layout params, so a match-parent width and a
		// wrap-content height are assumed.
		if (p == null) {
			p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}

		int childWidthSpec = ViewGroup.getChildMeasureSpec(0,
				// Total padding is already applied to availableWidth.
				0, p.width);
		int lpHeight = p.height;
		int childHeightSpec;
		// A fixed positive height is measured exactly; a wrap or match height is measured
		// unspecified, so the view reports its natural height.
		if (lpHeight > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);
	}

	/***** 第4部分：向父组件提供接口（监听） *****/

	public void setAdapter(BaseAdapter adapter) {
		super.setAdapter(adapter);
	}

	public OnScrollStateCallback getOnMyScrollStateChanged() {
		return scrollStateCallback;
	}

	public void setOnMyScrollStateChanged(OnScrollStateCallback scrollStateCallback) {
		this.scrollStateCallback = scrollStateCallback;
	}

	public OnScrollCallback getOnMyScroll() {
		return scrollCallback;
	}

	public void setOnMyScroll(OnScrollCallback scrollCallback) {
		this.scrollCallback = scrollCallback;
	}

	/***** 第5部分：接口：组件的刷新与加载 *****/

	// 根据头部状态更新头部视图
	private void updateHeaderState() {

		// 根据head的位置 更新HeadView的内容
		switch (headState) {

		case 0: // 释放刷新

			arrowView.setVisibility(View.VISIBLE);
			headProgress.setVisibility(View.GONE);
			headTipsView.setVisibility(View.VISIBLE);

			arrowView.clearAnimation();
			arrowView.startAnimation(flipUpAnimation);

			headTipsView.setText(R.string.p2refresh_release_refresh);

			break;
		case 1: // 下拉刷新
			headProgress.setVisibility(View.GONE);
			headTipsView.setVisibility(View.VISIBLE);
			arrowView.clearAnimation();
			arrowView.setVisibility(View.VISIBLE);
			// The arrow flips back only when state 0 had flipped it up; a first entry into state 1
			// just shows it.
			if (flipPending) {
				flipPending = false;
				arrowView.clearAnimation();
				arrowView.startAnimation(flipDownAnimation);

				headTipsView.setText(R.string.p2refresh_pull_to_refresh);

			} else {
				headTipsView.setText(R.string.p2refresh_pull_to_refresh);
			}
			break;

		case 2: // 刷新
			// Zero padding keeps the whole header visible while refreshing.
			headView.setPadding(0, 0, 0, 0);
			headProgress.setVisibility(View.VISIBLE);
			arrowView.clearAnimation();
			arrowView.setVisibility(View.GONE);

			headTipsView.setText(R.string.p2refresh_doing_head_refresh);

			break;

		case 3: // 刷新完成，收起头部
			// Collapsing hides the header again and resets the arrow image; the arrow's visibility
			// returns only when state 1 shows it.
			headView.setPadding(0, headHeight * (-1), 0, 0);
			headProgress.setVisibility(View.GONE);
			arrowView.clearAnimation();
			arrowView.setImageResource(R.drawable.arrow);

			headTipsView.setText(R.string.p2refresh_pull_to_refresh);

			break;

		}
	}

	// 根据脚部状态更新脚部视图
	private void updateFooterState() {
		// Nothing changes while loading is off.
		if (!canLoadMore) {
			return;
		}
		switch (footState) {

		case 1: // 正在加载刷新

			if (!footTipsView.getText().equals(R.string.p2refresh_doing_end_refresh)) {

				footTipsView.setText(R.string.p2refresh_doing_end_refresh);
				footTipsView.setVisibility(View.VISIBLE);
				footProgress.setVisibility(View.VISIBLE);
			}

			break;

		case 2: // 点击加载更多
			// 如果有数据则出现 刷新更多 否则提示 已加载完 勿拉
			if (hasData) {
				footTipsView.setText(R.string.p2refresh_end_click_load_more);
				footTipsView.setVisibility(View.VISIBLE);
				footProgress.setVisibility(View.GONE);
				footView.setVisibility(View.VISIBLE);
			} else {
				footTipsView.setText(R.string.p2refresh_end_is_load_more);
				footTipsView.setVisibility(View.VISIBLE);
				footProgress.setVisibility(View.GONE);
				footView.setVisibility(View.VISIBLE);
			}

			break;
		case 3:
			if (hasData) {
				footTipsView.setText(R.string.p2refresh_end_load_more);
				footTipsView.setVisibility(View.VISIBLE);
				footProgress.setVisibility(View.GONE);
				footView.setVisibility(View.VISIBLE);
			} else {
				footTipsView.setText(R.string.p2refresh_end_is_load_more);
				footTipsView.setVisibility(View.VISIBLE);
				footProgress.setVisibility(View.GONE);
				footView.setVisibility(View.VISIBLE);
			}
			break;

		}
	}

	// 负责监听【下拉刷新】的事件，而加载事件由滚动事件监听
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// canRefresh(即开启手动刷新，不设置则初始化为false) 才能划动即刷新
		if (canRefresh) {

			// 当正在加载中，则执行正常的触控滑动，
			// 主要是为了有脚部时，拉动列表，不影响加载
			if (canLoadMore && footState == 1) {
				return super.onTouchEvent(event);
			}

			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:

				// Tracking starts only when the list is at its top; a touch further down is left
				// to normal scrolling.
				if (firstVisiblePosition == 0 && !touching) {
					touching = true;
					startY = (int) event.getY();
				}

				break;

			case MotionEvent.ACTION_UP:

				// Releasing in state 1, not pulled far enough, collapses the header; releasing in
				// state 0 starts the refresh and calls the listener. An ongoing refresh is left
				// alone.
				if (headState != 2 && headState != 4) {

					if (headState == 3) {
					}
					if (headState == 1) {
						headState = 3;
						updateHeaderState();
					}
					if (headState == 0) {
						headState = 2;
						updateHeaderState();
						callRefreshListener();
					}

				}
				// Clearing touching makes the next gesture capture a new startY.
				touching = false;
				flipPending = false;

				break;

			case MotionEvent.ACTION_MOVE:

				int y = (int) event.getY();

				// A drag that began mid-list starts tracking where the list reaches its top, so
				// the pull distance is measured from that point.
				if (!touching && firstVisiblePosition == 0) {
					touching = true;
					startY = y;
				}

				// The blocks below run one after another on a single event, so the next block
				// handles a state the previous one set; a change from 3 to 1, for example, sets
				// the padding in the same event.
				if (headState != 2 && touching && headState != 4) {

					if (headState == 0) {
						// Pins the list at its top while the header is being pulled.
						setSelection(0);
						// Dividing by 3 makes the header follow a third of the finger's travel:
						// with headHeight 120, a 300 px drag gives 100, below 120, so the header
						// goes back to pulling.
						if (((y - startY) / 3 < headHeight) && y - startY > 0) {
							headState = 1;
							updateHeaderState();
						} else if (y - startY <= 0) {
							headState = 3;
							updateHeaderState();
						}
					}
					if (headState == 1) {
						setSelection(0);
						// At 360 px, 360 / 3 = 120 reaches headHeight, and the state becomes
						// release-to-refresh with padding 0.
						if ((y - startY) / 3 >= headHeight) {
							headState = 0;
							flipPending = true;
							updateHeaderState();
						} else if (y - startY <= 0) {
							headState = 3;
							updateHeaderState();
						}

					}
					if (headState == 3 && y - startY > 0) {
						headState = 1;
						updateHeaderState();
					}
					if (headState == 1) {
						// The padding grows with the drag: with headHeight 120, a 150 px drag
						// gives -120 + 50 = -70.
						headView.setPadding(0, -1 * headHeight + (y - startY) / 3, 0, 0);

					}
					if (headState == 0) {
						// Past the threshold the padding turns positive and opens a gap above the
						// header content.
						headView.setPadding(0, (y - startY) / 3 - headHeight, 0, 0);

					}

				}
				break;

			case MotionEvent.ACTION_CANCEL:

				// A cancelled gesture collapses a partial pull but leaves an ongoing refresh
				// alone.
				if (headState == 0 || headState == 1) {
					headState = 3;
					updateHeaderState();
				}
				touching = false;
				flipPending = false;

				break;
			}
		}

		// The event always reaches ListView too, so normal scrolling goes on under the pull
		// handling.
		return super.onTouchEvent(event);
	}

	/** 手动展示正在刷新头，不回调发起刷新 */
	public void showHeadRefreshing() {
		// Neither show method calls the listener; state 2 still blocks pulls until
		// onRefreshComplete or collapse.
		headState = 2;
		headView.setPadding(0, 0, 0, 0);
		headProgress.setVisibility(View.VISIBLE);
		arrowView.clearAnimation();
		arrowView.setVisibility(View.GONE);
		headTipsView.setText(R.string.p2refresh_doing_head_refresh);
	}

	/**
	 * 显示刷新头，但不回调发起刷新
	 */
	public void showHeadRefreshingNoAnim() {
		// Differs from showHeadRefreshing in that it leaves any running arrow animation in place
		// and changes the tips colour.
		headState = 2;
		headView.setPadding(0, 0, 0, 0);
		headProgress.setVisibility(View.VISIBLE);
		arrowView.setVisibility(View.GONE);
		headTipsView.setTextColor(AppUtils2.parseColor(""));
		headTipsView.setText(R.string.p2refresh_doing_head_refresh);
	}

	/** 设置监听，回调使用 */
	public void setOnRefreshListener(OnRefreshListener refreshListener) {
		// A null listener is ignored: it neither clears the current one nor turns refreshing off.
		if (refreshListener != null) {
			this.refreshListener = refreshListener;
			canRefresh = true;
		}
	}

	/** 设置监听，回调使用 */
	public void setOnLoadListener(OnLoadListener loadListener) {
		// A null listener is ignored; a non-null one turns loading on and attaches a footer if
		// none exists.
		if (loadListener != null) {
			this.loadListener = loadListener;
			canLoadMore = true;

			// 初始化LoadMore
			if (this.canLoadMore && this.getFooterViewsCount() == 0) {
				initFooter();
			}
		}
	}

	/** 调用外接监听 */
	private void callRefreshListener() {

		if (refreshListener != null) {
			refreshListener.onRefresh();
		}
	}

	/** 刷新完毕后由外部调用，之后操作的结果会导致UI上的变化 */
	public void onRefreshComplete() {
		// Must be called after each refresh: until then headState stays 2, which blocks pulls and,
		// with refresh enabled, footer loads.
		if (moveToFirstAfterRefresh) {
			setSelection(0);
		}
		headState = 3;
		updateHeaderState();
	}
	


	/**
	 * 显示加载中并回调加载更多
	 */
	private void startLoadMore() {
		// Callers set footState to 1 first, and it stays 1 until onLoadComplete resets it,
		// blocking further loads and the pull handling.
		if (loadListener != null) {
			footTipsView.setText(R.string.p2refresh_doing_end_refresh);
			footTipsView.setVisibility(View.VISIBLE);
			footProgress.setVisibility(View.VISIBLE);
			loadListener.onLoad();
		}
	}

	/** 收起头部（刷新完成的状态） */
	public void collapse() {
		// init and reset do exactly the same.
		headState = 3;
		updateHeaderState();
	}

	public void init() {
		collapse();
	}

	public void reset() {
		collapse();
	}

	public void onLoadMoreComplete() {
		onLoadComplete();
	}

	/** 加载完毕后由外部调用 */
	public void onLoadComplete() {
		// Resetting footState is what allows loading and pull-to-refresh again.
		if (autoLoadMore) {
			footState = 3;
		} else {
			footState = 2;
		}
		updateFooterState();
	}

	/** 自定义的下拉刷新监听 */
	public interface OnRefreshListener {
		public void onRefresh();
	}

	/** 自定义的上拉加载监听 */
	public interface OnLoadListener {
		public void onLoad();
	}

	/**
	 * 滑动状态发生变化时候的回调
	 */
	public interface OnScrollStateCallback {
		// 当前滑动的状态
		public void onScrollStateChanged2(AbsListView view, int scrollState);
	}

	/**
	 * 滑动过程中发生变化的回调
	 */
	public interface OnScrollCallback {
		public void onScroll2(AbsListView view, int firstVisibleItem, int visibleItemCount,
				int totalItemCount);
	}

	/** 手动发起刷新 */
	public void startRefresh() {
		// The header is shown before the listener is called, so a listener that completes at once
		// still leaves the header collapsed.
		showHeadRefreshing();
		callRefreshListener();
	}

	/***** 第6部分：重写父类监听 *****/

	// 滚动位置监听
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {

		if (outerScrollListener != null) {
			// Outside listeners are called first, and then this view records the positions.
			outerScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
		if (scrollCallback != null) {
			scrollCallback.onScroll2(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
		firstVisiblePosition = firstVisibleItem;
		// For example, with 22 rows in total (header, 20 items, footer), first 12 and visible 10,
		// both values are 20, so the bottom row is showing.
		lastVisiblePosition = firstVisibleItem + visibleItemCount - 2;

		lastItemPosition = totalItemCount - 2;

		if (totalItemCount > visibleItemCount) {
			hasOverflow = true;
		} else {
			hasOverflow = false;
		}

	}

	// 自动加载监听
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

		if (scrollStateCallback != null) {
			scrollStateCallback.onScrollStateChanged2(view, scrollState);
		}

		if (canLoadMore) {
			// A load starts only once scrolling comes to rest with the bottom row visible and no
			// load already running.
			if (lastVisiblePosition == lastItemPosition && scrollState == OnScrollListener.SCROLL_STATE_IDLE
					&& footState != 1) {

				// autoloadMore 是否自动加载更多，否则需手动触发加载
				if (autoLoadMore) {

					// canRefresh(是否可以手动刷新)
					if (canRefresh) {

						// With refresh enabled, a load waits while the header is refreshing.
						if (headState != 2) {
							footState = 1;
							startLoadMore();
							updateFooterState();
						}

					} else {
						footState = 1;
						startLoadMore();
						updateFooterState();
					}
				} else {
					// Manual mode only shows the click-to-load text.
					footState = 2;
					updateFooterState();
				}
			}
		} else {
			// With loading off, a visible footer is removed, so a later setCanLoadMore(true)
			// inflates a new one.
			if (null != footView && footView.getVisibility() == View.VISIBLE) {
				footView.setVisibility(View.GONE);
				removeFooterView(footView);
			}
		}

	}

	/***** 最后，提供外部调用 *****/

	// 外部调用滚动监听,东西都在RefreshListView组件之中，否则不知道是否在最上边
	public void setOnMyScrollListener(OnScrollListener onScrollListener) {
		// initView registers this view as its own scroll listener, and calling setOnScrollListener
		// from outside would replace it and stop auto-loading, so outside code passes its listener
		// here. Only onScroll is forwarded to it; state changes go to OnScrollStateCallback
		// instead.
		outerScrollListener = onScrollListener;
	}

}
