/*
 * Feeds a paged list of Dynamic items into a scrolling feed, building or reusing a
 * DynamicViewHolder for each row and filling it according to the item's type code. getView first
 * lets bindTopicPush decide whether the row is a topic-push card. Otherwise it hides every
 * optional section, then fills user, praise and content text with clickable topic spans, and the
 * media section chosen by the type switch. Most clicks go back through the shared Handler as
 * message 411 carrying the row position, while profile, topic and publish clicks start activities
 * directly. setListView tracks the visible range so a playing video that scrolls out of view is
 * stopped.
 */
package cn.pelderix.meetoftuhao.module.dynamic.adapter;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.DynamicTopicPush;
import cn.pelderix.meetoftuhao.bean.ScreenInfo;
import cn.pelderix.meetoftuhao.bean.Topics;
import cn.pelderix.meetoftuhao.bean.TopicClickSpan;
import cn.pelderix.meetoftuhao.module.base.activity.HomeActivity;
import cn.pelderix.meetoftuhao.module.date.activity.DetailTestActivitiy;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicTopicActivity;
import cn.pelderix.meetoftuhao.module.dynamic.activity.PublishDynamicActivity;
import cn.pelderix.meetoftuhao.module.dynamic.bean.MultiPictureBean;
import cn.pelderix.meetoftuhao.module.dynamic.view.DynamicViewHolder;
import cn.pelderix.meetoftuhao.module.user.activity.MeHomeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.OthersHomeActivity;
import cn.pelderix.meetoftuhao.utils.ActivityJumper;
import cn.pelderix.meetoftuhao.utils.AppUtils2;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.VideoPreloader;

import frame.base.PageAdapter;
import frame.base.bean.PageList;
import frame.cache.PrefsHelper;
import frame.view.RefreshListView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 动态列表adapter
 */
@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class DynamicAdapter extends PageAdapter<Dynamic> {

	// 列表中可見View
	private int firstVisibleItem;
	/**
	 * Updated on every scroll callback and read when scrolling stops; together with
	 * firstVisibleItem the visible rows are first to first+count-1.
	 */
	private int visibleItemCount;
	// 螢幕信息
	private ScreenInfo screenInfo;
	/**
	 * Side length of one thumbnail in the picture strip, computed once in the constructor.
	 * Example: screenWidth 1080 with dip2px(78)=234 and dip2px(2)=6 gives (1080-234)/4 = 211 by
	 * integer division, plus 6, so 217.
	 */
	private int itemImageSize;
	/**
	 * Set by setListView, which also installs the scroll callbacks that feed the two visible-range
	 * fields.
	 */
	public RefreshListView refreshListView;

	/**
	 * Holder of the row being bound, assigned at the start of getView. bindTopicPush reads this
	 * field instead of taking a parameter, so it must only run after that assignment.
	 */
	private DynamicViewHolder holder;
	/**
	 * Receives message 411 with the row position as its object for detail clicks, and also runs
	 * the delayed line-count check on content text.
	 */
	private Handler handler;
	// 话题名称
	private String topicName;

	/**
	 * topicName stays null unless the context is a DynamicTopicActivity. In that case
	 * tStr.equals(topicName) in getView is never true, and every topic span gets its Topics
	 * object.
	 */
	public DynamicAdapter(Context context, Handler handler,
			PageList<Dynamic> pageList,String dynamicType) {
		super(context, pageList, dynamicType);
		this.handler = handler;
		// deviceInfo is dereferenced right away to compute itemImageSize, so it has to be filled
		// before any adapter is built.
		screenInfo = MyApplication.deviceInfo;
		// 多圖列表中單張圖片尺寸
		itemImageSize = (screenInfo.screenWidth - screenInfo.dip2px(78)) / 4
				+ screenInfo.dip2px(2);
		// On the topic screen the current topic's name is read from preferences, so spans for that
		// same topic are created without a Topics target.
		if (context instanceof DynamicTopicActivity) {
			topicName = PrefsHelper.getString(StringDecryptor.decrypt(""));
		}
	}

	/**
	 * Needed for video auto-stop, because the scroll-state callback relies on the visible range
	 * captured by the scroll callback.
	 */
	public void setListView(RefreshListView listView) {
		this.refreshListView = listView;
		listView.setOnMyScroll(new RefreshListView.OnScrollCallback() {
			@Override
			public void onScroll2(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				DynamicAdapter.this.firstVisibleItem = firstVisibleItem;
				DynamicAdapter.this.visibleItemCount = visibleItemCount;
			}
		});

		listView.setOnMyScrollStateChanged(new RefreshListView.OnScrollStateCallback() {
			@Override
			public void onScrollStateChanged2(AbsListView arg0, int scrollState) {
				// The check runs only when scrolling settles, not on every scroll frame.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					// 正在播放的视频滑出可见范围时停止播放
					if(VideoPreloader.currentView != null && VideoPreloader.currentView.isPlaying()){
						// The playing view's tag is cast to Integer and compared as a row
						// position.
						int position = (Integer)VideoPreloader.currentView.getTag();
						// Example: first=5, count=4 gives visible rows 5 to 8, so a tag of 4 or 9
						// stops playback.
						if(position < firstVisibleItem || position > firstVisibleItem+visibleItemCount-1){
							VideoPreloader.currentView.stop();
							// Redraws so the affected row is rebuilt with its play button instead
							// of a frozen video.
							notifyDataSetChanged();
						}
					}
				}
			}
		});
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		holder = null;
		if (convertView == null) {
			holder = new DynamicViewHolder(context);
			convertView = holder.rootView;
			convertView.setTag(holder);
			// The media area is made square, as high as the screen is wide; this is done only on
			// creation because recycled views keep their layout params.
			holder.mediaLayout.getLayoutParams().height = screenInfo.screenWidth;
		} else
			holder = (DynamicViewHolder) convertView.getTag();

		final Dynamic d = getItemAt(position);

		// Handler and position are set on every bind because a recycled holder still carries the
		// previous row's values.
		holder.setHandler(handler);
		holder.setPosition(position);
		
		holder.setDynamic(d);
		// bindTopicPush switches between the topic card and the normal layout; when it returns
		// true, all normal-row binding below is skipped.
		boolean flag = bindTopicPush(d);
		
		if (!flag) {

			holder.bindPraise(d.getPraiseState(),d.getPraiseCount(), d.getUser().getUserId());
			holder.resetViews();
			holder.bindPraiseUsers(d.getPraiseUsers());
			holder.bindUser(d.getUser());
			// Counts are concatenated onto "" because TextView.setText(int) would treat a bare int
			// as a string resource id.
			holder.commentCountText.setText("" + d.getCommentCount());
			// The praise line shows only when there is at least one praise and simple mode is off.
			if(d.getPraiseCount()>0){
				holder.praiseText.setText(d.getPraiseCount()+ StringDecryptor.decrypt(""));
				if(MyApplication.userDataConfig!=null && MyApplication.userDataConfig.isSimpleMode()){
					holder.praiseLayout.setVisibility(View.GONE);
				}else{
					holder.praiseLayout.setVisibility(View.VISIBLE);
				}
			}else{
				holder.praiseLayout.setVisibility(View.GONE);
			}
			holder.praiseCountText.setText("" + d.getPraiseCount());
			holder.timeText.setText(d.getTimeText());
			holder.nicknameText.setText(d.getUser().getNickname());

			// Every optional section is hidden and the video stopped first, so a recycled row
			// never shows the previous item's media; the type switch then reveals only what this
			// item needs.
			holder.contentLayout.setVisibility(View.VISIBLE);
			holder.linkLayout.setVisibility(View.GONE);
			holder.mediaLayout.setVisibility(View.GONE);
			holder.pictureListView.setVisibility(View.GONE);
			holder.singleImageLayout.setVisibility(View.GONE);
			holder.playIcon.setVisibility(View.GONE);
			holder.videoPlayButton.setVisibility(View.GONE);
			holder.videoTipText.setVisibility(View.GONE);
			holder.videoLoadingView.setVisibility(View.GONE);
			if (holder.videoView != null)
				holder.videoView.setVisibility(View.GONE);
			holder.videoTipText.setText(StringDecryptor.decrypt(""));
			if (holder.videoView != null)
				holder.videoView.stop();

			if (d.getContent() != null && !d.getContent().equals("")) {
				holder.contentText.setVisibility(View.VISIBLE);

				// Rich text is built when there is replacement text or a non-null topic list;
				// otherwise the content is shown as plain text.
				if((d.getReplaceText()!=null && !d.getReplaceText().equals("")) || (d.getTopics()!=null)){
					String replaceStr = StringDecryptor.decrypt("");
					String mStr = StringDecryptor.decrypt("");
					
					String text =d.getContent();
					// Match positions are recorded against the original content, before any
					// replacement shifts them.
					List<Integer> indexList = new ArrayList<Integer>();

					Pattern p = Pattern.compile(mStr);
					Matcher m = p.matcher(text);

					// 记录每个匹配的起始位置
					while(m.find()){
						indexList.add(m.start());
					}
					// Replacement happens only for non-empty replacement text, so the span loop
					// below may still run against unreplaced text if it is empty.
					if(d.getReplaceText()!=null && d.getReplaceText().length()>0){
						text = d.getContent().replace(replaceStr, d.getReplaceText());
					}
					SpannableString spannableString = new SpannableString(text);
					if(indexList.size()>0 && d.getReplaceText()!=null){
						// Each earlier placeholder shifts later ones by the length difference.
						// Example: placeholder length 3, replacement length 5, matches at 10 and
						// 20 give spans at 10 and 20+1*(5-3)=22. This arithmetic holds only when
						// each regex match is one occurrence of replaceStr.
						for(int i=0;i<indexList.size();i++){
							// 前面每个占位符替换后的长度差
							int start = indexList.get(i)+i*(d.getReplaceText().length()-replaceStr.length());
							spannableString.setSpan(new TopicClickSpan(context,d, AppUtils2.parseColor(StringDecryptor.decrypt("")),null),start, start+d.getReplaceText().length(),
									Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						}
					}

					if (d.getTopics() != null) {
						// For each topic, every non-overlapping occurrence of its name in the
						// final text is collected. Example: "ab" in "abab" finds 0, then searches
						// from 2 and finds 2, then searches from 4 and gets -1.
						for(Topics topics:d.getTopics()){
							List<Integer> indexs = new ArrayList<Integer>();
							String tStr= topics.getName();
							int i = 0;
							while (true) {
								if(text.contains(tStr)){
									int index = text.indexOf(tStr, i);
									if(index<0){
										break;
									}else{
										indexs.add(index);
										i = index + tStr.length();
									}
								}else{
									break;
								}
							}

							if(indexs.size()>0){
								for(int i1=0;i1<indexs.size();i1++){
									// The topic that matches the current topic screen gets a span
									// with null Topics, while other topics pass their Topics
									// object.
									if(tStr.equals(topicName)){
										spannableString.setSpan(new TopicClickSpan(context,d, context.getResources().getColor(R.color.text_subject_color),null),indexs.get(i1), indexs.get(i1)+tStr.length(),
												Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
									}else{
										spannableString.setSpan(new TopicClickSpan(context,d, context.getResources().getColor(R.color.text_subject_color),topics),indexs.get(i1), indexs.get(i1)+tStr.length(),
												Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
									}
								}
							}

						}
					}
					holder.contentText.setText(spannableString);
				}else{
					holder.contentText.setText(d.getContent());
				}
				// A final copy is needed because the holder field is overwritten by the next
				// getView call before the delayed check runs.
				final DynamicViewHolder lineHolder = holder;
				// getLineCount returns 0 until the TextView has been laid out, so the check waits
				// 200 ms; the "full text" hint appears for more than 6 lines.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (lineHolder.contentText.getLineCount() > 6) {
							lineHolder.fullTextHint.setVisibility(View.VISIBLE);
						} else
							lineHolder.fullTextHint.setVisibility(View.GONE);
					}
				}, 200);
			} else {
				holder.contentText.setVisibility(View.GONE);
			}
			holder.avatarImage.setImageURI(Uri.parse(AppUtils2
					.filterImageUrl(d.getUser().getAvatarUrl())));

			holder.avatarImage.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (MyApplication.currentUser != null) {
						Intent intent = new Intent();
						// Both IDs are turned into strings before comparing, so equal values match
						// whatever numeric type getUserId returns.
						if ((""+ getItemAt(position).getUser().getUserId()).equals(""+ MyApplication.currentUser.getUserId())) {
							intent.setClass(context, MeHomeActivity.class);
							context.startActivity(intent);
						} else {
							// The other user's ID is passed through PrefsHelper rather than the
							// Intent before OthersHomeActivity opens.
							PrefsHelper.putLong(
									StringDecryptor.decrypt(""),
									Long.valueOf(getItemAt(position).getUser().getUserId()));
							intent.setClass(context, OthersHomeActivity.class);
							context.startActivity(intent);
						}
					}
				}
			});

			holder.vipIcon.setVisibility(d.getVipState() == 1 ? View.VISIBLE : View.GONE);
			if(MyApplication.userDataConfig!=null && MyApplication.userDataConfig.isSimpleMode()){
				holder.giftView.setVisibility(View.GONE);
			}else{
				holder.giftView.setVisibility(View.VISIBLE);
			}
			// Listeners and the tip tag left by a previous item are cleared; only the types that
			// need them set new ones below.
			holder.mainImage.setOnClickListener(null);
			holder.videoPlayButton.setOnClickListener(null);
			holder.videoTipText.setTag(StringDecryptor.decrypt(""));

			// The type code picks the media section: -2 link card, 0 video, 1 picture strip, 3 to
			// 6 single image; any other code leaves media hidden.
			switch (d.getType()) {

			// A link card replaces the normal content block entirely.
			case -2:
				holder.contentLayout.setVisibility(View.GONE);
				holder.linkLayout.setVisibility(View.VISIBLE);
				holder.linkImage.setImageURI(Uri.parse(AppUtils2
						.filterImageUrl(d.getImageUrl())));
				if (d.getContent() != null) {
					holder.linkText.setText(d.getContent());
				}
				break;

			case 0:// 发布内存为视频
				holder.mediaLayout.setVisibility(View.VISIBLE);
				holder.videoPlayButton.setVisibility(View.VISIBLE);
				if (holder.videoView != null)
					holder.videoView.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							// Tapping the video view just redraws the list.
							notifyDataSetChanged();
						}
					});
				holder.mainImage.setImageURI(Uri.parse(AppUtils2
						.filterImageUrl(d.getImageUrl())));
				holder.mainImage.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (MyApplication.currentUser != null) {
							// Sent only for a logged-in user; message 411 carries the row
							// position.
							handler.obtainMessage(
									411,
									position).sendToTarget();
						}
					}
				});

				holder.videoPlayButton.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Below API 14 a dialog showing the OS release is shown instead of
						// playback.
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
							if (MyApplication.currentUser == null) {
								// A guest is sent to HomeActivity with a boolean extra instead of
								// playing.
								ActivityJumper.openActivityWithBoolean(context,
										HomeActivity.class,
										StringDecryptor.decrypt(""), true);
							} else {

								// 重设播放状态
								for (int i = 0; i < pageList.getItemCount(); i++) {
									// Every item's flag is cleared so at most one row asks to
									// play, then the redraw reaches the branch below.
									getItemAt(i).playRequested = false;
								}
								getItemAt(position).playRequested = true;
								notifyDataSetChanged();
							}
						} else {
							new AlertDialog.Builder(context)
									.setTitle(null)
									.setMessage(
											StringDecryptor.decrypt("")+ Build.VERSION.RELEASE+ StringDecryptor.decrypt(""))
									.setPositiveButton(StringDecryptor.decrypt(""), null).show();
						}
					}
				});

				// The flag is consumed at once so later redraws of this row do not restart
				// playback.
				if (getItemAt(position).playRequested
						&& Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
					getItemAt(position).playRequested = false;

					holder.videoView.setTag(position + 1);

					holder.videoPlayButton.setVisibility(View.GONE);
					// The video URL is passed twice, the second time with the position and a
					// suffix appended, along with the tip, video and loading views.
					new VideoPreloader(d.getVideoUrl(), d.getVideoUrl()
							+ position + StringDecryptor.decrypt("")).show(holder.videoTipText,
									holder.videoView, holder.videoLoadingView);
				}

				break;
			case 1:
				List<MultiPictureBean> multiList = d.getPictures();
				if (multiList != null && !multiList.isEmpty()) {
					holder.mediaLayout.setVisibility(View.VISIBLE);
					holder.pictureListView.setVisibility(View.VISIBLE);

					int width = 0;
					// Strip width is one slot per picture, capped at screen width with scrolling
					// turned on. Example: slot 217+24=241; 3 pictures give 723, which fits in
					// 1080, while 5 give 1205, which is capped to 1080 and scrolls.
					if (multiList.size() != 1) {
						width = (itemImageSize + screenInfo.dip2px(8)) * multiList.size();

						if (width > screenInfo.screenWidth) {
							width = screenInfo.screenWidth;
							holder.pictureListView.setIsNeedScroll(true);
						} else {
							holder.pictureListView.setIsNeedScroll(false);
						}
						holder.pictureListView.getLayoutParams().width = width;
						holder.pictureListView.getLayoutParams().height = itemImageSize;
						AppUtils2.setMargins2(holder.pictureListView, 0, screenInfo.dip2px(9), 0, screenInfo.dip2px(9));
					} else {
						// With a single picture the strip collapses to zero height and no margins,
						// and only the main image area is left for it.
						holder.pictureListView.getLayoutParams().height = 0;
						AppUtils2.setMargins2(holder.pictureListView, 0, 0, 0, 0);
					}
					
					// The first selected picture wins; if none is selected, index 0 is used and
					// then marked selected.
					int mPosition = 0;
					for (int i = 0; i < multiList.size(); i++) {
						if (multiList.get(i).isSelected()) {
							mPosition = i;
							break;
						}
					}
					
					multiList.get(mPosition).setSelected(true);
					PictureAdapter adapter = new PictureAdapter(context,
							holder.mainImage, multiList, itemImageSize);
					holder.pictureListView.setAdapter(adapter);
					
					// For a selection past the fourth slot the strip scrolls so two slots remain
					// before it. Example: mPosition 5 scrolls by 3 slots.
					if (mPosition > 3) {
						holder.pictureListView.scrollToOffset((itemImageSize + screenInfo.dip2px(8))*(mPosition-2));
					}

					holder.mainImage.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							if (MyApplication.currentUser != null) {
								handler.obtainMessage(
										411,
										position).sendToTarget();
							}
						}
					});

				}

				break;

			case 3:

				// Type 3 shows a single image only when its URL is non-empty.
				if (d.getImageUrl() != null && !d.getImageUrl().equals("")) {
					holder.singleImageLayout.setVisibility(View.VISIBLE);
					holder.singleImage.setImageURI(Uri.parse(AppUtils2
							.filterImageUrl(d.getImageUrl())));
					holder.singleImage.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							if (MyApplication.currentUser != null)
								handler.obtainMessage(
										411,
										position).sendToTarget();
						}
					});
				}

				break;

			// Type 4 loads the image without checking the URL, and its click listener does
			// nothing.
			case 4:
				holder.singleImageLayout.setVisibility(View.VISIBLE);
				holder.singleImage.setImageURI(Uri.parse(AppUtils2.filterImageUrl(d.getImageUrl())));
				holder.singleImage.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {

					}
				});
				break;

			case 5:

				if (d.getImageUrl() != null && !d.getImageUrl().equals("")) {
					holder.singleImageLayout.setVisibility(View.VISIBLE);
					holder.singleImage.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							// Type 5 stores the target ID and a second value in preferences, which
							// are read after DetailTestActivitiy starts.
							PrefsHelper.putLong(
									StringDecryptor.decrypt(""),
									Long.valueOf(getItemAt(position).getTargetId()));
							PrefsHelper.putString(
									StringDecryptor.decrypt(""),
									StringDecryptor.decrypt(""));
							Intent intent = new Intent();
							intent.setClass(context, DetailTestActivitiy.class);
							context.startActivity(intent);
						}
					});

					// Both branches load the same image; a video URL only adds the play icon.
					if (d.getVideoUrl() != null && !d.getVideoUrl().equals("")) {
						holder.playIcon.setVisibility(View.VISIBLE);
						holder.singleImage.setImageURI(Uri.parse(AppUtils2.filterImageUrl(d.getImageUrl())));
					} else {
						holder.singleImage.setImageURI(Uri.parse(AppUtils2.filterImageUrl(d.getImageUrl())));
					}
				}
				break;

			case 6:

				if (d.getImageUrl() != null && !d.getImageUrl().equals("")) {
					holder.singleImageLayout.setVisibility(View.VISIBLE);
					holder.singleImage.setImageURI(Uri.parse(AppUtils2
							.filterImageUrl(d.getImageUrl())));
					holder.singleImage.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {

						}
					});
				}

				break;

			default:
				break;

			}

			// These detail listeners are set for every normal row regardless of type, all sending
			// 411 with the position.
			holder.linkLayout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (MyApplication.currentUser != null)
						handler.obtainMessage(
								411, position)
								.sendToTarget();
				}
			});

			holder.contentLayout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (MyApplication.currentUser != null)
						handler.obtainMessage(
								411, position)
								.sendToTarget();
				}
			});

			holder.detailArea.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (MyApplication.currentUser != null)
						handler.obtainMessage(
								411, position)
								.sendToTarget();
				}
			});
			holder.contentText.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					long time = System.currentTimeMillis();
					// 刚点过话题时不响应整段文字的点击
					if(Math.abs(TopicClickSpan.lastClickTime-time)>=500){		
						if (MyApplication.currentUser != null)
							handler.obtainMessage(411, position).sendToTarget();
					}
				}
			});

		}

		return convertView;
	}
	
	// 绑定话题推送项，是话题推送时返回true
	private boolean bindTopicPush(Dynamic dynamic) {
		boolean falg = false;
		// Both layouts are reset first so a recycled push card doesn't leak into a normal row.
		holder.dynamicLayout.setVisibility(View.VISIBLE);
		holder.topicPushLayout.setVisibility(View.GONE);

		if (dynamic.getType()== 400) {
			falg= true;
			holder.dynamicLayout.setVisibility(View.GONE);
			holder.topicPushLayout.setVisibility(View.VISIBLE);
			final DynamicTopicPush topicPush = dynamic.getTopicPush();
			holder.topicImage.setImageURI(Uri.parse(AppUtils2.filterImageUrl(topicPush.getImageUrl())));
			if(topicPush.getTopicName()!=null){
				holder.topicNameText.setText(topicPush.getTopicName());
			}
			if(topicPush.getDescription()!=null){
				holder.topicDescText.setText(topicPush.getDescription());
			}

			holder.topicDivider.setVisibility(View.GONE);
			// The button style depends on a non-null action type and the action value matching a
			// fixed key; anything else gets the release style.
			if (topicPush.getActionType()!=null && StringDecryptor.decrypt("").equals(topicPush.getActionValue())) {
				holder.topicButton.setBackgroundResource(R.drawable.topic_btn_ask);
				holder.topicButton.setText(StringDecryptor.decrypt(""));
			}else{
				holder.topicButton.setBackgroundResource(R.drawable.topic_btn_release);
				holder.topicButton.setText(StringDecryptor.decrypt(""));
			}

			holder.topicButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if(MyApplication.currentUser==null){
						ActivityJumper.openActivityWithBoolean(context, HomeActivity.class,StringDecryptor.decrypt(""), true);
					}else{
						// The publish screen receives a mode extra and the topic name.
						Intent intent=new Intent(context, PublishDynamicActivity.class);
						intent.putExtra(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
						intent.putExtra(StringDecryptor.decrypt(""),topicPush.getTopicName());
						context.startActivity(intent);	
					}
				}
			});

			holder.topicPushLayout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Topic ID and name are handed to DynamicTopicActivity through preferences.
					PrefsHelper.putLong(StringDecryptor.decrypt(""), topicPush.getTopicId());
					PrefsHelper.putString(StringDecryptor.decrypt(""), topicPush.getTopicName());
					Intent intent=new Intent(context, DynamicTopicActivity.class);
					context.startActivity(intent);
				}
			});
		}

		return falg;
	}

	@Override
	public String getItemKey(Dynamic bean) {
		// The item key is the item's ID rendered as a string.
		return "" + bean.getId();
	}

	@Override
	public String getCacheName() {
		// The cache name follows the page list's nextPage value, so it changes as paging moves on.
		return getPageList().nextPage;
	}

	@Override
	public String getGroupName() {
		return StringDecryptor.decrypt("");
	}
}
