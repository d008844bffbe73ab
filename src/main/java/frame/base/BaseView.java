package frame.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

/**
 * Base of the top and bottom bars: holds the screen's context and handles the bar's clicks.
 */
public abstract class BaseView implements View.OnClickListener {

    protected Context context;

    public BaseView(Context context) {
        this.context = context;
    }

    /** leaves the screen */
    public void goBack() {
        // Only an Activity can be finished; with any other context goBack does nothing.
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    public void startActivity(Class<?> cls) {
        context.startActivity(new Intent(context, cls));
    }
}
