/*
 * Holds the views of one dynamics-list row, inflated once in the constructor, and binds a Dynamic
 * into them. The click listeners read handler, position and dynamic at tap time, so setHandler,
 * setPosition and setDynamic must be called for the current row before the user can tap.
 * resetViews also reads dynamic immediately. bindPraise sets the praise icon and the report
 * button, resetViews rebuilds the latest comments, bindPraiseUsers draws the praise avatars, and
 * bottomInRow measures where a tapped control sits in the row.
 */
package cn.pelderix.meetoftuhao.module.dynamic.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.DynamicComment;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.date.view.HorizontalListView;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicPraiseActivity;
import cn.pelderix.meetoftuhao.utils.AppUtils2;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.view.TextureVideoView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * 动态列表的一行：发布者、正文、媒体、点赞、最新评论、话题推送
 * 向列表的 handler 发：510 评论，511 回复，512 删除自己的评论，600 点赞，601 举报，412/513 提示
 */
public class DynamicViewHolder {

	private Context context;
	private Handler handler;
	/**
	 * Page-list index of this row's dynamic. Comment messages send it plus one, while praise and
	 * delete send it unchanged.
	 */
	private int position;
	private Dynamic dynamic;

	public View rootView;
	public View dynamicLayout, topicPushLayout, detailArea;
	public View mediaLayout, contentLayout, linkLayout, singleImageLayout, praiseLayout;
	public View fullTextHint, giftView, vipIcon, playIcon, topicDivider;
	public TextView praiseText, praiseCountText, commentCountText, timeText, nicknameText;
	public TextView contentText, linkText, videoTipText, topicNameText, topicDescText;
	public TextView ageText;
	public Button topicButton;
	public SimpleDraweeView avatarImage, mainImage, linkImage, singleImage, topicImage;
	public ImageView videoPlayButton;
	public ProgressBar videoLoadingView;
	public TextureVideoView videoView;
	public HorizontalListView pictureListView;
	public ImageView praiseButton;
	public View commentButton, reportButton;
	public LinearLayout praiseUsersLayout, commentsLayout;

	public DynamicViewHolder(Context context) {
		this.context = context;
		// Inflated without a parent; the list adds rootView as a row.
		rootView = LayoutInflater.from(context).inflate(R.layout.yh_dynamic_item, null);
		dynamicLayout = rootView.findViewById(R.id.dynamic_item_dynamic_ll);
		topicPushLayout = rootView.findViewById(R.id.dynamic_item_topic_push_ll);
		detailArea = rootView.findViewById(R.id.dynamic_item_detail_area);
		avatarImage = (SimpleDraweeView) rootView.findViewById(R.id.dynamic_item_head_img);
		nicknameText = (TextView) rootView.findViewById(R.id.dynamic_item_name_tx);
		ageText = (TextView) rootView.findViewById(R.id.dynamic_item_age_tx);
		vipIcon = rootView.findViewById(R.id.dynamic_item_vip_img);
		timeText = (TextView) rootView.findViewById(R.id.dynamic_item_time_tx);
		contentLayout = rootView.findViewById(R.id.dynamic_item_content_ll);
		contentText = (TextView) rootView.findViewById(R.id.dynamic_item_content_tx);
		contentText.setMovementMethod(LinkMovementMethod.getInstance());
		fullTextHint = rootView.findViewById(R.id.dynamic_item_fulltext_tx);
		linkLayout = rootView.findViewById(R.id.dynamic_item_link_ll);
		linkImage = (SimpleDraweeView) rootView.findViewById(R.id.dynamic_item_link_img);
		linkText = (TextView) rootView.findViewById(R.id.dynamic_item_link_tx);
		mediaLayout = rootView.findViewById(R.id.dynamic_item_media_rl);
		mainImage = (SimpleDraweeView) rootView.findViewById(R.id.dynamic_item_main_img);
		videoView = (TextureVideoView) rootView.findViewById(R.id.dynamic_item_video);
		videoPlayButton = (ImageView) rootView.findViewById(R.id.dynamic_item_play_btn);
		videoLoadingView = (ProgressBar) rootView.findViewById(R.id.dynamic_item_video_pb);
		videoTipText = (TextView) rootView.findViewById(R.id.dynamic_item_video_tx);
		pictureListView = (HorizontalListView) rootView.findViewById(R.id.dynamic_item_pic_lv);
		singleImageLayout = rootView.findViewById(R.id.dynamic_item_single_rl);
		singleImage = (SimpleDraweeView) rootView.findViewById(R.id.dynamic_item_single_img);
		playIcon = rootView.findViewById(R.id.dynamic_item_single_play_img);
		giftView = rootView.findViewById(R.id.dynamic_item_gift_img);
		praiseButton = (ImageView) rootView.findViewById(R.id.dynamic_item_praise_img);
		praiseCountText = (TextView) rootView.findViewById(R.id.dynamic_item_praise_count_tx);
		commentButton = rootView.findViewById(R.id.dynamic_item_comment_ll);
		commentCountText = (TextView) rootView.findViewById(R.id.dynamic_item_comment_count_tx);
		reportButton = rootView.findViewById(R.id.dynamic_item_report_tx);
		praiseLayout = rootView.findViewById(R.id.dynamic_item_praise_ll);
		praiseText = (TextView) rootView.findViewById(R.id.dynamic_item_praise_tx);
		praiseUsersLayout = (LinearLayout) rootView.findViewById(R.id.dynamic_item_praise_users_ll);
		commentsLayout = (LinearLayout) rootView.findViewById(R.id.dynamic_item_comments_ll);
		topicImage = (SimpleDraweeView) rootView.findViewById(R.id.dynamic_item_topic_img);
		topicNameText = (TextView) rootView.findViewById(R.id.dynamic_item_topic_name_tx);
		topicDescText = (TextView) rootView.findViewById(R.id.dynamic_item_topic_desc_tx);
		topicDivider = rootView.findViewById(R.id.dynamic_item_topic_divider);
		topicButton = (Button) rootView.findViewById(R.id.dynamic_item_topic_btn);
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public void setDynamic(Dynamic dynamic) {
		this.dynamic = dynamic;
	}

	/**
	 * 点赞按钮状态；不是自己的动态时可以举报
	 */
	public void bindPraise(int state, int count, Long ownerId) {
		// A state of 1 shows the praised icon; any other value shows the unpraised one.
		praiseButton.setImageResource(state == 1 ? R.drawable.yh_dynamic_item_zan2 : R.drawable.yh_dynamic_item_zan1);
		praiseButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (MyApplication.currentUser == null) {
					handler.obtainMessage(412).sendToTarget();
				} else {
					// obj is the position boxed as Integer, which the topic fragment's 600 case
					// casts back.
					handler.obtainMessage(600, Integer.valueOf(position)).sendToTarget();
				}
			}
		});
		// mine is false when nobody is logged in or ownerId is null, so the report button is
		// hidden only on the user's own dynamic.
		boolean mine = MyApplication.currentUser != null && ownerId != null
				&& ownerId.longValue() == MyApplication.currentUser.getUserId().longValue();
		reportButton.setVisibility(mine ? View.GONE : View.VISIBLE);
		reportButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (MyApplication.currentUser == null) {
					handler.obtainMessage(412).sendToTarget();
				} else {
					// 601 carries the whole Dynamic in obj, not its position.
					handler.obtainMessage(601, dynamic).sendToTarget();
				}
			}
		});
	}

	/**
	 * 全文提示先隐藏，并按动态的评论重建最新评论
	 */
	public void resetViews() {
		fullTextHint.setVisibility(View.GONE);
		commentButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without a login this sends 412. A logged-in non-member may comment only on their
				// own dynamic and otherwise gets 513. isMine runs only after the login check, as
				// it requires.
				if (MyApplication.currentUser == null) {
					handler.obtainMessage(412).sendToTarget();
				} else if (!MyApplication.hasActiveMembership() && !isMine(dynamic.getUser().getUserId())) {
					handler.obtainMessage(513).sendToTarget();
				} else {
					// arg1 is position plus one and arg2 is the button's bottom within the row,
					// which the fragment turns into a scroll offset.
					handler.obtainMessage(510, position + 1, bottomInRow(v)).sendToTarget();
				}
			}
		});
		// Rebuilt on every bind, because a recycled row still holds the previous dynamic's comment
		// views.
		commentsLayout.removeAllViews();
		List<DynamicComment> comments = dynamic.getComments();
		for (int i = 0; comments != null && i < comments.size(); i++) {
			final DynamicComment comment = comments.get(i);
			TextView commentText = (TextView) LayoutInflater.from(context).inflate(R.layout.yh_dynamic_item_comment, commentsLayout, false);
			// A non-empty reply nickname gives nickname, separator, replied nickname, separator,
			// content. Otherwise the text is nickname, separator, content.
			if (comment.getReplyNickname() != null && comment.getReplyNickname().length() > 0) {
				commentText.setText(comment.getNickname() + StringDecryptor.decrypt("") + comment.getReplyNickname()
						+ StringDecryptor.decrypt("") + comment.getContent());
			} else {
				commentText.setText(comment.getNickname() + StringDecryptor.decrypt("") + comment.getContent());
			}
			commentText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The logged-in id is turned into text to compare with the comment's string
					// user id. A match sends 512 with the unshifted position; otherwise 511 sends
					// a reply with position plus one and the comment.
					if (MyApplication.currentUser == null) {
						handler.obtainMessage(412).sendToTarget();
					} else if (("" + MyApplication.currentUser.getUserId()).equals(comment.getUserId())) {
						handler.obtainMessage(512, position, 0, comment).sendToTarget();
					} else {
						handler.obtainMessage(511, position + 1, bottomInRow(v), comment).sendToTarget();
					}
				}
			});
			commentsLayout.addView(commentText);
		}
		// The comment area is hidden when the dynamic has no comments or a null list.
		commentsLayout.setVisibility(commentsLayout.getChildCount() > 0 ? View.VISIBLE : View.GONE);
	}

	/**
	 * 点赞的人的头像，点击进入点赞列表
	 */
	public void bindPraiseUsers(List<User> users) {
		praiseUsersLayout.removeAllViews();
		// Each avatar is size by size with a right margin of size / 4, the same sizing the detail
		// header uses.
		int size = context.getResources().getDimensionPixelSize(R.dimen.dynamic_praise_head_size);
		for (int i = 0; users != null && i < users.size(); i++) {
			SimpleDraweeView head = new SimpleDraweeView(context);
			head.setImageURI(Uri.parse(AppUtils2.filterImageUrl(users.get(i).getAvatar())));
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
			params.rightMargin = size / 4;
			praiseUsersLayout.addView(head, params);
		}
		// The listener reads dynamic at tap time, and a null id throws there when unboxed.
		praiseLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, DynamicPraiseActivity.class);
				intent.putExtra(StringDecryptor.decrypt(""), dynamic.getId().longValue());
				context.startActivity(intent);
			}
		});
	}

	/**
	 * Unlike the detail header's bindUser, this sets only the age and sex icon, not the nickname.
	 * A sex of 0 gives the woman icon.
	 */
	public void bindUser(User user) {
		ageText.setText("" + user.getAge());
		ageText.setCompoundDrawablesWithIntrinsicBounds(user.getSex() != null && user.getSex().intValue() == 0
				? R.drawable.meet_icon_woman : R.drawable.meet_icon_man, 0, 0, 0);
	}

	private boolean isMine(Long userId) {
		// Requires currentUser to be non-null; the only caller checks that first.
		return userId != null && userId.longValue() == MyApplication.currentUser.getUserId().longValue();
	}

	// 控件底边到这一行顶部的距离，列表据此把它滚到评论框之上
	private int bottomInRow(View view) {
		// Starts from the view's height and adds each getTop up to rootView. For example, a 60 px
		// button at top 20 inside a layout at top 300 gives 60 + 20 + 300 = 380.
		int bottom = view.getHeight();
		while (view != null && view != rootView) {
			bottom += view.getTop();
			view = (View) view.getParent();
		}
		return bottom;
	}
}
