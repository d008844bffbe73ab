/*
 * Reuses the city dialog as a forced choice. It undoes the parent's close-on-outside-touch, hides
 * the cancel button, and sends the chosen pair to its own listener instead of the parent's, with
 * the province as name and the city as code.
 */
package cn.pelderix.meetoftuhao.module.user.view;

import android.content.Context;
import android.view.View;

/**
 * 第一次使用时选地区: 和选城市一样, 但必须选一个(没有取消)
 */
public class CountryPickerDialog extends CityDialog {

    private CountryPickerListener pickListener;

    public interface CountryPickerListener {
        void onPicked(String name, String code);
    }

    public CountryPickerDialog(Context context, int theme, String province) {
        super(context, theme, province);
        setCanceledOnTouchOutside(false);
        cancelButton.setVisibility(View.GONE);
    }

    @Override
    protected void onPicked(String province, String city) {
        if (pickListener != null) {
            pickListener.onPicked(province, city);
        }
    }

    public void setOnPickListener(CountryPickerListener listener) {
        this.pickListener = listener;
    }
}
