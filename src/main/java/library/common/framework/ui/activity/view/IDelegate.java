package library.common.framework.ui.activity.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * What a presenter drives on its delegate, in this order: createRootView, initWidget(Intent),
 * then onDestroy and unbindViews at teardown.
 */
public interface IDelegate {

    /**
     * Takes the host (fragment is null for an activity), builds the title and content and binds
     * the delegate's views; returns the root.
     */
    View createRootView(Activity activity, Fragment fragment);

    void initWidget(Intent intent);

    void onHide();

    void onDestroy();

    void unbindViews();
}
