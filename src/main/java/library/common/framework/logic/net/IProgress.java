package library.common.framework.logic.net;

public interface IProgress {
    /**
     * Called on the worker thread with byte counts.
     */
    void onProgress(long current, long total);
}
