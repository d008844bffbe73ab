/*
 * A file cache keyed by strings and bounded by total bytes and file count. open returns one
 * DiskCache per directory and process, and its FileLruStore maps each key to a file named after
 * the key's hashCode while tracking last-use times, total bytes and file count. put serializes an
 * object with Java serialization, optionally prefixed by EntryCodec with a write-time and TTL
 * header; putBytes writes the bytes and then calls recordFile, which evicts the least recently
 * used files until the new one fits. get reads through getBytes, which refreshes the file's time,
 * deletes expired entries and strips the header before deserializing.
 */
package frame.cache;

import cn.pelderix.meetoftuhao.StringDecryptor;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.RandomAccessFile;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public class DiskCache {

    /**
     * Keyed by the absolute directory path plus a per-process suffix, so repeated opens of one
     * directory reuse a single instance.
     */
    private static Map<String, DiskCache> instances = new java.util.HashMap<>();

    public static DiskCache open(File directory) {
        // Defaults: 50,000,000 bytes in total and no practical limit on the number of files.
        return open(directory, 50_000_000, Integer.MAX_VALUE);
    }

    public static DiskCache open(File directory, long maxSize, int maxCount) {
        DiskCache instance = instances.get(directory.getAbsoluteFile() + processKey());
        if (instance == null) {
            instance = new DiskCache(directory, maxSize, maxCount);
            instances.put(directory.getAbsolutePath() + processKey(), instance);
        }
        return instance;
    }

    private static String processKey() {
        // The process id makes the key differ from one process to another.
        return StringDecryptor.decrypt("") + android.os.Process.myPid();
    }

    private FileLruStore store;

    private DiskCache(File directory, long maxSize, int maxCount) {
        // A directory that is missing and cannot be created makes construction fail with a
        // RuntimeException naming its path.
        if (!directory.exists() && !directory.mkdirs()) {
            throw new RuntimeException(StringDecryptor.decrypt("") + directory.getAbsolutePath());
        }
        this.store = new FileLruStore(directory, maxSize, maxCount);
    }

    public void putBytes(String key, byte[] value) {
        File file = store.fileFor(key);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            fos.write(value);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.flush();
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // recordFile runs in finally, so the file is counted and timestamped even when the
            // write failed partway.
            store.recordFile(file);
        }
    }

    public void putBytesWithExpiry(String key, byte[] value, int ttlSeconds) {
        // The header is placed in front of the payload; its layout is built by buildHeader.
        byte[] data = EntryCodec.withHeader(ttlSeconds, value);
        putBytes(key, data);
    }

    public byte[] getBytes(String key) {
        byte[] data = null;
        RandomAccessFile raf = null;
        boolean expired = false;
        try {
            // touch refreshes the file's time on every read, so entries that are read stay clear
            // of eviction longer.
            File file = store.touch(key);
            if (file.exists()) {
                raf = new RandomAccessFile(file, StringDecryptor.decrypt(""));
                // The whole file is read in one call, with its length cast to int.
                byte[] raw = new byte[(int) raf.length()];
                raf.read(raw);
                // An expired entry yields null; data without a header is returned unchanged by
                // unwrap.
                if (EntryCodec.isExpired(raw)) {
                    expired = true;
                } else {
                    data = EntryCodec.unwrap(raw);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (raf != null) {
                try {
                    raf.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // expired entries are deleted once the file has been closed
        if (expired) {
            remove(key);
        }
        return data;
    }

    public void put(String key, Object value) {
        // -1 marks no expiry, and such bytes are stored with no header at all.
        putWithExpiry(key, value, -1);
    }

    public void putWithExpiry(String key, Object value, int ttlSeconds) {
        ByteArrayOutputStream bos = null;
        ObjectOutputStream oos = null;
        try {
            bos = new ByteArrayOutputStream();
            oos = new ObjectOutputStream(bos);
            oos.writeObject(value);
            byte[] data = bos.toByteArray();
            // Any other TTL, including 0, gets a header; with 0 the entry counts as expired as
            // soon as a millisecond has passed.
            if (ttlSeconds != -1) {
                putBytesWithExpiry(key, data, ttlSeconds);
            } else {
                putBytes(key, data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                oos.close();
            } catch (IOException e) {
            }
        }

    }

    /**
     * Returns null for a missing, expired or undeserializable entry; errors are printed, not
     * thrown.
     */
    public Object get(String key) {
        Object object = null;
        byte[] data = getBytes(key);
        if (data != null) {
            ObjectInputStream ois = null;
            ByteArrayInputStream bis = null;
            try {
                bis = new ByteArrayInputStream(data);
                ois = new ObjectInputStream(bis);
                object = ois.readObject();
            } catch (EOFException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (bis != null) {
                    try {
                        bis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (ois != null) {
                    try {
                        ois.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return object;
    }

    public boolean remove(String key) {
        return store.remove(key);
    }

    private static class EntryCodec {

        /**
         * Data without a header never expires. Leading padding characters are stripped from the
         * time field before parsing, and the entry expires once now exceeds start + ttl*1000; for
         * a ttl of 60 that is 60,000 ms after it was written.
         */
        private static boolean isExpired(byte[] data) {
            boolean expire = false;
            String[] all = parseHeader(data);
            if (all != null && all.length == 2) {
                String time = all[0];
                while (time.startsWith(StringDecryptor.decrypt(""))) {
                    time = time.substring(1, time.length());
                }
                long start = java.lang.Long.valueOf(time);
                long ttl = java.lang.Long.valueOf(all[1]);
                expire = System.currentTimeMillis() > start + ttl * 1000;
            }
            return expire;
        }

        private static byte[] withHeader(int ttlSeconds, byte[] data) {
            byte[] header = buildHeader(ttlSeconds).getBytes();
            byte[] res = new byte[header.length + data.length];
            System.arraycopy(header, 0, res, 0, header.length);
            System.arraycopy(data, 0, res, header.length, data.length);
            return res;
        }

        private static byte[] unwrap(byte[] data) {
            if (hasHeader(data)) {
                // The payload starts right after the first space, which is the last byte of the
                // header.
                data = copyRange(data, indexOfByte(data, ' ') + 1, data.length);
            }
            return data;
        }

        private static boolean hasHeader(byte[] data) {
            // A header needs more than 15 bytes, '-' at byte 13 and the first space after index
            // 14, that is, a 13-character time, the separator and at least one TTL character.
            return data != null && data.length > 15 && data[13] == '-' && indexOfByte(data, ' ') > 14;
        }

        private static String[] parseHeader(byte[] data) {
            String[] res = null;
            if (hasHeader(data)) {
                res = new String[2];
                // Bytes 0 to 12 hold the time and bytes 14 up to the first space hold the TTL; for
                // a TTL of 60 the space is at index 16 and the payload starts at 17.
                res[0] = new String(copyRange(data, 0, 13));
                res[1] = new String(copyRange(data, 14, indexOfByte(data, ' ')));
            }
            return res;
        }

        private static int indexOfByte(byte[] data, char c) {
            int index = -1;
            for (int i = 0; i < data.length; i++) {
                if (data[i] == c) {
                    index = i;
                    break;
                }
            }
            return index;
        }

        private static byte[] copyRange(byte[] data, int start, int end) {
            int length = end - start;
            // An end before the start is rejected; if end runs past the array, only the available
            // bytes are copied and the rest stay zero.
            if (length < 0) {
                throw new IllegalArgumentException(start + StringDecryptor.decrypt("") + end);
            }
            byte[] result = new byte[length];
            System.arraycopy(data, start, result, 0, Math.min(data.length - start, length));
            return result;
        }

        private static String buildHeader(int ttlSeconds) {
            String time = "" + System.currentTimeMillis();
            // The time is left-padded to 13 characters so that the separator always lands at index
            // 13, where hasHeader looks for it.
            while (time.length() < 13)
                time = StringDecryptor.decrypt("") + time;
            // Layout: the 13-character time, the separator, the TTL in seconds, then a space that
            // ends the header.
            return time + StringDecryptor.decrypt("") + ttlSeconds + " ";
        }
    }

    public class FileLruStore {

        /**
         * Last-use time per file; because the map is wrapped with synchronizedMap, iterating it
         * must hold its lock, as evictOldest does.
         */
        private final Map<File, Long> timestamps = Collections.synchronizedMap(new HashMap<File, Long>());
        protected File directory;
        private final long maxSize;
        private final int maxCount;
        private final AtomicLong totalSize;
        private final AtomicInteger fileCount;

        private FileLruStore(File directory, long maxSize, int maxCount) {
            this.directory = directory;
            this.maxSize = maxSize;
            this.maxCount = maxCount;
            totalSize = new AtomicLong();
            fileCount = new AtomicInteger();
            scanExisting();
        }

        private void scanExisting() {
            // Existing files are measured on a separate thread, so totalSize and fileCount read
            // zero until the scan finishes, and they are then set to its totals.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    int size = 0;
                    int count = 0;
                    File[] files = directory.listFiles();
                    if (files != null) {
                        for (File file : files) {
                            size += sizeOf(file);
                            timestamps.put(file, file.lastModified());
                            count++;
                        }
                        totalSize.set(size);
                        fileCount.set(count);
                    }
                }
            }).start();
        }

        private void recordFile(File file) {
            // While one more file would exceed maxCount, the oldest file is evicted and the count
            // drops by one; with the default Integer.MAX_VALUE limit this loop does not run in
            // practice.
            for (int curCount = fileCount.get(); curCount + 1 > maxCount; curCount = fileCount.addAndGet(-1)) {
                long freedSize = evictOldest();
                totalSize.addAndGet(-freedSize);
            }
            fileCount.addAndGet(1);
            long fileSize = sizeOf(file);
            long freedSize;
            // Evicts the oldest files until the new file fits under maxSize, stopping when nothing
            // is tracked. With maxSize 50,000,000, a total of 49,900,000 and a 200,000-byte file,
            // eviction goes on until the total is at most 49,800,000.
            for (long curSize = totalSize.get(); curSize + fileSize > maxSize && !timestamps.isEmpty(); curSize = totalSize.addAndGet(-freedSize)) {
                freedSize = evictOldest();
            }
            totalSize.addAndGet(fileSize);
            Long now = System.currentTimeMillis();
            // The file and the map get the same time, so a later scan of the directory sees the
            // order recorded here.
            file.setLastModified(now);
            timestamps.put(file, now);
        }

        private File touch(String key) {
            File file = fileFor(key);
            Long now = System.currentTimeMillis();
            file.setLastModified(now);
            timestamps.put(file, now);
            return file;
        }

        private File fileFor(String key) {
            // The file name is the decimal hashCode of the key, so keys with equal hash codes
            // share one file.
            return new File(directory, "" + key.hashCode());
        }

        private boolean remove(String key) {
            return touch(key).delete();
        }

        /**
         * A linear scan for the smallest timestamp, returning 0 when the map is empty. The size is
         * measured before deletion, and the map entry is dropped only if the file was deleted or
         * is already gone.
         */
        private long evictOldest() {
            File oldest;
            long freedSize = 0;
            if (timestamps.isEmpty())
                return freedSize;
            Set<Map.Entry<File, Long>> timesSet = timestamps.entrySet();
            synchronized (timestamps) {
                oldest = null;
                Long oldestValue = null;
                for (Map.Entry<File, Long> entry : timesSet) {
                    if (oldest == null) {
                        oldest = entry.getKey();
                        oldestValue = entry.getValue();
                    } else {
                        Long entryValue = entry.getValue();
                        if (entryValue < oldestValue) {
                            oldest = entry.getKey();
                            oldestValue = entryValue;
                        }
                    }
                }
            }
            freedSize = sizeOf(oldest);
            if (oldest.delete() || !oldest.exists()) {
                timestamps.remove(oldest);
            }
            return freedSize;
        }

        private long sizeOf(File file) {
            // The length of a plain file; for a directory this is not the size of its contents.
            return file.length();
        }
    }
}
