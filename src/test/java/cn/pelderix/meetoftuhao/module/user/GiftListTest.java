package cn.pelderix.meetoftuhao.module.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.user.activity.GiftActivity;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.cache.PrefsHelper;
import frame.d.request.ApiResponse;
import frame.pagelist.BaseListFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The gifts a user has received: each shows who gave it. */
@RunWith(RobolectricTestRunner.class)
public class GiftListTest {

    @After
    public void logout() {
        // currentUser is static; clearing it keeps the next test from seeing a signed-in user.
        MyApplication.currentUser = null;
    }

    @Test
    public void aReceivedGiftShowsItsGiver() {
        User user = new User();
        user.setUserId(7L);
        MyApplication.currentUser = user;
        // Stores 7, the signed-in user's id, under the hidden preference key.
        PrefsHelper.putLong("", 7L);
        // offline, so the list sends no request (its page key is a hidden string); its reply is handed below
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        GiftActivity activity = Robolectric.buildActivity(GiftActivity.class).setup().get();
        // The list is the fragment placed in the gift_listview_rl container.
        BaseListFragment<?> list = (BaseListFragment<?>) activity.getSupportFragmentManager().findFragmentById(R.id.gift_listview_rl);

        // one gift, whose every value (the giver too) is the object {"": 5}: the giver's id and name read 5
        list.onResponse(new ApiResponse("{\"\":[{\"\":{\"\":5}}]}"), 1);
        // Row 0 is the single gift in the reply.
        View row = list.adapter.getView(0, null, new FrameLayout(activity));

        assertEquals(View.VISIBLE, row.findViewById(R.id.package_item_fromname_ly).getVisibility());
        assertEquals("5", ((TextView) row.findViewById(R.id.package_item_name_tx)).getText().toString());
    }
}
