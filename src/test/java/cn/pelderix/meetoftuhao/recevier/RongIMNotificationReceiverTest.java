/*
 * Two pushes are posted through the receiver's custom notification interface. The test then reads
 * each posted notification's content PendingIntent back through Robolectric shadows and collects
 * the push content of its "message" extra. A set holding both "first" and "second" shows that each
 * notification opens its own message, rather than both pointing to the newest push.
 */
package cn.pelderix.meetoftuhao.recevier;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import io.rong.push.notification.PushNotificationMessage;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RongIMNotificationReceiverTest {

    // two pushes are shown: tapping the first one hands on its own message, not the newer one
    @Test
    public void eachNotificationKeepsItsOwnMessage() {
        Context context = RuntimeEnvironment.getApplication();
        PushNotificationMessage first = new PushNotificationMessage();
        first.setPushContent("first");
        PushNotificationMessage second = new PushNotificationMessage();
        second.setPushContent("second");

        RongIMNotificationReceiver.CustomRongNotificationInterface.showNotification(context, first);
        RongIMNotificationReceiver.CustomRongNotificationInterface.showNotification(context, second);

        Set<String> opened = new HashSet<>();
        // Every notification the shadow NotificationManager has recorded is read, so the set would
        // hold only "second" if the second push had overwritten the first one's intent.
        for (Notification notification : shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            PushNotificationMessage message = shadowOf(notification.contentIntent).getSavedIntent().getParcelableExtra("message");
            opened.add(message.getPushContent());
        }
        assertEquals(new HashSet<>(Arrays.asList("first", "second")), opened);
    }
}
