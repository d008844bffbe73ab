/*
 * Shows one image full screen and closes on a tap anywhere on the photo. The image comes from up
 * to two URIs passed in the intent. When both are given, Fresco draws the second as a
 * low-resolution placeholder while the first loads, and loads the second alone if the first fails.
 * With a postprocessor set, the decoded bitmap is scaled and posted through the handler to the
 * zoomable PhotoView. The handler then hides the Fresco view and the loading animation.
 */
package cn.pelderix.meetoftuhao.module.base.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.module.base.view.photoview.PhotoView;
import cn.pelderix.meetoftuhao.module.base.view.photoview.PhotoViewAttacher;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.BasePostprocessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import frame.image2.BitmapUtils;

/**
 * 图像显示
 */
public class ImageDetailActivity extends BaseActivity {
    private Uri imageUri;
    private Uri fallbackUri;
    private String remoteUrl;
    private PhotoView photoView;
    private ImageView loadingView;
    private SimpleDraweeView draweeView;

    private AnimationDrawable loadingAnimation;


    /**
     * The no-argument Handler binds to the thread that builds the activity, the main thread. It
     * brings bitmaps from the postprocessor back to where views may be touched.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what) {
                case 100:
                    // A null bitmap leaves the Fresco view showing, but the loading animation is
                    // still stopped below.
                    Bitmap bitmap = (Bitmap) msg.obj;
                    if (bitmap != null) {
                        photoView.setImageBitmap(bitmap);
                        // Clearing and hiding the Fresco view leaves only the PhotoView visible,
                        // so tap-to-close and zoom work on the scaled copy.
                        draweeView.setImageBitmap(null);
                        draweeView.setVisibility(View.GONE);
                    }
                    loadingAnimation.stop();
                    loadingView.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }

        };
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_detail);

        getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        getWindow().setWindowAnimations(R.style.photo_detail_dialog_style);

        // Any of these three extras may be absent; loadImages decides what to do from which of the
        // two URIs are non-null.
        imageUri = getIntent().getParcelableExtra(StringDecryptor.decrypt(""));
        fallbackUri = getIntent().getParcelableExtra(StringDecryptor.decrypt(""));
        remoteUrl = getIntent().getStringExtra(StringDecryptor.decrypt(""));


        // Views must be bound before loadImages, which reads the loading view's drawable and sets
        // the Fresco controller.
        onClosed();
        loadImages();
    }


    private void onClosed() {
        loadingView = (ImageView) findViewById(R.id.image_detail_loading);
        photoView = (PhotoView) findViewById(R.id.image_detail_img);
        draweeView = (SimpleDraweeView) findViewById(R.id.image_detail_sdvimg);
        draweeView.setVisibility(View.VISIBLE);
        photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {

            @Override
            public void onPhotoTap(View view, float x, float y) {
                finish();
            }
        });
    }


    private void loadImages() {
        // The cast needs the loading ImageView's drawable to be an AnimationDrawable.
        loadingAnimation = (AnimationDrawable) loadingView.getDrawable();
        loadingAnimation.start();

        // With both URIs, the fallback doubles as a placeholder. With one, it loads alone. With
        // none, a message is shown and the screen closes without loading.
        if (imageUri != null && fallbackUri != null) {
            loadWithFallback();
        } else if (imageUri != null) {
            loadImage(imageUri);
        } else if (fallbackUri != null) {
            loadImage(fallbackUri);
        } else {
            showToast2(StringDecryptor.decrypt(""));
            finish();
        }
    }

    private void loadWithFallback() {
        // On a 1080x1920 screen, Fresco decodes down to roughly 540x960 before the postprocessor
        // sees the bitmap.
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(imageUri)
                .setResizeOptions(new ResizeOptions(MyApplication.deviceInfo.screenWidth/2, MyApplication.deviceInfo.screenHeight/2))
                .setPostprocessor(new ImageScalePostprocessor())
                .build();

        // Only this path attaches ImageLoadListener, so a failure can retry with fallbackUri here.
        // The low-res request shows fallbackUri until imageUri arrives.
        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                .setControllerListener(new ImageLoadListener())
                .setLowResImageRequest(ImageRequest.fromUri(fallbackUri))
                .setImageRequest(request)
                .setOldController(draweeView.getController())
                .build();

        draweeView.setController(controller);
    }

    /**
     * No listener is attached here. The loading animation stops only when the postprocessor's
     * message reaches the handler, and a failed load is not retried.
     */
    private void loadImage(Uri imageUri2) {
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(imageUri2)
                .setResizeOptions(new ResizeOptions(MyApplication.deviceInfo.screenWidth/2, MyApplication.deviceInfo.screenHeight/2))
                .setPostprocessor(new ImageScalePostprocessor())
                .build();

        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setOldController(draweeView.getController())
                .build();
        draweeView.setController(controller);
    }


    class ImageScalePostprocessor extends BasePostprocessor {
        @Override
        public String getName() {
            return StringDecryptor.decrypt("");
        }

        @Override
        public void process(Bitmap bitmap) {
            // Division happens before multiplication, so a width of 1000 gives 1000/3=333, times 2
            // = 666. A 1080x1920 screen gives a 720x1280 target.
            Bitmap showBitmap = BitmapUtils.scaleBitmap(bitmap, MyApplication.deviceInfo.screenWidth /3*2, MyApplication.deviceInfo.screenHeight /3*2);

            // The postprocessor runs off the main thread, so the result goes to the UI through a
            // message with what=100 instead of touching views here.
            handler.obtainMessage(100, showBitmap).sendToTarget();
        }
    }

    class ImageLoadListener extends BaseControllerListener<ImageInfo> {
        @Override
        public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
            loadingAnimation.stop();
            loadingView.setVisibility(View.GONE);
        }

        @Override
        public void onFailure(String id, Throwable throwable) {
            // Even on failure, the animation is stopped before retrying, so the retry shows no
            // spinner.
            loadingAnimation.stop();
            loadingView.setVisibility(View.GONE);
            // fallbackUri is non-null here, because this listener is only set by loadWithFallback,
            // which needs both URIs.
            loadImage(fallbackUri);
        }
    }

}
