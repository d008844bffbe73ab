package cn.pelderix.meetoftuhao.module.pay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import frame.d.request.ApiResponse;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GainCouponActivityTest {

    @After
    public void reset() {
        // The cached coupon lives in prefs; clearing makes hasCachedCoupon start false in the next
        // test.
        GainCouponActivity.clearCache();
        // Static field; reset so it doesn't carry into the next test.
        MyApplication.mainClass = null;
    }

    // The IM command caches the coupon and opens the popup, which shows it; a claim the server
    // accepts drops the cached coupon and goes on to the VIP store.
    @Test
    public void showsTheCachedCouponAndAClaimLeadsToTheVipStore() {
        // Cached before setup, since the popup reads the cache when it is created.
        GainCouponActivity.saveCache("{\"\":\"10\"}");
        GainCouponActivity activity = Robolectric.buildActivity(GainCouponActivity.class).setup().get();

        assertEquals("10", ((TextView) activity.findViewById(R.id.yh_pay_coupon_money)).getText().toString());
        // Request code 100 is the claim reply; status 0 under the key counts as accepted.
        activity.onResponse(new ApiResponse("{\"\":0}"), 100);

        assertEquals(VipActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertFalse(GainCouponActivity.hasCachedCoupon());
        assertTrue(activity.isFinishing());
    }
}
