/*
 * Robolectric test that RecallActivity, opened for user 1501, finishes itself once a private chat
 * with that user is started and the chat screen is built. The current user, the user config and
 * the name cache are static MyApplication state. The test sets them first, and the @After step
 * restores the user and the config for later tests.
 */
package cn.pelderix.meetoftuhao.module.message.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.bean.UserDataConfig;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

@RunWith(RobolectricTestRunner.class)
public class RecallActivityTest {

    @After
    public void signOut() {
        MyApplication.currentUser = null;
        MyApplication.userDataConfig = new UserDataConfig();
    }

    @Test
    public void theRecallScreenClosesOnceTheUsersChatIsOpen() {
        Application app = RuntimeEnvironment.getApplication();
        User user = new User();
        user.setUserId(7L);
        MyApplication.currentUser = user;
        MyApplication.userDataConfig = new UserDataConfig();
        MyApplication.userInfoCache.put("1501", new UserInfo("1501", "Bob", Uri.parse("")));
        // the extras' keys are the hidden strings (""): the one value stands for the user who wrote
        RecallActivity recall = Robolectric.buildActivity(RecallActivity.class,
                new Intent(app, RecallActivity.class).putExtra(StringDecryptor.decrypt(""), "1501")).setup().get();
        // Checked before any chat opens, so the finishing seen later comes after the chat and not
        // from setup.
        assertFalse(recall.isFinishing());

        RongIM.getInstance().startPrivateChat(app, "1501", "Bob");
        // The intent that startPrivateChat recorded on the application is replayed into a real
        // ChatFragmentActivity, so the chat screen goes through its whole setup.
        ActivityController<ChatFragmentActivity> chat =
                Robolectric.buildActivity(ChatFragmentActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        // Idling lets posted work run before finishing is checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(recall.isFinishing());
        // the IM service outlives the test: the chat stops following it
        chat.pause();
    }
}
