package cn.pelderix.meetoftuhao.module.freshfeel.nearby;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.freshfeel.activity.NearbyActivity;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.Requests;

import frame.d.request.ApiResponse;
import io.rong.imkit.RongIM;

@RunWith(RobolectricTestRunner.class)
public class NearbyFragmentTest {

    @After
    public void logout() throws Exception {
        Requests.settle();
        RongIM.getInstance().disconnect();
        MyApplication.currentUser = null;
    }

    // The first page of people nearby (request 101) fills the grid, the next page (102) is added to it.
    @Test
    public void nearbyRepliesFillTheGrid() {
        NearbyActivity home = Robolectric.buildActivity(NearbyActivity.class).setup().get();
        NearbyFragment nearby = (NearbyFragment) home.getSupportFragmentManager().findFragmentById(R.id.yh_freshfeel_nearby_fragment);
        RecyclerView grid = (RecyclerView) home.findViewById(R.id.nearby_rv);

        // the reply's keys are the hidden strings (""): a list of two users {"": id}
        nearby.onResponse(new ApiResponse("{\"\":[{\"\":1},{\"\":2}]}"), 101);
        assertEquals(2, grid.getAdapter().getItemCount());
        // lay the grid out so that its rows bind, as on screen
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 800);
        assertEquals(2, grid.getChildCount());

        nearby.onResponse(new ApiResponse("{\"\":[{\"\":3}]}"), 102);
        assertEquals(3, grid.getAdapter().getItemCount());
    }

    // A signed-in user who gave no sex refreshes the list: it asks for people of either sex.
    @Test
    public void aUserWithNoSexRefreshesTheList() {
        MyApplication.currentUser = new User();
        NearbyActivity home = Robolectric.buildActivity(NearbyActivity.class).setup().get();
        NearbyFragment nearby = (NearbyFragment) home.getSupportFragmentManager().findFragmentById(R.id.yh_freshfeel_nearby_fragment);

        nearby.onRefresh();
    }

    // A user greets someone nearby and leaves the screen before the sent greeting's callbacks arrive: they end
    // without the screen.
    @Test
    public void aGreetingEndsAfterTheScreenIsLeft() {
        User me = new User();
        me.setUserId(7L);
        MyApplication.currentUser = me;
        RongIM.connect("7", null);
        ActivityController<NearbyActivity> controller = Robolectric.buildActivity(NearbyActivity.class).setup();
        NearbyFragment nearby = (NearbyFragment) controller.get().getSupportFragmentManager().findFragmentById(R.id.yh_freshfeel_nearby_fragment);
        RecyclerView grid = (RecyclerView) controller.get().findViewById(R.id.nearby_rv);
        nearby.onResponse(new ApiResponse("{\"\":[{\"\":0}]}"), 101);
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 800);
        grid.getChildAt(0).findViewById(R.id.yh_nearby_item_say_hello_iv).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        nearby.onResponse(new ApiResponse("{\"\":0}"), 118);
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
