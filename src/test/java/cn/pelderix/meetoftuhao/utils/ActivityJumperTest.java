package cn.pelderix.meetoftuhao.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.user.activity.MineActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The ways into a screen that lead a signed-out user to login first. */
@RunWith(RobolectricTestRunner.class)
public class ActivityJumperTest {

    @Before
    public void login() {
        User user = new User();
        user.setUserId(7L);
        user.setNickname("Ann");
        MyApplication.currentUser = user;
    }

    @After
    public void logout() {
        MyApplication.currentUser = null;
    }

    // from outside any screen (the application), a signed-in user's screen opens in a new task
    @Test
    public void fromTheApplicationASignedInUsersScreenOpensInANewTask() {
        Application application = RuntimeEnvironment.getApplication();
        ActivityJumper.openActivityOrLoginNewTask(application, MineActivity.class);

        Intent started = shadowOf(application).getNextStartedActivity();
        assertEquals(MineActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
    }
}
