package cn.pelderix.meetoftuhao;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import cn.pelderix.meetoftuhao.module.base.activity.LoadingActivity;
import frame.d.request.ApiResponse;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start (README): runs the app in Robolectric from its launcher with its Application and
 * plays the system's part: it starts each activity that the app asks for, runs the main looper and
 * lets real time pass for the app's timers, grants the permissions the app asks for, and writes a PNG
 * of each screen reached to target/screens/. On the start screen it plays a new user, who picks
 * "man" and an age; the app's HTTP client can't send its forms here (their hidden charset is ""), so
 * no server reply can come: the start answers the registration as the server would, with code 0
 * under the hidden key, as RequestTask hands a reply on. From there the app goes on by its own code
 * (its next request fails, and it opens the home screen). On the home screen it taps each tab of
 * the bottom bar. Run with: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    /** what the start reached, in order */
    public static final List<Activity> screens = new ArrayList<>();

    /**
     * Caps the run so that activities that keep opening one another still let it end.
     */
    private static final int MAX_SCREENS = 12;
    /**
     * Each settle waits up to 12 s of real time.
     */
    private static final long SETTLE_MS = 12000;
    /**
     * Looked up by name at run time; a name with no view in the layout is skipped.
     */
    private static final String[] TABS = {"main_bottom_btn1", "main_bottom_btn2", "main_bottom_btn4", "main_bottom_city_btn"};

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File dir = new File("target/screens");
        dir.mkdirs();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Goes on while the last screen asked for another activity, up to the cap.
        while (intent != null && screens.size() < MAX_SCREENS) {
            Activity activity = launch(intent);
            // Settles before the shot, so the screen drawn has had its timers and replies.
            intent = settle(activity);
            shot(activity, dir);
            // The registration is played only when the start screen asks for nothing by itself.
            if (intent == null && activity instanceof LoadingActivity) {
                intent = register((LoadingActivity) activity);
            }
            // The home screen is known by its simple class name. Activities opened from the tabs
            // are not followed, and with intent still null the run ends here.
            if (intent == null && activity.getClass().getSimpleName().equals("NearbyActivity")) {
                tapTabs(activity, dir);
            }
        }
    }

    @SuppressWarnings("unchecked")
    static Activity launch(Intent intent) throws ClassNotFoundException {
        // Expects an explicit component, which the launch intent and the intents the app starts
        // here carry.
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup takes the activity through create, start and resume, and makes it visible.
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        screens.add(activity);
        return activity;
    }

    /** runs the app until it asks for another activity, or until it has been still for a while */
    static Intent settle(Activity activity) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // Real time, because the app's background threads run on the wall clock; idleFor also
        // moves the paused main looper's clock on 100 ms per round.
        long end = System.currentTimeMillis() + SETTLE_MS;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            grantPermissions(activity);
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                // Runs the tasks still queued on the main looper before the next screen is
                // launched.
                shadowOf(Looper.getMainLooper()).idle();
                return next;
            }
            Thread.sleep(100);
        }
        return null;
    }

    /**
     * Remembers the last request answered, so the same request (same object) is not answered again
     * in a later round.
     */
    private static ShadowActivity.PermissionsRequest answered;

    /** the user answers yes to each permission request */
    static void grantPermissions(Activity activity) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request != null && request != answered) {
            answered = request;
            int[] granted = new int[request.requestedPermissions.length];
            for (int i = 0; i < granted.length; i++) {
                granted[i] = PackageManager.PERMISSION_GRANTED;
            }
            // Grants in the shadow application too, so later permission checks agree with the
            // result delivered.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        }
    }

    /** a new user picks "man" and an age, and the registration (request 111) gets its reply */
    static Intent register(LoadingActivity loading) throws InterruptedException {
        // Order matters: the tap on "man" opens the age picker, whose confirm is tapped next.
        loading.findViewById(R.id.yh_user_regist_btn_boy).performClick();
        // Takes the latest dialog to be the age picker that the tap opened.
        ShadowDialog.getLatestDialog().findViewById(R.id.yh_user_age_picker_confirm).performClick();
        // Delivers the registration reply for request 111 on the main thread, as RequestTask hands
        // on a reply, with code 0 in the shape the class doc describes.
        loading.onResponse(new ApiResponse("{\"\":{\"\":0}}"), 111);
        return settle(loading);
    }

    /** on the home screen, taps each tab of the bottom bar and records the screen it opens */
    static void tapTabs(Activity home, File dir) throws Exception {
        for (String tab : TABS) {
            // getIdentifier gives 0 for an unknown name, so findViewById returns null and the tab
            // is skipped.
            int id = home.getResources().getIdentifier(tab, "id", home.getPackageName());
            View button = home.findViewById(id);
            if (button == null) {
                continue;
            }
            button.performClick();
            // Waits for the activity that the tab asks for, if any.
            Intent next = settle(home);
            if (next != null) {
                Activity activity = launch(next);
                settle(activity);
                shot(activity, dir);
            }
        }
    }

    static void shot(Activity activity, File dir) throws Exception {
        View root = activity.getWindow().getDecorView();
        // A fixed 480x800 frame; the window is measured and laid out at that size by hand before
        // it is drawn.
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        root.draw(new Canvas(bitmap));
        // Numbered by position in screens: the third screen reached, a LoadingActivity, gives
        // "03-LoadingActivity.png".
        String name = String.format("%02d-%s.png", screens.indexOf(activity) + 1, activity.getClass().getSimpleName());
        try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
