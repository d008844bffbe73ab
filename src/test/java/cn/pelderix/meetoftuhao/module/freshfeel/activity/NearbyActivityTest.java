/*
 * Robolectric test that builds the home screen and checks three things: which fragment it hosts,
 * which bottom tab is checked, and which activity each of three other tabs starts. Every check
 * reads the fragment manager, a view's checked state, or the intent that the shadowed activity
 * recorded as started.
 */
package cn.pelderix.meetoftuhao.module.freshfeel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.RadioButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.module.date.activity.DateListActivity;
import cn.pelderix.meetoftuhao.module.freshfeel.nearby.NearbyFragment;
import cn.pelderix.meetoftuhao.module.message.activity.NewsActivity;
import cn.pelderix.meetoftuhao.module.user.activity.MineActivity;

@RunWith(RobolectricTestRunner.class)
public class NearbyActivityTest {

    // The home screen shows the people nearby with its own tab checked; the other tabs open the
    // dates, the messages and the user's own page.
    @Test
    public void homeScreenHostsNearbyAndItsTabsOpenTheOtherScreens() {
        // setup() runs create, start, post-create and resume and makes the activity visible, so
        // the fragment declared in the layout exists and clicks reach live views.
        NearbyActivity home = Robolectric.buildActivity(NearbyActivity.class).setup().get();

        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.yh_freshfeel_nearby_fragment) instanceof NearbyFragment);
        assertTrue(((RadioButton) home.findViewById(R.id.main_bottom_city_btn)).isChecked());

        home.findViewById(R.id.main_bottom_btn1).performClick();
        // getNextStartedActivity removes the intent it returns, so each click is matched against
        // its own intent and not an earlier one.
        assertEquals(DateListActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.main_bottom_btn2).performClick();
        assertEquals(NewsActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.main_bottom_btn4).performClick();
        assertEquals(MineActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
