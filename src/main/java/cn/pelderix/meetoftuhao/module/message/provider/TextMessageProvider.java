/*
 * Replaces the kit's default text-message item so text bubbles can carry extra decoration
 * described by a JSON extra field. bindView may first mark an old sent message as read.
 * applyMessageExtras then edits the message's SpannableStringBuilder in place (colour highlights,
 * video or audio call icons, an inline image) before super.bindView renders it. Last, the text
 * colour is set by direction. getContentSummary builds the list preview from the content, cut to
 * 100 characters, or from a fixed string when the extra holds a certain key. Because the builder
 * is changed in place, the icon and image helpers check for existing text before adding, so
 * rebinding the same message does not add it twice.
 */
package cn.pelderix.meetoftuhao.module.message.provider;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.utils.AppUtils2;
import cn.pelderix.meetoftuhao.utils.BitmapLoader;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import io.rong.imkit.RongContext;
import io.rong.imkit.emoticon.AndroidEmoji;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.TextMessageItemProvider;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

@ProviderTag(messageContent = TextMessage.class, showReadState = true)
public class TextMessageProvider extends TextMessageItemProvider {

	private static final String TAG = TextMessageProvider.class
			.getSimpleName();

	public TextMessageProvider() {
	}

	@Override
	public void bindView(View v, int position, TextMessage content,
			UIMessage message) {

		boolean isReadReceiptMessage = RongContext.getInstance()
				.getResources().getBoolean(R.bool.rc_read_receipt);

		// Milliseconds since the message was sent.
		long sendTime = System.currentTimeMillis() - message.getSentTime();

		// A sent message from the current user, with receipts enabled and older than 30 000 ms, is
		// shown as READ. For example, one sent 45 000 ms ago becomes READ, while one sent 20 000
		// ms ago keeps SENT. The user id gets + "" so it can be compared as a string.
		if (isReadReceiptMessage
				&& message.getSentStatus() == Message.SentStatus.SENT
				&& TextUtils.equals(message.getSenderUserId(),
						MyApplication.getCurrentUserId() + "")
				&& sendTime > 30 * 1000) {
			message.setSentStatus(Message.SentStatus.READ);
		}
		// Runs before super.bindView so the spans it adds to the builder are already there when
		// the text is drawn.
		applyMessageExtras(v, content, message);
		super.bindView(v, position, content, message);

		// The cast assumes the item view is a TextView.
		TextView tv = (TextView) v;
		if (message.getMessageDirection() == Message.MessageDirection.SEND) {
			tv.setTextColor(AppUtils2.parseColor(StringDecryptor.decrypt("")));
		} else {
			tv.setTextColor(AppUtils2.parseColor(StringDecryptor.decrypt("")));
		}
	}

	@Override
	public Spannable getContentSummary(TextMessage data) {
		SpannableString text = null;

		if (data == null) {
			return null;
		}

		String content = data.getContent();

		if (!TextUtils.isEmpty(content)) {
			// A 250-character message is cut to its first 100 characters before emoji handling.
			if (content.length() > 100) {
				content = content.substring(0, 100);
			}
			text = new SpannableString(AndroidEmoji.ensure(content));
			return text;
		}

		// Empty content falls back to the extra JSON. Null is returned when neither yields text or
		// the JSON fails to parse.
		String extra = data.getExtra();

		if (!TextUtils.isEmpty(extra)) {
			try {
				JSONObject jsonObj = new JSONObject(extra);

				if (!jsonObj.isNull(StringDecryptor.decrypt(""))) {
					text = new SpannableString(StringDecryptor.decrypt(""));
					return text;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * 处理消息附加字段：匹配内容变色、通话图标、图片
	 */
	private void applyMessageExtras(View v, TextMessage data, UIMessage message) {
		if (!AppUtils2.isValidJson(data.getExtra())) {
			return;
		}
		try {
			JSONObject json = new JSONObject(data.getExtra());
			// Highlighting only runs when the rule key is present. The colour starts from a fixed
			// default and is replaced only when a colour key is also present.
			if (!json.isNull(StringDecryptor.decrypt(""))){
				String rule = json.optString(StringDecryptor.decrypt(""));
				String color = StringDecryptor.decrypt("");
				if (!json.isNull(StringDecryptor.decrypt(""))){
					color = json.optString(StringDecryptor.decrypt(""));

				}
				highlightMatches(rule, color, message);
			}
			// The three decorations are applied independently and in order: video icon, audio
			// icon, then image.
			if (!json.isNull(StringDecryptor.decrypt("")))
				addVideoCallIcon(json.optString(StringDecryptor.decrypt("")), message, v.getContext());
			if (!json.isNull(StringDecryptor.decrypt("")))
				addAudioCallIcon(json.optString(StringDecryptor.decrypt("")), message, v.getContext());
			if (!json.isNull(StringDecryptor.decrypt("")))
				appendLoadedImage(json.optString(StringDecryptor.decrypt("")), message, v);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 匹配消息内容，设置字体颜色
	 */
	private void highlightMatches(String rule, String color, UIMessage message) {

		// Match positions come from this snapshot but spans go on the live builder; that is valid
		// because nothing changes the builder in between.
		String source = message.getTextMessageContent().toString();
		SpannableStringBuilder builder = message.getTextMessageContent();

		if (!source.contains(rule))
			return;

		// An unparseable colour string makes Color.parseColor throw; it is logged and no text is
		// coloured.
		int parsedColor;
		try {
			parsedColor = Color.parseColor(color);
		} catch (RuntimeException e) {
			Log.e(TAG, e.toString());
			return;
		}

		List<Integer> matches = new ArrayList<Integer>();
		// Pattern.quote makes the rule match literally. With rule "a.b" in "xa.bya.b", matches
		// start at 1 and 5, giving spans [1,4) and [5,8).
		Pattern pattern = Pattern.compile(Pattern.quote(rule));
		Matcher matcher = pattern.matcher(source);

		// find resumes after the previous match, so matches never overlap: "aa" in "aaa" matches
		// only at 0.
		while (matcher.find())
			matches.add(matcher.start());

		if (matches.size() > 0) {
			for (int i = 0; i < matches.size(); i++) {
				builder.setSpan(new ForegroundColorSpan(parsedColor), matches.get(i),
						matches.get(i) + rule.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}

		}
	}

	/**
	 * 添加视频通话的图标
	 */
	private void addVideoCallIcon(String videoCall, UIMessage message, Context context) {
		SpannableStringBuilder builder = message.getTextMessageContent();
		// A missing marker is appended for sent messages and put at the front for received ones.
		if (!builder.toString().contains(videoCall)) {
			if (message.getMessageDirection() == Message.MessageDirection.SEND) {
				builder.append(videoCall);
			} else {
				builder.insert(0, videoCall);
			}
		}
		String text = builder.toString();

		// The ImageSpan covers the marker's own characters. At the start it uses the left icon, at
		// the end the right icon. A marker found only in the middle gets no icon.
		if (text.startsWith(videoCall)) {
			builder.setSpan(new ImageSpan(context, R.drawable.icon_video_call_left), 0, videoCall.length(),
					Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		} else if (text.endsWith(videoCall)) {
			builder.setSpan(new ImageSpan(context, R.drawable.icon_video_call_right), text.length() - videoCall.length(),
					text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		}
	}

	/**
	 * 添加语音通话的图标
	 */
	private void addAudioCallIcon(String audioCall, UIMessage message, Context context) {
		SpannableStringBuilder builder = message.getTextMessageContent();
		if (!builder.toString().contains(audioCall)) {
			if (message.getMessageDirection() == Message.MessageDirection.SEND) {
				// The tab keeps the marker apart from the text while leaving it at the very start
				// or end, which the check below relies on.
				builder.append("\t" + audioCall);
			} else {
				builder.insert(0, audioCall + "\t");
			}
		}
		String text = builder.toString();

		if (text.startsWith(audioCall)) {
			builder.setSpan(new ImageSpan(context, R.drawable.rc_voip_audio_left_cancel), 0, audioCall.length(),
					Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		} else if (text.endsWith(audioCall)) {
			builder.setSpan(new ImageSpan(context, R.drawable.rc_voip_audio_left_cancel), text.length() - audioCall.length(),
					text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		}
	}

	/**
	 * Only acts when the message text is empty. It adds a direction-based placeholder and an
	 * inline bitmap taken from the first source that yields one.
	 */
	private void appendLoadedImage(String imgUrl, UIMessage message, View v) {
		SpannableStringBuilder builder = message.getTextMessageContent();

		if (TextUtils.isEmpty(builder)) {
			if (message.getMessageDirection() == Message.MessageDirection.SEND) {
				builder.append(StringDecryptor.decrypt(""));
			} else if (message.getMessageDirection() == Message.MessageDirection.RECEIVE) {
				builder.append(StringDecryptor.decrypt(""));
			}
			Bitmap bitmap = null;
			TextView tv = (TextView) v;
			// The text size in pixels is the target size for small images.
			int textSize = (int) tv.getTextSize();

			try {
				if (!TextUtils.isEmpty(imgUrl)) {
					Uri uri = Uri.parse(imgUrl);
					List<String> pathSegments = uri.getPathSegments();
					// The resource name is the last path segment, up to the first occurrence of
					// the string returned by StringDecryptor.decrypt. If that string is absent,
					// indexOf gives -1, substring throws, and the catch below logs it.
					String avatarUrl = pathSegments.get(pathSegments.size() - 1);
					String token = avatarUrl.substring(0, avatarUrl.indexOf(StringDecryptor.decrypt("")));
					bitmap = BitmapLoader.decodeResource(token, v.getContext());
				}
			} catch (Exception e) {
				Log.e(TAG, e.toString());
			}

			// The fallback order is a local resource named from the URL, then a 150x150 cached
			// load of the URL, then a fixed default resource.
			if (bitmap == null) {
				bitmap = BitmapLoader.loadFromCache(imgUrl, 150, 150);
			}

			if (bitmap == null) {
				try {
					bitmap = BitmapLoader.decodeResource(StringDecryptor.decrypt(""), v.getContext());
				} catch (Exception e) {
					Log.e(TAG, e.toString());
				}
			}

			if (bitmap != null) {
				Drawable drawable = new BitmapDrawable(bitmap);
				int width = drawable.getIntrinsicWidth();
				int height = drawable.getIntrinsicHeight();
				// Only images smaller than the text in both dimensions are enlarged. The smaller
				// factor is used so the aspect ratio holds: with textSize 48 and a 24x12 image the
				// factors are 2 and 4, giving 48x24.
				if (width < textSize && height < textSize) {
					float widthFactor = textSize * 1.0f / width;
					float heightFactor = textSize * 1.0f / height;

					if (widthFactor < heightFactor) {
						width = textSize;
						height = (int) (height * widthFactor);
					} else {
						height = textSize;
						width = (int) (width * heightFactor);
					}
				}
				drawable.setBounds(0, 0, width, height);
				ImageSpan imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
				// The image span covers only the last of the three spaces, leaving two spaces
				// between the placeholder and the image.
				builder.append("   ");
				builder.setSpan(imageSpan, builder.length() - 1, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
	}
}
