/*
 * Builds one home-feed picture post with its owner and hands it to DynamicAdapter with a
 * main-looper Handler. The row the adapter returns for position 0 should show the post's picture
 * count, view count and time as text.
 */
package cn.pelderix.meetoftuhao.module.base.adapter;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.User;

@RunWith(RobolectricTestRunner.class)
public class DynamicAdapterTest {

    // A home feed post as parseHome fills it: a picture post (type 1) with its image, count, views and time;
    // the home reply gives no image size.
    @Test
    public void homeRowShowsAPicturePost() {
        // The owner goes into the post below, so the row is built with a user attached; sex is
        // given as a boxed Integer.
        User owner = new User();
        owner.setUserId(9L);
        owner.setSex(Integer.valueOf(0));
        Dynamic post = new Dynamic();
        post.setId(5L);
        post.setType(1);
        post.setContent("first post");
        post.setImageUrl("http://img/1.jpg");
        post.setPictureCount(3);
        post.setViewCount(12);
        post.setCreateTime("5 min");
        post.setUser(owner);
        List<Dynamic> dynamics = new ArrayList<Dynamic>();
        dynamics.add(post);

        Context context = RuntimeEnvironment.getApplication();
        DynamicAdapter adapter = new DynamicAdapter(context, new Handler(Looper.getMainLooper()), dynamics);
        // Passing null as convertView asks for a new row rather than a recycled one; the ListView
        // is only the parent the row is built for.
        View row = adapter.getView(0, null, new ListView(context));

        // Numeric fields come back as decimal text: 3 pictures read "3" and 12 views read "12",
        // while the time string is shown unchanged.
        assertEquals("3", ((TextView) row.findViewById(R.id.yh_home_dynamics_item_multi_img_tx)).getText().toString());
        assertEquals("12", ((TextView) row.findViewById(R.id.yh_home_dynamics_item_look_tx)).getText().toString());
        assertEquals("5 min", ((TextView) row.findViewById(R.id.yh_home_dynamics_item_time_tx)).getText().toString());
    }
}
