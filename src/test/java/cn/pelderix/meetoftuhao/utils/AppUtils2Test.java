package cn.pelderix.meetoftuhao.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules the screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class AppUtils2Test {

    // the lists (DateListActivity, HomeFragment) let one tap through per interval
    @Test
    public void aSecondTapWithinTheIntervalIsIgnored() throws InterruptedException {
        AppUtils2.isIntervalElapsed(500);
        assertFalse(AppUtils2.isIntervalElapsed(500));

        Thread.sleep(600);
        assertTrue(AppUtils2.isIntervalElapsed(500));
        assertFalse(AppUtils2.isIntervalElapsed(500));
    }

    // the commands (CommandDispatcher, ImMessageHelper) ask which screen is in front; with no task open, none is
    @Test
    public void withNoTaskOpenNoScreenIsInFront() {
        assertNull(AppUtils2.getTopActivityName(RuntimeEnvironment.getApplication()));
    }
}
