/*
 * One grid cell that shows a photo with a selection shade over it. bind chooses one of two loaders
 * by path. A file whose lowercased path ends with either of two suffixes, and whose bounds fit the
 * device's maximum image size, loads through the Fresco drawee; every other file loads through
 * Universal Image Loader into a plain ImageView. Taps become Handler messages: tapping the image
 * sends code 333 with the shade view and the photo in a Bundle, and tapping the shade clears the
 * selection and sends code 444 with the path. bind must run before setOnClick, which does nothing
 * while no photo is held.
 */
package cn.pelderix.meetoftuhao.module.base.photoselector.ui;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.module.base.photoselector.model.PhotoModel;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.nostra13.universalimageloader.core.ImageLoader;

import frame.image2.BitmapUtils;
import frame.image.ImagePipelineHelper;

public class PhotoItemView extends LinearLayout {


    private SimpleDraweeView drawee;
    private ImageView image;
    private LinearLayout shadowLayout;
    private PhotoModel photo;
    private Handler handler;


    public PhotoItemView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.yh_base_choice_photo_item, this, true);

        drawee = (SimpleDraweeView) findViewById(R.id.item_photo_sdview);
        image = (ImageView) findViewById(R.id.item_photo_img);
        shadowLayout = (LinearLayout) findViewById(R.id.item_photo_shadow_ly);
    }


    /**
     * width is used for both the decode width and the decode height. A null photo leaves the
     * previous photo and both views untouched.
     */
    public void bind(PhotoModel photo, int width) {
        if (photo != null) {
            this.photo = photo;
            // Appending "" turns a null path into the text "null", so toLowerCase in isSmallImage
            // does not fail.
            boolean isSmallImage = isSmallImage(photo.getPath() + "");

            // Only one of the two image views is visible at a time, so a recycled cell never shows
            // a leftover image from the other loader.
            if (isSmallImage) {
                image.setVisibility(GONE);
                drawee.setVisibility(VISIBLE);
                DraweeController controller = ImagePipelineHelper.loadImage(drawee,
                        Uri.parse(StringDecryptor.decrypt("") + photo.getPath()),
                        width,
                        width);
                drawee.setController(controller);
            } else {
                drawee.setVisibility(GONE);
                image.setVisibility(VISIBLE);
                ImageLoader.getInstance().displayImage(StringDecryptor.decrypt("") + photo.getPath(), image);
            }

        }
    }

    /**
     * Returns true only when the path has one of the two suffixes and either its bounds cannot be
     * read or both sides are at most maxImageSize. With a limit of 4096, a 3000 by 5000 file is
     * not small and goes to ImageLoader.
     */
    private boolean isSmallImage(String path) {
        boolean isSmall = false;
        String lowerPath = path.toLowerCase();
        if (lowerPath.endsWith(StringDecryptor.decrypt("")) || lowerPath.endsWith(StringDecryptor.decrypt(""))) {
            BitmapFactory.Options options = BitmapUtils.decodeBounds(path);
            if (options == null || (options.outWidth <= MyApplication.deviceInfo.maxImageSize && options.outHeight <= MyApplication.deviceInfo.maxImageSize)) {
                isSmall = true;
            }
        }
        return isSmall;
    }


    @Override
    public void setSelected(boolean isSelected) {
        if (isSelected) {
            shadowLayout.setVisibility(VISIBLE);
        } else {
            shadowLayout.setVisibility(GONE);
        }
    }

    /**
     * One listener serves all three child views and tells them apart by view id.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.item_photo_sdview:
                case R.id.item_photo_img:
                    Bundle b = new Bundle();
                    b.putSerializable(StringDecryptor.decrypt(""), photo);
                    Message msg = handler.obtainMessage();
                    msg.what = 333;
                    // The shade view travels with the message so the receiver can show or hide it
                    // once it has decided the selection.
                    msg.obj = shadowLayout;
                    msg.setData(b);
                    msg.sendToTarget();
                    break;
                case R.id.item_photo_shadow_ly:
                    // Deselects locally first, then reports the path so the receiver can drop it
                    // from its own selection.
                    photo.setSelected(false);
                    shadowLayout.setVisibility(GONE);
                    handler.obtainMessage(444, photo.getPath()).sendToTarget();
                    break;
            }
        }
    };

    /**
     * A null handler leaves any earlier handler and listeners in place.
     */
    public void setOnClick(Handler handler) {
        if (photo != null) {
            if (handler != null) {
                this.handler = handler;
                drawee.setOnClickListener(clickListener);
                image.setOnClickListener(clickListener);
                shadowLayout.setOnClickListener(clickListener);
            }
        }
    }


}
