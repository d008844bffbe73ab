/*
 * Calls ImageUploadTask's response and failure callbacks directly with tag 201 and records each
 * message posted to the publish handler as what:obj. A successful reply is expected to store the
 * remote address in the image bean and report true, and a failed request reports false.
 */
package cn.pelderix.meetoftuhao.module.dynamic.publish;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.pelderix.meetoftuhao.module.dynamic.bean.PublishImgFileBean;
import frame.d.request.ApiResponse;

@RunWith(RobolectricTestRunner.class)
public class ImageUploadTaskTest {

    /**
     * JUnit creates a new test instance for each test, so this list starts empty every time and
     * the whole printed list can be matched exactly.
     */
    private final List<Object> results = new ArrayList<Object>();
    private final Handler publishHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            results.add(msg.what + ":" + msg.obj);
        }
    };

    @Test
    public void uploadedImageKeepsItsAddressAndReportsDone() {
        PublishImgFileBean image = new PublishImgFileBean();
        image.setLocalPath("/none.jpg");

        new ImageUploadTask(publishHandler, image).onResponse(new ApiResponse("{\"\":{\"\":\"u1\"}}"), 201);
        // The result is posted to the handler rather than delivered at once, so the looper is
        // idled before the list is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("u1", image.getRemoteUrl());
        assertEquals("[201:true]", results.toString());
    }

    @Test
    public void failedUploadReportsFailure() {
        new ImageUploadTask(publishHandler, new PublishImgFileBean()).onRequestFailed(201);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("[201:false]", results.toString());
    }
}
