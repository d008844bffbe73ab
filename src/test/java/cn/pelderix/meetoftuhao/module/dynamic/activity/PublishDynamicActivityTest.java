/*
 * Robolectric tests of the new-post screen. One checks that the photo grid's add cell opens the
 * photo-and-video dialog. The other checks that an empty permission answer starts nothing. A user
 * with an invite code is signed in before each test and cleared afterwards.
 */
package cn.pelderix.meetoftuhao.module.dynamic.activity;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.GridView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.user.view.HeadImageDialog;
import cn.pelderix.meetoftuhao.utils.MyApplication;

@RunWith(RobolectricTestRunner.class)
public class PublishDynamicActivityTest {

    /**
     * The user gets an invite code as well as an id, for the screen to read when it opens.
     */
    @Before
    public void login() {
        User user = new User();
        user.setUserId(7L);
        user.setInviteCode("c");
        MyApplication.currentUser = user;
    }

    @After
    public void logout() {
        MyApplication.currentUser = null;
    }

    // A new post: the photo grid shows its add cell, which offers to take or pick a photo or a video.
    @Test
    public void theAddCellOffersPhotosAndVideo() {
        // visible() attaches the window, without which isShown would be false.
        PublishDynamicActivity activity = Robolectric.buildActivity(PublishDynamicActivity.class).setup().visible().get();

        GridView grid = (GridView) activity.findViewById(R.id.dynamic_publish_pic_gv);
        assertTrue(grid.isShown());
        // The grid's first child is the add cell while no photo has been chosen.
        grid.getChildAt(0).findViewById(R.id.publish_grid_item_img).performClick();
        // The dialog is shown through the main looper, so it is drained before the latest dialog
        // is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof HeadImageDialog);
    }

    // The system answers a camera permission request that was cancelled with no results: no camera opens.
    @Test
    public void aCancelledCameraPermissionRequestOpensNoCamera() {
        // No visible() here: the permission callback needs no window.
        PublishDynamicActivity activity = Robolectric.buildActivity(PublishDynamicActivity.class).setup().get();

        // Request code 3 arrives with zero-length permission and result arrays, so no grant can be
        // read and no camera intent may be started.
        activity.onRequestPermissionsResult(3, new String[0], new int[0]);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
