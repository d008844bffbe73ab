package frame.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The pull-to-refresh list. */
@RunWith(RobolectricTestRunner.class)
public class RefreshListViewTest {

    private static void touch(RefreshListView list, int action, float y) {
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10, y, 0));
    }

    // a two-row list whose refresh listener counts its calls in refreshes[0]
    private static RefreshListView countingList(final int[] refreshes) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RefreshListView list = new RefreshListView(activity);
        list.setOnRefreshListener(new RefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshes[0]++;
            }
        });
        list.setAdapter((BaseAdapter) new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, new String[]{"a", "b"}));
        return list;
    }

    // a refresh the program started is under way: a pull released past the header's height starts no second one
    @Test
    public void aPullDuringAStartedRefreshStartsNoOther() {
        final int[] refreshes = {0};
        RefreshListView list = countingList(refreshes);
        list.startRefresh();

        touch(list, MotionEvent.ACTION_DOWN, 10);
        touch(list, MotionEvent.ACTION_MOVE, 20);
        touch(list, MotionEvent.ACTION_MOVE, 800);
        touch(list, MotionEvent.ACTION_UP, 800);
        assertEquals(1, refreshes[0]);
    }

    // a pull past the header's height that is cancelled refreshes nothing, nor does the tap after it
    @Test
    public void aCancelledPullLeavesNoRefreshForTheNextTap() {
        final int[] refreshes = {0};
        RefreshListView list = countingList(refreshes);

        touch(list, MotionEvent.ACTION_DOWN, 10);
        touch(list, MotionEvent.ACTION_MOVE, 20);
        touch(list, MotionEvent.ACTION_MOVE, 800);
        touch(list, MotionEvent.ACTION_CANCEL, 800);
        touch(list, MotionEvent.ACTION_DOWN, 800);
        touch(list, MotionEvent.ACTION_UP, 800);
        assertEquals(0, refreshes[0]);
    }
}
