/*
 * Exercises the date module's dialogs, its horizontal list and several row adapters inside a bare
 * Robolectric activity. The adapters get a main-looper Handler that copies each message into a
 * shared list, so a tap's what, arg1 and obj can be read once the looper is idled. The dialogs are
 * driven through their listeners and public fields. The horizontal list is measured and laid out
 * at a fixed 150 by 50 pixels, so child positions and scroll limits can be checked as plain
 * numbers.
 */
package cn.pelderix.meetoftuhao.module.date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RadioGroup;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.Comments;
import cn.pelderix.meetoftuhao.bean.DateTheme;
import cn.pelderix.meetoftuhao.bean.Interest;
import cn.pelderix.meetoftuhao.bean.RecommendPlace;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.date.adapter.CommentListAdapter;
import cn.pelderix.meetoftuhao.module.date.adapter.InterestAdapter;
import cn.pelderix.meetoftuhao.module.date.adapter.PlaceAdapter;
import cn.pelderix.meetoftuhao.module.date.adapter.PoiListAdapter;
import cn.pelderix.meetoftuhao.module.date.adapter.ThemePagerAdapter;
import cn.pelderix.meetoftuhao.module.date.view.AmountDialog;
import cn.pelderix.meetoftuhao.module.date.view.ConfirmDialog2;
import cn.pelderix.meetoftuhao.module.date.view.HorizontalListView;
import cn.pelderix.meetoftuhao.module.date.view.TypeSelectDialog;

import com.tencent.lbssearch.object.result.SearchResultObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The date screens' dialogs, the horizontal list and the rows that hand their taps to a screen. */
@RunWith(RobolectricTestRunner.class)
public class DateViewsTest {

    private Activity activity;
    /**
     * Copies of every message the handler receives, in arrival order; last() reads the newest.
     */
    private final List<Message> sent = new ArrayList<Message>();
    private Handler handler;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Message.obtain(msg) makes a copy because the looper recycles the original once
                // handleMessage returns, which would clear its what, arg1 and obj.
                sent.add(Message.obtain(msg));
            }
        };
    }

    private Message last() {
        // Idling first delivers any message a click posted; without it the list could still end
        // with the previous tap's message. If nothing was ever posted, the get throws
        // IndexOutOfBoundsException.
        shadowOf(Looper.getMainLooper()).idle();
        return sent.get(sent.size() - 1);
    }

    @Test
    public void typeDialogHandsBackTheNameAndIdPicked() {
        final Object[] picked = new Object[2];
        // Names and ids are parallel arrays, so position 1 pairs "b" with id 13, while position 0
        // carries -1.
        TypeSelectDialog dialog = new TypeSelectDialog(activity, R.style.Dialog, new String[]{"a", "b"}, new int[]{-1, 13});
        dialog.setTypeSelectListener(new TypeSelectDialog.TypeSelectListener() {
            @Override
            public void onTypeSelected(String name, int typeId) {
                picked[0] = name;
                picked[1] = typeId;
            }
        });
        dialog.show();
        ListView list = (ListView) dialog.findViewById(R.id.date_type_select_lv);
        // The id argument here is 1, yet the listener gets 13, so the dialog takes the id from its
        // own array by position rather than from the click.
        list.performItemClick(null, 1, 1);
        assertEquals("b", picked[0]);
        assertEquals(13, picked[1]);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void amountDialogKeepsTheChosenShareOrNone() {
        AmountDialog dialog = new AmountDialog(activity, R.style.Dialog);
        // Until the user checks a button, no share is chosen and the field stays null rather than
        // taking a default number.
        assertNull(dialog.selectedValue);
        RadioGroup group = (RadioGroup) dialog.findViewById(R.id.date_amount_group);
        // Checking the child at index 1 is expected to store the value 2.
        group.check(group.getChildAt(1).getId());
        assertEquals(Integer.valueOf(2), dialog.selectedValue);
    }

    @Test
    public void confirmDialogCallsBackOnlyOnConfirm() {
        final int[] confirmed = {0};
        ConfirmDialog2 dialog = new ConfirmDialog2(activity, R.style.Dialog);
        dialog.setListener(new ConfirmDialog2.ConfirmListener() {
            @Override
            public void onConfirm() {
                confirmed[0]++;
            }
        });
        // The cancel button is the same view object as the left button, so both names refer to one
        // click target that does not confirm.
        assertSame(dialog.cancelButton, dialog.leftButton);
        dialog.show();
        dialog.cancelButton.performClick();
        assertEquals(0, confirmed[0]);
        // The dialog is shown again so the right-button click acts on a showing dialog. That click
        // raises the count from 0 to 1 and closes the dialog.
        dialog.show();
        dialog.rightButton.performClick();
        assertEquals(1, confirmed[0]);
        assertFalse(dialog.isShowing());
    }

    /**
     * Measures and lays out a view at exactly 150 by 50 pixels. After each scroll it must be
     * called again before child positions are read.
     */
    private static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(150, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(50, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 150, 50);
    }

    @Test
    public void horizontalListLaysItemsInARowScrollsAndHandsTapsOn() {
        HorizontalListView list = new HorizontalListView(activity);
        final int[] clicked = {-1};
        // Each item is a plain View 100 pixels wide, so the three items make a 300-pixel row and
        // item n starts at n × 100 before any scroll.
        list.setAdapter(new ArrayAdapter<String>(activity, 0, Arrays.asList("a", "b", "c")) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = new View(getContext());
                view.setLayoutParams(new ViewGroup.LayoutParams(100, ViewGroup.LayoutParams.MATCH_PARENT));
                return view;
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                clicked[0] = position;
            }
        });
        layOut(list);
        assertEquals(3, list.getChildCount());
        // The second child starts at 100, right after the first item's 100 pixels.
        assertEquals(100, list.getChildAt(1).getLeft());

        list.scrollToOffset(120);
        layOut(list);
        // The offset is taken off each left edge: 100 − 120 = −20 for the child at index 1.
        assertEquals(-20, list.getChildAt(1).getLeft());
        // the row is 300 wide in a 150 view: it scrolls no further than its end
        list.scrollToOffset(1000);
        layOut(list);
        // The offset is held at the row width minus the view width, 300 − 150 = 150. The third
        // child therefore sits at 200 − 150 = 50 rather than 200 − 1000.
        assertEquals(50, list.getChildAt(2).getLeft());

        long now = android.os.SystemClock.uptimeMillis();
        // With the offset at 150, a tap at x = 60 lands at 210 in the row, inside item 2 (200 to
        // 300), so the listener gets position 2.
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 60, 10, 0));
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, 60, 10, 0));
        assertEquals(2, clicked[0]);
    }

    @Test
    public void rowsHandTheirTapsToTheScreen() {
        // A plain FrameLayout serves as the parent each adapter below builds its row into.
        FrameLayout parent = new FrameLayout(activity);

        // a comment: replying to it (position and the row's height)
        Comments comment = new Comments();
        User author = new User();
        author.setUserId(3L);
        comment.setUser(author);
        comment.setStatus(1);
        comment.setLikeCount(-1L);
        CommentListAdapter comments = new CommentListAdapter(activity, Activity.class, new ArrayList<Comments>(), handler, 3L);
        comments.setData(Arrays.asList(comment));
        comments.getView(0, null, parent).findViewById(R.id.detail_hot_comment_left_rl).performClick();
        // Calling last() twice idles again, but with nothing new posted it returns the same
        // message both times.
        assertEquals(125, last().what);
        assertEquals(0, last().arg1);

        // a place on the map: a nearby one [33], a searched one [34]
        SearchResultObject.SearchResultData poi = new SearchResultObject.SearchResultData();
        Vector<SearchResultObject.SearchResultData> pois = new Vector<SearchResultObject.SearchResultData>(Arrays.asList(poi));
        // The boolean picks the code the tap posts: true gives 33 and false gives 34. Both carry
        // the same result object as obj.
        new PoiListAdapter(activity, pois, handler, true).getView(0, null, parent).performClick();
        assertEquals(33, last().what);
        new PoiListAdapter(activity, pois, handler, false).getView(0, null, parent).performClick();
        assertEquals(34, last().what);
        assertSame(poi, last().obj);

        // a user who wants to go: the user's home [11], forwarding the place to the user [12]
        Interest interest = new Interest();
        User fan = new User();
        interest.setUser(fan);
        // The whole row and its forward text post different codes, 11 and 12, and the forward tap
        // hands over the interested user itself.
        View row = new InterestAdapter(activity, Arrays.asList(interest), handler).getView(0, null, parent);
        row.performClick();
        assertEquals(11, last().what);
        row.findViewById(R.id.interest_item_forward_tx).performClick();
        assertEquals(12, last().what);
        assertSame(fan, last().obj);

        // a recommended place [111] and a pushed topic [34]
        RecommendPlace place = new RecommendPlace();
        // The tapped place is at position 1, so arg1 is 1 and obj is that place, not the first
        // element of the list.
        new PlaceAdapter(activity, handler, Arrays.asList(new RecommendPlace(), place)).getView(1, null, parent)
                .findViewById(R.id.createdate_address_item_rl).performClick();
        assertEquals(111, last().what);
        assertEquals(1, last().arg1);
        assertSame(place, last().obj);
        DateTheme theme = new DateTheme();
        // The returned page object is the page view itself, as the cast shows; tapping it posts 34
        // with the theme as obj.
        View page = (View) new ThemePagerAdapter(activity, handler, Arrays.asList(theme)).instantiateItem(parent, 0);
        page.performClick();
        assertEquals(34, last().what);
        assertSame(theme, last().obj);
    }
}
