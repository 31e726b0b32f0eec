/*
 * Delegate with no title bar view that draws under a translucent status bar instead.
 */
package com.cz.wakkaa.base;

import android.view.View;
import android.view.ViewGroup;

public abstract class NoTitleBarDelegate extends WkAppDelegate {

    @Override
    public void setStatusBar() {
        setTranslucent();
    }

    @Override
    protected View getTitleView(ViewGroup rootView) {
        return null;
    }
}
