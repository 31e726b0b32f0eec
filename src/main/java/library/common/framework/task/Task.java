package library.common.framework.task;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import io.reactivex.disposables.Disposable;

/**
 * Work run by TaskExecutor on a worker thread. Its target (a presenter) gets a Message on the main
 * thread with what = id and obj = the result of doInBackground(), or the exception it threw;
 * nothing once the task is disposed.
 */
public abstract class Task<T> implements Disposable {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final int id;
    private final Object target;
    private volatile boolean disposed;

    public Task(int id, Object target) {
        this.id = id;
        this.target = target;
    }

    public abstract T doInBackground() throws Exception;

    void run() {
        Object result;
        try {
            result = doInBackground();
        } catch (Exception e) {
            result = e;
        }
        Message msg = Message.obtain(null, id, result);
        MAIN.post(() -> {
            if (!disposed) {
                ((Handler.Callback) target).handleMessage(msg);
            }
        });
    }

    @Override
    public void dispose() {
        disposed = true;
    }

    @Override
    public boolean isDisposed() {
        return disposed;
    }
}
