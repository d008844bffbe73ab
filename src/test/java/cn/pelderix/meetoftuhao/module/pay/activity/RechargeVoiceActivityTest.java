/*
 * Drives the coin shop screen (RechargeVoiceActivity) under Robolectric. Each test sets or clears
 * the static logged-in user in MyApplication, builds the activity, and feeds it server replies
 * directly through onResponse with a request code. It then checks the started intent or the view
 * state. The static MyApplication fields are shared by every test, so the @After method resets
 * them. The user-data test primes that shared state through NewsService before the activity is
 * built, because the screen reads it during setup.
 */
package cn.pelderix.meetoftuhao.module.pay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.PayTag;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.bean.UserDataConfig;
import cn.pelderix.meetoftuhao.module.user.activity.LoginEnterActivity;
import cn.pelderix.meetoftuhao.service.NewsService;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import frame.d.request.ApiResponse;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RechargeVoiceActivityTest {

    @After
    public void logOut() {
        // Resets the static login and user-data config so that a user or config set by one test
        // cannot carry into the next; the logged-out test relies on this.
        MyApplication.currentUser = null;
        MyApplication.userDataConfig = new UserDataConfig();
    }

    // Logged out, the coin shop sends the user to the login screen and closes.
    @Test
    public void loggedOutUserIsSentToLogin() {
        // Cleared here as well, so the logged-out precondition does not depend on the order in
        // which tests run.
        MyApplication.currentUser = null;
        RechargeVoiceActivity activity = Robolectric.buildActivity(RechargeVoiceActivity.class).setup().get();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginEnterActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    // The [111] reply lists the coin packages; a package's price button opens the pay page with it.
    @Test
    public void packageFromTheReplyOpensThePayPage() {
        User user = new User();
        user.setUserId(7L);
        user.setBalance(100.0);
        MyApplication.currentUser = user;
        MyApplication.userDataConfig = new UserDataConfig();
        RechargeVoiceActivity activity = Robolectric.buildActivity(RechargeVoiceActivity.class).setup().get();

        // Request code 111 routes the reply to the package-list handling; the one-element array
        // yields the single row asserted below.
        activity.onResponse(new ApiResponse("{\"\":[{\"\":\"60\"}]}"), 111);
        ListView list = (ListView) activity.findViewById(R.id.yh_pay_voice_silver_lv);
        assertEquals(1, list.getAdapter().getCount());
        // Builds the row through the adapter so that its price button can be clicked without
        // depending on the list's own layout pass.
        View row = list.getAdapter().getView(0, null, new FrameLayout(activity));
        row.findViewById(R.id.finance_recharge_voice_item_price_btn).performClick();
        // Runs pending main-looper work so that an activity start posted by the click has happened
        // before the intent is read.
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PayActivity1.class.getName(), next.getComponent().getClassName());
        PayTag tag = (PayTag) next.getSerializableExtra("PayTag");
        assertEquals("60", tag.getPayNum());
        assertEquals("60", tag.getPrice());
    }

    // The server's user data ([115], read by applyUserData) holds the call block: calls are on and the
    // shop opened to buy call time shows the call price per duration.
    @Test
    public void userDataReplyShowsTheCallPriceBox() {
        User user = new User();
        user.setUserId(7L);
        user.setBalance(100.0);
        MyApplication.currentUser = user;
        // The service's reply handler, given code 115, stores the user data in the shared
        // MyApplication state, which the activity reads when it is set up below.
        Robolectric.buildService(NewsService.class).create().get()
                .onResponse(new ApiResponse("{\"\":{\"\":{\"\":1}}}"), 115);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RechargeVoiceActivity.class)
                .putExtra("int_jump_class_after_buy_coin_success", 1);
        RechargeVoiceActivity activity = Robolectric.buildActivity(RechargeVoiceActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.yh_pay_voice_silver_ll).getVisibility());
    }
}
