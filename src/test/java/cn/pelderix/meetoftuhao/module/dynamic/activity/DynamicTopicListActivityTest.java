/*
 * Drives DynamicTopicListActivity by feeding topic-list replies straight into onResponse, with no
 * network involved. The tests then read the list's adapter and its empty notice. Replies are told
 * apart by their tag, 10 or 11: an empty tag-11 reply neither shows the notice nor clears a topic
 * already listed.
 */
package cn.pelderix.meetoftuhao.module.dynamic.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.pelderix.meetoftuhao.R;
import frame.d.request.ApiResponse;

@RunWith(RobolectricTestRunner.class)
public class DynamicTopicListActivityTest {

    // Topic list replies carry the hidden keys: {"": [topic]}, a topic {"": 3} has the id 3 and the name "3".
    private static final String ONE_TOPIC = "{\"\":[{\"\":3}]}";
    private static final String NO_TOPIC = "{\"\":[]}";

    private ListAdapter topics(DynamicTopicListActivity activity) {
        // The ListView may wrap its adapter in a HeaderViewListAdapter when headers or footers are
        // added. Unwrapping it counts only the topics, not the header or footer rows.
        ListAdapter adapter = ((ListView) activity.findViewById(R.id.yh_dynamic_topics_list_lv)).getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    @Test
    public void repliedTopicsAreListedAndATapOpensTheTopic() {
        DynamicTopicListActivity activity = Robolectric.buildActivity(DynamicTopicListActivity.class).setup().get();

        activity.onResponse(new ApiResponse(ONE_TOPIC), 10);
        ListAdapter adapter = topics(activity);
        assertEquals(1, adapter.getCount());

        // The row is built with a null parent. Its click is expected to start
        // DynamicTopicActivity, which is read after idling the main looper.
        adapter.getView(0, null, null).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DynamicTopicActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void emptyNoticeShowsForAnEmptyListButNotForAnEmptyExtraPage() {
        DynamicTopicListActivity activity = Robolectric.buildActivity(DynamicTopicListActivity.class).setup().get();
        View emptyView = activity.findViewById(R.id.yh_dynamic_topics_list_lv_nullTx);

        activity.onResponse(new ApiResponse(NO_TOPIC), 10);
        assertEquals(View.VISIBLE, emptyView.getVisibility());

        // A reply with one topic hides the notice again.
        activity.onResponse(new ApiResponse(ONE_TOPIC), 10);
        assertEquals(View.GONE, emptyView.getVisibility());

        // The tag-11 reply with no topics keeps the notice hidden and the one topic listed.
        activity.onResponse(new ApiResponse(NO_TOPIC), 11);
        assertEquals(View.GONE, emptyView.getVisibility());
        assertEquals(1, topics(activity).getCount());
    }
}
