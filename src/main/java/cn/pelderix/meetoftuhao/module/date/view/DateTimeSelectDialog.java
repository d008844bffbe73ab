/*
 * A picker dialog with a day wheel and a time wheel, both filled from arrays the caller passes in.
 * The full constructor stores the title, days, times and context, then initDialog inflates the
 * layout and makes the window full width, and initViews sets up the wheels. selectedDay follows
 * the value the day wheel reports. Confirm passes that day, with the time wheel's index, to the
 * listener given through setListener and then dismisses the dialog.
 */
package cn.pelderix.meetoftuhao.module.date.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.Button;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.view.wheel.ArrayWheelAdapter;
import cn.pelderix.meetoftuhao.view.wheel.WheelView;

public class DateTimeSelectDialog extends Dialog {

	public View rootView;
	private Window window = null;
	private Button cancelButton;
	private Button confirmButton;
	private WheelView dayWheel;
	private WheelView timeWheel;
	private String selectedDay = null;
	private String[] days;
	private String[] times;
	private boolean timeDisabled;
	private DateTimeSelectListener listener;
	private String title = null;
	private Context context;

	public DateTimeSelectDialog(Context context, int theme) {
		super(context, theme);

	}

	/**
	 * The factory only calls the five-argument constructor, so the returned dialog is already
	 * fully built.
	 */
	public static DateTimeSelectDialog create(Context context, int theme, String title, String[] days, String[] times) {
		DateTimeSelectDialog dialog = new DateTimeSelectDialog(context, theme, title, days, times);
		return dialog;
	}

	private void initDialog() {
		this.setCanceledOnTouchOutside(true); // 设置点击Dialog外部任意区域关闭Dialog
		LayoutInflater inflater = context.getSystemService(LayoutInflater.class);
		rootView = inflater.inflate(R.layout.yh_date_time_selelct_dialog, null);
		this.setContentView(rootView);
		window = this.getWindow(); // 得到对话框的窗口
		window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		initViews();
		cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		confirmButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The time is sent as an index into times, not as its string. setListener must be
				// called first, because this call has no null check.
				listener.onDateTimeSelected(selectedDay, timeWheel.getCurrentItem());
				dismiss();
			}
		});
	}

	public DateTimeSelectDialog(Context context, int theme, String title, String[] days, String[] times) {
		// The fields are assigned before initDialog because it reads context, and initViews reads
		// days and times.
		this(context, theme);
		// A null or empty title leaves the field null.
		if (!TextUtils.isEmpty(title))
			this.title = title;
		this.days = days;
		this.times = times;
		this.context = context;
		initDialog();
	}

	void initViews() {
		cancelButton = (Button) findViewById(R.id.yh_date_time_select_cancle_btn);
		confirmButton = (Button) findViewById(R.id.yh_date_time_select_confirm_btn);
		dayWheel = (WheelView) rootView.findViewById(R.id.yh_date_time_select_day_wheel);
		timeWheel = (WheelView) rootView.findViewById(R.id.yh_date_time_select_time_wheel);

		dayWheel.setAdapter(new ArrayWheelAdapter(days));
		dayWheel.setCurrentItem(1);
		// selectedDay is seeded from item 1, so confirming without touching the day wheel still
		// reports a day.
		selectedDay = dayWheel.getCurrentItemValue();
		dayWheel.setCyclic(false);// 是否可循环滑动
		dayWheel.setInterpolator(new AnticipateOvershootInterpolator());
		dayWheel.setNowitemClickListener(new WheelView.NowitemClickListener() {

			@Override
			public void onNowitemClick(String currentItemValue) {
				// Every day the wheel reports updates selectedDay before the marker check below.
				selectedDay = currentItemValue;
				// 选中该项时清空时间列表，切换到其他项时再恢复
				if (selectedDay.contains(StringDecryptor.decrypt(""))) {
					timeWheel.setAdapter(new ArrayWheelAdapter(new String[] {}));
					timeDisabled = true;
				} else {
					// timeDisabled gates the restore, so moving between ordinary days keeps the
					// current time adapter instead of building a new one.
					if (timeDisabled)
						timeWheel.setAdapter(new ArrayWheelAdapter(times));
					timeDisabled = false;
				}
			}

		});

		// The time wheel also starts at item 1, like the day wheel.
		timeWheel.setAdapter(new ArrayWheelAdapter(times));
		timeWheel.setCurrentItem(1);
		timeWheel.setCyclic(false);// 是否可循环滑动
		timeWheel.setInterpolator(new AnticipateOvershootInterpolator());
	}

	/**
	 * A callback that receives the chosen day text and the time wheel's current index.
	 */
	public interface DateTimeSelectListener {
		public void onDateTimeSelected(String selectedDay, int selectedTime);
	}

	public void setListener(DateTimeSelectListener listener) {
		this.listener = listener;
	}

}
