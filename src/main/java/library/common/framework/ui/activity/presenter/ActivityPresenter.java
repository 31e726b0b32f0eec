package library.common.framework.ui.activity.presenter;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import io.reactivex.disposables.CompositeDisposable;
import library.common.framework.logic.BaseLogic;
import library.common.framework.task.Task;
import library.common.framework.ui.activity.view.IDelegate;

/**
 * An activity screen: creates its delegate, shows and binds the delegate's views, runs
 * initWidget(getIntent()) and then the onCreate() hook. Results of the logics and tasks it finds
 * arrive in onResponse on the main thread until it is destroyed.
 */
public abstract class ActivityPresenter<T extends IDelegate> extends AppCompatActivity implements Handler.Callback {
    protected T viewDelegate;
    private final CompositeDisposable requests = new CompositeDisposable();

    protected abstract Class<T> getDelegateClass();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            viewDelegate = getDelegateClass().getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        setContentView(viewDelegate.createRootView(this, null));
        viewDelegate.initWidget(getIntent());
        onCreate();
    }

    protected void onCreate() {
    }

    protected void onResponse(Message msg) {
    }

    @Override
    public boolean handleMessage(Message msg) {
        onResponse(msg);
        return true;
    }

    /**
     * Event-bus messages, for screens that register themselves with EventBusHelper.
     */
    public void onEventMainThread(Message msg) {
    }

    protected <L extends BaseLogic> L findLogic(L logic) {
        requests.add(logic);
        return logic;
    }

    protected <K extends Task> K findTask(K task) {
        requests.add(task);
        return task;
    }

    /**
     * This framework has no swipe-to-close gesture, so there is nothing to switch.
     */
    public void setSwipeBackEnable(boolean enable) {
    }

    public FragmentManager getSupportFM() {
        return getSupportFragmentManager();
    }

    /**
     * onHide: the screen is leaving, not just covered by another.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (isFinishing()) {
            viewDelegate.onHide();
        }
    }

    @Override
    protected void onDestroy() {
        requests.dispose();
        viewDelegate.onDestroy();
        viewDelegate.unbindViews();
        super.onDestroy();
    }
}
