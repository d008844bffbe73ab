/*
 * Checks that TimerReceiver, given two broadcasts one simulated minute apart, raises the long it
 * keeps in preferences by exactly that minute.
 */
package frame.receiver;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import frame.cache.PrefsHelper;

@RunWith(RobolectricTestRunner.class)
public class TimerReceiverTest {

    // SysTimeService's tick keeps the stored clock; the platform sends it a minute apart at the least
    @Test
    public void theStoredClockAdvancesByTheTimeBetweenTicks() {
        Context context = RuntimeEnvironment.getApplication();
        TimerReceiver receiver = new TimerReceiver();
        receiver.onReceive(context, new Intent(""));
        long first = PrefsHelper.getLong(context, "", -1L);

        // Robolectric's shadow clock moves virtual time forward without sleeping, so the gap
        // between the two calls is exactly 60000 ms.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(1));
        receiver.onReceive(context, new Intent(""));

        // 60000 is one minute in milliseconds.
        assertEquals(first + 60000, PrefsHelper.getLong(context, "", -1L));
    }
}
