/*
 * Follows the way into the app: the entry screen's two buttons, login, and registration. Tests
 * fill the forms, click the submit buttons, and then call onResponse or onRequestFailed with code
 * 111 themselves. They check MyApplication.currentUser and the next started activity. REPLY
 * carries 42, which reads as the user id and also as the fans count on the Me screen. @After
 * settles the real requests before clearing the static user, so one test's login does not carry
 * into the next.
 */
package cn.pelderix.meetoftuhao.module.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.module.freshfeel.activity.NearbyActivity;
import cn.pelderix.meetoftuhao.module.user.activity.LoginActivity;
import cn.pelderix.meetoftuhao.module.user.activity.LoginEnterActivity;
import cn.pelderix.meetoftuhao.module.user.activity.MineActivity;
import cn.pelderix.meetoftuhao.module.user.activity.RegistActivity;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.Requests;

import frame.d.request.ApiResponse;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The way in: the entry screen hands on to login and registration, which log the user in from the
 * server's reply. The reply's keys are the hidden strings (""), so a reply is {"": {"": value}}: its code
 * reads as 0 and the user object is the inner one.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private static final String REPLY = "{\"\":{\"\":42}}";

    @After
    public void logout() throws Exception {
        Requests.settle();
        MyApplication.currentUser = null;
    }

    @Test
    public void entryScreenOpensRegistrationAndLogin() {
        LoginEnterActivity enter = Robolectric.buildActivity(LoginEnterActivity.class).setup().get();

        // Each click starts one activity, and getNextStartedActivity consumes it, so the second
        // assertion sees only the start of the login screen.
        enter.findViewById(R.id.yh_user_login_enter_btn_girl).performClick();
        assertEquals(RegistActivity.class.getName(), shadowOf(enter).getNextStartedActivity().getComponent().getClassName());

        enter.findViewById(R.id.yh_user_login_enter_login).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(enter).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loginReplyLogsInAndOpensTheScreenThatAskedForIt() throws Exception {
        // The extra names the screen to open after login; without it, login falls back to the home
        // screen, as the next test shows.
        Intent intent = new Intent().putExtra("", MineActivity.class);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        ((EditText) login.findViewById(R.id.yh_user_login_phone_edt)).setText("13800000000");
        ((EditText) login.findViewById(R.id.yh_user_login_password_edt)).setText("secret");
        login.findViewById(R.id.yh_user_login_btn).performClick();

        // Called directly after the click, so the reply is handled as if the server had answered
        // the login request.
        login.onResponse(new ApiResponse(REPLY), 111);

        assertNotNull(MyApplication.currentUser);
        assertEquals(Long.valueOf(42), MyApplication.currentUser.getUserId());
        assertEquals(MineActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
        // the "Me" tab shows the fans count of the reply
        MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
        assertEquals("42", ((TextView) mine.findViewById(R.id.user_mine_head_fans)).getText().toString());
    }

    @Test
    public void loginWithoutATargetOpensTheHomeScreen() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();

        login.onResponse(new ApiResponse(REPLY), 111);

        assertEquals(NearbyActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void failedLoginStaysOnTheScreen() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();

        // A failure with no reply leaves the static user null, as the previous test's @After left
        // it, and starts nothing.
        login.onRequestFailed(111);

        assertNull(MyApplication.currentUser);
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void registrationSendsTheChosenSexAndLogsInFromTheReply() throws Exception {
        // The extra carries the chosen sex, which the screen reads when it is created.
        Intent intent = new Intent().putExtra("", 1);
        RegistActivity regist = Robolectric.buildActivity(RegistActivity.class, intent).setup().get();
        Button button = (Button) regist.findViewById(R.id.yh_user_regist_btn);

        // no birthday chosen yet: nothing is sent
        ((EditText) regist.findViewById(R.id.yh_user_regist_nickname_edt)).setText("Tom");
        button.performClick();
        // The button is still enabled, which shows nothing was sent; it is disabled only once a
        // request goes out.
        assertTrue(button.isEnabled());

        regist.findViewById(R.id.yh_user_regist_birthday_tx).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Confirming the birthday dialog sets a birthday, after which the click sends the request
        // and disables the button.
        dialog.findViewById(R.id.birthday_dialog_sure_btn).performClick();
        button.performClick();
        assertFalse(button.isEnabled());

        // the server is out of reach: the button comes back
        regist.onRequestFailed(111);
        assertTrue(button.isEnabled());

        // The same screen can still succeed after a failure: the reply logs the user in and, with
        // no target given, opens the home screen.
        regist.onResponse(new ApiResponse(REPLY), 111);
        assertEquals(Long.valueOf(42), MyApplication.currentUser.getUserId());
        assertEquals(NearbyActivity.class.getName(), shadowOf(regist).getNextStartedActivity().getComponent().getClassName());
    }
}
