/*
 * Robolectric tests of the user's own pages: the Mine tab, the own home, another user's home, the
 * profile editor and the birthday dialog. Before each test a profiled user 7 is signed in with a
 * fresh config. Requests are settled and state is reset afterwards. Replies are handed straight to
 * onResponse with their request codes, and taps are checked through the next started activity or
 * the finishing state.
 */
package cn.pelderix.meetoftuhao.module.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.bean.UserDataConfig;
import cn.pelderix.meetoftuhao.module.user.activity.LoginEnterActivity;
import cn.pelderix.meetoftuhao.module.user.activity.MeHomeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.MineActivity;
import cn.pelderix.meetoftuhao.module.user.activity.MyFollowsActivity;
import cn.pelderix.meetoftuhao.module.user.activity.OthersHomeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.PersonalDetailsEditorActivity;
import cn.pelderix.meetoftuhao.module.user.activity.VideoAndPhotoActivity;
import cn.pelderix.meetoftuhao.module.user.view.BirthdayDialog;
import cn.pelderix.meetoftuhao.service.NewsService;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.view.wheel.WheelView;
import cn.pelderix.meetoftuhao.utils.Requests;

import frame.cache.PrefsHelper;
import frame.d.request.ApiResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The user's own pages: the "Me" tab, the own home, another user's home, the profile editor. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /**
     * Gives the fields the pages show; sex 0 and the avatar are there for the screens to read.
     */
    @Before
    public void login() {
        User user = new User();
        user.setUserId(7L);
        user.setNickname("Ann");
        user.setSex(0);
        user.setAvatar("http://127.0.0.1/a.png");
        MyApplication.currentUser = user;
        MyApplication.userDataConfig = new UserDataConfig();
    }

    /**
     * Settles requests before clearing the user, so late callbacks find no user from this test.
     */
    @After
    public void logout() throws Exception {
        Requests.settle();
        MyApplication.currentUser = null;
        MyApplication.userDataConfig = new UserDataConfig();
    }

    @Test
    public void mineTabShowsTheUserAboveTheBottomBar() {
        MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();

        assertEquals("Ann", ((TextView) mine.findViewById(R.id.user_mine_head_nickname)).getText().toString());
        // On the Mine tab the bottom bar's fourth button is checked.
        assertTrue(((RadioButton) mine.findViewById(R.id.main_bottom_btn4)).isChecked());

        // The fans row opens the follows screen synchronously.
        mine.findViewById(R.id.user_mine_head_fans_ll).performClick();
        assertEquals(MyFollowsActivity.class.getName(), shadowOf(mine).getNextStartedActivity().getComponent().getClassName());
    }

    // The app configuration ([114], NewsService) with something newer than last seen: the bottom bar's red dot.
    @Test
    public void configReplyWithSomethingNewShowsTheRedDot() {
        MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();

        // the time last seen (the hidden keys share one preference, which the start's events set) is before the reply's
        PrefsHelper.putLong("", -1L);
        // The service is created on its own; its reply has to reach the Mine screen's bottom bar.
        Robolectric.buildService(NewsService.class).create().get().onResponse(new ApiResponse("{\"\":0}"), 114);
        // The update reaches the screen through the main looper.
        shadowOf(Looper.getMainLooper()).idle();

        // A stored time of -1 is before the reply's 0, so the dot shows.
        assertEquals(View.VISIBLE, mine.findViewById(R.id.main_bottom_mini_news_tx).getVisibility());
    }

    @Test
    public void mineTabSendsALoggedOutUserToLogin() {
        // Nobody is signed in for this test.
        MyApplication.currentUser = null;

        // Only create(): with no user, the screen finishes during create and sends the user to
        // login.
        MineActivity mine = Robolectric.buildActivity(MineActivity.class).create().get();

        assertTrue(mine.isFinishing());
        assertEquals(LoginEnterActivity.class.getName(), shadowOf(mine).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void ownHomeShowsTheUserAndOpensThePictureWall() {
        // The own home reads the signed-in user, showing the nickname and the id 7 as text.
        MeHomeActivity home = Robolectric.buildActivity(MeHomeActivity.class).setup().get();

        assertEquals("Ann", ((TextView) home.findViewById(R.id.user_me_home_nickname_tx)).getText().toString());
        assertEquals("7", ((TextView) home.findViewById(R.id.user_me_home_user_id_tx)).getText().toString());

        home.findViewById(R.id.personal_me_home_picture_wall_ll).performClick();
        // The picture wall opens without an idle.
        assertEquals(VideoAndPhotoActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // the home reply {"": {"": 1}}: one date, shown with its time
        home.onResponse(new ApiResponse("{\"\":{\"\":1}}"), 111);
        // The date block is shown once the home reply holds one date.
        assertEquals(View.VISIBLE, home.findViewById(R.id.user_me_home_date_content_pt_ly).getVisibility());
    }

    @Test
    public void othersHomeOfTheUserHimselfIsTheOwnHome() {
        // The stored id is the signed-in user's own id, 7.
        PrefsHelper.putLong("", 7L);

        // Only create(): viewing oneself redirects to the own home and finishes.
        OthersHomeActivity others = Robolectric.buildActivity(OthersHomeActivity.class).create().get();

        assertTrue(others.isFinishing());
        assertEquals(MeHomeActivity.class.getName(), shadowOf(others).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void editorSavesTheUpdatedProfileFromTheReply() throws Exception {
        // A temperament the reply does not carry must survive the update.
        MyApplication.currentUser.setTemperament(3);
        PersonalDetailsEditorActivity editor = Robolectric.buildActivity(PersonalDetailsEditorActivity.class).setup().get();

        // the reply's user: {"": {"": 42}} names the user "42" and gives no temperament
        editor.onResponse(new ApiResponse("{\"\":{\"\":42}}"), 112);

        // The reply renames the user and keeps temperament 3, then the editor closes.
        assertEquals("42", MyApplication.currentUser.getNickname());
        assertEquals(Integer.valueOf(3), MyApplication.currentUser.getTemperament());
        assertTrue(editor.isFinishing());
    }

    // a user who has no nickname yet takes the reply's
    @Test
    public void editorGivesAUserWithNoNicknameTheRepliedOne() {
        // The nickname is cleared before the screen opens.
        MyApplication.currentUser.setNickname(null);
        PersonalDetailsEditorActivity editor = Robolectric.buildActivity(PersonalDetailsEditorActivity.class).setup().get();

        // A user with no nickname takes the reply's, here "42".
        editor.onResponse(new ApiResponse("{\"\":{\"\":42}}"), 112);
        assertEquals("42", MyApplication.currentUser.getNickname());
    }

    @Test
    public void editorClosesOnBackWhenNothingChanged() {
        // Nothing is edited before the back tap.
        PersonalDetailsEditorActivity editor = Robolectric.buildActivity(PersonalDetailsEditorActivity.class).setup().get();

        // With nothing changed, back closes the editor without asking.
        editor.findViewById(R.id.personaldetails_back_ly).performClick();

        assertTrue(editor.isFinishing());
    }

    @Test
    public void birthdayDialogGivesTheChosenDateAndTheDaysOfItsMonth() {
        final StringBuffer[] chosen = new StringBuffer[1];
        // The chosen date is 2000-02-10. Because 2000 is divisible by 400 it is a leap year, so
        // the day wheel has 29 entries.
        BirthdayDialog dialog = new BirthdayDialog(RuntimeEnvironment.getApplication(), R.style.Dialog, "2020-06-01", "2000-02-10");
        dialog.setListener(new BirthdayDialog.OnBirthdaySelectListener() {
            @Override
            public void onSelected(StringBuffer sb) {
                chosen[0] = sb;
            }
        });

        // February of a leap year
        assertEquals(29, ((WheelView) dialog.findViewById(R.id.birthday_dialog_day_wheel)).getAdapter().getItemsCount());
        // Confirming hands the listener the date without separators, so 2000-02-10 becomes
        // "20000210".
        dialog.findViewById(R.id.birthday_dialog_sure_btn).performClick();
        assertEquals("20000210", chosen[0].toString());
    }
}
