package cn.pelderix.meetoftuhao.module.date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.date.activity.DateListActivity;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.cache.PrefsHelper;
import frame.d.handler.RequestTask;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The Dates tab: its type chips filter the city dates. */
@RunWith(RobolectricTestRunner.class)
public class DateListTest {

    @Before
    public void login() {
        User user = new User();
        user.setUserId(7L);
        user.setSex(1);
        MyApplication.currentUser = user;
    }

    @After
    public void logout() throws Exception {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof RequestTask) {
                thread.join(10000);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        MyApplication.currentUser = null;
    }

    @Test
    public void aTypeChipFiltersByItsTypeAndStaysChosen() {
        DateListActivity activity = Robolectric.buildActivity(DateListActivity.class).setup().get();

        activity.findViewById(R.id.date_list_type_food).performClick();
        assertEquals(1, PrefsHelper.getInt("", -1));
        activity.findViewById(R.id.date_list_type_other).performClick();
        assertEquals(0, PrefsHelper.getInt("", -1));
        assertTrue(activity.findViewById(R.id.date_list_type_other).isSelected());
        assertFalse(activity.findViewById(R.id.date_list_type_food).isSelected());

        // the other buttons of the tab leave the chosen chip as it is
        activity.findViewById(R.id.meet_top_view_want_go_tx).performClick();
        assertTrue(activity.findViewById(R.id.date_list_type_other).isSelected());
    }
}
