package library.common.framework.ui.activity.presenter;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import io.reactivex.disposables.CompositeDisposable;
import library.common.framework.logic.BaseLogic;
import library.common.framework.task.Task;
import library.common.framework.ui.activity.view.IDelegate;

/**
 * A dialog screen: in onCreateView, where getDialog() exists but has no content yet, it creates
 * its delegate, binds its views, runs initWidget with the activity's intent and then the
 * onCreate() hook, and returns the root, which becomes the dialog's content.
 * Results of the logics and tasks it finds arrive in onResponse on the main thread until its view
 * is destroyed.
 */
public abstract class DialogPresenter<T extends IDelegate> extends DialogFragment implements Handler.Callback {
    protected T viewDelegate;
    private final CompositeDisposable requests = new CompositeDisposable();

    protected abstract Class<T> getDelegateClass();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            viewDelegate = getDelegateClass().getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        View root = viewDelegate.createRootView(getActivity(), this);
        viewDelegate.initWidget(getActivity().getIntent());
        onCreate();
        return root;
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

    protected <L extends BaseLogic> L findLogic(L logic) {
        requests.add(logic);
        return logic;
    }

    protected <K extends Task> K findTask(K task) {
        requests.add(task);
        return task;
    }

    @Override
    public void onDestroyView() {
        requests.clear();
        viewDelegate.onDestroy();
        viewDelegate.unbindViews();
        super.onDestroyView();
    }
}
