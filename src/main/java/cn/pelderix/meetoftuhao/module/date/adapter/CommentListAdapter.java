/*
 * Reuses CommentAdapter's row building, then colours each commenter's name by whether the
 * comment's user id equals the sponsor's id. Tapping a row's left part sends message 125 to the
 * shared handler. setData swaps the list and redraws.
 */
package cn.pelderix.meetoftuhao.module.date.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.Comments;

import java.util.List;

/**
 * 约会详情的评论列表：行同热门评论，点评论发[125](位置, 行高)去回复；发起者的评论名字用主题色
 */
public class CommentListAdapter extends CommentAdapter {

	private Long sponsorId;

	public CommentListAdapter(Context context, Class activityClass, List<Comments> comments, Handler handler,
			Long sponsorId) {
		super(context, activityClass, comments, handler);
		this.sponsorId = sponsorId;
	}

	public void setData(List<Comments> comments) {
		this.comments = comments;
		notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final View view = super.getView(position, convertView, parent);
		CommentViewHolder holder = (CommentViewHolder) view.getTag();
		Comments comment = comments.get(position);
		// A null sponsor id or a comment without a user gets the normal colour; equals compares
		// Long values.
		boolean bySponsor = sponsorId != null && comment.getUser() != null
				&& sponsorId.equals(comment.getUser().getUserId());
		holder.nameText.setTextColor(view.getResources().getColor(bySponsor ? R.color.subject_color : R.color.meet_text_color));
		holder.leftLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The height is read when the row is tapped, after layout, so arg2 is the row's
				// real height and arg1 its position.
				handler.obtainMessage(125, position, view.getHeight()).sendToTarget();
			}
		});
		return view;
	}
}
