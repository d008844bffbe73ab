package cn.pelderix.meetoftuhao.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The detail screens' comment list and sliding bottom bar, driven by touch. */
@RunWith(RobolectricTestRunner.class)
public class DetailViewsTest {

    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static void touch(android.view.View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    // a pull released past the header's height
    private static void pull(DetailListView list) {
        touch(list, MotionEvent.ACTION_DOWN, 10, 10);
        touch(list, MotionEvent.ACTION_MOVE, 10, 20);
        touch(list, MotionEvent.ACTION_MOVE, 10, 800);
        touch(list, MotionEvent.ACTION_UP, 10, 800);
    }

    // a two-row list whose refresh listener counts its calls in refreshes[0]
    private DetailListView countingList(final int[] refreshes) {
        DetailListView list = new DetailListView(activity);
        list.setOnRefreshListener(new DetailListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshes[0]++;
            }
        });
        list.setAdapter((BaseAdapter) new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, new String[]{"a", "b"}));
        return list;
    }

    // a second drag moves the bar on from where the first one's release left it
    @Test
    public void aSecondDragStartsWhereTheBarWasLeft() {
        DetailButtomScrollView bar = new DetailButtomScrollView(activity);
        bar.addView(new FrameLayout(activity));
        bar.addView(new FrameLayout(activity));
        touch(bar, MotionEvent.ACTION_DOWN, 300, 10);
        touch(bar, MotionEvent.ACTION_MOVE, 100, 10);
        touch(bar, MotionEvent.ACTION_UP, 100, 10);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        bar.computeScroll();
        int open = bar.getScrollX();

        touch(bar, MotionEvent.ACTION_DOWN, 100, 10);
        touch(bar, MotionEvent.ACTION_MOVE, 200, 10);
        assertEquals(open - 100, bar.getScrollX());
    }

    // a press on the bar that turns into a drag lets go of the pressed view: no long press fires during the drag
    @Test
    public void aDragFromAPressedButtonDoesNotLongPressIt() {
        DetailButtomScrollView bar = new DetailButtomScrollView(activity);
        FrameLayout main = new FrameLayout(activity);
        final int[] longPresses = {0};
        main.setOnLongClickListener(new android.view.View.OnLongClickListener() {
            @Override
            public boolean onLongClick(android.view.View v) {
                longPresses[0]++;
                return true;
            }
        });
        bar.addView(main);
        bar.addView(new FrameLayout(activity));
        activity.setContentView(bar);
        shadowOf(Looper.getMainLooper()).idle();

        touch(bar, MotionEvent.ACTION_DOWN, 300, 10);
        touch(bar, MotionEvent.ACTION_MOVE, 100, 10);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(0, longPresses[0]);
        assertFalse(main.isPressed());
    }

    // with a refresh listener: a tap refreshes nothing, a pull past the header's height refreshes once
    @Test
    public void aPullRefreshesTheListAndATapDoesNot() {
        final int[] refreshes = {0};
        DetailListView list = countingList(refreshes);

        touch(list, MotionEvent.ACTION_DOWN, 10, 10);
        touch(list, MotionEvent.ACTION_UP, 10, 10);
        assertEquals(0, refreshes[0]);

        pull(list);
        assertEquals(1, refreshes[0]);
    }

    // a refresh that is reported complete lets the next pull refresh again
    @Test
    public void aPullAfterACompletedRefreshRefreshesAgain() {
        final int[] refreshes = {0};
        DetailListView list = countingList(refreshes);

        for (int i = 0; i < 2; i++) {
            pull(list);
            list.onRefreshComplete();
        }
        assertEquals(2, refreshes[0]);
    }
}
