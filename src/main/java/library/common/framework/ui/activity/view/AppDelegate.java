package library.common.framework.ui.activity.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import library.common.framework.ui.widget.AbstractLoadHelper;
import library.common.framework.ui.widget.ToastHelper;

/**
 * The view half of a screen: its root is the title view (if any) above the content layout.
 */
public abstract class AppDelegate implements IDelegate {
    /** Bound by layouts that have an rl_content container. */
    public RelativeLayout rlContent;
    protected boolean isActivity;
    private Activity activity;
    private Fragment fragment;
    private View rootView;
    private View contentView;
    private Unbinder unbinder;
    private AbstractLoadHelper loadHelper;
    private ProgressDialog progressDialog;

    protected abstract int getContentLayoutId();

    protected abstract AbstractLoadHelper getLoadViewHelper(View view);

    /**
     * Returns the title view to put above the content, or rootView itself if it added the title
     * to rootView, or null for none.
     */
    protected View getTitleView(ViewGroup rootView) {
        return null;
    }

    /**
     * The view that load, empty and error states cover.
     */
    protected View getLoadView() {
        return contentView;
    }

    @Override
    public View createRootView(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
        isActivity = fragment == null;
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        View title = getTitleView(root);
        if (title != null && title != root) {
            root.addView(title);
        }
        contentView = LayoutInflater.from(activity).inflate(getContentLayoutId(), root, false);
        root.addView(contentView);
        rootView = root;
        unbinder = ButterKnife.bind(this, root);
        return root;
    }

    /**
     * Runs initWidget(); presenters call this form with the activity's intent.
     */
    @Override
    public void initWidget(Intent intent) {
        initWidget();
    }

    public void initWidget() {
    }

    @Override
    public void onHide() {
    }

    /**
     * Bound views stay usable here; the presenter unbinds them afterwards.
     */
    @Override
    public void onDestroy() {
        hideProgress();
    }

    @Override
    public void unbindViews() {
        unbinder.unbind();
    }

    public Activity getActivity() {
        return activity;
    }

    public Fragment getFragment() {
        return fragment;
    }

    public Resources getResources() {
        return activity.getResources();
    }

    public String getString(int resId) {
        return activity.getString(resId);
    }

    public void showToast(String text) {
        ToastHelper.showToast(activity, text);
    }

    public void showProgress(String message, boolean cancelable) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(activity);
        }
        progressDialog.setMessage(message);
        progressDialog.setCancelable(cancelable);
        progressDialog.show();
    }

    public void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    public void showLoadView() {
        loadHelper().showLoadView();
    }

    public void hideLoadView() {
        loadHelper().hideLoadView();
    }

    public void showLoadError(View.OnClickListener retry) {
        showLoadError(null, retry);
    }

    public void showLoadError(String message, View.OnClickListener retry) {
        loadHelper().showLoadError(message, retry);
    }

    public void showLoadEmpty(String message, int imageRes) {
        loadHelper().showLoadEmpty(message, imageRes);
    }

    private AbstractLoadHelper loadHelper() {
        if (loadHelper == null) {
            loadHelper = getLoadViewHelper(getLoadView());
        }
        return loadHelper;
    }

    /**
     * Sets listener on each view of the root with one of ids; ids not in the root are skipped.
     */
    public void setOnClickListener(View.OnClickListener listener, int... ids) {
        for (int id : ids) {
            View view = rootView.findViewById(id);
            if (view != null) {
                view.setOnClickListener(listener);
            }
        }
    }

    protected void setCommonTitleColor(int color) {
        activity.getWindow().setStatusBarColor(color);
    }

    /**
     * Dark status bar icons, for light title bars.
     */
    protected void setLightMode(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /**
     * Makes the status bar transparent and lets the content reach under it; the screens pad their
     * own top views, so customTitle is not changed.
     */
    protected void fitCustomTitle(View customTitle) {
        Window window = activity.getWindow();
        window.setStatusBarColor(Color.TRANSPARENT);
        View decor = window.getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }
}
