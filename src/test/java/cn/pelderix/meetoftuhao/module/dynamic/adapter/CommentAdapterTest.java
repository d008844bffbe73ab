/*
 * Builds a post whose comment rows are, in order, a long-text section, a blank divider row, a
 * comment by another user and one by the signed-in user, and gives it to CommentAdapter. Rows are
 * fetched by position. Taps on comment rows post to a handler that records what, arg1 and obj as
 * one string, which is read after the main looper is idled.
 */
package cn.pelderix.meetoftuhao.module.dynamic.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.DynamicComment;
import cn.pelderix.meetoftuhao.bean.LongContentSection;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.utils.MyApplication;

@RunWith(RobolectricTestRunner.class)
public class CommentAdapterTest {

    // The detail page puts a long post's sections and a divider ahead of the comments.
    @Test
    public void sectionsComeFirstAndATapRepliesToOthersOrDeletesOnesOwn() {
        User me = new User();
        me.setUserId(7L);
        // With the signed-in user set to 7, the comment with user id "7" is the user's own and the
        // one with "9" belongs to someone else.
        MyApplication.currentUser = me;
        DynamicComment section = new DynamicComment();
        section.setLongContent(new LongContentSection());
        DynamicComment others = new DynamicComment();
        others.setUserId("9");
        others.setContent("hi");
        DynamicComment mine = new DynamicComment();
        mine.setUserId("7");
        mine.setContent("yes");
        ArrayList<DynamicComment> rows = new ArrayList<DynamicComment>();
        rows.add(section);
        // An empty DynamicComment sits between the section and the comments as the divider row, at
        // position 1.
        rows.add(new DynamicComment());
        rows.add(others);
        rows.add(mine);
        Dynamic post = new Dynamic();
        post.setComments(rows);
        final List<String> sent = new ArrayList<String>();
        Handler detailHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                sent.add(msg.what + ":" + msg.arg1 + ":" + msg.obj);
            }
        };
        Context context = RuntimeEnvironment.getApplication();
        ListView list = new ListView(context);

        CommentAdapter adapter = new CommentAdapter(context, post, detailHandler, 9L);

        // Position 0 is the section row, recognised by its long-text view.
        assertNotNull(adapter.getView(0, null, list).findViewById(R.id.dynamic_longtext_item_tx));
        adapter.getView(2, null, list).performClick();
        adapter.getView(3, null, list).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Tapping another user's comment posts 511 with arg1 3, and tapping one's own posts 512
        // with arg1 0. Both carry the tapped comment as obj, so its toString ends the recorded
        // string.
        assertEquals("511:3:" + others, sent.get(0));
        assertEquals("512:0:" + mine, sent.get(1));
    }
}
