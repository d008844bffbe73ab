/*
 * Checks that DynamicUploadStateActivity lists what is in the static PublishQueue.pending list
 * when it starts. It also checks that the empty notice shows only when that list is empty.
 */
package cn.pelderix.meetoftuhao.module.dynamic.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.module.dynamic.bean.PublishStateBean;
import cn.pelderix.meetoftuhao.module.dynamic.publish.PublishQueue;

@RunWith(RobolectricTestRunner.class)
public class DynamicUploadStateActivityTest {

    @Before
    public void emptyQueue() {
        // pending is static and outlives each test, so it is cleared first; otherwise posts queued
        // by another test would change the counts.
        PublishQueue.pending.clear();
    }

    @Test
    public void listsThePostsWaitingInTheQueue() {
        PublishStateBean failed = new PublishStateBean();
        failed.setType(0);
        failed.setContent("a");
        // Visibility 2 is the value a refused post gets in PublishTaskTest.
        failed.setVisibility(2);
        PublishQueue.pending.add(failed);

        // The queue is filled before setup() runs the activity's start-up calls, so the screen
        // finds the post when it loads.
        DynamicUploadStateActivity activity = Robolectric.buildActivity(DynamicUploadStateActivity.class).setup().get();

        assertEquals(1, ((ListView) activity.findViewById(R.id.dynamic_upload_state_listview)).getAdapter().getCount());
        assertEquals(View.GONE, activity.findViewById(R.id.nullTx).getVisibility());
    }

    @Test
    public void emptyQueueShowsTheEmptyNotice() {
        DynamicUploadStateActivity activity = Robolectric.buildActivity(DynamicUploadStateActivity.class).setup().get();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.nullTx).getVisibility());
    }
}
