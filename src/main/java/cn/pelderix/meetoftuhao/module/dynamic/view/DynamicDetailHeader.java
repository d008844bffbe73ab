/*
 * Inflates the header of a dynamic's detail list once and exposes its controls as public fields
 * for callers to fill. Several fields are two names for one view: headerView/headerRoot,
 * headImg/avatarImage, imgLayout/mediaLayout, img/mainImage, videoPlayBtn/playButton,
 * videoText/tagText and imgListView/pictureList. Several methods are aliases too: setUser calls
 * bindUser, setLikes calls setZanNum and setCommentCount calls setCommentNum. setVideo waits for a
 * tap on the play button before downloading, and shows progress through the private
 * progressHandler.
 */
package cn.pelderix.meetoftuhao.module.dynamic.view;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.date.view.HorizontalListView;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicPraiseActivity;
import cn.pelderix.meetoftuhao.utils.AppUtils2;
import cn.pelderix.meetoftuhao.utils.ProgressFileLoader;
import cn.pelderix.meetoftuhao.view.TextureVideoView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * 动态详情页列表的头部：发布者、正文、图片或视频、点赞与评论数
 * 两个详情页用不同的名字引用同一组控件，两个名字指向同一个控件
 */
public class DynamicDetailHeader {

	/**
	 * Used to inflate views, read the avatar dimension and start the praise-list screen.
	 */
	private Activity activity;

	public View headerView, headerRoot;
	public View headImgLayout, infoLayout, labelLayout, contentLayout, linkLayout, badgeView;
	public SimpleDraweeView headImg, avatarImage;
	public TextView nameText, ageText, timeText, infoText, contentText;
	public View longTextPicLayout;
	public SimpleDraweeView longTextPic;
	public View imgLayout, mediaLayout;
	public SimpleDraweeView img, mainImage;
	public HorizontalListView imgListView, pictureList;
	public TextureVideoView videoView;
	public ImageView videoPlayBtn, playButton;
	public TextView videoText, tagText;
	public ProgressFileLoader imageLoader;
	public View zanLayout, commentBtnLayout, sayHelloLayout;
	public ImageView zanBtn, sayHelloImg;
	public TextView zanCountText, commentNumText, viewCountText, sayHelloText;
	public TextView sexView, numText;
	public LinearLayout zanUsersLayout;
	public View commentsLayout;
	public TextView commentsNumText, hotNoCommentText;

	public DynamicDetailHeader(Activity activity) {
		this.activity = activity;
		// Inflated with no parent, so the caller is responsible for adding headerView to a
		// container.
		headerView = headerRoot = LayoutInflater.from(activity).inflate(R.layout.yh_dynamic_detail_header, null);
		headImgLayout = headerView.findViewById(R.id.dynamic_header_user_ll);
		headImg = avatarImage = (SimpleDraweeView) headerView.findViewById(R.id.dynamic_header_head_img);
		nameText = (TextView) headerView.findViewById(R.id.dynamic_header_name_tx);
		ageText = (TextView) headerView.findViewById(R.id.dynamic_header_age_tx);
		timeText = (TextView) headerView.findViewById(R.id.dynamic_header_time_tx);
		badgeView = headerView.findViewById(R.id.dynamic_header_badge_img);
		infoLayout = headerView.findViewById(R.id.dynamic_header_info_ll);
		infoText = (TextView) headerView.findViewById(R.id.dynamic_header_info_tx);
		labelLayout = headerView.findViewById(R.id.dynamic_header_label_ll);
		contentLayout = headerView.findViewById(R.id.dynamic_header_content_ll);
		contentText = (TextView) headerView.findViewById(R.id.dynamic_header_content_tx);
		// LinkMovementMethod lets link spans in the content text respond to taps.
		contentText.setMovementMethod(LinkMovementMethod.getInstance());
		linkLayout = headerView.findViewById(R.id.dynamic_header_link_ll);
		longTextPicLayout = headerView.findViewById(R.id.dynamic_header_longtext_rl);
		longTextPic = (SimpleDraweeView) headerView.findViewById(R.id.dynamic_header_longtext_img);
		imgLayout = mediaLayout = headerView.findViewById(R.id.dynamic_header_media_rl);
		img = mainImage = (SimpleDraweeView) headerView.findViewById(R.id.dynamic_header_img);
		videoView = (TextureVideoView) headerView.findViewById(R.id.dynamic_header_video);
		videoPlayBtn = playButton = (ImageView) headerView.findViewById(R.id.dynamic_header_play_img);
		videoText = tagText = (TextView) headerView.findViewById(R.id.dynamic_header_video_tx);
		imgListView = pictureList = (HorizontalListView) headerView.findViewById(R.id.dynamic_header_pic_lv);
		zanLayout = headerView.findViewById(R.id.dynamic_header_zan_ll);
		zanBtn = (ImageView) headerView.findViewById(R.id.dynamic_header_zan_img);
		zanCountText = (TextView) headerView.findViewById(R.id.dynamic_header_zan_tx);
		commentBtnLayout = headerView.findViewById(R.id.dynamic_header_comment_ll);
		commentNumText = (TextView) headerView.findViewById(R.id.dynamic_header_comment_tx);
		viewCountText = (TextView) headerView.findViewById(R.id.dynamic_header_view_tx);
		sayHelloLayout = headerView.findViewById(R.id.dynamic_header_sayhello_ll);
		sayHelloImg = (ImageView) headerView.findViewById(R.id.dynamic_header_sayhello_img);
		sayHelloText = (TextView) headerView.findViewById(R.id.dynamic_header_sayhello_tx);
		sexView = (TextView) headerView.findViewById(R.id.dynamic_header_love_state_tx);
		numText = (TextView) headerView.findViewById(R.id.dynamic_header_num_tx);
		zanUsersLayout = (LinearLayout) headerView.findViewById(R.id.dynamic_header_zan_users_ll);
		commentsLayout = headerView.findViewById(R.id.dynamic_header_comments_ll);
		commentsNumText = (TextView) headerView.findViewById(R.id.dynamic_header_comments_num_tx);
		hotNoCommentText = (TextView) headerView.findViewById(R.id.dynamic_header_no_comment_tx);
	}

	public void bindUser(User user) {
		nameText.setText(user.getNickname());
		ageText.setText("" + user.getAge());
		// A sex of 0 shows the woman icon. Any other value, or null, shows the man icon.
		ageText.setCompoundDrawablesWithIntrinsicBounds(user.getSex() != null && user.getSex().intValue() == 0
				? R.drawable.meet_icon_woman : R.drawable.meet_icon_man, 0, 0, 0);
	}

	public void setUser(User user) {
		bindUser(user);
	}

	/**
	 * 点赞数与点赞的人的头像，点击进入点赞列表
	 */
	public void setZanNum(List<User> users, int count, final Long dynamicId) {
		// The text shows count as given, which can differ from the number of avatars drawn. The
		// layout is cleared first, so repeated calls do not stack avatars.
		zanCountText.setText("" + count);
		zanUsersLayout.removeAllViews();
		int size = activity.getResources().getDimensionPixelSize(R.dimen.dynamic_praise_head_size);
		// A null list draws no avatars. Each avatar is size by size with a quarter-size right
		// margin, so 40 px heads get 10 px gaps.
		for (int i = 0; users != null && i < users.size(); i++) {
			SimpleDraweeView head = new SimpleDraweeView(activity);
			head.setImageURI(Uri.parse(AppUtils2.filterImageUrl(users.get(i).getAvatar())));
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
			params.rightMargin = size / 4;
			zanUsersLayout.addView(head, params);
		}
		// The avatar row is hidden whenever count is 0, even if users has entries.
		zanUsersLayout.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
		// dynamicId is unboxed only on click, so a null id throws at tap time, not here.
		zanUsersLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, DynamicPraiseActivity.class);
				intent.putExtra(StringDecryptor.decrypt(""), dynamicId.longValue());
				activity.startActivity(intent);
			}
		});
	}

	public void setLikes(List<User> users, int count, Long dynamicId) {
		setZanNum(users, count, dynamicId);
	}

	public void setCommentNum(int count) {
		commentNumText.setText("" + count);
	}

	public void setCommentCount(int count) {
		setCommentNum(count);
	}

	/**
	 * 视频动态：点击播放按钮后下载视频(显示进度)，下载完播放
	 */
	public void setVideo(final String url, int position) {
		videoView.setTag(position);
		videoPlayBtn.setVisibility(View.VISIBLE);
		videoPlayBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				videoPlayBtn.setVisibility(View.GONE);
				videoText.setVisibility(View.VISIBLE);
				// Each tap makes a new ProgressFileLoader that replaces imageLoader and reports
				// progress to progressHandler.
				imageLoader = new ProgressFileLoader(progressHandler);
				imageLoader.load(url, new ProgressFileLoader.ProgressFileLoaderCallback() {
					@Override
					public void onLoaded(String path) {
						videoText.setVisibility(View.GONE);
						// An empty path counts as a failed load: the play button comes back so the
						// user can tap again. Any other path is played in videoView.
						if ("".equals(path)) {
							videoPlayBtn.setVisibility(View.VISIBLE);
						} else {
							videoView.setVisibility(View.VISIBLE);
							videoView.setDataSource(path);
							videoView.play();
						}
					}
				});
			}
		});
	}

	/**
	 * Although declared last, this field is initialized before the constructor body runs. new
	 * Handler() binds to the creating thread's Looper. Only message 124 is handled, showing obj
	 * with a decrypted suffix.
	 */
	private Handler progressHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 124) {
				videoText.setText(msg.obj + StringDecryptor.decrypt(""));
			}
		}
	};
}
