/*
 * Binds a feed of Dynamic posts to list rows: author avatar, name, location and tags, a media
 * preview chosen by post type, post text with an optional topic substitution, and like, comment
 * and view counts. getView recycles rows through a view holder and resets each data-driven view on
 * every bind. Every tap is forwarded to the Handler as a message code carrying the row position.
 * The list can be swapped at runtime through updateDynamics, which triggers a rebind.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.bean.ScreenInfo;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.AppUtils2;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.util.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DynamicAdapter extends BaseAdapter {
	/**
	 * Public and replaceable through updateDynamics; getCount, getItem and getView all read
	 * whatever list this field currently points to.
	 */
	public List<Dynamic> dynamics;
	private Context context;
	private Handler handler;
	private ScreenInfo screenInfo;
	/**
	 * Per-bind flag shared between the type switch and the title code below: reset to false on
	 * each getView and set only for type -2.
	 */
	private boolean hasThemeIcon;
	private int imageHeight;
	private int imageWidth;

	public DynamicAdapter(Context context, Handler handler, List<Dynamic> dynamics) {
		this.dynamics = dynamics;
		this.handler = handler;
		this.context = context;
		screenInfo = MyApplication.deviceInfo;
		imageWidth = (screenInfo.height - screenInfo.dpToPx(104));
		imageHeight = 150;
	}
	
	

	@Override
	public int getCount() {
		return dynamics.size();
	}

	@Override
	public Object getItem(int position) {
		return dynamics.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Returns the post's own id rather than the position, so ids follow the data when the list
		// is reordered or replaced.
		return dynamics.get(position).getId();
	}

	@Override
	public View getView(final int position, View item, ViewGroup parent) {
		DynamicViewHolder holder;
		if (item == null) {
			item = LayoutInflater.from(parent.getContext()).inflate(R.layout.meet_infos_list, null);
			holder = new DynamicViewHolder();
			holder.photo = ((SimpleDraweeView) item.findViewById(R.id.yh_home_dynamics_item_img));
			holder.title = ((TextView) item.findViewById(R.id.yh_home_dynamics_item_theme_tx));
			holder.themeIcon = ((ImageView) item.findViewById(R.id.yh_home_dynamics_item_theme_img));
			holder.avatar = ((SimpleDraweeView) item.findViewById(R.id.yh_home_dynamics_item_head_img));
			holder.nameText = ((TextView) item.findViewById(R.id.yh_home_dynamics_item_name_tx));
			holder.cityText = ((TextView) item.findViewById(R.id.yh_home_dynamics_item_city_tx));
			holder.videoIcon = ((ImageView) item.findViewById(R.id.yh_home_dynamics_item_video_img));
			holder.imageContainer = ((RelativeLayout) item.findViewById(R.id.yh_home_dynamics_item_img_rl));
			holder.multiImageContainer = ((RelativeLayout) item.findViewById(R.id.yh_home_dynamics_item_multi_img_rl));
			holder.multiImageCount = ((TextView) item.findViewById(R.id.yh_home_dynamics_item_multi_img_tx));
			holder.vipIcon = ((ImageView) item.findViewById(R.id.yh_home_dynamics_item_vipLevel_img));
			holder.sayHelloButton = ((LinearLayout) item.findViewById(R.id.yh_home_dynamics_item_sayhello_btn));
			holder.sayHelloText = ((TextView) item.findViewById(R.id.yh_home_dynamics_item_sayhello_tv));
			holder.sayHelloIcon = ((ImageView) item.findViewById(R.id.yh_home_dynamics_item_sayhello_img));
			holder.ageText = ((TextView) item.findViewById(R.id.yh_home_dynamics_item_woman_age_tx));
			holder.temperamentText = ((TextView) item.findViewById(R.id.yh_home_dynamics_item_temperament_tx));
			holder.zanCountText = ((TextView) item.findViewById(R.id.yh_home_dynamics_item_zan_no_tx));
			holder.zanLayout = (LinearLayout) item.findViewById(R.id.yh_home_dynamics_item_zan_ly);
			holder.zanButton = (Button)item.findViewById(R.id.yh_home_dynamics_item_zan_btn);
			holder.loveStateText = ((TextView) item.findViewById(R.id.yh_home_dynamics_item_love_state_tx));
			holder.sexView = item.findViewById(R.id.yh_home_dynamics_item_sex_view);
			holder.ageIcon = ((ImageView) item.findViewById(R.id.yh_home_dynamics_item_woman_age_img));
			holder.timeText = ((TextView) item.findViewById(R.id.yh_home_dynamics_item_time_tx));
			holder.lookLayout = (LinearLayout) item.findViewById(R.id.yh_home_dynamics_item_look_ly);
			holder.lookText = ((TextView) item.findViewById(R.id.yh_home_dynamics_item_look_tx));
			holder.commentsLayout = (LinearLayout) item.findViewById(R.id.yh_home_dynamics_item_comments_ly);
			holder.commentsText = ((TextView) item.findViewById(R.id.yh_home_dynamics_item_comments_tx));
			item.setTag(holder);
		} else {
			holder = (DynamicViewHolder) item.getTag();
		}
		// From here each row is rebound from the Dynamic at this position; because rows are
		// recycled, every view whose state depends on the data has to be set on each path through
		// the choices below.
		final Dynamic dynamic = dynamics.get(position);
		User user = dynamic.getUser();
		Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + user.getScore());
		// The null check comes first because comparing the boxed score with 0 unboxes it. A score
		// of exactly 0 greys out the say-hello button, and setEnabled(false) is what stops a
		// listener left on a recycled row from firing.
		if(user.getScore() != null && user.getScore() == 0){
			holder.sayHelloIcon.setVisibility(View.GONE);
			holder.sayHelloIcon.setImageResource(R.drawable.dynamic_btn_sayhi_pre);
			holder.sayHelloText.setText(StringDecryptor.decrypt(""));
			holder.sayHelloText.setTextColor(AppUtils2.parseColor(StringDecryptor.decrypt("")));
			holder.sayHelloButton.setBackgroundResource(R.drawable.my_to_no);
			holder.sayHelloButton.setEnabled(false);
		}else{
			holder.sayHelloIcon.setVisibility(View.VISIBLE);
			holder.sayHelloIcon.setImageResource(R.drawable.dynamic_icon_sayhi);
			holder.sayHelloText.setText(StringDecryptor.decrypt(""));
			holder.sayHelloText.setTextColor(AppUtils2.parseColor(StringDecryptor.decrypt("")));
			holder.sayHelloButton.setBackgroundResource(R.drawable.my_to);
			holder.sayHelloButton.setEnabled(true);
			// Say-hello posts 703 with the position boxed as obj, not in arg1.
			holder.sayHelloButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					handler.obtainMessage(703,position).sendToTarget();
					
				}
			});
		}
		hasThemeIcon = false;
		// Hidden up front so a recycled row shows the multi-image badge only when case 1 turns it
		// back on.
		holder.multiImageContainer.setVisibility(View.GONE);
		// Preview by type: 0 is a video with the play icon, 1 an image that may carry a count
		// badge, 2 text only with the image area hidden, and -2 an image with the theme icon. Each
		// media case prefers getImageUrl and falls back to getVideoUrl, leaving an empty string
		// when both are empty.
		if (dynamic.getType() != null) {
			switch (dynamic.getType()) {
			case 0:
				holder.imageContainer.setVisibility(View.VISIBLE);
				holder.videoIcon.setVisibility(View.VISIBLE);
				holder.themeIcon.setVisibility(View.GONE);
				String videoUrl = "";
				if (!TextUtils.isEmpty(dynamic.getImageUrl())) {
					int width = dynamic.getImageWidth().intValue();
					int height = dynamic.getImageHeight().intValue();
					videoUrl = dynamic.getImageUrl();
				}else if(!TextUtils.isEmpty(dynamic.getVideoUrl())){
					int width = Double.valueOf(dynamic.getVideoWidth()).intValue();
					int height = Double.valueOf(dynamic.getVideoHeight()).intValue();
					videoUrl = dynamic.getVideoUrl();
				}
				holder.photo.setImageURI(Uri.parse(AppUtils2.filterImageUrl(videoUrl)));
				break;
			case 1:
				holder.imageContainer.setVisibility(View.VISIBLE);
				holder.videoIcon.setVisibility(View.GONE);
				holder.themeIcon.setVisibility(View.GONE);
				String url = "";
				if (!TextUtils.isEmpty(dynamic.getImageUrl())) {
					int width = dynamic.getImageWidth().intValue();
					int height = dynamic.getImageHeight().intValue();
					url = dynamic.getImageUrl();
				}else if(!TextUtils.isEmpty(dynamic.getVideoUrl())){
					int width = Double.valueOf(dynamic.getVideoWidth()).intValue();
					int height = Double.valueOf(dynamic.getVideoHeight()).intValue();
					url = dynamic.getVideoUrl();
				}
				holder.photo.setImageURI(Uri.parse(AppUtils2.filterImageUrl(url)));
				Logger.log(StringDecryptor.decrypt(""), url + "");
				// The badge appears only for more than one image; e.g. a count of 3 shows "3".
				if(dynamic.getImageCount() > 1){
					holder.multiImageContainer.setVisibility(View.VISIBLE);
					holder.multiImageCount.setText(dynamic.getImageCount() + "");
				}
				break;
			case 2:
				Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
				holder.imageContainer.setVisibility(View.GONE);
				holder.themeIcon.setVisibility(View.GONE);
				break;
			case -2:
				hasThemeIcon = true;
				holder.imageContainer.setVisibility(View.VISIBLE);
				holder.videoIcon.setVisibility(View.GONE);
				holder.themeIcon.setVisibility(View.VISIBLE);
				String themeUrl = "";
				if (!TextUtils.isEmpty(dynamic.getImageUrl())) {
					int width = dynamic.getImageWidth().intValue();
					int height = dynamic.getImageHeight().intValue();
					themeUrl = dynamic.getImageUrl();
				}else if(!TextUtils.isEmpty(dynamic.getVideoUrl())){
					int width = Double.valueOf(dynamic.getVideoWidth()).intValue();
					int height = Double.valueOf(dynamic.getVideoHeight()).intValue();
					themeUrl = dynamic.getVideoUrl();
				}
				holder.photo.setImageURI(Uri.parse(AppUtils2.filterImageUrl(themeUrl)));
				break;
			default:
				break;

			}
		}
		String content = dynamic.getContent();
		if (TextUtils.isEmpty(content)) {
			holder.title.setVisibility(View.GONE);
		} else {
			holder.title.setVisibility(View.VISIBLE);
			// the leading spaces leave room for the theme icon
			if (dynamic.getTopicName() == null || dynamic.getTopicName().equals("")) {
				if (hasThemeIcon) {
					holder.title.setText("       " + content);
				} else {
					holder.title.setText(content);
				}
			} else {
				// Topic substitution: the matcher only decides whether the content contains the
				// pattern at least once, and the collected start offsets are just counted. If it
				// does, String.replace swaps every literal occurrence of the target text for the
				// topic name; this is a plain text replace, not a regex one. Content without a
				// match is shown unchanged.
				List<Integer> resultStartList = new ArrayList<Integer>();
				String regex = StringDecryptor.decrypt("");
				Pattern p = Pattern.compile(regex);
				Matcher m = p.matcher(content);
				while (m.find()) {
					// 返回配置字符串所匹配的子字符串的开始索引
					resultStartList.add(m.start());
				}
				if (resultStartList.size() > 0) {
					String title = content.replace(StringDecryptor.decrypt(""), dynamic.getTopicName());
					if (hasThemeIcon) {
						holder.title.setText("       " + title);
					} else {
						holder.title.setText(title);
					}
				} else {
					if (hasThemeIcon) {
						holder.title.setText("       " + content);
					} else {
						holder.title.setText(content);
					}
				}
			}
		}
		
		// The avatar URL is read from getPassword() and the display name from getEmail().
		holder.avatar.setImageURI(Uri
				.parse(AppUtils2.filterImageUrl(user.getPassword())));
		holder.nameText.setText(user.getEmail());
		holder.lookText.setText(dynamic.getLookCount() + "");
		holder.commentsText.setText(dynamic.getCommentCount() + "");
		// Sex 0 picks the woman icon and 1 the man icon; any other value sets no icon here.
		if (dynamic.getUser().getSex() == 0) {
			holder.ageIcon.setImageResource(R.drawable.meet_icon_woman);
		} else if (dynamic.getUser().getSex() == 1) {
			holder.ageIcon.setImageResource(R.drawable.meet_icon_man);
		}
		holder.ageText.setVisibility(View.VISIBLE);
		// Shows getVipFlag() followed by a decrypted suffix.
		holder.ageText.setText(dynamic.getUser().getVipFlag() + StringDecryptor.decrypt(""));
		// The birth year is used as an index into MyApplication.secondStringTable, so non-zero
		// values must lie within that array; e.g. 3 shows secondStringTable[3]. Null or 0 clears
		// the text.
		if (user.getBirthYear() != null && user.getBirthYear() != 0) {
			holder.temperamentText.setText(MyApplication.secondStringTable[user.getBirthYear()]);
		} else {
			holder.temperamentText.setText("");
		}
		holder.zanCountText.setText(dynamic.getZanCount() + "");
		// Statuses 1 to 5 each set their own label; any other non-null value hides the label but
		// keeps sexView visible, while null hides both.
		if (user.getMaritalStatus() != null) {
			holder.loveStateText.setVisibility(View.VISIBLE);
			holder.sexView.setVisibility(View.VISIBLE);
			switch (user.getMaritalStatus()) {
			case 1:
				holder.loveStateText.setText(StringDecryptor.decrypt(""));
				break;
			case 2:
				holder.loveStateText.setText(StringDecryptor.decrypt(""));
				break;
			case 3:
				holder.loveStateText.setText(StringDecryptor.decrypt(""));
				break;
			case 4:
				holder.loveStateText.setText(StringDecryptor.decrypt(""));
				break;
			case 5:
				holder.loveStateText.setText(StringDecryptor.decrypt(""));
				break;
			default:
				holder.loveStateText.setVisibility(View.GONE);
				break;
			}
		} else {
			holder.loveStateText.setVisibility(View.GONE);
			holder.sexView.setVisibility(View.GONE);
		}
		holder.timeText.setText(dynamic.getTimeText());
		Integer viplevel = user.getAge();
		if (viplevel != null && viplevel > 0) {
			holder.vipIcon.setVisibility(View.GONE);
			holder.vipIcon.setBackgroundResource(R.drawable.vip_label_vip);
		} else {
			holder.vipIcon.setVisibility(View.GONE);
		}
		// Location comes from getJob() as province and getHobby() as city. When both equal the
		// decrypted comparison string, the values saved in MyApplication are used instead. If
		// either is still null, the location text is cleared.
		String province = user.getJob();
		String city = user.getHobby();
		if(TextUtils.equals(province, StringDecryptor.decrypt("")) && TextUtils.equals(city, StringDecryptor.decrypt(""))){
			province = MyApplication.getSavedStringFour();
			city = MyApplication.getSavedStringThree();
		}
		if (province != null && city != null) {
			holder.cityText.setText(AppUtils2.normalizePrefix(city, province));
		} else {
			holder.cityText.setText("");
		}
		
		// The comments area and the whole row both post 701 with the position boxed as obj.
		holder.commentsLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handler.obtainMessage(701, position).sendToTarget();
			}
		});
		item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handler.obtainMessage(701, position).sendToTarget();
			}
		});
		// Like state is set in both branches, so a recycled row never keeps the previous post's
		// liked background.
		if(dynamic.isZaned()){
			holder.zanButton
			.setBackgroundResource(R.drawable.yh_dynamic_item_zan2);
		}else{
			holder.zanButton
			.setBackgroundResource(R.drawable.yh_dynamic_item_zan1);
		}
		// Like taps post 705 with the position in arg1, 0 in arg2 and the Dynamic itself as obj,
		// and are dropped when no Handler was given.
		holder.zanLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(handler != null){
					handler.obtainMessage(705,position,0,dynamic).sendToTarget();
				}
			}
		});
		return item;
	}

	/**
	 * Swaps the list reference rather than copying it; notifyDataSetChanged then makes the list
	 * view call getCount and getView again against the new list.
	 */
	public void updateDynamics(List<Dynamic> dynamics) {
		this.dynamics = dynamics;
		Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
		notifyDataSetChanged();
	}

	/**
	 * Caches the row's child views on first inflation, so recycled rows skip repeated findViewById
	 * lookups.
	 */
	class DynamicViewHolder {
		SimpleDraweeView photo;
		TextView title;
		TextView nameText;
		TextView cityText;
		TextView ageText;
		TextView timeText;
		TextView temperamentText;
		ImageView videoIcon;
		View sexView;
		ImageView themeIcon;
		ImageView sayHelloIcon;
		TextView commentsText;
		TextView lookText;
		TextView zanCountText;
		TextView sayHelloText;
		TextView loveStateText;
		Button zanButton;
		TextView multiImageCount;
		ImageView vipIcon;
		ImageView ageIcon;
		SimpleDraweeView avatar;
		RelativeLayout imageContainer;
		RelativeLayout multiImageContainer;
		LinearLayout sayHelloButton;
		LinearLayout lookLayout;
		LinearLayout commentsLayout;
		LinearLayout zanLayout;
	}
}
