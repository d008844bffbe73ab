/*
 * Topic list adapter that always holds a non-null list and posts the tapped topic to the Handler
 * as message 100.
 */
package cn.pelderix.meetoftuhao.module.dynamic.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.Topic;

import java.util.ArrayList;
import java.util.List;

/**
 * 话题列表，点击话题发 100(obj 话题)
 */
public class DynamicTopicAdapter extends BaseAdapter {

	private Context context;
	private List<Topic> topics;
	private Handler handler;

	public DynamicTopicAdapter(Context context, List<Topic> topics, Handler handler) {
		this.context = context;
		this.handler = handler;
		setData(topics);
	}

	public void setData(List<Topic> topics) {
		// A null list becomes an empty one, which is why getCount needs no null check.
		this.topics = topics == null ? new ArrayList<Topic>() : topics;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return topics.size();
	}

	@Override
	public Object getItem(int position) {
		return topics.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.yh_dynamic_topic_item, null);
		}
		final Topic topic = topics.get(position);
		((TextView) convertView.findViewById(R.id.dynamic_topic_item_name_tx)).setText(topic.getName());
		// The listener is rebound on each bind, so a recycled row sends the topic now at its
		// position.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handler.obtainMessage(100, topic).sendToTarget();
			}
		});
		return convertView;
	}
}
