package cn.pelderix.meetoftuhao.module.dynamic.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.dynamic.detail.DynamicDetailFragment;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.Requests;
import frame.d.request.ApiResponse;

/** A post's detail pages, as the system rebuilds them. */
@RunWith(RobolectricTestRunner.class)
public class DynamicDetailTest {

    private Intent onePost;

    @Before
    public void login() {
        User me = new User();
        me.setUserId(7L);
        MyApplication.currentUser = me;

        User owner = new User();
        owner.setUserId(9L);
        Dynamic post = new Dynamic();
        post.setId(5L);
        post.setType(1);
        post.setContent("first post");
        post.setUser(owner);
        ArrayList<Dynamic> posts = new ArrayList<Dynamic>();
        posts.add(post);
        onePost = new Intent().putExtra("", posts);
    }

    @After
    public void logout() throws Exception {
        Requests.settle();
        MyApplication.currentUser = null;
    }

    // Rotation: the system rebuilds the post's page (empty constructor); greeting its owner still marks the list as changed.
    @Test
    public void greetingAfterRotationStillReportsTheChangeToTheList() {
        ActivityController<DynamicDetailActivity> controller = Robolectric.buildActivity(DynamicDetailActivity.class, onePost).create();
        // the hidden keys are one key and the page reads that extra as a shared user: drop the list once the screen has it
        onePost.removeExtra("");
        controller.start().resume().visible();

        controller.recreate();
        DynamicDetailActivity activity = controller.get();
        DynamicDetailFragment page = (DynamicDetailFragment) activity.getSupportFragmentManager().getFragments().get(0);
        page.onResponse(new ApiResponse("{\"\":0}"), 118);
        shadowOf(Looper.getMainLooper()).idle();
        activity.finish();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    // Rotation: the system rebuilds the post's media page (empty constructor); it shows the post again.
    @Test
    public void mediaPageShowsThePostAgainAfterRotation() {
        ActivityController<DynamicVideoPicDetailActivity> controller = Robolectric.buildActivity(DynamicVideoPicDetailActivity.class, onePost).setup();

        controller.recreate();

        Fragment page = controller.get().getSupportFragmentManager().getFragments().get(0);
        assertFalse(controller.get().isFinishing());
        assertTrue(page.getView().isShown());
    }
}
