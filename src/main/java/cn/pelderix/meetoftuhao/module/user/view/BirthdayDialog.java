/*
 * Lets the user pick a birth date on three wheels and hands the chosen year, month and day to a
 * listener as one text. The year range is built from a reference year. The day wheel is rebuilt
 * from the chosen year and month whenever either of those wheels reports a new item, so it lists
 * that month's real days.
 */
package cn.pelderix.meetoftuhao.module.user.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.view.wheel.ArrayWheelAdapter;
import cn.pelderix.meetoftuhao.view.wheel.WheelView;

import java.util.Calendar;

/**
 * 生日: 年月日三个滚轮. 年份是 18 到 70 岁, 按服务器给的日期(没有时按本机日期)算
 */
public class BirthdayDialog extends Dialog {

    private WheelView yearWheel, monthWheel, dayWheel;
    private OnBirthdaySelectListener listener;

    public interface OnBirthdaySelectListener {
        void onSelected(StringBuffer sb);
    }

    public BirthdayDialog(Context context, int theme, String defaultBirthday, String current) {
        super(context, theme);
        setCanceledOnTouchOutside(true);
        setContentView(LayoutInflater.from(context).inflate(R.layout.yh_user_birthday_dialog, null));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        yearWheel = (WheelView) findViewById(R.id.birthday_dialog_year_wheel);
        monthWheel = (WheelView) findViewById(R.id.birthday_dialog_month_wheel);
        dayWheel = (WheelView) findViewById(R.id.birthday_dialog_day_wheel);

        int[] today = parseDate(defaultBirthday);
        int thisYear = today != null ? today[0] : Calendar.getInstance().get(Calendar.YEAR);
        // 53 years, from thisYear - 70 at index 0 up to thisYear - 18 at index 52. For a reference
        // year Y, index 20 is Y - 50.
        String[] years = new String[53];
        for (int i = 0; i < years.length; i++) {
            years[i] = String.valueOf(thisYear - 70 + i);
        }
        yearWheel.setAdapter(new ArrayWheelAdapter(years));
        monthWheel.setAdapter(new ArrayWheelAdapter(numbers(12)));

        // the current birthday, or the middle of the range
        int[] birthday = parseDate(current);
        // The index is the year's offset from the first entry: a birthday in Y - 30 gives index
        // 40. Without a birthday, index 26 gives Y - 44.
        yearWheel.setCurrentItem(birthday != null ? birthday[0] - (thisYear - 70) : years.length / 2);
        // Months are shown from 1 but indexed from 0, which is also how Calendar counts months.
        monthWheel.setCurrentItem(birthday != null ? birthday[1] - 1 : 0);
        // This must run after the year and month are set and before the day is, because it builds
        // the day wheel's adapter for that month.
        refreshDays();
        dayWheel.setCurrentItem(birthday != null ? birthday[2] - 1 : 0);

        WheelView.NowitemClickListener daysFollow = new WheelView.NowitemClickListener() {
            @Override
            public void onNowitemClick(String currentItemValue) {
                refreshDays();
            }
        };
        yearWheel.setNowitemClickListener(daysFollow);
        monthWheel.setNowitemClickListener(daysFollow);

        ((Button) findViewById(R.id.birthday_dialog_cancel_btn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        ((Button) findViewById(R.id.birthday_dialog_sure_btn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StringBuffer sb = new StringBuffer();
                // Year, month and day follow the order of the wheels, joined by StringDecryptor's
                // separator. Month and day keep their leading zero.
                sb.append(yearWheel.getCurrentItemValue()).append(StringDecryptor.decrypt(""))
                        .append(monthWheel.getCurrentItemValue()).append(StringDecryptor.decrypt(""))
                        .append(dayWheel.getCurrentItemValue());
                listener.onSelected(sb);
                dismiss();
            }
        });
    }

    // The days of the chosen month
    private void refreshDays() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        // The month index goes straight into Calendar; for example, index 1 in a leap year gives
        // 29 days. clear() drops the time fields so only the date counts. The selected day index
        // is kept across the rebuild.
        calendar.set(Integer.parseInt(yearWheel.getCurrentItemValue()), monthWheel.getCurrentItem(), 1);
        int day = dayWheel.getCurrentItem();
        dayWheel.setAdapter(new ArrayWheelAdapter(numbers(calendar.getActualMaximum(Calendar.DAY_OF_MONTH))));
        dayWheel.setCurrentItem(day);
    }

    // "01" to the count
    private static String[] numbers(int count) {
        String[] items = new String[count];
        for (int i = 0; i < count; i++) {
            // Only the first nine get a zero: numbers(12) gives 01 to 09, then 10, 11 and 12.
            items[i] = (i < 9 ? "0" : "") + (i + 1);
        }
        return items;
    }

    // year, month and day from the first eight digits of a date, or null
    private static int[] parseDate(String text) {
        // Non-digits are stripped, so YYYY-MM-DD and YYYY/MM/DD hh:mm give the same first eight
        // digits. Fewer than eight digits, or null, gives null.
        String digits = text == null ? "" : text.replaceAll("\\D", "");
        if (digits.length() < 8) {
            return null;
        }
        return new int[]{Integer.parseInt(digits.substring(0, 4)), Integer.parseInt(digits.substring(4, 6)),
                Integer.parseInt(digits.substring(6, 8))};
    }

    public void setListener(OnBirthdaySelectListener listener) {
        this.listener = listener;
    }
}
