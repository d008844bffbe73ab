package frame.param;

/**
 * Progress of an upload, in percent.
 */
public interface ParamSet {

    /**
     * progress is the share of the upload written, in percent.
     */
    void onProgress(int progress);
}
