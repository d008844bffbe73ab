package frame.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The stores the screens keep their state in. */
@RunWith(RobolectricTestRunner.class)
public class CacheTest {

    // every key of the app is the hidden string "": a value stored as one type reads as the default of another
    @Test
    public void preferenceOfAnotherTypeReadsAsTheDefault() {
        PrefsHelper.put("", 5L);
        assertFalse(PrefsHelper.getBoolean(""));
        assertEquals(0, PrefsHelper.getInt("", 0));
        assertEquals(5L, PrefsHelper.getLong(""));
    }

    // the disk copy can't be read back here (its file mode is a hidden string): the memory keeps it
    @Test
    public void savedObjectIsKeptUntilRemoved() throws Exception {
        ArrayList<String> pages = new ArrayList<>();
        pages.add("p1");
        CacheUtil.save("pages", pages);
        // save fills the memory cache off this thread; the poll waits up to 100 × 20 ms = 2 s, and
        // if the value is still missing the check below fails.
        for (int i = 0; i < 100 && CacheUtil.memoryCache.get("pages") == null; i++) {
            Thread.sleep(20);
        }

        // A new CacheUtil sees the value because the memory cache is static.
        assertEquals(pages, new CacheUtil<ArrayList<String>>().get("pages"));
        CacheUtil.remove("pages");
        // After remove, the get gives null, not the old list.
        assertNull(new CacheUtil<ArrayList<String>>().get("pages"));
    }
}
