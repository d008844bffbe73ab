package cn.pelderix.meetoftuhao.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.pelderix.meetoftuhao.module.message.message.OptionsMessage;
import cn.pelderix.meetoftuhao.recevier.Receiver;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

/** The app's Application, created from the manifest as the app starts. */
@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

    /**
     * Both are static, so each test starts with the default server and an empty user cache.
     */
    @After
    public void clear() {
        System.clearProperty("meetoftuhao.server");
        MyApplication.userInfoCache.clear();
    }

    @Test
    public void startsFromTheManifestAndMeasuresTheScreen() {
        assertSame(RuntimeEnvironment.getApplication(), MyApplication.getInstance2());
        // Measured from Robolectric's default display, so any positive width passes.
        assertTrue(MyApplication.deviceInfo.width > 0);
        assertNotNull(MyApplication.userDataConfig);
    }

    @Test
    public void setsUpTheImServiceWithTheAppsMessageTypesAndUsers() {
        // the app's own message type is registered, so the IM service keeps it
        assertNotNull(RongIM.getInstance().insertMessage(Conversation.ConversationType.PRIVATE, "9", "9", new OptionsMessage()));
        // the IM service asks the app for a user's name and picture
        UserInfo peer = new UserInfo("9", "peer", Uri.EMPTY);
        MyApplication.userInfoCache.put("9", peer);
        assertSame(peer, RongIM.getInstance().getUserInfo("9"));
    }

    @Test
    public void theStartChecksTheServerHostAndFallsOverWhenItDoesNotAnswer() {
        // the primary host answers no ping here: the check takes another and asks NewsService, through the
        // Receiver, to fetch the configuration and report the device again
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The count holds only because TestMyApplication waits for the host check in onCreate;
        // otherwise the broadcasts could land after this line.
        assertEquals(2, sent.size());
        assertEquals(Receiver.class.getName(), sent.get(0).getComponent().getClassName());
    }

    @Test
    public void serverDomainIsTheSettingOrThisMachine() {
        // With no property set, every domain is this machine on port 8080.
        assertEquals("http://127.0.0.1:8080/", MyApplication.resolveDomain(ServerDomain.PRIMARY));
        System.setProperty("meetoftuhao.server", "http://127.0.0.1:9000/");
        // The property overrides UPLOAD as well as PRIMARY.
        assertEquals("http://127.0.0.1:9000/", MyApplication.resolveDomain(ServerDomain.UPLOAD));
    }
}
