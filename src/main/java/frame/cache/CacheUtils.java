/*
 * Measures and clears the app's cache storage. Five locations are covered: three paths held by
 * MyApplication, one folder under the external storage root, and the Universal Image Loader cache
 * directory. They are summed by the recursive sizeOf and deleted by the recursive deleteRecursive.
 * formatSize turns the byte total into a two-decimal string with a unit suffix. getCacheSize and
 * clearCache are aliases for getTotalCacheSize and clearAll.
 */
package frame.cache;

import android.content.Context;
import android.os.Environment;

import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import java.io.File;
import java.math.BigDecimal;

/**
 * 缓存大小管理
 */
public class CacheUtils {

    /**
     * 获取总的缓存文件大小
     *
     * @return 格式化处理的大小
     */
    public static String getTotalCacheSize(Context context) throws Exception {
        // A directory that is missing or unreadable adds 0, because sizeOf gets null from
        // listFiles and skips its loop.
        long total = sizeOf(new File(MyApplication.externalFilesPath)) +
                sizeOf(new File(MyApplication.externalLogPath)) +
                sizeOf(new File(MyApplication.externalTempPath)) +
                sizeOf(new File(Environment.getExternalStorageDirectory() + File.separator + StringDecryptor.decrypt(""))) +
                sizeOf(com.nostra13.universalimageloader.utils.StorageUtils.getCacheDirectory(context, true));

        return formatSize(total);
    }

    /**
     * 清空cache 目录下文件
     */
    public static void clearAll(Context context) {
        // All five deletions share one try, so an exception in one skips the rest; a false return
        // from deleteRecursive is ignored.
        try {
            deleteRecursive(new File(MyApplication.externalFilesPath));
            deleteRecursive(new File(MyApplication.externalLogPath));
            deleteRecursive(new File(MyApplication.externalTempPath));
            deleteRecursive(new File(Environment.getExternalStorageDirectory() + File.separator + StringDecryptor.decrypt("")));
            deleteRecursive(com.nostra13.universalimageloader.utils.StorageUtils.getCacheDirectory(context, true));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 递归删除文件和文件夹
     *
     * @param file 要删除的根目录
     */
    private static boolean deleteRecursive(File file) {
        // Children are deleted depth first because File.delete removes a directory only once it is
        // empty; the first failure stops the walk and returns false, leaving later siblings in
        // place.
        if (file != null && file.isDirectory()) {
            String[] children = file.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteRecursive(new File(file, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        return file.delete();
    }

    /**
     * 取得文件夹大小
     */
    public static long sizeOf(File f) {
        long size = 0;
        try {
            File flist[] = f.listFiles();
            if (flist != null) {
                for (int i = 0; i < flist.length; i++) {
                    // Only plain file lengths are added; a directory contributes just the sizes of
                    // what it contains.
                    if (flist[i].isDirectory()) {
                        size = size + sizeOf(flist[i]);
                    } else {
                        size = size + flist[i].length();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * 格式化单位
     */
    public static String formatSize(double size) {
        // Each unit is the previous one divided by 1024, and the first unit whose next unit is
        // below 1 is returned. For 1,572,864 bytes, kiloByte is 1536 and megaByte is 1.5, so the
        // result is "1.50" followed by the suffix of the megaByte branch.
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            // Every size below 1024 bytes, including 0, returns the same fixed string.
            return StringDecryptor.decrypt("");
        }

        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            // Going through Double.toString rounds the printed decimal instead of the double's
            // exact binary value, so 1.005 becomes 1.01 rather than 1.00.
            BigDecimal result1 = new BigDecimal(Double.toString(kiloByte));
            return result1.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()
                    + StringDecryptor.decrypt("");
        }

        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            BigDecimal result2 = new BigDecimal(Double.toString(megaByte));
            return result2.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()
                    + StringDecryptor.decrypt("");
        }

        double teraBytes = gigaByte / 1024;
        if (teraBytes < 1) {
            BigDecimal result3 = new BigDecimal(Double.toString(gigaByte));
            return result3.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()
                    + StringDecryptor.decrypt("");
        }
        // Sizes of 1024 GB and more are all given in this last unit, with no further cap.
        BigDecimal result4 = new BigDecimal(teraBytes);
        return result4.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()
                + StringDecryptor.decrypt("");
    }

    public static String getCacheSize(Context context) throws Exception {
        return getTotalCacheSize(context);
    }

    public static void clearCache(Context context) {
        clearAll(context);
    }
}
