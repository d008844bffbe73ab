/*
 * Builds a VipTagAdapter over two packages with a recording main-looper Handler and applies a cash
 * coupon. It then checks the buy-button price text in each row and the message that a row tap
 * sends. The coupon is set before the rows are requested, so their prices already reflect it.
 */
package cn.pelderix.meetoftuhao.module.pay.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.UserCashCoupon;
import cn.pelderix.meetoftuhao.bean.VipTag;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VipTagAdapterTest {

    // A cash coupon lowers the price on the buy button (never below 0); a tapped package is handed
    // to the VIP screen as message 123 with its position.
    @Test
    public void couponLowersThePriceAndATapHandsThePackage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VipTag month = new VipTag();
        month.setPrice(30);
        VipTag week = new VipTag();
        week.setPrice(3);
        final List<Message> handed = new ArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Copied with Message.obtain because the looper recycles the delivered message
                // after dispatch.
                handed.add(Message.obtain(msg));
            }
        };
        VipTagAdapter adapter = new VipTagAdapter(activity, Arrays.asList(month, week), handler);
        UserCashCoupon coupon = new UserCashCoupon();
        coupon.setAmount(5);
        adapter.setCoupon(coupon);
        FrameLayout parent = new FrameLayout(activity);

        View monthRow = adapter.getView(0, null, parent);
        View weekRow = adapter.getView(1, null, parent);
        // The expected texts go through a DecimalFormat, so the test compares against the
        // formatted form rather than a raw number string.
        DecimalFormat format = new DecimalFormat("");
        // 30 minus the coupon of 5 gives 25; for the second row, 3 minus 5 would be -2 and is held
        // at 0.
        assertEquals(format.format(25.0), ((Button) monthRow.findViewById(R.id.vip_tag_item_buy_btn)).getText().toString());
        assertEquals(format.format(0), ((Button) weekRow.findViewById(R.id.vip_tag_item_buy_btn)).getText().toString());
        weekRow.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, handed.size());
        assertEquals(123, handed.get(0).what);
        // The payload is the tapped row's position, 1 for the second package, boxed as an Integer.
        assertEquals(1, handed.get(0).obj);
    }
}
