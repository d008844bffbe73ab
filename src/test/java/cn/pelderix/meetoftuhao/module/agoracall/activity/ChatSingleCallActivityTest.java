package cn.pelderix.meetoftuhao.module.agoracall.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.bean.UserDataConfig;
import cn.pelderix.meetoftuhao.module.agoracall.service.SignalingService;
import cn.pelderix.meetoftuhao.module.agoracall.signaling.CallUtil;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.Requests;


/**
 * The call screen. The app opens it with extras that all share the hidden key "", so the call type and
 * the peer are lost (the last value wins): it opens as neither an incoming nor an outgoing call. The RTC
 * channel can't be joined here: its key is signed with the hidden app certificate (""), which no HMAC
 * takes, so joinChannel is never called.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatSingleCallActivityTest {
    /**
     * The application Robolectric builds for each test. The call screen, the signalling service
     * and the queue of started services all go through it.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * These statics outlive a single test, so they are set before any screen is built and cleared
     * again in signOut.
     */
    @Before
    public void signIn() {
        User user = new User();
        user.setUserId(7L);
        MyApplication.currentUser = user;
        MyApplication.userDataConfig = new UserDataConfig();
    }

    @After
    public void signOut() throws InterruptedException {
        // the call states the screen reports go to no server: let them fail within this test
        Requests.settle();
        // Clearing the static manager keeps one test's signalling service from answering in the
        // next test.
        SignalingService.manager = null;
        MyApplication.currentUser = null;
        MyApplication.userDataConfig = new UserDataConfig(); // the app's default
    }

    // as SignalingService opens it for an invitation: type 1001, channel, caller, the caller's data
    private ChatSingleCallActivity openCallScreen() {
        // Each "" extra overwrites the one before it. Only EXTRA_CALL_TYPE and the last value,
        // "{}", reach the screen.
        Intent intent = new Intent(app, ChatSingleCallActivity.class).putExtra(ChatSingleCallActivity.EXTRA_CALL_TYPE, 1001)
                .putExtra("", "channel-1").putExtra("", "1601").putExtra("", "{}");
        return Robolectric.buildActivity(ChatSingleCallActivity.class, intent).setup().get();
    }

    @Test
    public void theSignallingsReportThatTheChannelWasLeftClosesTheCallScreen() {
        // the signalling service, started as the app starts it
        CallUtil.startSignaling(app, "7");
        // Robolectric starts no service by itself. The intent that startSignaling queued is taken
        // from the shadow and run by hand, and create and startCommand set the
        // SignalingService.manager used below.
        Robolectric.buildService(SignalingService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        ChatSingleCallActivity call = openCallScreen();

        // what the screen asks once its RTC channel is left; the answer comes back through
        // SignalingService and SignalingManager to the screen
        SignalingService.manager.channelLeave("channel-1");
        // The answer is posted to the main looper, so idling it delivers the answer before the
        // assertion.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(call.isFinishing());
    }

    @Test
    public void answeringWhileCallsAreUnavailableRefusesTheCallAndClosesTheScreen() {
        ChatSingleCallActivity call = openCallScreen();

        call.findViewById(R.id.yh_chat_voip_call_answer).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The answer button is disabled at once, and the screen is still open until its delayed
        // close runs.
        assertFalse(call.findViewById(R.id.yh_chat_voip_call_answer).isEnabled());
        assertFalse(call.isFinishing());
        // Within one second of looper time the posted finish has run. Before that, the previous
        // assertion shows it was still pending.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(call.isFinishing());
    }
}
