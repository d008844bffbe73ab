/*
 * A centred, full-width dialog that lists date topics as text items, plus a close image. All nine
 * views share one TopicClickListener. A tap on a topic sends a fixed label and a numeric id to the
 * TopicSelectListener given through setTopicListener and then dismisses the dialog. The close
 * image only dismisses, and a tap outside the dialog also closes it.
 */
package cn.pelderix.meetoftuhao.module.date.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;

/**
 * @Description 选择主题对话框
 */
public class TopicSelectDialog extends Dialog {

	private TextView foodTx;
	private TextView movieTx;
	private TextView shoppingTx;
	private TextView barTx;
	private TextView singTx;
	private TextView sportTx;
	private TextView holidayTx;
	private TextView otherTx;
	private ImageView closeView;
	private View contentView;
	private Window window = null;
	private TopicClickListener clickListener;
	/**
	 * This must be set before any topic is tapped, because onClick calls it without a null check.
	 */
	private TopicSelectListener topicListener;

	/**
	 * The layout is inflated and the window sized here in the constructor, so the dialog is ready
	 * to show as soon as it is built.
	 */
	public TopicSelectDialog(Context context, int theme) {
		super(context, theme);
		setCanceledOnTouchOutside(true); // 设置点击Dialog外部任意区域关闭Dialog
		LayoutInflater inflater = context.getSystemService(LayoutInflater.class);
		contentView = inflater.inflate(R.layout.date_list_select_topic_dialog, null);
		setContentView(contentView);
		window = getWindow(); // 得到对话框的窗口
		window.setGravity(Gravity.CENTER);
		window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// Created before initViews, because initViews attaches it to every item.
		clickListener = new TopicClickListener();
		initViews();
	}

	private void initViews() {
		foodTx = (TextView) contentView.findViewById(R.id.select_topic_food_tx);
		movieTx = (TextView) contentView.findViewById(R.id.select_topic_movie_tx);
		shoppingTx = (TextView) contentView.findViewById(R.id.select_topic_shopping_tx);
		barTx = (TextView) contentView.findViewById(R.id.select_topic_bar_tx);
		singTx = (TextView) contentView.findViewById(R.id.select_topic_sing_tx);
		sportTx = (TextView) contentView.findViewById(R.id.select_topic_sport_tx);
		holidayTx = (TextView) contentView.findViewById(R.id.select_topic_holiday_tx);
		otherTx = (TextView) contentView.findViewById(R.id.select_topic_other_tx);
		closeView = (ImageView) contentView.findViewById(R.id.select_topic_close);
		foodTx.setOnClickListener(clickListener);
		movieTx.setOnClickListener(clickListener);
		shoppingTx.setOnClickListener(clickListener);
		barTx.setOnClickListener(clickListener);
		singTx.setOnClickListener(clickListener);
		sportTx.setOnClickListener(clickListener);
		holidayTx.setOnClickListener(clickListener);
		otherTx.setOnClickListener(clickListener);
		closeView.setOnClickListener(clickListener);
	}

	public class TopicClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Each topic maps to a hard-coded id that does not follow view order: food 1, movie 2,
			// sing 3, sport 4, bar 6, shopping 13, holiday 15, other 0. For example, a tap on the
			// bar item calls onTopicSelected(label, 6) and then dismiss. The callback always runs
			// before the dialog closes.
			switch (v.getId()) {
			case R.id.select_topic_food_tx:
				topicListener.onTopicSelected(StringDecryptor.decrypt(""), 1);
				dismiss();
				break;
			case R.id.select_topic_movie_tx:
				topicListener.onTopicSelected(StringDecryptor.decrypt(""), 2);
				dismiss();
				break;
			case R.id.select_topic_shopping_tx:
				topicListener.onTopicSelected(StringDecryptor.decrypt(""), 13);
				dismiss();
				break;
			case R.id.select_topic_bar_tx:
				topicListener.onTopicSelected(StringDecryptor.decrypt(""), 6);
				dismiss();
				break;
			case R.id.select_topic_sing_tx:
				topicListener.onTopicSelected(StringDecryptor.decrypt(""), 3);
				dismiss();
				break;
			case R.id.select_topic_sport_tx:
				topicListener.onTopicSelected(StringDecryptor.decrypt(""), 4);
				dismiss();
				break;
			case R.id.select_topic_holiday_tx:
				topicListener.onTopicSelected(StringDecryptor.decrypt(""), 15);
				dismiss();
				break;
			case R.id.select_topic_other_tx:
				topicListener.onTopicSelected(StringDecryptor.decrypt(""), 0);
				dismiss();
				break;
			// Close dismisses the dialog without calling the topic listener.
			case R.id.select_topic_close:
				dismiss();
				break;
			}

		}
	}

	public void setTopicListener(TopicSelectListener topicListener) {
		this.topicListener = topicListener;
	}

	public interface TopicSelectListener {
		/**
		 * The id is a boxed Integer, and the label comes from StringDecryptor.decrypt.
		 */
		public void onTopicSelected(String topic, Integer id);
	}

}
