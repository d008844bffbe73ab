package cn.pelderix.meetoftuhao.module.message.command;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.TextView;

import java.util.Collections;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.module.pay.activity.GainCouponActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.VipActivity;
import cn.pelderix.meetoftuhao.module.setting.ShowAppInfoActivity;

import frame.cache.PrefsHelper;

/**
 * The dispatcher's coupon route: the coupon a server command carries is kept for the coupon popup, which
 * opens over the screen in front unless that is one that must not be interrupted (the pay screens...).
 * A command delivered through the IM service can't reach this route here: every command name is the
 * hidden string "", so every command takes the dispatcher's first (incoming call) route, and that one
 * always declines: it asks for the login flag under the key "" just after the analytics event has stored
 * its session start under the same key.
 */
@RunWith(RobolectricTestRunner.class)
public class CommandDispatcherTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void clear() {
        // The coupon is kept in prefs; clearing it keeps each test's popup state its own.
        GainCouponActivity.clearCache();
    }

    // the system's part: the activity manager reports the screen in front
    private Activity showScreen(Class<? extends Activity> front) {
        // Any resumed activity can start the popup; only the task reported below decides which
        // screen counts as in front.
        Activity screen = Robolectric.buildActivity(ShowAppInfoActivity.class).setup().get();
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, front);
        // The dispatcher asks the activity manager for the top task, so this report, not the
        // screen built above, is what it checks.
        shadowOf(app.getSystemService(ActivityManager.class)).setTasks(Collections.singletonList(task));
        return screen;
    }

    @Test
    public void aCouponIsKeptAndItsPopupOpensOverTheScreenInFront() throws Exception {
        Activity screen = showScreen(ShowAppInfoActivity.class);

        // The command's coupon: the amount "10" under its key.
        CommandDispatcher.showGainCoupon(new JSONObject("{\"\":\"10\"}"));

        Intent popup = shadowOf(screen).getNextStartedActivity();
        // The popup is started from the screen in front, not from the application.
        assertEquals(GainCouponActivity.class.getName(), popup.getComponent().getClassName());
        GainCouponActivity coupon = Robolectric.buildActivity(GainCouponActivity.class, popup).setup().get();
        // The popup reads the kept coupon and shows its amount, "10".
        assertEquals("10", ((TextView) coupon.findViewById(R.id.yh_pay_coupon_money)).getText().toString());
    }

    @Test
    public void theCouponPopupDoesNotInterruptAPayScreen() throws Exception {
        Activity screen = showScreen(VipActivity.class);

        CommandDispatcher.showGainCoupon(new JSONObject("{\"\":\"10\"}"));

        // A pay screen in front: nothing is started over it.
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals("{\"\":\"10\"}", PrefsHelper.getString("")); // the coupon is kept for its popup
    }
}
