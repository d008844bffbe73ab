/*
 * A dialog with two linked wheels: one of provinces from MyApplication.fifthStringTable and one of
 * the cities that MyApplication.getAssetMap() lists for the chosen province. Picking a province
 * item swaps the city wheel's adapter for that province's array and stores the name in
 * selectedProvince. Cancel only closes the dialog; confirm passes selectedProvince and the city
 * wheel's current value to the listener set through setListener, then closes it.
 */
package cn.pelderix.meetoftuhao.module.user.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.Button;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.view.wheel.ArrayWheelAdapter;
import cn.pelderix.meetoftuhao.view.wheel.WheelView;

public class HometownDialog extends Dialog {

    private View contentView;

    private Button cancelButton;

    private WheelView provinceWheel;
    private WheelView cityWheel;

    private Button sureButton;

    /**
     * Province reported on confirm; it keeps this initial value until the user picks a province
     * item.
     */
    private String selectedProvince = StringDecryptor.decrypt("");

    /**
     * 监听
     */
    private OnHometownSelectListener listener;


    private Window window = null;
    /**
     * theme goes straight to Dialog; the layout and window size are set here before initViews
     * looks up the views.
     */
    public HometownDialog(Context context, int theme) {
        super(context, theme);
        setCanceledOnTouchOutside(true);

		contentView = context
				.getSystemService(LayoutInflater.class)
				.inflate(R.layout.yh_user_personaldetail_hometowndialog, null);

        setContentView(contentView);

		window = getWindow();
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        initViews();

        // Cancel closes the dialog without calling the listener.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HometownDialog.this.dismiss();
            }
        });

        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // City is read from the wheel at tap time, while province comes from the field set
                // by the item-click callback; a confirm with no listener set throws
                // NullPointerException.
                listener.onHometownSelected(selectedProvince, cityWheel.getCurrentItemValue());
                HometownDialog.this.dismiss();
            }
        });
    }

    void initViews(){
        cancelButton = (Button) findViewById(R.id.personaldetail_hometowndialog_cancel_btn);
        sureButton = (Button) findViewById(R.id.personaldetail_hometowndialog_sure_btn);

        // Wheels are found through contentView and buttons through the dialog; both resolve
        // because setContentView has already run.
        provinceWheel = (WheelView) contentView.findViewById(R.id.provincewheel);
        cityWheel = (WheelView) contentView.findViewById(R.id.citywheel);

        provinceWheel.setAdapter(new ArrayWheelAdapter(MyApplication.fifthStringTable));
        // Start position is the table's length, so a table of 34 names gives setCurrentItem(34).
        provinceWheel.setCurrentItem(MyApplication.fifthStringTable.length);//初始化时显示的数据
        provinceWheel.setCyclic(true);
        provinceWheel.setInterpolator(new AnticipateOvershootInterpolator());

        // The city wheel is rebuilt only here, so selectedProvince and the city list change
        // together.
        provinceWheel.setNowitemClickListener(new WheelView.NowitemClickListener() {
            @Override
            public void onNowitemClick(String nowitemvalue) {
                selectedProvince = nowitemvalue;
                //根据当前的省，更新市WheelView的信息
                cityWheel.setAdapter(new ArrayWheelAdapter((String[]) MyApplication.getAssetMap()
                        .get(nowitemvalue)));
                // The map's value must be a String[]; a key with no entry gives null, and reading
                // its length then throws NullPointerException.
                cityWheel.setCurrentItem(((String[]) MyApplication.getAssetMap().get(nowitemvalue)).length);//初始化时显示的数据
            }
        });

        // The first city list comes from the map entry for a decrypted default key, before any
        // province is picked.
        cityWheel.setAdapter(new ArrayWheelAdapter((String[]) MyApplication.getAssetMap().get(
                StringDecryptor.decrypt(""))));
        cityWheel.setCurrentItem(((String[]) MyApplication.getAssetMap().get(StringDecryptor.decrypt(""))).length);//初始化时显示的数据
        // Cyclic mode and interpolator are set after the adapter and start position, as on the
        // province wheel.
        cityWheel.setCyclic(true);
        cityWheel.setInterpolator(new AnticipateOvershootInterpolator());

    }

    /**
     * 接口
     *
     */
    public interface OnHometownSelectListener {

        /**
         * 点击回调
         */
        public void onHometownSelected(String province, String city);

    }

    public void setListener(OnHometownSelectListener listener) {
        // Replaces any earlier listener; it must be set before confirm is tapped.
        this.listener = listener;
    }

}
