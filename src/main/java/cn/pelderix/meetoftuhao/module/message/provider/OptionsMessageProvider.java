/*
 * Renders an OptionsMessage as a chat bubble with up to three tappable option lines in the Rong IM
 * kit message list. newView inflates the layout and stores an OptionsViewHolder in the view's tag,
 * and bindView reads that holder back, so it only works on views newView produced. Binding records
 * the conversation's target id in a shared field, which onClick later uses to insert a local text
 * message into that private conversation. Each option's insert only happens while a stored boolean
 * preference read through PrefsHelper is true (default true), and the flag is set to false right
 * after.
 */
package cn.pelderix.meetoftuhao.module.message.provider;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.module.message.message.OptionsMessage;

import frame.listener.DebouncedClickListener;
import frame.cache.PrefsHelper;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

@ProviderTag(messageContent = OptionsMessage.class)
public class OptionsMessageProvider extends IContainerItemProvider.MessageProvider<OptionsMessage> implements View.OnClickListener {

	/**
	 * Overwritten on every bind and shared by all bound items, so a click uses the target id of
	 * whichever item was bound last.
	 */
	private String targetId;

	public OptionsMessageProvider() {
	}

	@Override
	public void bindView(View v, int position, OptionsMessage content, UIMessage message) {
		bindOptions(v, position, content, message);
	}

	@Override
	public Spannable getContentSummary(OptionsMessage data) {
		return buildSummary(data);
	}

	@Override
	public void onItemClick(View view, int position, OptionsMessage content, UIMessage message) {
		handleItemClick(view, position, content, message);
	}

	/**
	 * Caches the views found once in newView so each bind skips repeated findViewById lookups.
	 */
	class OptionsViewHolder {
		private LinearLayout bubbleLayout;
		private TextView option1View;
		private TextView option2View;
		private TextView option3View;
	}


	public void bindOptions(View v, int position, OptionsMessage content, UIMessage message) {
		targetId = message.getTargetId();
		// The cast assumes the tag set in newView; a view with any other tag throws
		// ClassCastException here.
		OptionsViewHolder holder = (OptionsViewHolder) v.getTag();

		// Sent messages get the right-hand bubble, received ones the left-hand bubble.
		if (message.getMessageDirection() == Message.MessageDirection.SEND) {
			holder.bubbleLayout.setBackgroundResource(R.drawable.rc_ic_bubble_right);

		} else {
			holder.bubbleLayout.setBackgroundResource(R.drawable.rc_ic_bubble_left);
		}

		// Slots past the list's size show empty text; with two options the third view shows "".
		// Options beyond the third are never shown.
		holder.option1View.setText(content.getOptions().size() > 0 ? content.getOptions().get(0) : "");
		holder.option2View.setText(content.getOptions().size() > 1 ? content.getOptions().get(1) : "");
		holder.option3View.setText(content.getOptions().size() > 2 ? content.getOptions().get(2) : "");
		// Each bind replaces the previous listener with a new debounced wrapper around this
		// provider, whose onClick tells the three views apart by id.
		holder.option1View.setOnClickListener(new DebouncedClickListener(this));
		holder.option2View.setOnClickListener(new DebouncedClickListener(this));
		holder.option3View.setOnClickListener(new DebouncedClickListener(this));
	}

	public Spannable buildSummary(OptionsMessage data) {
		return new SpannableString(StringDecryptor.decrypt(""));
	}


	public void handleItemClick(View view, int position, OptionsMessage content, UIMessage message) {

	}

	@Override
	public View newView(Context context, ViewGroup parent) {
		View view = LayoutInflater.from(context).inflate(R.layout.rc_options_message, null);
		OptionsViewHolder holder = new OptionsViewHolder();
		holder.bubbleLayout = (LinearLayout) view.findViewById(R.id.back);
		holder.option1View = ((TextView) view.findViewById(R.id.text1));
		holder.option2View = ((TextView) view.findViewById(R.id.text2));
		holder.option3View = ((TextView) view.findViewById(R.id.text3));
		view.setTag(holder);
		return view;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.text1:
			if (PrefsHelper.getBoolean(StringDecryptor.decrypt(""), true)) {
				TextMessage message = new TextMessage(StringDecryptor.decrypt(""));
				// targetId is passed as both the conversation id and the sender id.
				RongIM.getInstance().insertMessage(Conversation.ConversationType.PRIVATE, targetId, targetId, message);
				// Clearing the flag makes later clicks on this option do nothing.
				PrefsHelper.putBoolean(StringDecryptor.decrypt(""), false);

			}
			break;
		case R.id.text2:
			if (PrefsHelper.getBoolean(StringDecryptor.decrypt(""), true)) {
				TextMessage message = new TextMessage(StringDecryptor.decrypt(""));
				RongIM.getInstance().insertMessage(Conversation.ConversationType.PRIVATE, targetId, targetId, message);
				PrefsHelper.putBoolean(StringDecryptor.decrypt(""), false);

			}
			break;
		case R.id.text3:
			if (PrefsHelper.getBoolean(StringDecryptor.decrypt(""), true)) {
				TextMessage message = new TextMessage(StringDecryptor.decrypt(""));
				RongIM.getInstance().insertMessage(Conversation.ConversationType.PRIVATE, targetId, targetId, message);
				PrefsHelper.putBoolean(StringDecryptor.decrypt(""), false);

			}
			break;
		default:
			break;
		}
	}

}
