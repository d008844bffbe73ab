// Stand-in for the RongCloud IM kit class io.rong.imkit.RongContext, written for this project from its callers.
package io.rong.imkit;

import android.content.Context;
import android.content.ContextWrapper;

/** The kit's context: the application's, set by RongIM.init. */
public class RongContext extends ContextWrapper {
    private static RongContext instance;

    private RongContext(Context base) {
        super(base);
    }

    static void init(Context context) {
        instance = new RongContext(context.getApplicationContext());
    }

    public static RongContext getInstance() {
        return instance;
    }
}
