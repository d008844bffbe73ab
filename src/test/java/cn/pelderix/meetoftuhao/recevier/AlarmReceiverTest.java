package cn.pelderix.meetoftuhao.recevier;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AlarmReceiverTest {

    // the reminder alarm asks for the app's state; with no task of the app open, it is not in the task list (0)
    @Test
    public void withNoTaskOpenTheAppIsNotRunning() {
        Context context = RuntimeEnvironment.getApplication();

        assertEquals(0, AlarmReceiver.getAppRunningState(context, context.getPackageName()));
    }
}
