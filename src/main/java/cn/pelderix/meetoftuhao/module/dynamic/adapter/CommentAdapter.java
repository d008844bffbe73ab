/*
 * Turns one list of DynamicComment into three kinds of rows. Entries with long content become body
 * sections, entries with neither content nor author become dividers, and the rest become comments.
 * Taps and long presses on comment rows are not acted on here; they are posted to the Handler, and
 * ownerId decides who may delete others' comments.
 */
package cn.pelderix.meetoftuhao.module.dynamic.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.DynamicComment;
import cn.pelderix.meetoftuhao.bean.LongContentSection;
import cn.pelderix.meetoftuhao.utils.AppUtils2;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * 动态详情页的评论列表，长文动态的正文段落与分隔行排在评论之前
 * 点击别人的评论发 511 回复(arg1 行号，arg2 行高)，点击自己的评论发 512 删除；动态的主人长按可删除任何评论
 */
public class CommentAdapter extends BaseAdapter {

	private static final int TYPE_COMMENT = 0;
	private static final int TYPE_LONG_TEXT = 1;
	private static final int TYPE_DIVIDER = 2;

	private Context context;
	private List<DynamicComment> comments;
	private Handler handler;
	/**
	 * User id of the dynamic's owner, compared with the current user id to allow long-press
	 * deletion of any comment.
	 */
	private Long ownerId;

	public CommentAdapter(Context context, Dynamic dynamic, Handler handler, Long ownerId) {
		this.context = context;
		// The list is taken from the dynamic at construction; setComments later replaces it and
		// redraws.
		this.comments = dynamic.getComments();
		this.handler = handler;
		this.ownerId = ownerId;
	}

	public void setComments(List<DynamicComment> comments) {
		this.comments = comments;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list shows no rows.
		return comments == null ? 0 : comments.size();
	}

	@Override
	public Object getItem(int position) {
		return comments.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Three types, so ListView only recycles a row into a position of the same kind.
		return 3;
	}

	@Override
	public int getItemViewType(int position) {
		DynamicComment comment = comments.get(position);
		// Long content is checked first, so a section with null content and no user still counts
		// as text, not as a divider.
		if (comment.getLongContent() != null) {
			return TYPE_LONG_TEXT;
		}
		// 分隔行既没有内容也没有作者
		if (comment.getContent() == null && comment.getUserId() == null) {
			return TYPE_DIVIDER;
		}
		return TYPE_COMMENT;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final DynamicComment comment = comments.get(position);
		switch (getItemViewType(position)) {
			case TYPE_LONG_TEXT:
				if (convertView == null) {
					convertView = LayoutInflater.from(context).inflate(R.layout.yh_dynamic_longtext_item, parent, false);
				}
				bindLongText(convertView, comment.getLongContent());
				return convertView;
			case TYPE_DIVIDER:
				if (convertView == null) {
					convertView = LayoutInflater.from(context).inflate(R.layout.yh_dynamic_comment_divider, parent, false);
				}
				return convertView;
			default:
				break;
		}
		// Only comment rows reach here. Recycled rows come only from the same type, so the lookups
		// below find their ids.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.yh_dynamic_comment_item, parent, false);
		}
		((SimpleDraweeView) convertView.findViewById(R.id.dynamic_comment_item_head_img))
				.setImageURI(Uri.parse(AppUtils2.filterImageUrl(comment.getAvatar())));
		TextView nameText = (TextView) convertView.findViewById(R.id.dynamic_comment_item_name_tx);
		if (comment.getReplyNickname() != null && comment.getReplyNickname().length() > 0) {
			// A non-empty reply nickname is joined to the author's nickname with a decrypted
			// constant placed between them.
			nameText.setText(comment.getNickname() + StringDecryptor.decrypt("") + comment.getReplyNickname());
		} else {
			nameText.setText(comment.getNickname());
		}
		((TextView) convertView.findViewById(R.id.dynamic_comment_item_time_tx)).setText(comment.getTimeText());
		((TextView) convertView.findViewById(R.id.dynamic_comment_item_content_tx)).setText(comment.getContent());

		// mine compares the current user's id, as text, with the comment's user id; it is false
		// when no user is logged in.
		final boolean mine = MyApplication.currentUser != null
				&& ("" + MyApplication.currentUser.getUserId()).equals(comment.getUserId());
		// Listeners are reset on every bind, so a recycled row acts on its current comment and
		// position.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mine) {
					handler.obtainMessage(512, comment).sendToTarget();
				} else {
					// 列表有一个头部，行号加一
					handler.obtainMessage(511, position + 1, v.getHeight(), comment).sendToTarget();
				}
			}
		});
		convertView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// A long press deletes for the comment's author or for the dynamic's owner.
				// Otherwise it returns false and does not consume the press.
				if (mine || (ownerId != null && ownerId.equals(MyApplication.getCurrentUserId()))) {
					handler.obtainMessage(512, comment).sendToTarget();
					return true;
				}
				return false;
			}
		});
		return convertView;
	}

	private void bindLongText(View view, LongContentSection section) {
		TextView text = (TextView) view.findViewById(R.id.dynamic_longtext_item_tx);
		SimpleDraweeView image = (SimpleDraweeView) view.findViewById(R.id.dynamic_longtext_item_img);
		text.setText(section.getText());
		text.setVisibility(section.getText() == null || section.getText().length() == 0 ? View.GONE : View.VISIBLE);
		// A missing url or a non-positive width hides the image, which also keeps the division
		// below from dividing by zero.
		if (section.getImageUrl() == null || section.getImageUrl().length() == 0 || section.getWidth() <= 0) {
			image.setVisibility(View.GONE);
		} else {
			image.setVisibility(View.VISIBLE);
			// The height scales with the screen width to keep the aspect ratio, in integer math: a
			// 1080 screen and an 800x600 section give 810.
			image.getLayoutParams().height = MyApplication.deviceInfo.screenWidth * section.getHeight() / section.getWidth();
			image.setImageURI(Uri.parse(AppUtils2.filterImageUrl(section.getImageUrl())));
		}
	}
}
