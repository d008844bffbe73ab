/*
 * Robolectric tests of the feed adapter's rows. A handler records each message a row sends as
 * "what:arg1:obj". Most tests reuse one row built in setup: user 7 is signed in, viewing a post by
 * user 9 that has one comment from each of them. The other tests build their own page, either
 * through the feed parser or with a topic placeholder, to check the time, the picture and the
 * topic links.
 */
package cn.pelderix.meetoftuhao.module.dynamic.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.pelderix.meetoftuhao.bean.UserDataConfig;
import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.DynamicComment;
import cn.pelderix.meetoftuhao.bean.TopicClickSpan;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.parser.ResponseParser;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import frame.base.bean.PageList;

@RunWith(RobolectricTestRunner.class)
public class DynamicAdapterTest {

    /**
     * Records each message as "what:arg1:obj" in the order the handler receives it.
     */
    private final List<String> sent = new ArrayList<String>();
    /**
     * Runs on the main looper, so messages arrive only when the test idles it.
     */
    private final Handler listHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            sent.add(msg.what + ":" + msg.arg1 + ":" + msg.obj);
        }
    };
    /**
     * The row for position 0 of the page built in showOnePost.
     */
    private View row;
    /**
     * Kept so the reply message's obj can be compared with the comment that was tapped.
     */
    private DynamicComment othersComment;

    @Before
    public void showOnePost() {
        User me = new User();
        me.setUserId(7L);
        MyApplication.currentUser = me;
        // A fresh config, so no membership is carried over from another test.
        MyApplication.userDataConfig = new UserDataConfig();

        User owner = new User();
        owner.setUserId(9L);
        othersComment = new DynamicComment();
        othersComment.setUserId("9");
        othersComment.setContent("hi");
        DynamicComment myComment = new DynamicComment();
        myComment.setUserId("7");
        myComment.setContent("yes");
        ArrayList<DynamicComment> comments = new ArrayList<DynamicComment>();
        comments.add(othersComment);
        comments.add(myComment);
        Dynamic post = new Dynamic();
        post.setId(5L);
        post.setType(1);
        post.setContent("first post");
        post.setUser(owner);
        post.setComments(comments);
        PageList<Dynamic> page = new PageList<Dynamic>();
        page.getItems().add(post);

        Context context = RuntimeEnvironment.getApplication();
        // The page holds a single post, so getView(0) binds it.
        DynamicAdapter adapter = new DynamicAdapter(context, listHandler, page, null);
        row = adapter.getView(0, null, new ListView(context));
    }

    @Test
    public void rowShowsThePostAndItsComments() {
        // Two comments make two children in the comments container, in list order.
        assertEquals("first post", ((TextView) row.findViewById(R.id.dynamic_item_content_tx)).getText().toString());
        assertEquals(2, ((ViewGroup) row.findViewById(R.id.dynamic_item_comments_ll)).getChildCount());
    }

    // A feed page as the list's parser reads it (hidden keys: every value of the post is 3, type 3 a single image):
    // the row shows the post's time and its picture.
    @Test
    public void rowFromAFeedReplyShowsTheTimeAndThePicture() throws Exception {
        // The parser reads the page as the feed would; the post's time value 3 becomes the text
        // "3".
        PageList<Dynamic> page = ResponseParser.parseDynamicPage2(new JSONObject("{\"\":[{\"\":3}]}"));
        Context context = RuntimeEnvironment.getApplication();
        View row = new DynamicAdapter(context, listHandler, page, null).getView(0, null, new ListView(context));

        assertEquals("3", ((TextView) row.findViewById(R.id.dynamic_item_time_tx)).getText().toString());
        // Type 3 shows the single-image block.
        assertEquals(View.VISIBLE, row.findViewById(R.id.dynamic_item_single_rl).getVisibility());
    }

    // A post whose placeholders are replaced by its topic text: each topic link lies on a replacement, however many
    // there are (the placeholder is hidden, so each position of "ab" is one, and the text becomes "#a#b#").
    @Test
    public void eachTopicLinkLiesOnAReplacedPlaceholder() {
        Dynamic post = new Dynamic();
        post.setType(1);
        post.setContent("ab");
        post.setTopic("#");
        post.setUser(new User());
        PageList<Dynamic> page = new PageList<Dynamic>();
        page.getItems().add(post);
        Context context = RuntimeEnvironment.getApplication();
        View row = new DynamicAdapter(context, listHandler, page, null).getView(0, null, new ListView(context));

        Spanned text = (Spanned) ((TextView) row.findViewById(R.id.dynamic_item_content_tx)).getText();
        assertEquals("#a#b#", text.toString());
        TopicClickSpan[] links = text.getSpans(0, text.length(), TopicClickSpan.class);
        // "#a#b#" contains three '#' characters, and each one carries exactly one link.
        assertEquals(3, links.length);
        for (TopicClickSpan link : links) {
            // Every span covers exactly one "#" and nothing next to it.
            assertEquals("#", text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)).toString());
        }
    }

    // The list handles the row's taps: 600 like (the row's position), 511 reply (the row below the header),
    // 512 delete one's own comment, 513 the members-only notice for a non-member commenting on another's post.
    @Test
    public void tapsOnTheRowAskTheListToLikeReplyDeleteOrExplain() {
        // Four taps in order: like, the other user's comment, own comment, and the comment button.
        ViewGroup comments = (ViewGroup) row.findViewById(R.id.dynamic_item_comments_ll);
        row.findViewById(R.id.dynamic_item_praise_img).performClick();
        comments.getChildAt(0).performClick();
        comments.getChildAt(1).performClick();
        row.findViewById(R.id.dynamic_item_comment_ll).performClick();
        // One idle delivers all four messages in the order they were sent.
        shadowOf(Looper.getMainLooper()).idle();

        // The like carries the row's position 0 in arg1.
        assertEquals("600:0:0", sent.get(0));
        // Replying to comment 0 sends arg1 1, which is the row below the header, and carries the
        // comment itself.
        assertEquals("511:1:" + othersComment, sent.get(1));
        // Only the what of the delete is checked, not its arg1 or obj.
        assertEquals(512, Integer.parseInt(sent.get(2).split(":")[0]));
        // User 7 has no membership and the post is user 9's, so the comment button sends 513 with
        // no obj.
        assertEquals("513:0:null", sent.get(3));
    }
}
