/*
 * Manages the image disk cache and works with bitmaps. Images are downloaded into a cache folder,
 * with each file named by the hash of its URL. A file is decoded from that folder at a
 * power-of-two sample size, which is worked out from the image's bounds before any pixels are
 * read. The class also scales bitmaps, crops them to a circle, and blurs them with two box passes:
 * first across each row, then down each column.
 */
package frame.image2;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import frame.base.FrameApplication;
import frame.util.Hashing;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Bitmap helpers: the image disk cache (download, key, sampled load), decoding, scaling, the round
 * transform of ImageRequest2 and a blur.
 */
public class BitmapUtils {

    /**
     * Returns the "images" folder under the app's cache dir, creating it if it is missing; every
     * cache path is built inside it.
     */
    private static File cacheDir() {
        File dir = new File(FrameApplication.getInstance().getCacheDir(), "images");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * A null URL gives a null key; any other URL gives its 32-character hex hash, which is used as
     * the file name.
     */
    public static String getCacheKey(String url) {
        return url == null ? null : Hashing.hash(url);
    }

    public static String toCacheKey(String url) {
        return getCacheKey(url);
    }

    /** the cached file of a key, sampled to about w x h; null when not cached */
    public static Bitmap loadFromDisk(String key, int w, int h) {
        // A null key returns null before any File is built from it.
        if (key == null) {
            return null;
        }
        File file = new File(cacheDir(), key);
        return file.exists() ? decodeSampledBitmap(file.getAbsolutePath(), w, h) : null;
    }

    public static boolean downloadToDisk(String url) {
        // The body is written to key + ".tmp" first and renamed only once complete, so a
        // half-written download never appears under the name that loadFromDisk and downloadImage
        // check.
        File file = new File(cacheDir(), getCacheKey(url));
        File temp = new File(file.getPath() + ".tmp");
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            // Connecting and reading each give up after 20 seconds; the resulting exception ends
            // in the catch below.
            conn.setConnectTimeout(20000);
            conn.setReadTimeout(20000);
            // For any status other than 200, nothing is written and the cache is left as it was.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(temp);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } finally {
                // The streams and connection are closed even when copying throws; that exception
                // then reaches the catch, which deletes the temp file.
                out.close();
                in.close();
                conn.disconnect();
            }
            // The result is whether the rename succeeded, so a copy that finished but could not be
            // renamed counts as a failure.
            return temp.renameTo(file);
        } catch (Exception e) {
            temp.delete();
            return false;
        }
    }

    /** downloads into the disk cache unless the file is there already (or refresh is asked) */
    public static boolean downloadImage(String url, boolean refresh) {
        // Unless refresh is set, an already cached file counts as success and no request is made.
        if (!refresh && new File(cacheDir(), getCacheKey(url)).exists()) {
            return true;
        }
        return downloadToDisk(url);
    }

    public static BitmapFactory.Options getBitmapOptions(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only outWidth and outHeight are filled and no pixels are allocated; decodeFile returns
        // null in this mode.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options;
    }

    public static BitmapFactory.Options decodeBounds(String path) {
        return getBitmapOptions(path);
    }

    public static BitmapFactory.Options decodeOptions(String path) {
        return getBitmapOptions(path);
    }

    public static Bitmap decode(String path) {
        return BitmapFactory.decodeFile(path);
    }

    /** decodes with the given sample size (1 or less: full size) */
    public static Bitmap decodeFile(File file, int sampleSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A sampleSize of 0 or below is raised to 1, which means full size.
        options.inSampleSize = Math.max(1, sampleSize);
        return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
    }

    public static Bitmap decodeSampledBitmap(String path, int width, int height) {
        BitmapFactory.Options options = getBitmapOptions(path);
        int sample = 1;
        // A width or height of 0 or less skips sampling and decodes at full size.
        if (width > 0 && height > 0) {
            // The sample doubles while halving once more still leaves both sides at least the
            // target. Example: 4000x3000 with a target of 1000x700 goes 1, 2, 4; at 8 the width
            // would be 500, below 1000, so it stops at 4 and decodes 1000x750.
            while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
                sample *= 2;
            }
        }
        // Fresh options are needed because the bounds options still have inJustDecodeBounds set,
        // which would return no bitmap.
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /** decodes a file and scales it down to maxWidth wide at most */
    public static Bitmap decodeScaled(File file, int maxWidth) {
        // Passing a height of 1 lets the width alone pick the sample. Example: 3000 wide with
        // maxWidth 800 stops at 2 (3000/4 = 750 < 800), decoding 1500 wide, which is then scaled
        // to 800.
        Bitmap bitmap = decodeSampledBitmap(file.getAbsolutePath(), maxWidth, 1);
        if (bitmap == null || bitmap.getWidth() <= maxWidth) {
            return bitmap;
        }
        // Keeps the aspect ratio: 1500x1000 scaled to 800 wide gives 1000*800/1500 = 533. The max
        // keeps a very wide image at least 1 pixel high.
        int height = Math.max(1, bitmap.getHeight() * maxWidth / bitmap.getWidth());
        return scaleBitmap(bitmap, maxWidth, height);
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        // A null bitmap or a non-positive size is returned unchanged rather than passed to
        // createScaledBitmap.
        if (bitmap == null || width <= 0 || height <= 0) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    public static Bitmap scale(Bitmap bitmap, int width, int height) {
        return scaleBitmap(bitmap, width, height);
    }

    /** crops a bitmap to a circle */
    public static Bitmap transformBitmap(Bitmap bitmap) {
        // The circle's diameter is the shorter side.
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        android.graphics.Matrix m = new android.graphics.Matrix();
        // Centres the square on the source. Example: for 400x300, size is 300 and the shader
        // shifts 50 left and 0 up, so the circle of radius 150 covers the middle 300 columns. The
        // corners stay transparent in the ARGB_8888 output.
        m.setTranslate(-(bitmap.getWidth() - size) / 2f, -(bitmap.getHeight() - size) / 2f);
        shader.setLocalMatrix(m);
        paint.setShader(shader);
        new Canvas(out).drawCircle(size / 2f, size / 2f, size / 2f, paint);
        return out;
    }

    /** a box blur of the given radius, in place when the bitmap may be reused */
    public static Bitmap blur(Bitmap source, int radius, boolean canReuseInBitmap) {
        // The source is copied unless reuse is allowed and the source is mutable, since setPixels
        // needs a mutable bitmap. A null copy is returned as it is.
        Bitmap bitmap = canReuseInBitmap && source.isMutable() ? source : source.copy(Bitmap.Config.ARGB_8888, true);
        if (radius < 1 || bitmap == null) {
            return bitmap;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pix = new int[w * h];
        bitmap.getPixels(pix, 0, w, 0, 0, w, h);
        int[] tmp = new int[w * h];
        // The first pass averages each of the h rows (step 1, rows w apart) into tmp. The second
        // treats each of the w columns as a line (step w, columns 1 apart) and writes back into
        // pix.
        boxPass(pix, tmp, w, h, radius, 1, w);
        boxPass(tmp, pix, h, w, radius, w, 1);
        bitmap.setPixels(pix, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /** averages each line of `len` pixels (step apart) over a window of 2r+1, for `lines` lines */
    private static void boxPass(int[] in, int[] out, int len, int lines, int r, int step, int lineStep) {
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            for (int i = 0; i < len; i++) {
                int a = 0, red = 0, g = 0, b = 0, n = 0;
                // The window is clipped at the edges and n counts only the pixels actually read.
                // Example: with r = 2 at i = 0, it averages 3 pixels, not 5.
                for (int k = Math.max(0, i - r); k <= Math.min(len - 1, i + r); k++) {
                    int c = in[base + k * step];
                    // The unsigned shift gives alpha as 0..255 even though an opaque pixel is a
                    // negative int.
                    a += c >>> 24;
                    red += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                    n++;
                }
                // Each channel, alpha included, is averaged separately with truncating integer
                // division and then packed back into ARGB.
                out[base + i * step] = ((a / n) << 24) | ((red / n) << 16) | ((g / n) << 8) | (b / n);
            }
        }
    }
}
