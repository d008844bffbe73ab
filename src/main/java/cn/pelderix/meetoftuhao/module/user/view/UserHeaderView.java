/*
 * Inflates the photo and video header layout and keeps direct references to its grid, buttons and
 * empty-state views. Callers can then fill the grid, set click handlers and toggle the empty hints
 * without looking the views up again.
 */
package cn.pelderix.meetoftuhao.module.user.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;

/**
 * 照片和视频页的列表头: 视频格子, 添加视频和添加照片按钮, 没有视频或照片时的提示
 */
public class UserHeaderView {
    public View rootView;
    public GridView videoGridView;
    public TextView addVideoButton;
    public TextView addPhotoButton;
    public View picEmptyView;
    public View videoEmptyView;
    public View videoContainer;

    public UserHeaderView(Context context) {
        // Inflated without a parent, so the layout root's size parameters are not applied until
        // rootView is added to one.
        rootView = LayoutInflater.from(context).inflate(R.layout.yh_user_videoandphoto_header, null);
        videoGridView = (GridView) rootView.findViewById(R.id.user_videoandphoto_video_gv);
        addVideoButton = (TextView) rootView.findViewById(R.id.user_videoandphoto_addvideo_btn);
        addPhotoButton = (TextView) rootView.findViewById(R.id.user_videoandphoto_addphoto_btn);
        picEmptyView = rootView.findViewById(R.id.user_videoandphoto_pic_empty_tx);
        videoEmptyView = rootView.findViewById(R.id.user_videoandphoto_video_empty_tx);
        videoContainer = rootView.findViewById(R.id.user_videoandphoto_video_rl);
    }
}
