package cn.pelderix.meetoftuhao.module.pay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.PayTag;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.bean.UserDataConfig;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import frame.d.request.ApiResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

// The quick coin purchase (QuickPayFcoinActivity and its twin QuickPayFcoinPrivacyActivity).
// The reply keys are the hidden strings: a card is {"": value}; value 1 marks a member card.
@RunWith(RobolectricTestRunner.class)
public class QuickPayTest {

    @Before
    public void logIn() {
        User user = new User();
        user.setUserId(7L);
        user.setBalance(100.0);
        MyApplication.currentUser = user;
        MyApplication.userDataConfig = new UserDataConfig();
    }

    @After
    public void logOut() {
        MyApplication.currentUser = null;
        MyApplication.userDataConfig = new UserDataConfig();
    }

    private static PayTag firstCard(GridView grid) {
        // The adapter's items are the cards as PayTags.
        return (PayTag) grid.getAdapter().getItem(0);
    }

    // The [110] reply's cards are offered; with no pay mode from the server only the non-member ones.
    @Test
    public void offersTheNonMemberCardsOfTheReply() {
        QuickPayFcoinActivity activity = Robolectric.buildActivity(QuickPayFcoinActivity.class).setup().get();

        // Cards 1 (member) and 2: with no pay mode the member card is dropped, leaving one card
        // with pay time 2.
        activity.onResponse(new ApiResponse("{\"\":[{\"\":1},{\"\":2}]}"), 110);

        GridView grid = (GridView) activity.findViewById(R.id.quick_pay_fcoin_type_gv);
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals(2, firstCard(grid).getPayTime());
    }

    // After a purchase the [120] reply gives the balances: they are stored as the code reads them
    // (MyApplication.updateLocation) and the window closes.
    @Test
    public void balanceReplyAfterAPurchaseStoresTheServersBalances() {
        QuickPayFcoinActivity activity = Robolectric.buildActivity(QuickPayFcoinActivity.class).setup().get();

        // the status and both balances sit under the one hidden key: status 0, balances 0
        activity.onResponse(new ApiResponse("{\"\":0}"), 120);

        // The two balances land in longitude and latitude, as updateLocation stores them; both are
        // 0 here.
        assertEquals(Double.valueOf(0), MyApplication.currentUser.getLongitude());
        assertEquals(Double.valueOf(0), MyApplication.currentUser.getLatitude());
        // The window closes once the balances are stored.
        assertTrue(activity.isFinishing());
    }

    // The twin reads each card's price from the reply too, so the price shows and is paid.
    @Test
    public void privacyTwinCardsCarryTheirPrice() {
        QuickPayFcoinPrivacyActivity activity =
                Robolectric.buildActivity(QuickPayFcoinPrivacyActivity.class).setup().get();

        // The price comes as the string "6": kept as the icon "6" and read as the pay time 6.
        activity.onResponse(new ApiResponse("{\"\":[{\"\":\"6\"}]}"), 110);

        PayTag card = firstCard((GridView) activity.findViewById(R.id.quick_pay_fcoin_type_gv));
        assertEquals("6", card.getIcon());
        assertEquals(6, card.getPayTime());
    }
}
