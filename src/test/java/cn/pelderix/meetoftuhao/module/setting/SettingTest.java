/*
 * Runs the settings screens (main settings, feedback, password change and app info) with a
 * signed-in user placed in the static MyApplication.currentUser. Server replies are injected by
 * calling each screen's onResponse with a request code. The real requests that the screens fire
 * are settled in @After before the user is cleared. The cache-size test polls with waitUntil,
 * because the size is computed off the main thread and posted back.
 */
package cn.pelderix.meetoftuhao.module.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.base.activity.LoadingActivity;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.Requests;

import frame.cache.PrefsHelper;
import frame.d.request.ApiResponse;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The settings screens. Replies come through the screens' own onResponse, as RequestTask hands them on;
 * their keys are the hidden strings (""), so {"": 0} is a reply whose code is 0.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {

    @Before
    public void signIn() {
        User user = new User();
        user.setUserId(7L);
        MyApplication.currentUser = user;
    }

    @After
    public void signOut() throws InterruptedException {
        // there is no server: the requests the screens sent fail within this test
        Requests.settle();
        // Order matters here: requests are settled while the signed-in user still exists, and only
        // then is the static user cleared for the next test.
        MyApplication.currentUser = null;
    }

    // the screen works out the size on its own thread and hands it to the main thread
    private static void waitUntil(Callable<Boolean> done) throws Exception {
        // Polls up to 250 times with a 20 ms sleep each, about 5 seconds in all, and idles the
        // main looper every round so results posted from the worker thread are delivered. On
        // timeout it returns silently and leaves the asserts to fail.
        for (int i = 0; i < 250 && !done.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void showsTheCacheSizeAndClearingEmptiesTheCacheDirs() throws Exception {
        // Writes a 4096-byte file into the temp path before the screen opens, so the size the
        // screen computes at creation includes it.
        File cached = new File(MyApplication.externalTempPath, "cached.bin");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[4096]);
        }
        SettingMainActivity settings = Robolectric.buildActivity(SettingMainActivity.class).setup().get();
        final TextView size = (TextView) settings.findViewById(R.id.setting_main_cacheSize);
        // Waits for the first non-empty text, which marks the moment the background size
        // computation has been posted to the view.
        waitUntil(() -> size.getText().length() > 0);
        // at least 1 KB: a number of KB with two decimals (the unit is a hidden string)
        assertTrue(size.getText().toString(), size.getText().toString().matches("\\d+\\.\\d\\d"));

        settings.findViewById(R.id.setting_mian_cleaning_rl).performClick();
        // Clearing also runs off the main thread, so the loop waits until the file is gone and the
        // size text has been emptied.
        waitUntil(() -> !cached.exists() && size.getText().length() == 0);

        assertFalse(cached.exists());
        assertEquals("", size.getText().toString());
    }

    @Test
    public void logoutGoesBackToTheLauncherAndForgetsTheLogin() {
        // Seeds a stored flag as true so the test can show that logging out writes it back to
        // false.
        PrefsHelper.putBoolean("", true);
        SettingMainActivity settings = Robolectric.buildActivity(SettingMainActivity.class).setup().get();

        settings.findViewById(R.id.setting_mian_out_login).performClick();
        // Logout asks for confirmation first; the positive button confirms, and idling then runs
        // any work that it posted.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(LoadingActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        assertFalse(PrefsHelper.getBoolean(""));
        assertTrue(settings.isFinishing());
    }

    @Test
    public void feedbackIsSentOnceWrittenAndOnlyASuccessClosesTheScreen() {
        FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        // The submit control stays disabled while the suggestion box is empty, so empty feedback
        // cannot be sent.
        assertFalse(feedback.findViewById(R.id.setting_feedback_submit_ly).isEnabled());

        ((EditText) feedback.findViewById(R.id.setting_feedback_suggestion_et)).setText("too slow");
        assertTrue(feedback.findViewById(R.id.setting_feedback_submit_ly).isEnabled());
        feedback.findViewById(R.id.setting_feedback_submit_ly).performClick();
        // Submitting shows a progress dialog, which each reply must dismiss.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // refused: the server's message is shown and the text stays
        feedback.onResponse(new ApiResponse("{\"\":3}"), 111);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // With code 111 and a non-zero result, the screen toasts the value it read and stays open.
        assertEquals("3", ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());

        // A zero result closes the screen.
        feedback.onResponse(new ApiResponse("{\"\":0}"), 111);
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void passwordChangeNeedsTheOldPasswordAndOnlyASuccessClosesTheScreen() {
        ChangePasswordActivity change = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();

        ((EditText) change.findViewById(R.id.change_pass_new_et)).setText("secret2");
        // Without the old password the click sends nothing, as shown by the absence of any
        // progress dialog.
        change.findViewById(R.id.setting_changepassword_change_btn).performClick();
        assertNull(ShadowDialog.getLatestDialog());

        // Replies are injected directly, so the screen's handling of code 111 is tested apart from
        // the blocked submit; a non-zero value leaves the screen open.
        change.onResponse(new ApiResponse("{\"\":4}"), 111);
        assertFalse(change.isFinishing());
        change.onResponse(new ApiResponse("{\"\":0}"), 111);
        assertTrue(change.isFinishing());
    }

    @Test
    public void chosenRegionIsKeptAndCheckedWhenTheInfoScreenOpensAgain() {
        ShowAppInfoActivity info = Robolectric.buildActivity(ShowAppInfoActivity.class).setup().get();
        RadioGroup regions = (RadioGroup) info.findViewById(R.id.setting_show_appinfo_location_rg);
        assertEquals(R.id.setting_show_appinfo_location_default_rb, regions.getCheckedRadioButtonId());

        ((RadioButton) info.findViewById(R.id.setting_show_appinfo_location_shangh_rb)).performClick();

        // A second, separately built activity has to read the choice back from storage, so the
        // click must have saved it.
        ShowAppInfoActivity again = Robolectric.buildActivity(ShowAppInfoActivity.class).setup().get();
        assertEquals(R.id.setting_show_appinfo_location_shangh_rb,
                ((RadioGroup) again.findViewById(R.id.setting_show_appinfo_location_rg)).getCheckedRadioButtonId());
    }
}
