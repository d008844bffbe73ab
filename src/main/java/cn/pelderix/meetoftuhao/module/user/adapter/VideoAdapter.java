/*
 * Shows a list of video thumbnails. When editMode and isSelf are both true, each thumbnail gets a
 * check box and a tap toggles its selection instead of playing it. The selection is stored on each
 * Video object, so getView redraws it from there when rows are recycled. setData swaps in a new
 * list and mode and redraws.
 */
package cn.pelderix.meetoftuhao.module.user.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.Video;
import cn.pelderix.meetoftuhao.utils.AppUtils2;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频: 点视频播放(36, arg1 为序号); 编辑时点视频选中或取消
 */
public class VideoAdapter extends BaseAdapter {
    private Handler handler;
    private Context context;
    private List<Video> videos;
    private Boolean editMode;
    private Boolean isSelf;

    public VideoAdapter(Handler handler, Context context, List<Video> videos, Boolean editMode, Boolean isSelf) {
        this.handler = handler;
        this.context = context;
        // A null list becomes an empty one, and setData does the same, so getCount and getView
        // never see null.
        this.videos = videos != null ? videos : new ArrayList<Video>();
        this.editMode = editMode;
        this.isSelf = isSelf;
    }

    public void setData(List<Video> videos, Boolean editMode) {
        this.videos = videos != null ? videos : new ArrayList<Video>();
        this.editMode = editMode;
        notifyDataSetChanged();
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
    public View getView(final int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.yh_user_video_item, null);
        }
        final Video video = videos.get(position);
        SimpleDraweeView image = (SimpleDraweeView) view.findViewById(R.id.user_video_item_img);
        final ImageView check = (ImageView) view.findViewById(R.id.user_video_item_check_img);
        image.setImageURI(Uri.parse(AppUtils2.filterImageUrl(video.getThumbUrl())));
        // The box shows only for the user's own videos in edit mode; otherwise it is gone and
        // takes no space.
        check.setVisibility(editMode && isSelf ? View.VISIBLE : View.GONE);
        check.setImageResource(video.isSelected() ? R.drawable.deduction_box_selct : R.drawable.deduction_box);
        // The listener is set again on every bind, so a recycled row acts on the video and check
        // box of its current position.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editMode && isSelf) {
                    // Flips the flag on the Video itself and redraws the box at once, without
                    // notifyDataSetChanged.
                    video.setSelected(!video.isSelected());
                    check.setImageResource(video.isSelected() ? R.drawable.deduction_box_selct : R.drawable.deduction_box);
                } else {
                    // arg2 is always 0 here.
                    handler.obtainMessage(36, position, 0).sendToTarget();
                }
            }
        });
        return view;
    }
}
