package cn.pelderix.meetoftuhao.module.pay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ExpandableListView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.PayTag;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.bean.UserDataConfig;
import cn.pelderix.meetoftuhao.module.pay.view.PayConfirmDialog;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import frame.d.request.ApiResponse;

import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

// The keys of the intent extras and of the server's replies are the hidden strings ("").
@RunWith(RobolectricTestRunner.class)
public class PayActivity1Test {

    /**
     * Balance 100; the cancelled-payment test expects getCoin to still read 100 afterwards.
     */
    @Before
    public void logIn() {
        User user = new User();
        user.setUserId(7L);
        user.setBalance(100.0);
        MyApplication.currentUser = user;
        // A fresh config has no VIP level, so hasActiveMembership starts false.
        MyApplication.userDataConfig = new UserDataConfig();
    }

    @After
    public void reset() {
        // The installed flag is static; reset so one test's WeChat group doesn't change the next
        // test's count.
        WXAPIFactory.setWXAppInstalled(false);
        MyApplication.currentUser = null;
        MyApplication.userDataConfig = new UserDataConfig();
        MyApplication.mainClass = null;
    }

    /**
     * Opens the pay page with one package under the extra key; its title and icon are shown as
     * amount and price.
     */
    private static PayActivity1 open() {
        PayTag tag = new PayTag();
        tag.setName("");
        tag.setTitle("300 coins");
        tag.setIcon("30");
        tag.setPayTime(5L);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayActivity1.class).putExtra("", tag);
        return Robolectric.buildActivity(PayActivity1.class, intent).setup().get();
    }

    private static int payGroups(PayActivity1 activity) {
        ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.yh_pay_main_yypay_lv);
        // Each pay method is one group of the expandable list.
        return list.getExpandableListAdapter().getGroupCount();
    }

    // The page shows the package it is handed; WeChat is offered only when it is installed, so with
    // the stand-in (not installed) the groups are Alipay and the two card forms.
    @Test
    public void showsThePackageAndOffersWeChatOnlyWhenInstalled() {
        PayActivity1 activity = open();

        assertEquals("300 coins", ((TextView) activity.findViewById(R.id.yh_pay_main_pay_num_tx)).getText().toString());
        assertEquals("30", ((TextView) activity.findViewById(R.id.yh_pay_main_pay_price_tx)).getText().toString());
        assertEquals(3, payGroups(activity));

        WXAPIFactory.setWXAppInstalled(true);
        // Only a page opened after the flag changes gets WeChat: the flag is read when the page is
        // created, 3 groups become 4.
        assertEquals(4, payGroups(open()));
    }

    // The [87] reply switches WeChat and Alipay off.
    @Test
    public void payConfigReplyHidesWeChatAndAlipay() throws Exception {
        WXAPIFactory.setWXAppInstalled(true);
        PayActivity1 activity = open();

        // false under the key turns both off: of the 4 groups, 2 are left.
        activity.onResponse(new ApiResponse("{\"\":false}"), 87);

        assertEquals(2, payGroups(activity));
    }

    // The [666] reply is applied as the server's user data: the user is activated and the page
    // closes. No VIP is given without the server's VIP level.
    @Test
    public void userDataReplyActivatesTheUserAndClosesWithoutGrantingVip() {
        PayActivity1 activity = open();

        // The reply carries no VIP level, so the user is activated yet membership stays off.
        activity.onResponse(new ApiResponse("{\"ok\":0}"), 666);

        assertEquals(Integer.valueOf(1), MyApplication.currentUser.getActivateState());
        assertFalse(MyApplication.hasActiveMembership());
        assertTrue(activity.isFinishing());
    }

    // An Alipay payment that the SDK answers "cancelled" (the stand-in's answer) is handed back as a
    // result broadcast; nothing on the device makes the user VIP or adds coins.
    @Test
    public void alipayPaymentAnsweredCancelledLeavesTheUserUnpaid() throws Exception {
        PayActivity1 activity = open();

        // Broadcasts counted so far; the loop waits for one more.
        int before = shadowOf(activity.getApplication()).getBroadcastIntents().size();
        activity.onResponse(new ApiResponse("{\"\":0}"), 111);
        // The payment answers off the main thread: up to 500 polls of 10 ms (about 5 s), each
        // idling the looper so the posted result lands.
        for (int i = 0; i < 500 && shadowOf(activity.getApplication()).getBroadcastIntents().size() == before; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // One more idle runs anything posted along with the broadcast.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(shadowOf(activity.getApplication()).getBroadcastIntents().size() > before);
        assertFalse(MyApplication.hasActiveMembership());
        // Still 100, the balance set in logIn.
        assertEquals(Double.valueOf(100.0), MyApplication.currentUser.getCoin());
    }

    // A [888] reply with a non-zero code asks for confirmation before the user data is requested.
    @Test
    public void pendingReplyWithACodeAsksForConfirmation() {
        PayActivity1 activity = open();

        activity.onResponse(new ApiResponse("{\"\":1}"), 888);
        // The confirmation is shown through posted work.
        shadowOf(Looper.getMainLooper()).idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PayConfirmDialog);
        assertTrue(dialog.isShowing());
    }

    // Back asks before leaving; "leave" closes the page.
    @Test
    public void backAsksAndLeaveClosesThePage() {
        PayActivity1 activity = open();

        activity.findViewById(R.id.yh_pay_main_back_ly).performClick();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        // Back alone doesn't close; only "leave" does.
        assertFalse(activity.isFinishing());
        prompt.findViewById(R.id.yh_pay_prompt_dialog_exit_btn).performClick();

        assertTrue(activity.isFinishing());
    }

    // The terms link opens the terms page, the prepaid link the event details.
    @Test
    public void termsAndPrepaidLinksOpenTheirPages() {
        PayActivity1 activity = open();

        activity.findViewById(R.id.yh_pay_main_terms_tx).performClick();
        assertEquals(TermsServiceActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.yh_pay_main_prepaid_tx).performClick();
        assertEquals(EventDetailsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
