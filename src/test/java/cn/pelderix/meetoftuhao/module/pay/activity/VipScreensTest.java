/*
 * Checks the VIP screens against the VIP level kept in the shared static
 * MyApplication.userDataConfig. The level is set before an activity is built, because each screen
 * reads it when it is created. @Before installs a logged-in user with a fresh config, which the
 * first test shows counts as a non-member. @After resets the static fields, mainClass included.
 */
package cn.pelderix.meetoftuhao.module.pay.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.bean.UserDataConfig;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

// Membership is what the server's user data says (UserDataConfig's VIP level, as
// ResponseParser.applyUserData sets it); the VIP screens show and route by it.
@RunWith(RobolectricTestRunner.class)
public class VipScreensTest {

    @Before
    public void logIn() {
        User user = new User();
        user.setUserId(7L);
        user.setNickname("Mei");
        MyApplication.currentUser = user;
        // A fresh config for each test makes non-member the starting state; tests that need a
        // member raise the level themselves.
        MyApplication.userDataConfig = new UserDataConfig();
    }

    @After
    public void logOut() {
        MyApplication.currentUser = null;
        MyApplication.userDataConfig = new UserDataConfig();
        MyApplication.mainClass = null;
    }

    @Test
    public void nonMemberSeesTheStoreNotAMembership() {
        VipActivity activity = Robolectric.buildActivity(VipActivity.class).setup().get();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.vip_novip_ll).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.vip_isvip_rl).getVisibility());
    }

    @Test
    public void memberSeesTheirMembership() {
        // Set before building, because the screen chooses which block to show when it is created.
        MyApplication.userDataConfig.setVipLevel(1);
        VipActivity activity = Robolectric.buildActivity(VipActivity.class).setup().get();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.vip_isvip_rl).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.vip_novip_ll).getVisibility());
        // The name view shows the nickname of the user installed in logIn.
        assertEquals("Mei", ((TextView) activity.findViewById(R.id.vip_name_tx)).getText().toString());
    }

    // The prepaid campaign's VIP button renews a membership, or opens the store for a non-member.
    @Test
    public void prepaidVipButtonRenewsOnlyForAMember() {
        PrepaidActivity nonMember = Robolectric.buildActivity(PrepaidActivity.class).setup().get();
        nonMember.findViewById(R.id.prepaid_vip_btn).performClick();
        assertEquals(VipActivity.class.getName(),
                shadowOf(nonMember).getNextStartedActivity().getComponent().getClassName());

        // The first activity keeps its non-member routing; only the activity built after the level
        // change routes to renewal, so one test covers both branches.
        MyApplication.userDataConfig.setVipLevel(1);
        PrepaidActivity member = Robolectric.buildActivity(PrepaidActivity.class).setup().get();
        member.findViewById(R.id.prepaid_vip_btn).performClick();
        assertEquals(VipRenewActivity.class.getName(),
                shadowOf(member).getNextStartedActivity().getComponent().getClassName());
    }
}
