/*
 * Picks a province and one of its cities on two wheels. The province list and each province's
 * cities come from MyApplication's asset table. Moving the province wheel reloads the city wheel
 * at its first city. The confirm button passes the pair to onPicked, which subclasses can
 * override, and then closes the dialog.
 */
package cn.pelderix.meetoftuhao.module.user.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.view.wheel.ArrayWheelAdapter;
import cn.pelderix.meetoftuhao.view.wheel.WheelView;

import java.util.Arrays;

/**
 * 选城市: 省和市两个滚轮, 先选中传来的省
 */
public class CityDialog extends Dialog {

    /**
     * These are protected so a subclass can reach the wheels and the cancel button.
     */
    protected WheelView provinceWheel;
    protected WheelView cityWheel;
    protected Button cancelButton;
    private CitySelectListener listener;

    public interface CitySelectListener {
        void onCitySelected(String province, String city);
    }

    public CityDialog(Context context, int theme, String province) {
        super(context, theme);
        setCanceledOnTouchOutside(true);
        setContentView(LayoutInflater.from(context).inflate(R.layout.yh_user_personaldetail_hometowndialog, null));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        provinceWheel = (WheelView) findViewById(R.id.provincewheel);
        cityWheel = (WheelView) findViewById(R.id.citywheel);
        cancelButton = (Button) findViewById(R.id.personaldetail_hometowndialog_cancel_btn);

        // Called first only to fill fifthStringTable, which stays empty until the province table
        // has been loaded.
        MyApplication.getAssetMap();
        provinceWheel.setAdapter(new ArrayWheelAdapter(MyApplication.fifthStringTable));
        // A province not in the list, or null, makes indexOf return -1, which Math.max turns into
        // the first province.
        provinceWheel.setCurrentItem(Math.max(0, Arrays.asList(MyApplication.fifthStringTable).indexOf(province)));
        showCities(provinceWheel.getCurrentItemValue());
        provinceWheel.setNowitemClickListener(new WheelView.NowitemClickListener() {
            @Override
            public void onNowitemClick(String currentItemValue) {
                showCities(currentItemValue);
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        ((Button) findViewById(R.id.personaldetail_hometowndialog_sure_btn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String province = provinceWheel.getCurrentItemValue();
                String city = cityWheel.getCurrentItemValue();
                // The pair is passed on only when both wheels have a value; the dialog closes
                // either way.
                if (province != null && city != null) {
                    onPicked(province, city);
                }
                dismiss();
            }
        });
    }

    private void showCities(String province) {
        // The cities are the String[] that the province table holds for that name.
        cityWheel.setAdapter(new ArrayWheelAdapter(province == null ? null : (String[]) MyApplication.getAssetMap().get(province)));
        cityWheel.setCurrentItem(0);
    }

    protected void onPicked(String province, String city) {
        // With no listener set, the choice is dropped.
        if (listener != null) {
            listener.onCitySelected(province, city);
        }
    }

    public void setCitySelectListener(CitySelectListener listener) {
        this.listener = listener;
    }
}
