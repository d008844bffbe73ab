/*
 * Renders a topic name inside text in a fixed color with no underline and, on tap, opens
 * DynamicTopicActivity. A click first records its time in the static lastClickTime, shared by
 * every span. When a topic is present, the click then stores the topic's id and name through
 * PrefsHelper and starts the activity.
 */
package cn.pelderix.meetoftuhao.bean;

import android.content.Context;
import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicTopicActivity;

import frame.cache.PrefsHelper;

/**
 * 动态内容里的话题文字: 点击进入该话题; topic 为空时只着色不跳转
 */
public class TopicClickSpan extends ClickableSpan {

	// 最近一次点击话题的时间, 列表据此不响应整段文字的点击
	public static long lastClickTime;

	private Context context;
	private int color;
	private Topics topic;

	public TopicClickSpan(Context context, Dynamic dynamic, int color, Topics topic) {
		this.context = context;
		this.color = color;
		this.topic = topic;
	}

	@Override
	public void onClick(View widget) {
		// Set before the null check, so even a click on a span without a topic updates
		// lastClickTime.
		lastClickTime = System.currentTimeMillis();
		if (topic == null) {
			return;
		}
		// The id and name go into preferences under keys returned by StringDecryptor.decrypt, and
		// both are written before startActivity.
		PrefsHelper.putLong(StringDecryptor.decrypt(""), topic.getTopicId());
		PrefsHelper.putString(StringDecryptor.decrypt(""), topic.getTopicName());
		// Uses the context given at construction; the Intent itself carries no extras.
		context.startActivity(new Intent(context, DynamicTopicActivity.class));
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		// The span's color replaces the text color and the underline is removed.
		ds.setColor(color);
		ds.setUnderlineText(false);
	}
}
