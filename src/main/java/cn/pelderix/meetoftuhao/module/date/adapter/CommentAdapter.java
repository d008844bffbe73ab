/*
 * Binds a list of Comments to list rows, reusing each row's views through a holder kept in the
 * view tag. Each row shows the author name, a floor label, a summary line and the content; when
 * getLikeCount is not -1 the content gets a coloured reply header in front. Tapping the avatar
 * opens the current user's own home, or stores the tapped user's id in preferences and opens
 * another user's home. Tapping the whole row toggles a like on the comment in memory, posts
 * message 100 to the supplied handler and redraws the list; with no logged-in user it goes to
 * login instead.
 */
package cn.pelderix.meetoftuhao.module.date.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.bean.Comments;
import cn.pelderix.meetoftuhao.module.user.activity.MeHomeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.OthersHomeActivity;
import cn.pelderix.meetoftuhao.utils.ActivityJumper;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.image2.ImageRequest2;
import frame.util.Logger;
import frame.cache.PrefsHelper;

import java.util.List;

public class CommentAdapter extends BaseAdapter {

	/**
	 * The caller's list is kept as given, so items the caller adds show up after
	 * notifyDataSetChanged; getCount and getItem read it directly, so it must not be null.
	 */
	public List<Comments> comments;
	private LayoutInflater inflater;
	private Context context;
	/**
	 * Passed to ActivityJumper.jumpToLogin when a user who is not logged in taps a row.
	 */
	public Class activityClass;
	/**
	 * Receives message 100 each time a logged-in user toggles a like on a row.
	 */
	public Handler handler;
	private String avatarUrl;
    /**
     * Rewritten on every reply row and only read within that same getView call, so no value
     * carries over between rows.
     */
    private String replyPrefix = "";


    public class CommentViewHolder {
        public ImageView headImage;
        public TextView floorNumText;
        public TextView nameText;
        public TextView timeText;
        public TextView contentText;
        public RelativeLayout leftLayout;
        public RelativeLayout allLayout;

    }



	public CommentAdapter(Context context, Class activityClass,
			List<Comments> comments, Handler handler) {

		this.context = context;
		this.activityClass = activityClass;
        this.handler = handler;
        this.comments = comments;
        inflater = LayoutInflater.from(context);

    }


    @Override
	public int getCount() {
		return comments.size();
	}

	@Override
	public Object getItem(int position) {
		return comments.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it changes whenever items are inserted or removed ahead
		// of a row.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		CommentViewHolder viewHolder = null;
		// Views are looked up once per inflated row; recycled rows get them back from the tag in
		// the else branch.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.yh_detail_hotcomment_item, null);
			viewHolder = new CommentViewHolder();
            viewHolder.leftLayout = (RelativeLayout) convertView.findViewById(R.id.detail_hot_comment_left_rl);
            viewHolder.allLayout = (RelativeLayout) convertView.findViewById(R.id.detail_hot_comment_all_rl);
            viewHolder.nameText = (TextView) convertView.findViewById(R.id.detail_hot_comment_item_name_tx);
            viewHolder.timeText = (TextView) convertView.findViewById(R.id.detail_hot_comment_item_time_tx);
            viewHolder.contentText = (TextView) convertView.findViewById(R.id.detail_hot_comment_item_content_tx);
            viewHolder.headImage = (ImageView) convertView.findViewById(R.id.detail_hot_comment_item_head_img);
            viewHolder.floorNumText = (TextView) convertView.findViewById(R.id.detail_hot_comment_item_floorNum_tx);
			convertView.setTag(viewHolder);
        } else {
			viewHolder = (CommentViewHolder) convertView.getTag();
        }

		final Comments comment = comments.get(position);
		viewHolder.nameText.setText(comment.getUser().getNickName());

		// The floor label comes from getStatus, so a status of 3 gives "3", which is then placed
		// into the comment_floor format string.
		String floorNum = "" + comment.getStatus();

		//楼层的格式
        floorNum = String.format(context.getResources().getString(R.string.comment_floor), floorNum);
        viewHolder.floorNumText.setText(floorNum);

		viewHolder.timeText.setText(comment.getSummary());


		//判断回复
		String uName = comment.getContent();

		// A like count of -1 marks a plain comment; any other value builds the reply header from
		// getCreateTime.
		if (comment.getLikeCount().longValue() != -1L) {
			replyPrefix = StringDecryptor
					.decrypt("")
					+ comment.getCreateTime() + StringDecryptor.decrypt("");

			viewHolder.contentText.setText("");
			SpannableStringBuilder builder = new SpannableStringBuilder(
					replyPrefix + uName);
			// The first span runs from the start through one character past the first match of the
			// separator, and the second runs from that match to the end of prefix plus content, so
			// the two colours overlap on one character.
			builder.setSpan(
					new ForegroundColorSpan(context.getResources().getColor(
							R.color.meet_tag_font_narmal)), 0, replyPrefix
							.indexOf(StringDecryptor.decrypt("")) + 1,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			builder.setSpan(
					new ForegroundColorSpan(context.getResources().getColor(
							R.color.default_text)), replyPrefix.indexOf(StringDecryptor.decrypt("")), (replyPrefix + uName).length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			viewHolder.contentText.setText(builder);

		} else {

			viewHolder.contentText.setText(uName);
		}

		avatarUrl = comment.getUser().getHeadUrl();
		// The image cache key is the summary with the position appended, so summary "x" at
		// position 2 gives "x2".
		ImageRequest2 request2 = new ImageRequest2(avatarUrl,
				comment.getSummary()+position,100);
		request2.display(viewHolder.headImage,
				R.drawable.login_avatar_default,100);
		// The listener is set again on every bind so that it captures this row's comment, not the
		// one a recycled view last held.
		viewHolder.headImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				long userId = comment.getUser().getUserId();
				if (userId == MyApplication.getCurrentUserId().longValue()) {
					Intent intent = new Intent(context, MeHomeActivity.class);
					context.startActivity(intent);
				} else {

					// The intent carries no extras; the other user's id travels through
					// PrefsHelper under a fixed key.
					PrefsHelper.putLong(StringDecryptor
							.decrypt(""), userId);
					Intent intent = new Intent(context,
							OthersHomeActivity.class);
					context.startActivity(intent);
				}
			}
		});

		//点击查看回复
		viewHolder.leftLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));

			}
		});
		//点击支持
		viewHolder.allLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
				if (MyApplication.currentUser == null) {
					ActivityJumper.jumpToLogin(context, activityClass);
				} else {
					// 改变点赞数
					if (comment.getSort().intValue() == 0) {
						comment.setLevel(Integer.valueOf(comment.getLevel().intValue() + 1));
						comment.setSort(Integer.valueOf(1));
					} else if (comment.getSort().intValue() == 1) {
						comment.setLevel(Integer.valueOf(comment.getLevel().intValue() - 1));
						comment.setSort(Integer.valueOf(0));
					}

					// arg1 carries the position, obj the comment and arg2 the updated level; the
					// bundle adds the new sort value.
					Message msg = handler.obtainMessage(100);
					msg.arg1 = position;
					msg.obj = comment;
					msg.arg2 = comment.getLevel();
					Bundle bundle = new Bundle();
					bundle.putString(StringDecryptor.decrypt(""), StringDecryptor
							.decrypt(""));
					bundle.putInt(StringDecryptor.decrypt(""), comment
							.getSort());
					msg.setData(bundle);
					handler.sendMessage(msg);

					// Rebinds the visible rows so that they reflect the changed comment.
					notifyDataSetChanged();
				}
			}
		});

		return convertView;
	}

}
