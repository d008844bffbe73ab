/*
 * Lists the posts waiting in PublishQueue.pending together with their upload state. The activity
 * works on that same list object rather than a copy. An inner adapter draws each entry as either a
 * text row or a media row, chosen by its type, and marks state 2 with an icon. A broadcast
 * receiver is registered in onResume, unregistered in onPause, and refreshes the list when its
 * action arrives. Tapping a state-2 entry opens a dialog: confirming opens PublishDynamicActivity
 * with the entry's index, and cancelling removes the entry from the shared list.
 */
package cn.pelderix.meetoftuhao.module.dynamic.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.module.base.view.TopBarView;
import cn.pelderix.meetoftuhao.module.base.view.ConfirmDialog;
import cn.pelderix.meetoftuhao.module.dynamic.bean.PublishStateBean;
import cn.pelderix.meetoftuhao.module.dynamic.publish.PublishQueue;
import cn.pelderix.meetoftuhao.utils.VideoThumbLoader;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态上传状态页面
 */
public class DynamicUploadStateActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private ListView listView;
	private TextView emptyView;

	private List<PublishStateBean> publishStates;

	private PublishStateAdapter adapter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_dynamic_upload_state_list);

		// 顶部状态栏文字与图标
		TopBarView bar = new TopBarView(self(), findViewById(R.id.yh_top));
		bar.setLeftAndCenterText(R.drawable.x_yh_top_back,
				StringDecryptor.decrypt(""));
		bar.leftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		initData();
	}

	private void initData() {

		// Assigns a reference, so removals made here also change PublishQueue.pending for every
		// other user of it.
		publishStates = PublishQueue.pending;

		emptyView = (TextView) findViewById(R.id.nullTx);
		listView = (ListView) findViewById(R.id.dynamic_upload_state_listview);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

		// State 0 does nothing; only state 2 opens the dialog, and any other state is ignored.
		if (publishStates.get(position).getState() == 0) {

		} else if (publishStates.get(position).getState() == 2) {
			// 启动对话框
			ConfirmDialog dialog = new ConfirmDialog(this, R.style.Dialog);
			dialog.setContentText(StringDecryptor.decrypt(""));
			dialog.setConfirmText(StringDecryptor.decrypt(""));
			dialog.setCancelText(StringDecryptor.decrypt(""));
			dialog.setConfirmListener(new ConfirmDialog.ConfirmListener() {

				@Override
				public void onConfirm() {

					// 进入发布动态页
					Intent intent = new Intent(DynamicUploadStateActivity.this,
							PublishDynamicActivity.class);
					intent.putExtra(StringDecryptor.decrypt(""),
							StringDecryptor.decrypt(""));
					// position is final so both dialog listeners can use it; it is the entry's
					// index in the pending list.
					intent.putExtra(StringDecryptor.decrypt(""), position);// 传下标
					startActivity(intent);

				}
			});
			dialog.setCancelListener(new ConfirmDialog.ConfirmCancelListener() {

				@Override
				public void onCancel() {
					// 移除列表
					publishStates.remove(position);
					// Redraws the list after the shared list has shrunk, and shows the empty hint
					// if it is now empty.
					refreshList();
				}
			});
			dialog.show();
		}

	}

	@Override
	protected void onResume() {
		super.onResume();

		// 注册广播接收器
		IntentFilter filter = new IntentFilter();
		filter.addAction(StringDecryptor.decrypt(""));
		registerReceiver(uploadReceiver, filter);

		// 刷新列表状态
		refreshList();
	}

	@Override
	protected void onPause() {
		super.onPause();
		unregisterReceiver(uploadReceiver);
	}

	/**
	 * 收到广播后刷新列表
	 */
	private BroadcastReceiver uploadReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Only the action this filter was built for triggers a refresh; any other action is
			// ignored.
			if (intent.getAction().equals(StringDecryptor.decrypt(""))) {

				// 刷新列表
				refreshList();
			}
		}
	};

	private void refreshList() {
		// The empty hint follows the list size, for example 0 entries shows it and 2 entries hides
		// it.
		if (publishStates.isEmpty()) {
			emptyView.setVisibility(View.VISIBLE);
		} else {
			emptyView.setVisibility(View.GONE);
		}

		// The adapter is created on the first call, from onResume. Later calls only notify it,
		// since it holds the same list object that was changed.
		if (adapter == null) {
			adapter = new PublishStateAdapter(this, publishStates);
			listView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	class PublishStateAdapter extends BaseAdapter {
		private Context context;
		private List<PublishStateBean> states;

		public PublishStateAdapter(Context context, List<PublishStateBean> beans) {
			this.context = context;
			// A null list is replaced with an empty one, so getCount returns 0 instead of
			// throwing.
			this.states = beans == null ? new ArrayList<PublishStateBean>() : beans;
		}

		@Override
		public int getCount() {
			return states.size();
		}

		@Override
		public Object getItem(int position) {
			return states.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder viewHolder = null;
			// A layout is inflated only when there is no recycled view; its child views are looked
			// up once and kept in the tag for reuse.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.yh_dynamic_upload_state_item, null);
				viewHolder = new ViewHolder();
				viewHolder.imageLayout = (LinearLayout) convertView
						.findViewById(R.id.upload_state_item_pv_ly);
				viewHolder.image = (SimpleDraweeView) convertView
						.findViewById(R.id.upload_state_item_pv_img);
				viewHolder.playIcon = (ImageView) convertView
						.findViewById(R.id.upload_state_item_pv_play);
				viewHolder.countText = (TextView) convertView
						.findViewById(R.id.upload_state_item_pv_num_tx);
				viewHolder.stateIcon = (ImageView) convertView
						.findViewById(R.id.upload_state_item_pv_icon);
				viewHolder.stateText = (TextView) convertView
						.findViewById(R.id.upload_state_item_pv_state_tx);
				viewHolder.textLayout = (RelativeLayout) convertView
						.findViewById(R.id.upload_state_item_text_rl);
				viewHolder.contentText = (TextView) convertView
						.findViewById(R.id.upload_state_item_text_tx);
				viewHolder.textIcon = (ImageView) convertView
						.findViewById(R.id.upload_state_item_text_icon);
				viewHolder.textStateText = (TextView) convertView
						.findViewById(R.id.upload_state_item_text_state_tx);

				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			PublishStateBean bean = states.get(position);
			// Type 0 uses the text layout; every other type uses the media layout. Both layouts
			// are set explicitly because recycled rows can carry the other layout's visibility.
			if (bean.getType() == 0) {// 纯文字动态
				viewHolder.imageLayout.setVisibility(View.GONE);
				viewHolder.textLayout.setVisibility(View.VISIBLE);
				viewHolder.contentText.setText(StringDecryptor.decrypt("") + bean.getContent());
				if (bean.getState() == 2) {
					viewHolder.textIcon.setVisibility(View.VISIBLE);
					viewHolder.textStateText.setText(StringDecryptor.decrypt(""));
				} else {
					viewHolder.textIcon.setVisibility(View.GONE);
					viewHolder.textStateText.setText(StringDecryptor.decrypt(""));
				}
			} else {
				viewHolder.textLayout.setVisibility(View.GONE);
				viewHolder.imageLayout.setVisibility(View.VISIBLE);
				if (bean.getType() == 1) {// 图片：显示首图与张数
					viewHolder.playIcon.setVisibility(View.GONE);
					viewHolder.countText.setVisibility(View.VISIBLE);
					// The first image and the file count are set only for a non-null, non-empty
					// list; for example, 3 files shows "3".
					if (bean.getImageFiles() != null && !bean.getImageFiles().isEmpty()) {
						viewHolder.image.setImageURI(Uri.parse(StringDecryptor.decrypt("")
								+ bean.getImageFiles().get(0).getPath()));
						viewHolder.countText.setText(bean.getImageFiles().size() + "");
					}
				} else if (bean.getType() == 2) {// 视频：显示播放图标与缩略图

					// Video rows swap the count for a play icon and load a thumbnail from the
					// video path.
					viewHolder.playIcon.setVisibility(View.VISIBLE);
					viewHolder.countText.setVisibility(View.GONE);
					VideoThumbLoader thumbLoader = new VideoThumbLoader(bean.getVideoPath(),
							bean.getVideoPath());
					thumbLoader.load(viewHolder.image, -1);

				}

				// State 2 shows the state icon; every other state hides it. The state text is set
				// in both branches.
				if (bean.getState() == 2) {
					viewHolder.stateIcon.setVisibility(View.VISIBLE);
					viewHolder.stateText.setText(StringDecryptor.decrypt(""));
				} else {
					viewHolder.stateIcon.setVisibility(View.GONE);
					viewHolder.stateText.setText(StringDecryptor.decrypt(""));
				}
			}

			return convertView;
		}

		/**
		 * Caches the child views of one row so getView can skip repeated lookups.
		 */
		class ViewHolder {

			private LinearLayout imageLayout;
			private SimpleDraweeView image;
			private ImageView playIcon;
			private TextView countText;
			private ImageView stateIcon;
			private TextView stateText;
			private RelativeLayout textLayout;
			private TextView contentText;
			private ImageView textIcon;
			private TextView textStateText;
		}

	}

}
