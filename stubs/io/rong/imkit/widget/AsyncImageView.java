// Stand-in for the RongCloud IM kit class io.rong.imkit.widget.AsyncImageView, written for this project from its callers.
package io.rong.imkit.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/** An ImageView that shows a default resource, then the image at a URL (through Universal Image Loader, once the app has set it up). */
public class AsyncImageView extends ImageView {

    public AsyncImageView(Context context) {
        super(context);
    }

    public AsyncImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setResource(String url, int defRes) {
        if (defRes != 0) {
            setImageResource(defRes);
        }
        if (!TextUtils.isEmpty(url) && ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().displayImage(url, this);
        }
    }
}
