package cn.pelderix.meetoftuhao.module.date;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.date.activity.DetailTestActivitiy;
import cn.pelderix.meetoftuhao.module.date.view.GiftsDialog;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.cache.PrefsHelper;
import frame.d.request.ApiResponse;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A date's gift list: each gift shows its price, and one dearer than the balance asks for a recharge. */
@RunWith(RobolectricTestRunner.class)
public class GiftPriceTest {

    @After
    public void logout() {
        MyApplication.currentUser = null;
    }

    @Test
    public void aGiftDearerThanTheBalanceAsksForARecharge() {
        User user = new User();
        user.setUserId(7L);
        user.setBalance(0.0);
        user.setCoins(0.0);
        MyApplication.currentUser = user;
        PrefsHelper.putString("", ""); // as its starters do
        DetailTestActivitiy activity = Robolectric.buildActivity(DetailTestActivitiy.class).setup().get();

        // the gift list reply (201): one gift whose values are all 5
        activity.onResponse(new ApiResponse("{\"\":[{\"\":5}]}"), 201);
        GiftsDialog dialog = (GiftsDialog) ShadowDialog.getLatestDialog();
        View row = dialog.giftList.getAdapter().getView(0, null, new FrameLayout(activity));
        assertEquals("5", ((TextView) row.findViewById(R.id.jm_additional_gifts_item_coin_num_tx)).getText().toString());
        row.findViewById(R.id.additional_gifts_item_rl).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.VISIBLE, dialog.rechargeText.getVisibility());
    }
}
