/*
 * Static file helpers that share no state apart from externalPath. getPathFromUri turns a picker
 * Uri into a filesystem path, either by querying the content resolver or by trimming the Uri text.
 * readStream and read turn a stream or a file into one string, deleteDir empties and removes a
 * one-level directory, and copyFile streams bytes from one file into another. getPath, copy and
 * read are thin entry points that delegate to getPathFromUri, copyFile and readStream.
 */
package frame.cache;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import cn.pelderix.meetoftuhao.StringDecryptor;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

public class AssetReader {
    /**
     * Built once when the class loads, by appending a decrypted suffix to the external storage
     * root.
     */
    public static String externalPath = Environment.getExternalStorageDirectory() + StringDecryptor.decrypt("");

    /**
     * 对于kitkat以下和kitkat以上型号手机的数据库存储路径进行了分别处理
     *
     * @param context 上下文
     * @param data    从图片选择器中获取的文件路径
     * @return 得到文件的绝对路径
     */
    public static String getPathFromUri(Context context, Uri data) throws IllegalArgumentException {

        // Stays null when data is null, when the scheme matches neither branch, or when a query
        // returns no row, so callers must handle a null result.
        String filePath = null;
        // Only the root's absolute path is used, to decide below whether a resolved path needs a
        // prefix.
        String rootPath = Environment.getExternalStorageDirectory() + "";
        File file = new File(rootPath);
        if (data != null) {
            if (data.getScheme().toString().compareTo(StringDecryptor.decrypt("")) == 0) {
                // Below API 19 (KitKat) the content Uri itself can be queried for the path column.
                if (Build.VERSION.SDK_INT < 19) {

                    Cursor cursor = context.getContentResolver().query(
                            data, null, null, null, null);
                    if (cursor != null) {
                        if (cursor.moveToFirst()) {
                            int columnIndex = cursor
                                    .getColumnIndexOrThrow(StringDecryptor.decrypt(""));
                            filePath = cursor.getString(columnIndex);
                            // The prefix is added only when the storage root starts with one
                            // constant and the column value does not already start with another,
                            // so a path that already has the prefix is left unchanged.
                            if (file.getAbsolutePath().startsWith(StringDecryptor.decrypt(""))) {
                                if (!filePath.startsWith(StringDecryptor.decrypt("")))
                                    filePath = StringDecryptor.decrypt("") + filePath;
                            }
                        }
                        cursor.close();
                    }
                } else {
                    // From API 19 on, a document Uri carries a document id rather than a queryable
                    // row, so the row is looked up in MediaStore's external images table instead.
                    if (DocumentsContract.isDocumentUri(context, data)) {

                        String wholeID = DocumentsContract.getDocumentId(data);
                        // The document id must contain the separator; the second piece of the
                        // split is the id bound to the selection argument below.
                        String id = wholeID.split(StringDecryptor.decrypt(""))[1];
                        String[] column = {StringDecryptor.decrypt("")};
                        String sel = StringDecryptor.decrypt("");

                        Cursor cursor = context.getContentResolver().
                                query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, column, sel, new String[]{id}, null);
                        int columnIndex = cursor.getColumnIndex(column[0]);
                        if (cursor.moveToFirst()) {
                            filePath = cursor.getString(columnIndex);
                        }
                        cursor.close();
                    } else {

                        // A content Uri that is not a document Uri falls back to the same direct
                        // query as the pre-KitKat branch.
                        Cursor cursor = context.getContentResolver().query(
                                data, null, null, null, null);
                        if (cursor != null) {
                            if (cursor.moveToFirst()) {
                                int columnIndex = cursor
                                        .getColumnIndexOrThrow(StringDecryptor.decrypt(""));
                                filePath = cursor.getString(columnIndex);
                                if (file.getAbsolutePath().startsWith(StringDecryptor.decrypt(""))) {
                                    if (!filePath.startsWith(StringDecryptor.decrypt("")))
                                        filePath = StringDecryptor.decrypt("") + filePath;
                                }
                            }
                            cursor.close();
                        }
                    }
                }
            } else if (data.getScheme().compareTo(StringDecryptor.decrypt("")) == 0) {
                // For the second scheme no query is made: the path is the Uri text with a constant
                // removed, and then the same prefix rule applies.
                filePath = data.toString().replace(StringDecryptor.decrypt(""), "");
                if (file.getAbsolutePath().startsWith(StringDecryptor.decrypt(""))) {
                    if (!filePath.startsWith(StringDecryptor.decrypt("")))
                        filePath = StringDecryptor.decrypt("") + filePath;
                }
            }
        }
        return filePath;
    }


    /**
     * @param is 输入流
     * @return 转换成String的输入流
     */
    public static String readStream(InputStream is) {
        StringBuffer buffer = new StringBuffer();
        Scanner scanner = new Scanner(is);
        String line;

        // nextLine strips line terminators and nothing is added back, so the lines are joined with
        // no separator; "a\nb" becomes "ab".
        while (scanner.hasNextLine()) {
            line = scanner.nextLine();
            buffer.append(line + "");
        }
        return buffer.toString();

    }


    /**
     * 删除指定文件夹中的所有条目, 然后删除该文件夹
     *
     * @param dirPath 文件夹路径
     */
    public static void deleteDir(String dirPath) {
        File dir = new File(dirPath);
        // A missing path or a plain file is ignored without error.
        if (!dir.exists() || !dir.isDirectory())
            return;
        // File.delete removes a subdirectory only if it is already empty, so nested content
        // survives, and then the final dir.delete also fails.
        for (File file : dir.listFiles()) {
            file.delete();

        }
        dir.delete();
    }

    public static void copyFile(File fromFile, File toFile) throws IOException {
        BufferedInputStream from = null;
        BufferedOutputStream to = null;
        try {
            from = new BufferedInputStream(new FileInputStream(fromFile));
            to = new BufferedOutputStream(new FileOutputStream(toFile));
            // Each read fills at most 5120 bytes, and only bytesRead of them are written, so the
            // last partial chunk is copied exactly.
            byte[] buffer = new byte[5 * 1024]; // 5K buffer
            int bytesRead;
            while ((bytesRead = from.read(buffer)) != -1)
                to.write(buffer, 0, bytesRead);
            to.flush();
        } finally {
            if (from != null) {
                from.close();
            }
            if (to != null) {
                to.close();
            }
        }
    }

    public static String getPath(Context context, Uri data) {
        return getPathFromUri(context, data);
    }

    public static void copy(File fromFile, File toFile) throws IOException {
        copyFile(fromFile, toFile);
    }

    /**
     * Reads the whole file through readStream and closes it afterwards; a missing or unreadable
     * file yields null instead of an exception.
     */
    public static String read(String path) {
        try {
            FileInputStream in = new FileInputStream(path);
            try {
                return readStream(in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            return null;
        }
    }
}
