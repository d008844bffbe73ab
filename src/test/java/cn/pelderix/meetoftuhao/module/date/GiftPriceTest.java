package cn.pelderix.meetoftuhao.module.date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.date.activity.DetailTestActivitiy;
import cn.pelderix.meetoftuhao.module.date.view.GiftsDialog;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.Requests;

import frame.cache.PrefsHelper;
import frame.d.request.ApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A date's gift list: each gift shows its price, one dearer than the balance asks for a recharge, and one covered is given. */
@RunWith(RobolectricTestRunner.class)
public class GiftPriceTest {

    /** the date detail, noting the requests that fail (there is no server here) */
    public static class Detail extends DetailTestActivitiy {
        final List<Integer> failed = new ArrayList<Integer>();

        @Override
        public void onRequestFailed(int reqTag) {
            failed.add(reqTag);
            super.onRequestFailed(reqTag);
        }
    }

    @After
    public void logout() {
        MyApplication.currentUser = null;
    }

    @Test
    public void aCoveredGiftIsGivenForTheDateOfTheDetailReply() throws Exception {
        User user = new User();
        user.setUserId(7L);
        user.setBalance(10.0);
        user.setCoins(10.0);
        user.setStep(10.0);
        user.setRadius(10.0);
        MyApplication.currentUser = user;
        PrefsHelper.putString("", "");
        Detail activity = Robolectric.buildActivity(Detail.class).setup().get();

        replyWithTheDate(activity);
        activity.onResponse(new ApiResponse("{\"\":[{\"\":5}]}"), 201);
        GiftsDialog dialog = (GiftsDialog) ShadowDialog.getLatestDialog();
        dialog.giftList.getAdapter().getView(0, null, new FrameLayout(activity)).findViewById(R.id.additional_gifts_item_rl).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        dialog.giveButton.performClick();

        Requests.settle();
        assertTrue(activity.failed.toString(), activity.failed.contains(203));
    }

    @Test
    public void aGiftDearerThanTheBalanceAsksForARecharge() {
        User user = new User();
        user.setUserId(7L);
        user.setBalance(0.0);
        user.setCoins(0.0);
        MyApplication.currentUser = user;
        PrefsHelper.putString("", ""); // as its starters do
        DetailTestActivitiy activity = Robolectric.buildActivity(DetailTestActivitiy.class).setup().get();

        // the gift list reply (201): one gift whose values are all 5
        activity.onResponse(new ApiResponse("{\"\":[{\"\":5}]}"), 201);
        GiftsDialog dialog = (GiftsDialog) ShadowDialog.getLatestDialog();
        View row = dialog.giftList.getAdapter().getView(0, null, new FrameLayout(activity));
        assertEquals("5", ((TextView) row.findViewById(R.id.jm_additional_gifts_item_coin_num_tx)).getText().toString());
        row.findViewById(R.id.additional_gifts_item_rl).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.VISIBLE, dialog.rechargeText.getVisibility());
    }

    @Test
    public void aVisitorWhoIsNotLoggedInSeesTheDateOfTheDetailReply() throws Exception {
        PrefsHelper.putString("", "");
        DetailTestActivitiy activity = Robolectric.buildActivity(DetailTestActivitiy.class).setup().get();

        replyWithTheDate(activity);
        assertEquals("0", ((TextView) activity.findViewById(R.id.detail_header_commentsNum_tx)).getText().toString());

        // the list is laid out (its scroll listener runs), and the visitor taps the comment box
        View screen = activity.getWindow().getDecorView();
        screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 480, 800);
        int toasts = ShadowToast.shownToastCount();
        activity.findViewById(R.id.detail_header_comments_tx).performClick();
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
    }

    // the detail reply (222): the hidden key holds the date {"": {}}, and reads as an empty list
    // where the parser asks for the repliers and the comments, which the reply gives under other keys
    private static void replyWithTheDate(DetailTestActivitiy activity) throws Exception {
        final JSONObject date = new JSONObject("{\"\":{\"\":{}}}") {
            @Override
            public JSONArray optJSONArray(String name) {
                return new JSONArray();
            }
        };
        activity.onResponse(new ApiResponse(null) {
            @Override
            public JSONObject getJson() {
                return date;
            }
        }, 222);
    }
}
