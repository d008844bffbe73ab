/*
 * Robolectric tests for the user's list screens. Each test builds a screen, feeds canned
 * ApiResponse replies straight into its onResponse with a request id instead of going to the
 * network, taps rows, and idles the main looper so posted work runs. Then it checks the adapters,
 * the finishing result or the views. The static MyApplication.currentUser is shared by every
 * screen: it is set before each test and cleared after.
 */
package cn.pelderix.meetoftuhao.module.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.user.activity.BlackListActivity;
import cn.pelderix.meetoftuhao.module.user.activity.ChoiceFollowActivity;
import cn.pelderix.meetoftuhao.module.user.activity.MyFollowsActivity;
import cn.pelderix.meetoftuhao.module.user.activity.VideoAndPhotoActivity;
import cn.pelderix.meetoftuhao.module.user.activity.WantGoActivity;
import cn.pelderix.meetoftuhao.module.user.adapter.FollowListAdapter;
import cn.pelderix.meetoftuhao.module.user.adapter.UserListAdapter;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.Requests;

import frame.base.bean.PageList;
import frame.cache.PrefsHelper;
import frame.d.request.ApiResponse;
import frame.pagelist.BaseListFragment;
import frame.view.RefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** The user's lists: the black list, picking a followed user, follows and fans, the album. */
@RunWith(RobolectricTestRunner.class)
public class SocialTest {

    /**
     * Every screen here reads the signed-in user from the static field, so it must be set before
     * any activity is built.
     */
    @Before
    public void login() {
        User user = new User();
        user.setUserId(7L);
        user.setSex(1);
        MyApplication.currentUser = user;
    }

    @After
    public void logout() throws Exception {
        // Requests are settled first, while the user is still set; clearing the user afterwards
        // leaves the next test signed out until its own login runs.
        Requests.settle();
        MyApplication.currentUser = null;
    }

    @Test
    public void blackListShowsTheReplyAndDropsARemovedUser() throws Exception {
        // setup() drives the activity through create, start and resume, so the list view exists
        // and is attached.
        BlackListActivity activity = Robolectric.buildActivity(BlackListActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.user_blacklist_listview);

        // A reply carrying two users, 5 and 6, goes straight to the handler under id 1111, so the
        // adapter holds exactly those two rows.
        activity.onResponse(new ApiResponse("{\"\":[{\"\":5},{\"\":6}]}"), 1111);
        assertEquals(2, list.getAdapter().getCount());

        // tapping a row asks whether to remove it; the server's yes takes it off the list
        list.getAdapter().getView(0, null, new FrameLayout(activity)).performClick();
        // The row's click posts its work, so the looper must idle before the confirmation dialog
        // exists.
        shadowOf(Looper.getMainLooper()).idle();
        // Choosing the dialog's first entry, at position 0, starts the removal of the tapped row's
        // user.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
        // The removal's reply comes under id 99. Only after it does row 0 (user 5) leave, so user
        // 6 moves up to index 0.
        activity.onResponse(new ApiResponse("{\"\":0}"), 99);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(Long.valueOf(6), ((User) list.getAdapter().getItem(0)).getUserId());
    }

    @Test
    public void choosingAFollowedUserReturnsThatUser() {
        // A null intent: the screen is opened with no extras.
        ChoiceFollowActivity activity = Robolectric.buildActivity(ChoiceFollowActivity.class, null).setup().get();
        BaseListFragment<User> fragment = (BaseListFragment<User>) activity.getSupportFragmentManager()
                .findFragmentById(R.id.choice_myfollows_rl);
        User friend = new User();
        friend.setUserId(9L);
        // The user goes straight into the fragment adapter's page list with no reply, and the test
        // then treats it as row 0.
        fragment.adapter.getPageList().getItems().add(friend);

        fragment.adapter.getView(0, null, new FrameLayout(activity)).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // assertSame holds because Robolectric keeps the extra in the same process, so the result
        // carries the very instance tapped.
        assertSame(friend, shadowOf(activity).getResultIntent().getSerializableExtra(""));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void followsScreenOpensOnTheFansWhenAsked() {
        // The boolean extra set to true asks the screen to open on the fans; the next two checks
        // show that as the fans button checked and pager page 1.
        MyFollowsActivity follows = Robolectric.buildActivity(MyFollowsActivity.class, new Intent().putExtra("", true)).setup().get();

        assertTrue(((RadioButton) follows.findViewById(R.id.follows_myfans_btn)).isChecked());
        assertEquals(1, ((ViewPager) follows.findViewById(R.id.follows_viewpager)).getCurrentItem());
    }

    // Rotation: the system rebuilds the screen and its list of followed users (through the fragment's empty constructor).
    @Test
    public void choosingAFollowedUserListsThemAgainAfterRotation() {
        ActivityController<ChoiceFollowActivity> controller = Robolectric.buildActivity(ChoiceFollowActivity.class, null).setup();

        // recreate() tears the activity down and builds it again, as a rotation does, so the
        // fragment is rebuilt by the system rather than by the test's setup.
        controller.recreate();

        BaseListFragment<User> fragment = (BaseListFragment<User>) controller.get().getSupportFragmentManager()
                .findFragmentById(R.id.choice_myfollows_rl);
        assertTrue(fragment.adapter instanceof FollowListAdapter);
    }

    @Test
    public void followsListFollowsAFanAndUnfollowsAFollowedUser() {
        // The handler's messages are collected in the order they arrive, which is the order of the
        // clicks.
        final List<Message> sent = new ArrayList<Message>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // The looper recycles a message once handleMessage returns, so a copy is kept
                // rather than the message itself.
                sent.add(Message.obtain(msg));
            }
        };
        PageList<User> page = new PageList<User>();
        User fan = new User();
        // The two rows differ only in photo count, 0 and 1, and that alone sends their action
        // buttons to different messages.
        fan.setPhotoCount(0);
        User followed = new User();
        followed.setPhotoCount(1);
        page.getItems().add(fan);
        page.getItems().add(followed);
        UserListAdapter adapter = new UserListAdapter(RuntimeEnvironment.getApplication(), page, handler, null);
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());

        adapter.getView(0, null, parent).findViewById(R.id.user_list_item_action_tx).performClick();
        adapter.getView(1, null, parent).findViewById(R.id.user_list_item_action_tx).performClick();
        // Both clicks happen before the looper idles, so both messages are queued and then handled
        // in click order: index 0 is the fan's, index 1 the followed user's.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(226, sent.get(0).what);
        assertSame(fan, sent.get(0).obj);
        assertEquals(227, sent.get(1).what);
        assertSame(followed, sent.get(1).obj);
    }

    @Test
    public void albumShowsThePicturesOfTheReplyThreeARow() throws Exception {
        // The signed-in user's id, 7, is stored in preferences before the screen is built, since
        // the album screen reads it when it starts.
        PrefsHelper.putLong("", 7L);
        VideoAndPhotoActivity album = Robolectric.buildActivity(VideoAndPhotoActivity.class).setup().get();

        // Four pictures arrive in the reply under id 111.
        album.onResponse(new ApiResponse("{\"\":[{\"\":1},{\"\":2},{\"\":3},{\"\":4}]}"), 111);

        RefreshListView list = (RefreshListView) album.findViewById(R.id.user_videoandphoto_photo_gw);
        // RefreshListView wraps its adapter in a HeaderViewListAdapter for its header, so the rows
        // are counted on the wrapped adapter. Four pictures at three a row give ceil(4/3) = 2
        // rows.
        assertEquals(2, ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount());
    }

    // the places wanted: a refused refresh (444) ends it, and the list's header folds away
    @Test
    public void aRefusedRefreshOfThePlacesWantedEndsIt() {
        WantGoActivity activity = Robolectric.buildActivity(WantGoActivity.class).setup().get();
        ((RefreshListView) activity.findViewById(R.id.wantgo_listview)).startRefresh();
        // startRefresh shows the header's progress bar, which is what the refused reply must then
        // hide.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.head_progressBar).getVisibility());

        activity.onResponse(new ApiResponse("{\"\":1}"), 444);
        assertEquals(View.GONE, activity.findViewById(R.id.head_progressBar).getVisibility());
    }
}
