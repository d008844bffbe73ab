/*
 * Checks the Dates tab: its type chips store the chosen type in preferences and keep one chip
 * selected, a reply with request tag 21 fills the date list, a detail's result redraws a row, and
 * the place page ignores picture taps until its data allows them. Helpers open the tab with the
 * boolean extra, find the list fragment, feed it replies and lay out the window at 480 by 4000
 * pixels so rows are created.
 */
package cn.pelderix.meetoftuhao.module.date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.date.activity.DateListActivity;
import cn.pelderix.meetoftuhao.module.date.list.DateListFragment;
import cn.pelderix.meetoftuhao.module.date.list.DateWhereFragment;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.Requests;

import frame.cache.PrefsHelper;
import frame.d.request.ApiResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The Dates tab: its type chips filter the city dates, a reply of dates draws its rows. */
@RunWith(RobolectricTestRunner.class)
public class DateListTest {

    /**
     * Each test runs as a signed-in user (id 7, sex 1), as the tab's screens expect.
     */
    @Before
    public void login() {
        User user = new User();
        user.setUserId(7L);
        user.setSex(1);
        MyApplication.currentUser = user;
    }

    @After
    public void logout() throws Exception {
        // Requests are settled before the user is cleared, so nothing from one test runs into the
        // next signed out.
        Requests.settle();
        MyApplication.currentUser = null;
    }

    @Test
    public void aTypeChipFiltersByItsTypeAndStaysChosen() {
        DateListActivity activity = Robolectric.buildActivity(DateListActivity.class).setup().get();

        activity.findViewById(R.id.date_list_type_food).performClick();
        // The chosen type is read with a default of -1, so a chip that stored nothing fails rather
        // than passing by chance: food stores 1 and other stores 0.
        assertEquals(1, PrefsHelper.getInt("", -1));
        activity.findViewById(R.id.date_list_type_other).performClick();
        assertEquals(0, PrefsHelper.getInt("", -1));
        assertTrue(activity.findViewById(R.id.date_list_type_other).isSelected());
        assertFalse(activity.findViewById(R.id.date_list_type_food).isSelected());

        // the other buttons of the tab leave the chosen chip as it is
        activity.findViewById(R.id.meet_top_view_want_go_tx).performClick();
        // A top-bar button between two chip taps must leave the selected chip as it was.
        assertTrue(activity.findViewById(R.id.date_list_type_other).isSelected());
    }

    @Test
    public void aReplyOfTwoDatesDrawsTheirRows() {
        // Opens the tab from outside, then feeds the two-date reply and lays out the list.
        DateListFragment dates = showTwoDates(openFromOutside());
        // each date's row shows its type
        String types = "";
        for (int i = 0; i < dates.listView.getChildCount(); i++) {
            TextView type = (TextView) dates.listView.getChildAt(i).findViewById(R.id.dateList_item_doWhat_tx);
            // Children without the type view, such as headers or footers, are skipped, so only
            // date rows add text, in list order.
            if (type != null) types += type.getText();
        }
        // Both rows must appear, in reply order, each showing its date's type text.
        assertEquals("{\"\":1}{\"\":2}", types);
    }

    @Test
    public void aDateAppliedForFromItsDetailShowsItsApplyLabelAgain() {
        DateListActivity activity = openFromOutside();
        DateListFragment dates = showTwoDates(activity);
        // a city date carries no gender, so its row hides the apply label
        int row = 0;
        while (dates.listView.getChildAt(row).findViewById(R.id.dateList_item_date_text_new) == null) row++;
        // First finds the first child with the apply label, which skips header views, then checks
        // the label starts hidden.
        assertEquals(View.GONE, dates.listView.getChildAt(row).findViewById(R.id.dateList_item_date_text_new).getVisibility());

        // the date's detail comes back applied for: the list redraws the row in its recycled view
        dates.listView.getChildAt(row).performClick();
        // Runs the click's posted work so the detail's start is recorded before its result is
        // delivered.
        shadowOf(Looper.getMainLooper()).idle();
        // The started detail intent is answered with RESULT_OK, as the detail does when the date
        // was applied for.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, null);
        // A second layout makes the list rebind the row in its recycled view, where the label must
        // be visible again.
        layOut(activity.getWindow().getDecorView());
        assertEquals(View.VISIBLE, dates.listView.getChildAt(row).findViewById(R.id.dateList_item_date_text_new).getVisibility());
    }

    @Test
    public void tappingAnActivityPictureBeforeTheTopicsCameDoesNothing() {
        DateListActivity activity = openFromOutside();
        // Switches to the second page, where the place fragment shows its activity and hot
        // pictures.
        activity.findViewById(R.id.meet_top_two_rb).performClick();
        // Layout is needed before the pictures can take clicks.
        layOut(activity.getWindow().getDecorView());

        activity.findViewById(R.id.date_where_activity_img_one).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // No topics reply came, so the tap must start nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    // a hot theme's reply (4) with no places: its picture shows nothing to open
    @Test
    public void tappingAHotPictureWhoseThemeHasNoPlacesDoesNothing() {
        DateListActivity activity = openFromOutside();
        activity.findViewById(R.id.meet_top_two_rb).performClick();
        layOut(activity.getWindow().getDecorView());
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // Only the place fragment receives the hot theme reply (tag 4) with an empty list.
            if (fragment instanceof DateWhereFragment) ((DateWhereFragment) fragment).onResponse(new ApiResponse("{\"\":[]}"), 4);
        }

        activity.findViewById(R.id.date_where_hot_img_one).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // With no places in the theme, the hot picture tap must start nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    // opened from outside (the boolean extra), the tab shows its pages without asking for a region first
    private static DateListActivity openFromOutside() {
        DateListActivity activity = Robolectric.buildActivity(DateListActivity.class, new Intent().putExtra("", true)).setup().get();
        // Runs the work posted during setup so the pages are added before a test looks for them.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    // two dates, each {"": user}: every value of a date, and of its user {"": n}, is read from the one key ""
    private static DateListFragment showTwoDates(DateListActivity activity) {
        // The first layout builds the fragments' views, so the list fragment and its list exist
        // before the reply comes.
        layOut(activity.getWindow().getDecorView());
        DateListFragment dates = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // Keeps the last list fragment found; the helper expects at least one.
            if (fragment instanceof DateListFragment) dates = (DateListFragment) fragment;
        }
        // Request tag 21 is the list reply; its two entries each hold a user object.
        dates.onResponse(new ApiResponse("{\"\":[{\"\":{\"\":1}},{\"\":{\"\":2}}]}"), 21);
        // Lays out again so the list creates a child view for each date.
        layOut(activity.getWindow().getDecorView());
        return dates;
    }

    private static void layOut(View view) {
        // Exact measure specs give a fixed 480 by 4000 window, tall enough that every row of a
        // short list is laid out.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 4000);
    }
}
