/*
 * Robolectric test that refusing an incoming video call from user 1401 leaves exactly one message
 * in the private conversation with that user. It clicks the refuse button, then reads back up to
 * ten of the latest messages through the IM client's callback. It checks the content type of the
 * message and its extra JSON text.
 */
package cn.pelderix.meetoftuhao.module.message.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VideoCallActivityTest {

    @Test
    public void refusingTheCallLeavesTheCallMessageInTheChat() {
        // the extras' keys are the hidden strings (""): the one value stands for the caller
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoCallActivity.class)
                .putExtra(StringDecryptor.decrypt(""), "1401");
        VideoCallActivity activity = Robolectric.buildActivity(VideoCallActivity.class, intent).setup().get();

        activity.findViewById(R.id.yh_conversation_video_call_refuse_tv).performClick();
        // Idling lets the work the refusal posted finish before the message store is queried.
        shadowOf(Looper.getMainLooper()).idle();

        // Final, so that the anonymous callback can fill it; it stays empty if onError runs, and
        // the size check then fails.
        final List<Message> messages = new ArrayList<Message>();
        RongIMClient.getInstance().getLatestMessages(Conversation.ConversationType.PRIVATE, "1401", 10,
                new RongIMClient.ResultCallback<List<Message>>() {
                    public void onSuccess(List<Message> list) {
                        messages.addAll(list);
                    }

                    public void onError(RongIMClient.ErrorCode errorCode) {
                    }
                });
        // Idling lets the callback fill the list before it is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, messages.size());
        assertTrue(messages.get(0).getContent() instanceof TextMessage);
        assertEquals("{\"\":\"\"}", ((TextMessage) messages.get(0).getContent()).getExtra());
    }
}
