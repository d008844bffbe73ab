package cn.pelderix.meetoftuhao.module.base.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.module.freshfeel.activity.NearbyActivity;

import frame.d.request.ApiResponse;

@RunWith(RobolectricTestRunner.class)
public class LoadingActivityTest {

    // The start as the app is launched: a new user picks "man" and an age, the server answers the
    // registration (111), the follow-up request (115) fails as there is no server, and the app goes
    // on to the home screen.
    @Test
    public void registeringFromTheStartScreenLeadsToTheNearbyHomeScreen() throws Exception {
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();

        loading.findViewById(R.id.yh_user_regist_btn_boy).performClick();
        Dialog agePicker = ShadowDialog.getLatestDialog();
        agePicker.findViewById(R.id.yh_user_age_picker_confirm).performClick();
        // the reply's keys are the hidden strings (""): code 0 and the new user {"": 0}
        loading.onResponse(new ApiResponse("{\"\":{\"\":0}}"), 111);

        Intent home = waitForStarted(NearbyActivity.class.getName());
        assertNotNull("LoadingActivity did not go on to NearbyActivity", home);
        Robolectric.buildActivity(NearbyActivity.class, home).setup();
    }

    // The system answers a permission request that was cancelled with no results: the start takes it as refused.
    @Test
    public void aCancelledPermissionRequestIsRefused() {
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();

        loading.onRequestPermissionsResult(1, new String[0], new int[0]);
        assertTrue(loading.isFinishing());
    }

    // follows the chain of started activities until one of the class, while the request threads end
    static Intent waitForStarted(String className) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next;
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && className.equals(next.getComponent().getClassName())) {
                    return next;
                }
            }
            Thread.sleep(50);
        }
        return null;
    }
}
