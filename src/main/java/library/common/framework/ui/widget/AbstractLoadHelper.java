package library.common.framework.ui.widget;

import android.view.View;

/**
 * Shows loading, error and empty states over one view of a delegate; states may come in any
 * order, and hideLoadView with no state shown does nothing.
 */
public abstract class AbstractLoadHelper {
    protected final View view;

    public AbstractLoadHelper(View view) {
        this.view = view;
    }

    public abstract void showLoadView();

    /**
     * message is null when the caller gives none; retry is called when the user taps to retry.
     */
    public abstract void showLoadError(String message, View.OnClickListener retry);

    public abstract void showLoadEmpty(String message, int imageRes);

    public abstract void hideLoadView();
}
