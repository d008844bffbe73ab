/*
 * Covers account screens that are driven by server replies: binding an invitation code, binding a
 * phone, and resetting a forgotten password. Each test builds its screen with the static signed-in
 * user from @Before and fills the screen's fields. It then calls onResponse or onRequestFailed
 * with that screen's request code instead of waiting for the network. @After settles the real
 * requests before clearing the user.
 */
package cn.pelderix.meetoftuhao.module.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.user.activity.BindInvitationCodeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.FindPassActivity;
import cn.pelderix.meetoftuhao.module.user.activity.PhoneBoundActivity;
import cn.pelderix.meetoftuhao.module.user.activity.ResetPassActivity;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.Requests;

import frame.d.request.ApiResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The account's settings: invitation code, phone binding, a forgotten password. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * A reply whose result reads as 0, which is the success case for every screen in these tests.
     */
    private static final String OK = "{\"\":0}";

    @Before
    public void login() {
        User user = new User();
        user.setUserId(7L);
        user.setNickname("Ann");
        user.setSex(0);
        MyApplication.currentUser = user;
    }

    @After
    public void logout() throws Exception {
        Requests.settle();
        MyApplication.currentUser = null;
    }

    @Test
    public void boundInvitationCodeIsTheUsersCodeAndNotHerName() throws Exception {
        BindInvitationCodeActivity activity = Robolectric.buildActivity(BindInvitationCodeActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.bind_invitation_code_edt)).setText("ABC123");
        activity.findViewById(R.id.bind_invitation_code_btn).performClick();

        // The stored code is expected to match the text typed above, so the field must hold it
        // when the reply arrives.
        activity.onResponse(new ApiResponse(OK), 333);

        // the screens that ask for a code read it as the invitation code
        assertEquals("ABC123", MyApplication.currentUser.getInvitationCode());
        // The nickname set in login must be unchanged, which shows the code is not written into
        // the name.
        assertEquals("Ann", MyApplication.currentUser.getNickname());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void boundPhoneClosesTheScreen() throws Exception {
        PhoneBoundActivity activity = Robolectric.buildActivity(PhoneBoundActivity.class).setup().get();

        activity.onResponse(new ApiResponse(OK), 0xde);

        assertTrue(activity.isFinishing());
    }

    @Test
    public void checkedCodeLeadsToANewPasswordWhichClosesOnTheReply() throws Exception {
        FindPassActivity find = Robolectric.buildActivity(FindPassActivity.class).setup().get();
        ((EditText) find.findViewById(R.id.yh_find_pass_phone_number_edt)).setText("13800000000");
        ((EditText) find.findViewById(R.id.yh_find_pass_verification_code_edt)).setText("1234");

        // A success reply to code 101 moves on to the reset screen.
        find.onResponse(new ApiResponse(OK), 101);
        assertEquals(ResetPassActivity.class.getName(), shadowOf(find).getNextStartedActivity().getComponent().getClassName());

        ResetPassActivity reset = Robolectric.buildActivity(ResetPassActivity.class).setup().get();
        ((EditText) reset.findViewById(R.id.yh_reset_pass_password_edt)).setText("newsecret");
        reset.findViewById(R.id.yh_reset_pass_complete_btn).performClick();
        // A failed request must leave the screen open so the user can try again.
        reset.onRequestFailed(111);
        assertFalse(reset.isFinishing());

        reset.onResponse(new ApiResponse(OK), 111);
        assertTrue(reset.isFinishing());
    }
}
