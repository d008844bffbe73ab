/*
 * Robolectric tests that drive the date-topic screens: the topic list, one topic's hot places, the
 * dates at a place, the topic detail, and the header view that lists users who want to go. Each
 * test builds the screen and hands a reply straight to its list fragment's onResponse. It then
 * builds rows through the fragment's adapter, taps views, and idles the main looper before
 * checking the started intent or the model state. The current user and the pending requests are
 * static, shared state, so they are reset after every test.
 */
package cn.pelderix.meetoftuhao.module.date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.HotPlace;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.date.activity.DateThemeDetailActivity;
import cn.pelderix.meetoftuhao.module.date.activity.DateThemeListActivity;
import cn.pelderix.meetoftuhao.module.date.activity.SameThemeDatesActivity;
import cn.pelderix.meetoftuhao.module.date.activity.SingleThemeActivity;
import cn.pelderix.meetoftuhao.module.date.view.DateThemeHeaderView;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.Requests;

import frame.d.request.ApiResponse;
import frame.pagelist.BaseListFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Date topics: the topic list, the hot places of one topic, the places' dates, a topic's header. */
@RunWith(RobolectricTestRunner.class)
public class ThemesTest {

    // Replies carry the hidden keys: {"": [topic]}, a topic {"": 5} has the id 5
    private static final String ONE_TOPIC = "{\"\":[{\"\":5}]}";
    // a hot place {"": []} (id 0, no one who wants to go yet)
    private static final String ONE_PLACE = "{\"\":[{\"\":[]}]}";

    /**
     * Settles outstanding requests first, then clears the signed-in user, so the next test starts
     * logged out whatever this one set.
     */
    @After
    public void settle() throws Exception {
        Requests.settle();
        MyApplication.currentUser = null;
    }

    /**
     * Reads the fragment's adapter field directly, so tests see exactly the rows the list would
     * draw.
     */
    private static ListAdapter rows(BaseListFragment<?> fragment) {
        return fragment.adapter;
    }

    @Test
    public void topicListShowsTheReplyAndATapOpensTheTopic() {
        // setup() runs create, start and resume, so the list fragment is attached and can be found
        // by its container id.
        DateThemeListActivity activity = Robolectric.buildActivity(DateThemeListActivity.class).setup().get();
        BaseListFragment<?> list = (BaseListFragment<?>) activity.getSupportFragmentManager().findFragmentById(R.id.yh_date_theme_lv_rl);

        // The reply goes straight into the fragment, as if the request had returned, with
        // ONE_TOPIC giving one topic with id 5.
        list.onResponse(new ApiResponse(ONE_TOPIC), 1);
        assertEquals(1, rows(list).getCount());

        // A null convertView makes the adapter inflate and bind a fresh row; the FrameLayout only
        // serves as the row's parent.
        rows(list).getView(0, null, new FrameLayout(activity)).performClick();
        // Click handling may post to the main looper, so it is drained before the started activity
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DateThemeDetailActivity.class.getName(), next.getComponent().getClassName());
        // The topic's numeric id 5 reaches the detail screen as the string "5".
        assertEquals("5", next.getStringExtra(""));
    }

    @Test
    public void aHotPlaceIsShownAndItsLikeTogglesTheUsersWish() {
        // Only this test signs in (user 7) before the screen opens, since the like toggles this
        // user's wish.
        User me = new User();
        me.setUserId(7L);
        MyApplication.currentUser = me;
        // The topic id "3" travels under the same hidden extra key the list screen uses.
        SingleThemeActivity activity = Robolectric.buildActivity(SingleThemeActivity.class,
                new Intent().putExtra("", "3")).setup().get();
        BaseListFragment<?> list = (BaseListFragment<?>) activity.getSupportFragmentManager().findFragmentById(R.id.yh_date_theme_single_lv_rl);

        list.onResponse(new ApiResponse(ONE_PLACE), 1);
        assertEquals(1, rows(list).getCount());
        // The place's list of users who want to go is empty, so it starts out not liked.
        assertFalse(((HotPlace) rows(list).getItem(0)).isLiked());

        // Every getView call binds a new row from the current item, so each tap acts on the state
        // the previous tap left.
        rows(list).getView(0, null, new FrameLayout(activity)).findViewById(R.id.single_theme_item_like_img).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((HotPlace) rows(list).getItem(0)).isLiked());

        // A second tap flips the wish back: not liked, liked, not liked.
        rows(list).getView(0, null, new FrameLayout(activity)).findViewById(R.id.single_theme_item_like_img).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(((HotPlace) rows(list).getItem(0)).isLiked());
    }

    @Test
    public void thePlacesDatesScreenShowsThePlaceItIsHanded() {
        // No user is signed in here; the dates link works without one.
        SingleThemeActivity theme = Robolectric.buildActivity(SingleThemeActivity.class,
                new Intent().putExtra("", "3")).setup().get();
        BaseListFragment<?> list = (BaseListFragment<?>) theme.getSupportFragmentManager().findFragmentById(R.id.yh_date_theme_single_lv_rl);
        list.onResponse(new ApiResponse(ONE_PLACE), 1);

        // Tapping the row's dates text, not its like image, leads to the dates screen.
        rows(list).getView(0, null, new FrameLayout(theme)).findViewById(R.id.single_theme_item_dates_tx).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(theme).getNextStartedActivity();
        assertEquals(SameThemeDatesActivity.class.getName(), next.getComponent().getClassName());

        // The dates screen is built from the captured intent, so it receives exactly the extras
        // the topic screen sent.
        SameThemeDatesActivity dates = Robolectric.buildActivity(SameThemeDatesActivity.class, next).setup().get();
        // ONE_PLACE gives the place id 0, which the dates screen shows as "0".
        assertEquals("0", ((TextView) dates.findViewById(R.id.same_theme_id_tx)).getText().toString());
    }

    @Test
    public void topicHeaderKeepsTheUsersWhoWantToGo() {
        // The list activity only supplies a context for the header view.
        DateThemeListActivity activity = Robolectric.buildActivity(DateThemeListActivity.class).setup().get();
        // The recorded messages are kept in the order the header sent them.
        final List<Message> sent = new ArrayList<Message>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // The looper recycles a message after it is handled, so a copy is stored to keep
                // its what and obj.
                sent.add(Message.obtain(msg));
            }
        };
        // The header sends its taps as messages to this handler.
        DateThemeHeaderView header = new DateThemeHeaderView(activity, handler);
        User one = new User();
        one.setUserId(1L);
        User two = new User();
        two.setUserId(2L);

        // Starts with one wanting user and a count of 1.
        header.showWantUsers("", Arrays.asList(one), false, 1);
        // Adds user two. The count is raised and shown as a separate step, which leaves two
        // avatars and the text "2".
        header.updateWantUser(1, two, 0);
        header.wantCount++;
        header.setWantCount(header.wantCount);
        assertEquals(2, header.userContainer.getChildCount());
        assertEquals("2", ((TextView) header.rootView.findViewById(R.id.theme_header_want_count_tx)).getText().toString());

        // Removes user one, so the only avatar left at index 0 belongs to user two.
        header.updateWantUser(0, one, 0);
        assertEquals(1, header.userContainer.getChildCount());

        // a user's avatar opens that user, the address the map
        header.userContainer.getChildAt(0).performClick();
        // The avatar tap is sent first and the address tap second, so sent holds them in that
        // order.
        header.rootView.findViewById(R.id.theme_header_address_tx).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The avatar's message carries what 11 with user two as obj; the address's message carries
        // what 16.
        assertEquals(11, sent.get(0).what);
        assertEquals(two, sent.get(0).obj);
        assertEquals(16, sent.get(1).what);
    }

    @Test
    public void aTopicSectionWithAPictureOfNoKnownSizeIsDrawn() {
        // The detail screen opens for topic "5".
        DateThemeDetailActivity activity = Robolectric.buildActivity(DateThemeDetailActivity.class,
                new Intent().putExtra("", "5")).setup().get();
        // one section {"": "x"}: its text and picture address are "x", its width and height no number
        ApiResponse reply = new ApiResponse("{\"\":[{\"\":\"x\"}]}");
        // The same request code 211 first fails and then succeeds with the same reply, so the
        // screen must still draw after an error.
        activity.onError(reply, 211);
        activity.onResponse(reply, 211);

        ListView sections = (ListView) activity.findViewById(R.id.yh_theme_detail_listview);
        // The ListView binds its rows only once it is measured and laid out. A 480-pixel width
        // gives the picture a width even though the section gives no size.
        sections.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        sections.layout(0, 0, 480, 4000);
        View picture = sections.findViewById(R.id.yh_theme_detail_content_img);
        // A picture without a known width and height is still shown, not hidden.
        assertEquals(View.VISIBLE, picture.getVisibility());
    }
}
