/*
 * Wraps the stream that writeRequest receives in a FilterOutputStream that counts bytes. After
 * every write, the listener receives the running byte total, not a percentage.
 */
package frame.net;

import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.params.HttpMethodParams;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * A multipart body that reports how many bytes have been written.
 */
public class ProgressMultipartEntity extends MultipartRequestEntity {

    public interface ProgressListener {
        void onProgress(long transferred);
    }

    private final ProgressListener listener;

    public ProgressMultipartEntity(Part[] parts, HttpMethodParams params, ProgressListener listener) {
        super(parts, params);
        this.listener = listener;
    }

    @Override
    public void writeRequest(OutputStream out) throws IOException {
        super.writeRequest(new FilterOutputStream(out) {
            // Starts from zero each time the body is written, since a new wrapper is created for
            // each call.
            private long transferred;

            @Override
            public void write(byte[] b, int off, int len) throws IOException {
                // Sends the whole chunk to the wrapped stream in one call. FilterOutputStream's
                // default would pass it on byte by byte through write(int), counting each byte and
                // calling the listener once per byte.
                out.write(b, off, len);
                transferred += len;
                listener.onProgress(transferred);
            }

            @Override
            public void write(int b) throws IOException {
                out.write(b);
                transferred++;
                listener.onProgress(transferred);
            }
        });
    }
}
