/*
 * Drives PublishTask and PublishQueue with the static current user, selected post and queue reset
 * before each test. A code-0 reply is expected to drop the post from the queue, mark it 1 and put
 * a new post in MyApplication.selectedDynamic. A non-zero code keeps the post queued and marks it
 * 2. The last test enqueues an image post whose image already has a remote address and polls until
 * its visibility leaves 0.
 */
package cn.pelderix.meetoftuhao.module.dynamic.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.dynamic.bean.PublishImgFileBean;
import cn.pelderix.meetoftuhao.module.dynamic.bean.PublishStateBean;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import frame.d.request.ApiResponse;

@RunWith(RobolectricTestRunner.class)
public class PublishTaskTest {

    @Before
    public void signIn() {
        User user = new User();
        user.setUserId(7L);
        MyApplication.currentUser = user;
        // selectedDynamic is static, so it is cleared here; the refused-post test relies on it
        // staying null.
        MyApplication.selectedDynamic = null;
        PublishQueue.pending.clear();
    }

    /**
     * A type-0 text post with an empty tag list, the shape both direct-reply tests use; the image
     * test changes its type to 1.
     */
    private PublishStateBean textPost() {
        PublishStateBean state = new PublishStateBean();
        state.setType(0);
        state.setContent("hello");
        state.setTags(new ArrayList<String>());
        return state;
    }

    // The reply's keys are the hidden strings (""): {"": 0} is code 0.
    @Test
    public void acceptedTextPostLeavesTheQueueAndIsHandedToTheList() {
        PublishStateBean state = textPost();
        PublishQueue.pending.add(state);

        new PublishTask(state).onResponse(new ApiResponse("{\"\":0}"), 333);

        assertFalse(PublishQueue.pending.contains(state));
        assertEquals(1, state.getVisibility());
        assertEquals("hello", MyApplication.selectedDynamic.getContent());
        // The post handed to the list has type 2, although the queued one had type 0.
        assertEquals(Integer.valueOf(2), MyApplication.selectedDynamic.getType());
    }

    @Test
    public void refusedPostStaysQueuedAsFailed() {
        PublishStateBean state = textPost();
        PublishQueue.pending.add(state);

        new PublishTask(state).onResponse(new ApiResponse("{\"\":1}"), 333);

        assertTrue(PublishQueue.pending.contains(state));
        // 2 marks the refused post, where the accepted one above was marked 1.
        assertEquals(2, state.getVisibility());
        assertNull(MyApplication.selectedDynamic);
    }

    // Editing a failed image post keeps the images uploaded before: the post request still goes out
    // (and gets its answer, here a failure as the app has no server), so the post does not wait for ever.
    @Test
    public void imagesUploadedBeforeStillLeadToThePostRequest() throws Exception {
        PublishStateBean state = textPost();
        state.setType(1);
        PublishImgFileBean image = new PublishImgFileBean();
        image.setLocalPath("/none.jpg");
        image.setRemoteUrl("u1");
        ArrayList<PublishImgFileBean> images = new ArrayList<PublishImgFileBean>();
        images.add(image);
        state.setImages(images);

        // enqueue starts the publishing itself, unlike the tests above, which call onResponse
        // directly.
        PublishQueue.enqueue(state);
        // Polls for at most 200 × 50 ms, about 10 seconds. Each pass sleeps so request threads can
        // finish and idles the main looper so their posted results run, and the loop stops as soon
        // as visibility leaves 0.
        for (int i = 0; i < 200 && state.getVisibility() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // Success and failure both pass; only a post still at 0 would mean it waited.
        assertTrue(state.getVisibility() != 0);
    }
}
