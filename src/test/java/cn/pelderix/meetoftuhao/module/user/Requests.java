package cn.pelderix.meetoftuhao.module.user;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import frame.d.handler.RequestTask;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;

/** There is no server: the requests a test's screens sent fail. This lets them fail within that test. */
final class Requests {

    private Requests() {
    }

    /** A screen whose lists look at the network: they ask for the connectivity service under its hidden name (""). */
    static <T extends Activity> T withLists(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent);
        T activity = controller.get();
        ((ShadowContextImpl) Shadow.extract(activity.getBaseContext())).setSystemService("",
                activity.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE));
        return controller.setup().get();
    }

    static void settle() throws InterruptedException {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof RequestTask) {
                thread.join(10000);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
