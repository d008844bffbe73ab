package frame.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.util.ArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The stores the screens keep their state in. */
@RunWith(RobolectricTestRunner.class)
public class CacheTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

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
        for (int i = 0; i < 100 && CacheUtil.memoryCache.get("pages") == null; i++) {
            Thread.sleep(20);
        }

        assertEquals(pages, new CacheUtil<ArrayList<String>>().get("pages"));
        CacheUtil.remove("pages");
        assertNull(new CacheUtil<ArrayList<String>>().get("pages"));
    }

    // a cache miss and a removed entry leave their (missing) files among the oldest, and the removed one's size stays
    // counted: a write over the size limit drops them, evicts what is there and ends, instead of spinning
    @Test
    public void writeOverTheLimitAfterAMissAndARemoveEvictsTheOldestFile() throws Exception {
        File dir = folder.newFolder();
        final DiskCache cache = DiskCache.open(dir, 100, Integer.MAX_VALUE);
        Thread.sleep(500); // the cache counts the (empty) folder on its own thread
        cache.get("missing");
        Thread.sleep(5);
        cache.putBytes("removed", new byte[60]);
        cache.remove("removed");
        Thread.sleep(5);
        cache.putBytes("old", new byte[30]);
        Thread.sleep(5);

        Thread writer = new Thread(new Runnable() {
            @Override
            public void run() {
                cache.putBytes("new", new byte[50]);
            }
        });
        writer.setDaemon(true);
        writer.start();
        writer.join(5000);

        assertFalse(writer.isAlive());
        assertFalse(new File(dir, "" + "old".hashCode()).exists());
        assertTrue(new File(dir, "" + "new".hashCode()).exists());
    }
}
