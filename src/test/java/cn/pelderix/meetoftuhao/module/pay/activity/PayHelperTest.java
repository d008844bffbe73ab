/*
 * Robolectric test that PayHelper.pay reports an Alipay answer through an application broadcast
 * whose extra is text. The broadcast is not sent at once, so waitForBroadcast polls the shadow
 * application's sent broadcasts, idling the looper and sleeping between polls. The @After step
 * puts the Alipay result status back to 6001.
 */
package cn.pelderix.meetoftuhao.module.pay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PayHelperTest {

    @After
    public void resetAlipay() {
        // setResultStatus is static, so restoring 6001 after each test keeps a changed status out
        // of the next test.
        PayTask.setResultStatus("6001");
    }

    // The Alipay stand-in answers "cancelled" (6001): PayHelper hands on the SDK's result (status and
    // memo) in a result broadcast, never the bare success broadcast (int extra 1) that starts the
    // pay-success steps.
    @Test
    public void cancelledAlipayPaymentIsReportedAsAResultNotASuccess() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // Counting first means any broadcast sent during setup is ignored.
        int before = shadowOf(activity.getApplication()).getBroadcastIntents().size();
        new PayHelper(activity).pay("order");

        Intent sent = waitForBroadcast(activity, before);
        Object extra = sent.getExtras().get("");
        assertTrue("result broadcast carries the SDK's text, got " + extra, extra instanceof String);
    }

    private static Intent waitForBroadcast(Activity activity, int before) throws InterruptedException {
        // At most 500 rounds of 10 ms, about five seconds, before the test fails.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            List<Intent> sent = shadowOf(activity.getApplication()).getBroadcastIntents();
            if (sent.size() > before) {
                // Exactly one new broadcast is expected; a second one, such as a success broadcast
                // sent next to the result, fails here.
                assertEquals(before + 1, sent.size());
                return sent.get(before);
            }
            Thread.sleep(10);
        }
        throw new AssertionError("PayHelper sent no broadcast");
    }
}
