package frame.analytics.service;

import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import frame.analytics.EventTracker;
import frame.d.request.ApiResponse;

/** The analytics service: uploads the events kept in the cache. */
@RunWith(RobolectricTestRunner.class)
public class MyBackServiceTest {

    // no event was tracked, so no record is cached: the upload's reply, accepted (200) or not, ends or pauses nothing
    @Test
    public void uploadReplyWithNoEventsCachedEndsAndPausesNothing() {
        MyBackService service = Robolectric.buildService(MyBackService.class).create().get();

        service.onError(new ApiResponse("{\"\":200}"), 114);
        service.onError(new ApiResponse("{\"\":500}"), 114);

        assertNull(EventTracker.loadMicrospot());
    }
}
