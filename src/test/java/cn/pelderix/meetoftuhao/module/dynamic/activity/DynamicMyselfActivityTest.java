/*
 * A Robolectric test showing that the own-posts screen survives recreation: after a rotation its
 * content container again shows a list. The stored user id is put in preferences before the screen
 * opens. Requests are settled and the user is cleared after the test.
 */
package cn.pelderix.meetoftuhao.module.dynamic.activity;

import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.Requests;
import frame.cache.PrefsHelper;

@RunWith(RobolectricTestRunner.class)
public class DynamicMyselfActivityTest {

    /**
     * Signs in user 7, the same id stored in preferences below.
     */
    @Before
    public void login() {
        User user = new User();
        user.setUserId(7L);
        MyApplication.currentUser = user;
    }

    /**
     * Settles pending requests before clearing the user, so their callbacks don't outlive the
     * test.
     */
    @After
    public void logout() throws Exception {
        Requests.settle();
        MyApplication.currentUser = null;
    }

    // Rotation: the system rebuilds the screen and its list fragment (through the fragment's empty constructor).
    @Test
    public void ownPostsScreenShowsItsListAgainAfterRotation() {
        // the home page stores whose posts to show before opening the screen
        PrefsHelper.putLong("", 7L);
        // setup() brings the screen to resumed before it is recreated.
        ActivityController<DynamicMyselfActivity> controller = Robolectric.buildActivity(DynamicMyselfActivity.class).setup();

        // Destroys and rebuilds the activity, and its fragments with it, as a rotation does.
        controller.recreate();

        // The list fragment is the container's first child; isShown holds only if it is attached
        // and visible.
        ViewGroup content = (ViewGroup) controller.get().findViewById(R.id.yh_dynamic_myself_content_rl);
        assertTrue(content.getChildAt(0).isShown());
    }
}
