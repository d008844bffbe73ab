/*
 * Robolectric tests of the private chat screen as the IM kit opens it. openChat caches the peer's
 * profile, lets the kit start the chat through the application, checks that the intent resolves to
 * ChatFragmentActivity, and builds the activity from it. Messages are then delivered through the
 * IM client, the looper is idled, and the chat list's rows are drawn and inspected. Every test
 * goes through openChat, so signOut can always pause the chat.
 */
package cn.pelderix.meetoftuhao.module.message.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.bean.UserDataConfig;
import cn.pelderix.meetoftuhao.module.message.adapter.ChatMessageAdapter;
import cn.pelderix.meetoftuhao.module.message.message.OptionsMessage;
import cn.pelderix.meetoftuhao.module.message.provider.TextMessageProvider;
import cn.pelderix.meetoftuhao.module.pay.activity.VipActivity;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;

@RunWith(RobolectricTestRunner.class)
public class ChatFragmentActivityTest {
    /**
     * The kit starts the chat through this context, so the intent is read from the application's
     * shadow.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    // the IM service outlives a test: the open chat stops following it when the test ends
    private ActivityController<ChatFragmentActivity> chat;

    /**
     * Each test starts as user 7 with a fresh data config.
     */
    @Before
    public void signIn() {
        User user = new User();
        user.setUserId(7L);
        MyApplication.currentUser = user;
        MyApplication.userDataConfig = new UserDataConfig();
    }

    /**
     * Every test opens a chat, so chat is set here.
     */
    @After
    public void signOut() {
        chat.pause();
        MyApplication.currentUser = null;
        // A fresh config, so nothing this test set reaches the next one.
        MyApplication.userDataConfig = new UserDataConfig();
    }

    // the chat opens as the IM kit opens it: its rong://<package>/conversation/private address;
    // the peer's profile is known (as after the app fetched it)
    private ChatFragmentActivity openChat(String peer) {
        // With the profile already cached, the title can show the name without a fetch.
        MyApplication.userInfoCache.put(peer, new UserInfo(peer, "Alice", Uri.parse("")));
        RongIM.getInstance().startPrivateChat(app, peer, "Alice");
        Intent intent = shadowOf(app).getNextStartedActivity();
        // Resolving through the package manager checks that the manifest routes the kit's address
        // to this activity.
        assertEquals(ChatFragmentActivity.class.getName(),
                app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        chat = Robolectric.buildActivity(ChatFragmentActivity.class, intent).setup();
        // Drains work posted while the conversation attached.
        shadowOf(Looper.getMainLooper()).idle();
        return chat.get();
    }

    @Test
    public void aTextFromThePeerIsStoredAndShownThroughTheAppsProvider() {
        ChatFragmentActivity activity = openChat("1201");
        // Received and sent are from the same peer id the chat was opened with; other peers would
        // not show here.
        Message message = Message.obtain("1201", Conversation.ConversationType.PRIVATE, TextMessage.obtain("hello"));
        message.setSenderUserId("1201");
        // Delivered as if it had come from the IM service.
        RongIMClient.getInstance().deliver(message);
        shadowOf(Looper.getMainLooper()).idle();

        // The conversation view is the layout's first child, and its first child is the message
        // list.
        ViewGroup conversation = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.conversation_layout)).getChildAt(0);
        ListView list = (ListView) conversation.getChildAt(0);
        assertTrue(list.getAdapter() instanceof ChatMessageAdapter);
        // Text content must map to the app's own provider, not the kit's default.
        assertTrue(RongIM.getMessageTemplate(message.getContent()) instanceof TextMessageProvider);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        // A text row's first child holds the message text.
        assertEquals("hello", ((TextView) ((ViewGroup) row).getChildAt(0)).getText().toString());
        // The title comes from the profile cached in openChat.
        assertEquals("Alice", ((TextView) activity.findViewById(R.id.chat_name)).getText().toString());
    }

    @Test
    public void aUserWithoutVipGetsTheVipBarInPlaceOfTheInputAndNoCallButton() {
        ChatFragmentActivity activity = openChat("1202");

        // Only "not visible" is asserted, so the input may be either hidden or gone.
        assertNotEquals(View.VISIBLE, activity.findViewById(R.id.rc_extension).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.yh_chat_bottom_voice_btn).getVisibility());
        View vipBar = activity.findViewById(R.id.yh_chat_buyvip_prompt_ll);
        assertEquals(View.VISIBLE, vipBar.getVisibility());
        vipBar.performClick();
        // The click starts the VIP screen directly, without an idle.
        assertEquals(VipActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    // the row the chat list draws for the peer's message
    private View deliverAndDraw(ChatFragmentActivity activity, String peer, Message message) {
        message.setSenderUserId(peer);
        RongIMClient.getInstance().deliver(message);
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup conversation = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.conversation_layout)).getChildAt(0);
        ListView list = (ListView) conversation.getChildAt(0);
        // The last adapter position holds the newest delivered message.
        return list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
    }

    @Test
    public void aRichMessageWithNoExtraIsDrawnAsAPlainRichCard() {
        ChatFragmentActivity activity = openChat("1203");
        // A null extra is the case under test.
        Message message = Message.obtain("1203", Conversation.ConversationType.PRIVATE,
                RichContentMessage.obtain("Party", "Come along", null));

        View row = deliverAndDraw(activity, "1203", message);

        assertEquals(View.VISIBLE, row.findViewById(R.id.rc_layout).getVisibility());
        assertEquals("Party", ((TextView) row.findViewById(R.id.rc_title)).getText().toString());
    }

    @Test
    public void anOptionsMessageWithoutOptionsIsDrawnWithEmptyOptions() throws Exception {
        ChatFragmentActivity activity = openChat("1204");
        // "{}" gives an options message with no fields at all.
        Message message = Message.obtain("1204", Conversation.ConversationType.PRIVATE,
                new OptionsMessage("{}".getBytes("UTF-8")));

        View row = deliverAndDraw(activity, "1204", message);

        // Missing options are drawn as empty text rather than failing.
        assertEquals("", ((TextView) row.findViewById(R.id.text1)).getText().toString());
        assertEquals("", ((TextView) row.findViewById(R.id.text3)).getText().toString());
    }
}
