/*
 * Lists videos as a three-column grid of square thumbnails with a duration label, and turns a tap
 * into a Handler message that either rejects or selects the video. getView reuses recycled rows
 * through a view holder and loads a thumbnail either from a stored path or from the video itself.
 * formatDuration turns the item's millisecond value into label text.
 */
package cn.pelderix.meetoftuhao.module.base.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.module.base.activity.ChoiceVideoActivity;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.VideoThumbLoader;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.image.ImagePipelineHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

public class ChoiceVideoAdapter extends BaseAdapter {
	
	private Context context;
	private ArrayList<ChoiceVideoActivity.VideoItem> videos;
	private int itemSize;
	private Handler handler;
	
	public ChoiceVideoAdapter(Context context, ArrayList<ChoiceVideoActivity.VideoItem> videos, Handler handler) {
		this.context = context;
		this.videos = videos;
		this.handler = handler;
		// Side of each square cell is the screen width less dpToPx(20), split three ways; e.g. a
		// width of 1080 with dpToPx(20) returning 60 gives (1080 - 60) / 3 = 340.
		itemSize = (MyApplication.deviceInfo.width - MyApplication.deviceInfo.dpToPx(20)) / 3;
	}

	@Override
	public int getCount() {
		return videos.size();
	}

	@Override
	public Object getItem(int position) {
		return videos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		VideoViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.yh_base_choice_video_item, null);
			holder = new VideoViewHolder();
			holder.container = ((RelativeLayout) convertView.findViewById(R.id.video_rl));
			holder.thumb = ((SimpleDraweeView) convertView.findViewById(R.id.video_img));
			holder.duration = ((TextView) convertView.findViewById(R.id.video_duration));
			// The size is set only when a row is inflated; recycled rows keep it because itemSize
			// never changes after construction.
			holder.container.getLayoutParams().width = itemSize;
			holder.container.getLayoutParams().height = itemSize;
			convertView.setTag(holder);
		}else{
			holder = (VideoViewHolder) convertView.getTag();
		}
		final ChoiceVideoActivity.VideoItem item = videos.get(position);
		// A stored thumbnail path is loaded through the image pipeline at itemSize; otherwise the
		// thumbnail is built from the video file, keyed by its path plus the position.
		if(!TextUtils.isEmpty(item.getThumbPath())) {
			com.facebook.drawee.interfaces.DraweeController controller = ImagePipelineHelper.loadImage(holder.thumb, Uri.parse(StringDecryptor.decrypt("") + item.getThumbPath()),itemSize,itemSize);
			holder.thumb.setController(controller);
		}else {
			new VideoThumbLoader(item.getPath(), item.getPath() + position).load(holder.thumb, -1, itemSize, itemSize);
		}
		holder.duration.setText(formatDuration(item.getVideoId()));
		// Rejected taps post 555 with no payload; accepted taps post 444 with the video path as
		// obj.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 21000 ms or longer: not selectable
				if(item.getVideoId() >= 21000){
					handler.obtainMessage(555).sendToTarget();
				}else{
					handler.obtainMessage(444,item.getPath()).sendToTarget();
				}
			}
		});
		return convertView;
	}
	
	private String formatDuration(long duration){
		String formatString = StringDecryptor.decrypt("");
		// 60 * 60 * 1000 = 3,600,000 ms, so a duration of one hour or more picks the second
		// pattern.
		if(duration >= 60 * 60 * 1000){
			formatString = StringDecryptor.decrypt("");
		}
		try {
			SimpleDateFormat sdf = new SimpleDateFormat(formatString);
			// The duration becomes a Date offset from the epoch and is formatted with an explicit
			// time zone, so the output doesn't follow the device's default zone; any formatting
			// exception returns the fallback string instead.
			sdf.setTimeZone(TimeZone.getTimeZone(StringDecryptor.decrypt("")));
			return sdf.format(new Date(duration));
		}catch (Exception e){
			return StringDecryptor.decrypt("");
		}
	}
	
	class VideoViewHolder{
		RelativeLayout container;
		SimpleDraweeView thumb;
		TextView duration;
	}
}
