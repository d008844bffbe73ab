/*
 * Checks that a like tap on the home feed leads a signed-out user to sign in. The test signs a
 * user in so HomeActivity builds its feed, puts one post straight into the feed's adapter, clears
 * the static current user, taps the first post row's like area and reads the next started
 * activity. The static user is reset after each test.
 */
package cn.pelderix.meetoftuhao.module.base.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.base.activity.HomeActivity;
import cn.pelderix.meetoftuhao.module.base.adapter.DynamicAdapter;
import cn.pelderix.meetoftuhao.module.base.view.internal.HomeListView;
import cn.pelderix.meetoftuhao.module.user.activity.LoginEnterActivity;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.Requests;

/** The home feed of posts. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    @After
    public void logout() throws Exception {
        // Requests still running are settled before the static user is cleared, so the next test
        // starts signed out.
        Requests.settle();
        MyApplication.currentUser = null;
    }

    // A user signed out while the feed stays open taps like on a post: he is led to sign in, as a comment tap leads him.
    @Test
    public void aSignedOutLikeLeadsToLogin() {
        User me = new User();
        me.setUserId(7L);
        // A signed-in user is needed only while the screen is built; the sign-out comes later.
        MyApplication.currentUser = me;
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Runs the work posted during setup so the list and its adapter exist before the post is
        // added.
        shadowOf(Looper.getMainLooper()).idle();
        HomeListView list = (HomeListView) home.findViewById(R.id.list);
        User owner = new User();
        owner.setUserId(9L);
        owner.setSex(Integer.valueOf(0));
        Dynamic post = new Dynamic();
        post.setUser(owner);
        List<Dynamic> posts = new ArrayList<Dynamic>();
        posts.add(post);
        ((DynamicAdapter) list.getAdapter()).updateDynamics(posts);

        // The user is cleared after the row is bound, so the tap handler finds no user even though
        // the row was drawn for one.
        MyApplication.currentUser = null;
        // The first post row sits after the list's headers, so its child index is the header
        // count.
        list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.yh_home_dynamics_item_zan_ly).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The tap must have started the login entry screen and nothing before it.
        assertEquals(LoginEnterActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
