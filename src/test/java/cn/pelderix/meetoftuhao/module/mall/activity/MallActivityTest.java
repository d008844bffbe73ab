/*
 * Robolectric tests for the mall. The first feeds one brand/special entry into the mall screen,
 * taps a cell of each grid and reads the static MyApplication.jumpMall, which holds the type and
 * keyword for the goods list. The second sets jumpMall and a located user itself, opens the goods
 * list while offline and hands it a reply by hand. It then walks the buy dialog through to the
 * recharge screen. Both rely on static MyApplication state, so each sets what it needs before
 * building its activity.
 */
package cn.pelderix.meetoftuhao.module.mall.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.mall.bean.JumpMall;
import cn.pelderix.meetoftuhao.module.pay.activity.RechargeVoiceActivity;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.d.request.ApiResponse;
import frame.pagelist.BaseListFragment;

@RunWith(RobolectricTestRunner.class)
public class MallActivityTest {

    // A tapped category, brand or special opens the goods list for it (JumpMall types 1, 2, 3).
    @Test
    public void categoriesBrandsAndSpecialsOpenTheirGoods() {
        MyApplication.currentUser = new User();
        MallActivity mall = Robolectric.buildActivity(MallActivity.class).setup().get();
        GridView categories = (GridView) mall.findViewById(R.id.mall_commodity_gridview);
        // the reply's keys are the hidden strings (""): one brand/special {"": 7}
        mall.onResponse(new ApiResponse("{\"\":[{\"\":7}]}"), 111);
        // These grids are looked up after the 111 reply has given them their one entry, which is
        // then tapped at position 0.
        GridView brands = (GridView) mall.findViewById(R.id.mall_brand_gridview);
        GridView specials = (GridView) mall.findViewById(R.id.mall_special_gridview);

        // The category grid needs no reply: its twelve cells are there as soon as the screen is
        // set up.
        assertEquals(12, categories.getAdapter().getCount());
        // getView builds the cell outside any list, so the click runs the cell's own listener;
        // position 2 is asserted below to give keyword 3.
        categories.getAdapter().getView(2, null, categories).performClick();
        assertEquals(MallDetailActivity.class.getName(), shadowOf(mall).getNextStartedActivity().getComponent().getClassName());
        // jumpMall is static, so it is read straight after each click, before the next click
        // replaces it.
        assertEquals(1, MyApplication.jumpMall.type);
        assertEquals(3, MyApplication.jumpMall.keyword);

        brands.getAdapter().getView(0, null, brands).performClick();
        assertEquals(MallDetailActivity.class.getName(), shadowOf(mall).getNextStartedActivity().getComponent().getClassName());
        assertEquals(2, MyApplication.jumpMall.type);
        assertEquals(7, MyApplication.jumpMall.keyword);

        // No started-activity check follows here; only the jumpMall values show the effect of the
        // special tap.
        specials.getAdapter().getView(0, null, specials).performClick();
        assertEquals(3, MyApplication.jumpMall.type);
        assertEquals(7, MyApplication.jumpMall.keyword);
    }

    // Buying with the second price checks the second balance: short of it, the recharge screen opens.
    @Test
    public void buyingWithTheSecondPriceBeyondItsBalanceOpensTheRecharge() {
        User user = new User();
        user.setLongitude(10.0);
        user.setLatitude(0.0);
        MyApplication.currentUser = user;
        // Set before the detail screen is built, the same way the category tap above leaves it:
        // type 1, keyword 3.
        MyApplication.jumpMall = new JumpMall(1, "", 3);
        // offline, so the list sends no request (its page key is a hidden string); its reply is handed below
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        MallDetailActivity detail = Robolectric.buildActivity(MallDetailActivity.class).setup().get();
        // Cast to the framework's list fragment so that its onResponse and adapter can be used
        // directly.
        BaseListFragment<?> list = (BaseListFragment<?>) detail.getSupportFragmentManager().findFragmentById(R.id.mall_detail_rl);
        // the goods list reply: one goods whose values (both prices too) are all 5
        list.onResponse(new ApiResponse("{\"\":[{\"\":5}]}"), 1);
        // Idling after the tap lets the buy dialog come up before the test looks for it.
        list.adapter.getView(0, null, new FrameLayout(detail)).findViewById(R.id.detail_item_left_img).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The dialog is fetched again for each click, since getLatestDialog returns whichever
        // dialog was shown last.
        ShadowDialog.getLatestDialog().findViewById(R.id.mall_buy_give_alt_price_rb).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.mall_buy_give_confirm_btn).performClick();
        // Idling lets the balance check run; the purchase falls short and RechargeVoiceActivity is
        // started.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(RechargeVoiceActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }
}
