/*
 * Turns a paged list of Topics into rows that each show a topic's name. Tapping a row passes the
 * topic and its position to the supplied Handler as message 666, so whoever owns the Handler
 * decides what a tap does. The base PageAdapter calls the overridden hooks to get the cache name,
 * the item keys and the group name.
 */
package cn.pelderix.meetoftuhao.module.dynamic.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.bean.Topics;

import frame.base.PageAdapter;
import frame.base.bean.PageList;

/**
 * 话题列表(分页)，点击话题发 666(obj 话题，arg2 下标)
 */
public class TopicsAdapter extends PageAdapter<Topics> {

	private Handler handler;

	public TopicsAdapter(Context context, PageList<Topics> pageList, Handler handler, String cacheKey) {
		super(context, pageList, cacheKey);
		this.handler = handler;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.yh_dynamic_topic_item, null);
		}
		final Topics topic = getItemAt(position);
		((TextView) convertView.findViewById(R.id.dynamic_topic_item_name_tx)).setText(topic.getTopicName());
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// arg1 is always 0, arg2 carries the position and obj carries the topic. getView
				// makes a new listener each time it binds, so a recycled row reports its new
				// position and topic rather than stale ones.
				handler.obtainMessage(666, 0, position, topic).sendToTarget();
			}
		});
		return convertView;
	}

	@Override
	public String getCacheName() {
		// The cache name is the page list's next-page value, so the name changes as further pages
		// load.
		return getPageList().getNextPage();
	}

	@Override
	public String getItemKey(Topics item) {
		// Concatenating with an empty string turns the id into its decimal text, so topics with
		// equal ids get the same key.
		return "" + item.getTopicId();
	}

	@Override
	public String getGroupName() {
		return StringDecryptor.decrypt("");
	}
}
