/*
 * Checks the place screens (interest list, map picking, map display) and the date-management
 * screens (my dates, published dates, replied dates, a new date, a free reply with voice). Each
 * test signs in a user (id 7, sex 1), builds a screen with Robolectric, and feeds replies by
 * request tag or sets fields directly, then reads views, dialogs, toasts, results or started
 * activities. Two shadows change framework behaviour for single tests: one reports the keyboard as
 * active, and one remembers the last recorder started. Requests are settled and the static user is
 * cleared after each test.
 */
package cn.pelderix.meetoftuhao.module.date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.AppointmentMessage;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.date.activity.CreateDateActivity;
import cn.pelderix.meetoftuhao.module.date.activity.CreateDateListActivity;
import cn.pelderix.meetoftuhao.module.date.activity.DateMapActivity;
import cn.pelderix.meetoftuhao.module.date.activity.FreeReplyDateActivity;
import cn.pelderix.meetoftuhao.module.date.activity.InterestListActivity;
import cn.pelderix.meetoftuhao.module.date.activity.MapActivity;
import cn.pelderix.meetoftuhao.module.date.activity.PublishDateActivity;
import cn.pelderix.meetoftuhao.module.date.activity.ReplyDateListActivity;
import cn.pelderix.meetoftuhao.module.date.list.AppointmentFragment;
import cn.pelderix.meetoftuhao.module.date.list.NearbyThemeFragment;
import cn.pelderix.meetoftuhao.module.date.view.DateManageView;
import cn.pelderix.meetoftuhao.module.date.view.TypeDialog;
import cn.pelderix.meetoftuhao.module.user.activity.OthersHomeActivity;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.Requests;

import com.tencent.lbssearch.object.Location;
import com.tencent.lbssearch.object.result.SearchResultObject;

import frame.cache.PrefsHelper;
import frame.d.request.ApiResponse;
import frame.view.RefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInputMethodManager;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;

/** The place screens and the date management tabs. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * A signed-in user is set before every screen is built; some tests change its fields
     * afterwards.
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
        // Requests are settled before the user is cleared, so the next test starts signed out.
        Requests.settle();
        MyApplication.currentUser = null;
    }

    @Test
    public void usersInterestedInAPlaceAreListedAndATapOpensOne() {
        // The value is seeded before the screen is built, as the screen's starters do.
        PrefsHelper.putString("", "9");
        InterestListActivity activity = Robolectric.buildActivity(InterestListActivity.class).setup().get();
        // a reply {"": [user]}: a user {"": 5} has the id 5
        ApiResponse reply = new ApiResponse("{\"\":[{\"\":5}]}");
        // The same reply first goes through the error path for tag 31, then the success path; the
        // list must still end with one user row.
        activity.onError(reply, 31);
        activity.onResponse(reply, 31);
        RefreshListView list = (RefreshListView) activity.findViewById(R.id.yh_date_theme_interest_lv);
        ListAdapter rows = list.getAdapter();
        // Header and footer views are subtracted, so only the data rows are counted: 1 row for the
        // one user.
        assertEquals(1, rows.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());

        // The first data row sits at the header count; it is built with a null convert view and
        // clicked directly.
        rows.getView(list.getHeaderViewsCount(), null, new FrameLayout(activity)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(OthersHomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    // a user who gave no sex: the list asks for people of either sex
    @Test
    public void aUserWithNoSexSeesTheUsersInterestedInAPlace() {
        // Sex is cleared after login, so the screen builds with a user who has no sex.
        MyApplication.currentUser.setSex(null);
        PrefsHelper.putString("", "9");
        InterestListActivity activity = Robolectric.buildActivity(InterestListActivity.class).setup().get();

        // The screen must stay open rather than finish when sex is missing.
        assertFalse(activity.isFinishing());
    }

    // the top bar's right button opens the sex filter layer
    @Test
    public void theInterestListsFilterButtonOpensTheSexFilter() {
        PrefsHelper.putString("", "9");
        InterestListActivity activity = Robolectric.buildActivity(InterestListActivity.class).setup().get();

        activity.findViewById(R.id.top_main_cratedate_img).performClick();
        // The filter layer is shown by making its float view visible.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.interest_overflow_float_rl).getVisibility());
    }

    @Test
    public void pickingAPlaceOnTheMapHandsItBack() {
        MapActivity activity = Robolectric.buildActivity(MapActivity.class).setup().get();
        SearchResultObject.SearchResultData place = new SearchResultObject.SearchResultData();
        place.title = "t";
        place.location = new Location().lat(30.5f).lng(114.25f);
        // The picked place is a static field, so it must be set before the OK tap reads it.
        MapActivity.selectedResult = place;

        activity.findViewById(R.id.date_map_ok_ly).performClick();
        // The OK tap returns RESULT_OK and closes the map.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aPlaceOnTheMapShowsTheNameAndAddressItIsHanded() {
        Intent intent = new Intent().putExtra("", "p");
        DateMapActivity activity = Robolectric.buildActivity(DateMapActivity.class, intent).setup().get();
        assertEquals("p", ((TextView) activity.findViewById(R.id.yh_map_prompt_top_tx)).getText().toString());
        // The one extra appears both as the top prompt and as the address.
        assertEquals("p", ((TextView) activity.findViewById(R.id.yh_date_datemap_addr_tx)).getText().toString());
    }

    // My dates (request 1): a reply of two dates draws their rows, each with its place
    @Test
    public void myDatesDrawTheirRows() {
        CreateDateListActivity activity = Robolectric.buildActivity(CreateDateListActivity.class).setup().get();
        NearbyThemeFragment dates = (NearbyThemeFragment) activity.getSupportFragmentManager().findFragmentById(R.id.createdatelist_content_rl);
        // Request tag 1 is the my-dates reply with two entries.
        dates.onResponse(new ApiResponse("{\"\":[{\"\":1},{\"\":2}]}"), 1);
        View decor = activity.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        // The 480 by 4000 layout lets the list create a row for each date.
        decor.layout(0, 0, 480, 4000);
        String places = "";
        for (int i = 0; i < dates.listView.getChildCount(); i++) {
            TextView place = (TextView) dates.listView.getChildAt(i).findViewById(R.id.createDateList_item_address_tx);
            if (place != null) places += place.getText();
        }
        // Each row's address text, read in list order, must give 1 then 2, so "12".
        assertEquals("12", places);
    }

    // puts a date with no name, theme, gender or tag, whose partner is another user, in the published dates' list
    private static AppointmentMessage addDate(AppointmentFragment dates) {
        User partner = new User();
        partner.setUserId(9L);
        partner.setSex(0);
        partner.setAge(30);
        partner.setVipLevel(0);
        // The partner's distance and the date's distance are set so binding a row never reads a
        // missing number.
        partner.setDistance(0.0);
        AppointmentMessage date = new AppointmentMessage();
        date.setPartner(partner);
        date.setNickname("");
        date.setContact("");
        date.setAddress("");
        date.setState(0);
        date.setDistance(0.0);
        date.setRank(0);
        dates.adapter.getPageList().getItems().add(date);
        return date;
    }

    // a published date whose theme wraps: its lines show the theme once (native graphics, so text is measured;
    // the date is put in the list directly, since a reply's one hidden key would give its type the theme's length)
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aLongThemeIsSplitOverTheRowsLines() {
        PublishDateActivity activity = Robolectric.buildActivity(PublishDateActivity.class).setup().get();
        AppointmentFragment dates = (AppointmentFragment) activity.getSupportFragmentManager().findFragmentById(R.id.date_publishdate_cont_rl);
        AppointmentMessage date = addDate(dates);
        date.setNickname("Dinner");
        String theme = "a date theme long enough that it runs past the first line of the row and wraps onto the next ones";
        date.setContact(theme);

        // A null convert view makes the adapter inflate a new row.
        View row = dates.adapter.getView(0, null, dates.listView);
        String lines = "";
        for (int id : new int[]{R.id.dateList_item_theme_one_tx, R.id.dateList_item_theme_two_tx, R.id.dateList_item_theme_three_tx}) {
            lines += ((TextView) row.findViewById(id)).getText();
        }
        // The three line views, joined in order, must give the whole theme with nothing lost or
        // repeated.
        assertEquals(theme, lines);
    }

    // a row drawn for a date with no gender and a partner with no tag is reused for one with both: it shows them
    @Test
    public void aReusedDateRowShowsTheDateButtonAndTheTagAgain() {
        PublishDateActivity activity = Robolectric.buildActivity(PublishDateActivity.class).setup().get();
        AppointmentFragment dates = (AppointmentFragment) activity.getSupportFragmentManager().findFragmentById(R.id.date_publishdate_cont_rl);
        AppointmentMessage date = addDate(dates);
        // First bind with no gender and no tag, so the row hides the date button and the tag.
        View row = dates.adapter.getView(0, null, dates.listView);

        date.setGender(0);
        date.getPartner().setTemperament(0);
        // The same row is passed back as the convert view, so the adapter must show again what the
        // first bind hid.
        row = dates.adapter.getView(0, row, dates.listView);
        assertEquals(View.VISIBLE, row.findViewById(R.id.dateList_item_date_btn_new).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.dateList_item_tag).getVisibility());
    }

    @Test
    public void repliedDatesShowTheirTabAndTheOtherTabOpensTheCreatedOnes() {
        ReplyDateListActivity activity = Robolectric.buildActivity(ReplyDateListActivity.class).setup().get();
        RadioButton replied = (RadioButton) activity.findViewById(R.id.top_datemanage_replydate_btn);
        // The reply tab is checked because the screen selects it on resume.
        assertTrue(replied.isChecked());

        activity.findViewById(R.id.top_datemanage_createdate_btn).performClick();
        // The created-dates tab starts the created-dates list screen.
        assertEquals(CreateDateListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    // the tabs' screens are kept for the top bar's back button only while they live
    @Test
    public void aDateManagementScreenDestroyedWithoutTheBackButtonIsLetGo() {
        ActivityController<ReplyDateListActivity> replied = Robolectric.buildActivity(ReplyDateListActivity.class).setup();
        ActivityController<CreateDateListActivity> created = Robolectric.buildActivity(CreateDateListActivity.class).setup();
        // Each screen is destroyed through the lifecycle, not the top bar's back button.
        replied.pause().stop().destroy();
        created.pause().stop().destroy();

        assertFalse(DateManageView.activities.contains(replied.get()));
        // Both screens must be gone from the static list once destroyed.
        assertFalse(DateManageView.activities.contains(created.get()));
    }

    // as the theme detail opens it: no extras, and no place saved
    @Test
    public void aNewDateOpenedWithNoTypeOffersTheDateTypes() {
        // Invite status is set before the screen is built; an empty intent carries no type and no
        // place.
        MyApplication.currentUser.setInviteStatus(1);
        CreateDateActivity activity = Robolectric.buildActivity(CreateDateActivity.class, new Intent()).setup().get();

        assertFalse(activity.isFinishing());
        assertTrue(ShadowDialog.getLatestDialog() instanceof TypeDialog);
        // With no type given, the type dialog is the latest dialog and is shown at once.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    // the system answers a cancelled permission request with no results
    @Test
    public void aCancelledRecordPermissionRequestIsRefusedAndRecordsNothing() {
        FreeReplyDateActivity activity = Robolectric.buildActivity(FreeReplyDateActivity.class).setup().get();
        // Toasts are counted from here, so earlier toasts do not matter; exactly one more is
        // expected.
        int toasts = ShadowToast.shownToastCount();

        // Request code 0x7 with empty arrays is how the system reports a cancelled request.
        activity.onRequestPermissionsResult(0x7, new String[0], new int[0]);
        // A refused request must leave no voice path.
        assertNull(activity.voicePath);
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
    }

    // the back button in voice mode, where the message field is gone and no view holds focus, with the keyboard active
    @Test
    @Config(shadows = ActiveInput.class)
    public void theBackButtonInVoiceModeClosesTheReply() {
        FreeReplyDateActivity activity = Robolectric.buildActivity(FreeReplyDateActivity.class).setup().get();
        // Switches the reply to voice mode, where the message field is gone.
        activity.findViewById(R.id.date_replydate_message1_right_img).performClick();

        activity.findViewById(R.id.setting_replydate_back_ly).performClick();
        // The back button must close the reply even with the keyboard active and no view focused.
        assertTrue(activity.isFinishing());
    }

    // recording started by the permission grant, with no finger down, is let go when the screen goes
    @Test
    @Config(shadows = LastRecorder.class)
    public void aRecordingStartedByThePermissionGrantIsReleasedWhenTheScreenGoes() {
        ActivityController<FreeReplyDateActivity> screen = Robolectric.buildActivity(FreeReplyDateActivity.class).setup();
        // Grant results of 0 equal PackageManager.PERMISSION_GRANTED, so both permissions are
        // granted and recording may start with no finger down.
        screen.get().onRequestPermissionsResult(0x7, new String[]{"", ""}, new int[]{0, 0});

        screen.pause().stop().destroy();
        // The recorder started by the grant must be released when the screen is destroyed.
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, LastRecorder.last.getState());
    }

    /** A keyboard that is active. */
    @Implements(InputMethodManager.class)
    public static class ActiveInput extends ShadowInputMethodManager {
        @Implementation
        protected boolean isActive() {
            // Reports the keyboard as active, so the back button takes its keyboard path.
            return true;
        }
    }

    /** Keeps the last recorder started. */
    @Implements(MediaRecorder.class)
    public static class LastRecorder extends ShadowMediaRecorder {
        /**
         * Static, so the test can reach the recorder the screen made; each start replaces it.
         */
        static LastRecorder last;

        @Implementation
        protected void start() {
            super.start();
            // Remembered only after the real start, so only a recorder that started is kept.
            last = this;
        }
    }

    // the voice upload (455) is refused: the reply's progress is taken down with the refusal's toast
    @Test
    public void aRefusedVoiceUploadTakesTheProgressDown() {
        FreeReplyDateActivity activity = Robolectric.buildActivity(FreeReplyDateActivity.class).setup().get();
        // A voice path in the cache directory makes the reply button take the voice upload path;
        // no file is written here.
        activity.voicePath = activity.getCacheDir() + "/voice";
        activity.findViewById(R.id.date_replydate_reply_btn).performClick();
        // The reply tap shows a progress dialog before any reply comes.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        activity.onResponse(new ApiResponse("{\"\":1}"), 455);
        // A refused voice upload (tag 455) must dismiss the progress dialog.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
