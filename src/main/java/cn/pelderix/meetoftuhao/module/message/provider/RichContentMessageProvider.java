package cn.pelderix.meetoftuhao.module.message.provider;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.chat.ChatNotifier;
import cn.pelderix.meetoftuhao.parser.ResponseParser;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import io.rong.imkit.RongContext;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.AsyncImageView;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.RichContentMessage;

import org.json.JSONException;
import org.json.JSONObject;

@ProviderTag(
    messageContent = RichContentMessage.class,
    showReadState = true
)
public class RichContentMessageProvider extends IContainerItemProvider.MessageProvider {
    public RichContentMessageProvider() {
    }

    public void bindView(View v, int position, MessageContent content, UIMessage data) {
        this.bindRichContent(v, position, (RichContentMessage) content, data);
    }

    public Spannable getContentSummary(MessageContent data) {
        return this.buildSummary((RichContentMessage) data);
    }

    public void onItemClick(View view, int position, MessageContent content, UIMessage message) {
        this.openContent(view, position, (RichContentMessage) content, message);
    }

    public View newView(Context context, ViewGroup group) {
        View view = LayoutInflater.from(context).inflate(R.layout.rc_item_rich_content_message_copy, (ViewGroup)null);
        RichContentMessageProvider.RichContentViewHolder holder = new RichContentMessageProvider.RichContentViewHolder();
        holder.dateTitle = (TextView)view.findViewById(R.id.rc_item_rich_content_date_title_tv);
        holder.dateImage = (AsyncImageView)view.findViewById(R.id.rc_item_rich_date_content_image_iv);
        holder.dateRating = (RatingBar)view.findViewById(R.id.rc_item_rich_content_date_rating_bar);
        holder.dateEnd = (TextView)view.findViewById(R.id.rc_item_rich_content_date_end_tv);
        holder.dateCondition = (TextView)view.findViewById(R.id.rc_item_rich_content_date_condition_tv);
        holder.dateLogo = (ImageView)view.findViewById(R.id.rc_item_rich_content_date_logo_iv);
        holder.dateTips = (TextView)view.findViewById(R.id.rc_item_rich_content_date_tips_tv);
        holder.dateLayout = (RelativeLayout)view.findViewById(R.id.rc_item_rich_content_date_layout);
        holder.voiceCallDialBack = (TextView)view.findViewById(R.id.rc_item_rich_content_voice_call_dial_back_tv);
        holder.voiceCallLayout = (RelativeLayout)view.findViewById(R.id.rc_item_rich_content_voice_call_layout);
        holder.chessHead = (AsyncImageView)view.findViewById(R.id.rc_item_rich_content_chess_head_iv);
        holder.chessTitle = (TextView)view.findViewById(R.id.rc_item_rich_content_chess_title_tv);
        holder.chessContent = (TextView)view.findViewById(R.id.rc_item_rich_content_chess_content_tv);
        holder.chessImage = (AsyncImageView)view.findViewById(R.id.rc_item_rich_chess_content_image_iv);
        holder.chessLayout = (RelativeLayout)view.findViewById(R.id.rc_item_rich_content_chess_layout);
        holder.bookstoreTitle = (TextView)view.findViewById(R.id.rc_item_rich_content_bookstore_title_tv);
        holder.bookstoreContent = (TextView)view.findViewById(R.id.rc_item_rich_content_bookstore_content_tv);
        holder.bookstoreButton = (LinearLayout)view.findViewById(R.id.rc_item_rich_content_bookstore_btn);
        holder.bookstoreLayout = (RelativeLayout)view.findViewById(R.id.rc_item_rich_content_bookstore_layout);
        holder.richTitle = (TextView)view.findViewById(R.id.rc_title);
        holder.richContent = (TextView)view.findViewById(R.id.rc_content);
        holder.richImage = (AsyncImageView)view.findViewById(R.id.rc_img);
        holder.richLayout = (RelativeLayout)view.findViewById(R.id.rc_layout);
        view.setTag(holder);
        return view;
    }

    public void openContent(View view, int position, RichContentMessage content, UIMessage message) {
        String action = StringDecryptor.decrypt("");
        Intent intent = new Intent(action);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(StringDecryptor.decrypt(""), content.getUrl());
        intent.setPackage(view.getContext().getPackageName());
        view.getContext().startActivity(intent);
    }

    private int getTemplateType(JSONObject object) {
        if(object != null && !object.isNull(StringDecryptor.decrypt(""))) {
            String type = object.optString(StringDecryptor.decrypt(""));
            if(TextUtils.equals(type, StringDecryptor.decrypt("")))
                return 1;
            if(TextUtils.equals(type, StringDecryptor.decrypt("")))
                return 2;
            if(TextUtils.equals(type, StringDecryptor.decrypt("")))
                return 3;
            if(TextUtils.equals(type, StringDecryptor.decrypt("")))
                return 4;
        }
        return 0;
    }

    public void bindRichContent(View v, int position, final RichContentMessage message, UIMessage data) {
        RichContentMessageProvider.RichContentViewHolder holder = (RichContentMessageProvider.RichContentViewHolder)v.getTag();
        JSONObject object = null;

        try {
            if (message.getExtra() != null)
                object = new JSONObject(message.getExtra());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        switch (this.getTemplateType(object)) {
            case 1: {
                holder.dateLayout.setVisibility(View.VISIBLE);
                holder.voiceCallLayout.setVisibility(View.GONE);
                holder.chessLayout.setVisibility(View.GONE);
                holder.bookstoreLayout.setVisibility(View.GONE);
                holder.richLayout.setVisibility(View.GONE);
                holder.dateTitle.setText(message.getTitle());
                if (!TextUtils.isEmpty(message.getImgUrl())) {
                    holder.dateImage.setResource(message.getImgUrl(), 0);
                    holder.dateImage.getLayoutParams().width = holder.dateImage.getLayoutParams().height = MyApplication.deviceInfo.dpToPx(55);
                } else {
                    int cat = object.optInt(StringDecryptor.decrypt(""));
                    holder.dateImage.setResource("", MyApplication.dateTypeIcons.get(cat));
                    holder.dateImage.getLayoutParams().width = holder.dateImage.getLayoutParams().height = MyApplication.deviceInfo.dpToPx(35);
                }

                int stars = object.optInt(StringDecryptor.decrypt(""));
                holder.dateRating.setRating(stars > 0 ? (float)stars : 1.0F);
                holder.dateEnd.setText(object.optString(StringDecryptor.decrypt("")));
                holder.dateCondition.setText(object.optString(StringDecryptor.decrypt("")));
                holder.dateLogo.setImageResource(v.getContext().getApplicationInfo().icon);
                if (data.getMessageDirection() == Message.MessageDirection.SEND) {
                    holder.dateTips.setText(StringDecryptor.decrypt(""));
                    holder.dateLayout.setBackgroundResource(R.drawable.rc_ic_bubble_no_right_rich_content);
                } else {
                    holder.dateTips.setText(StringDecryptor.decrypt(""));
                    holder.dateLayout.setBackgroundResource(R.drawable.rc_ic_bubble_left_file);
                }
                break;
            }
            case 2: {
                holder.dateLayout.setVisibility(View.GONE);
                holder.voiceCallLayout.setVisibility(View.VISIBLE);
                holder.chessLayout.setVisibility(View.GONE);
                holder.bookstoreLayout.setVisibility(View.GONE);
                holder.richLayout.setVisibility(View.GONE);
                final User user = ResponseParser.parseUser(object);
                holder.voiceCallDialBack.setOnClickListener((View.OnClickListener)new View.OnClickListener() {
                    public void onClick(final View v) {
                        if (user.getUserId() != null && user.getUserId() > 10000L) {
                            ChatNotifier.getInstance().dialBack(user);
                        }
                    }
                });
                break;
            }
            case 3: {
                holder.dateLayout.setVisibility(View.GONE);
                holder.voiceCallLayout.setVisibility(View.GONE);
                holder.chessLayout.setVisibility(View.VISIBLE);
                holder.bookstoreLayout.setVisibility(View.GONE);
                holder.richLayout.setVisibility(View.GONE);
                String imgUrl = object.optString(StringDecryptor.decrypt(""));
                if (!TextUtils.isEmpty(imgUrl)) {
                    holder.chessHead.setResource(imgUrl, 0);
                }

                holder.chessTitle.setText(message.getTitle());
                holder.chessContent.setText(message.getContent());
                if (!TextUtils.isEmpty(message.getImgUrl())) {
                    holder.chessImage.setResource(message.getImgUrl(), 0);
                }

                if (data.getMessageDirection() == Message.MessageDirection.SEND) {
                    holder.chessLayout.setBackgroundResource(R.drawable.rc_ic_bubble_no_right_rich_content);
                } else {
                    holder.chessLayout.setBackgroundResource(R.drawable.rc_ic_bubble_left_file);
                }
                break;
            }
            case 4: {
                holder.dateLayout.setVisibility(View.GONE);
                holder.voiceCallLayout.setVisibility(View.GONE);
                holder.chessLayout.setVisibility(View.GONE);
                holder.bookstoreLayout.setVisibility(View.VISIBLE);
                holder.richLayout.setVisibility(View.GONE);
                holder.bookstoreTitle.setText(message.getTitle());
                holder.bookstoreContent.setText(message.getContent());
                if(data.getMessageDirection() == Message.MessageDirection.SEND) {
                    holder.bookstoreLayout.setBackgroundResource(R.drawable.rc_ic_bubble_no_right_rich_content);
                } else {
                    holder.bookstoreLayout.setBackgroundResource(R.drawable.rc_ic_bubble_left_file);
                }
                break;
            }
            default: {
                holder.dateLayout.setVisibility(View.GONE);
                holder.voiceCallLayout.setVisibility(View.GONE);
                holder.chessLayout.setVisibility(View.GONE);
                holder.bookstoreLayout.setVisibility(View.GONE);
                holder.richLayout.setVisibility(View.VISIBLE);
                holder.richTitle.setText(message.getTitle());
                holder.richContent.setText(message.getContent());
                if (message.getImgUrl() != null) {
                    holder.richImage.setResource(message.getImgUrl(), 0);
                }
                if (data.getMessageDirection() == Message.MessageDirection.SEND) {
                    holder.richLayout.setBackgroundResource(R.drawable.rc_ic_bubble_no_right_rich_content);
                } else {
                    holder.richLayout.setBackgroundResource(R.drawable.rc_ic_bubble_left_file);
                }
                break;
            }
        }

    }

    public Spannable buildSummary(RichContentMessage content) {
        return new SpannableString(RongContext.getInstance().getResources().getString(R.string.rc_message_content_rich_text));
    }

    private static class RichContentViewHolder {
        AsyncImageView dateImage;
        TextView dateTitle;
        RatingBar dateRating;
        TextView dateEnd;
        TextView dateCondition;
        ImageView dateLogo;
        TextView dateTips;
        RelativeLayout dateLayout;
        TextView voiceCallDialBack;
        RelativeLayout voiceCallLayout;
        AsyncImageView chessHead;
        TextView chessTitle;
        TextView chessContent;
        AsyncImageView chessImage;
        RelativeLayout chessLayout;
        TextView bookstoreTitle;
        TextView bookstoreContent;
        LinearLayout bookstoreButton;
        RelativeLayout bookstoreLayout;
        AsyncImageView richImage;
        TextView richTitle;
        TextView richContent;
        RelativeLayout richLayout;

        private RichContentViewHolder() {
        }
    }
}
