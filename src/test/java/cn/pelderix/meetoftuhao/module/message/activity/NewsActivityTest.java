/*
 * Robolectric test of the messages tab. It empties the IM client's conversation store and delivers
 * one private text from user 1301, whose name it has put in MyApplication.userInfoCache. It then
 * opens NewsActivity and checks the single row's title, text and status, and that tapping the row
 * starts the chat screen. The main looper is idled after each IM step, so that its callbacks have
 * run before the next step relies on them.
 */
package cn.pelderix.meetoftuhao.module.message.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

@RunWith(RobolectricTestRunner.class)
public class NewsActivityTest {

    @Test
    public void theTabListsTheConversationsAndARowOpensItsChat() {
        // the IM service's store outlives a test: this conversation is to be the only one
        RongIMClient.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
            public void onSuccess(List<Conversation> list) {
                for (Conversation conversation : list) {
                    // No callback is passed for each removal; the test only idles the looper
                    // afterwards.
                    RongIMClient.getInstance().removeConversation(conversation.getConversationType(), conversation.getTargetId(), null);
                }
            }

            // An error here leaves old conversations in place, and the count check below then
            // catches them.
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        // The name must be cached before the row is built, since the row's title is asserted to be
        // this name.
        MyApplication.userInfoCache.put("1301", new UserInfo("1301", "Carol", Uri.parse("")));
        Message message = Message.obtain("1301", Conversation.ConversationType.PRIVATE, TextMessage.obtain("see you"));
        message.setSenderUserId("1301");
        RongIMClient.getInstance().deliver(message);
        shadowOf(Looper.getMainLooper()).idle();

        ActivityController<NewsActivity> news = Robolectric.buildActivity(NewsActivity.class).setup();
        NewsActivity activity = news.get();
        shadowOf(Looper.getMainLooper()).idle();

        // The conversation list is the first child of the container, so the container is cast to
        // ViewGroup and that child is taken.
        ListView list = (ListView) ((ViewGroup) activity.findViewById(R.id.yh_message_news_conversation_list)).getChildAt(0);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        // the row is the app's own (PrivateConversationItemProvider, rc_item_base_conversation)
        assertEquals("Carol", ((TextView) row.findViewById(R.id.rc_conversation_title)).getText().toString());
        assertEquals("see you", ((TextView) row.findViewById(R.id.rc_conversation_content)).getText().toString());
        assertEquals(View.GONE, row.findViewById(R.id.rc_conversation_status).getVisibility());

        // Clicking position 0 runs the list's item listener, which records the chat intent on the
        // activity.
        list.performItemClick(row, 0, 0);
        Intent chat = shadowOf(activity).getNextStartedActivity();
        // The intent is resolved through the package manager instead of reading a component from
        // it, so this holds even if the intent names only an action or URI.
        assertEquals(ChatFragmentActivity.class.getName(),
                activity.getPackageManager().resolveActivity(chat, 0).activityInfo.name);
        // and it stops following the store, which outlives the test
        news.pause();
    }
}
