/*
 * Common base for the app's delegates: it installs the default loading helper, colors the status
 * bar for activities and settles load-more state from a list page's hasMore flag.
 */
package com.cz.wakkaa.base;

import android.view.View;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.cz.wakkaa.R;
import com.cz.wakkaa.api.live.bean.ListInfo;
import com.cz.wakkaa.ui.widget.DefaultLoadHelper;

import library.common.framework.ui.activity.view.AppDelegate;
import library.common.framework.ui.widget.AbstractLoadHelper;

public abstract class WkAppDelegate extends AppDelegate {

    @Override
    public void initWidget() {
        super.initWidget();

        // Only activity delegates set the status bar here.
        if (isActivity){
            setStatusBar();
        }
    }

    @Override
    protected AbstractLoadHelper getLoadViewHelper(View view) {
        return new DefaultLoadHelper(view);
    }

    public void setStatusBar() {
        setCommonTitleColor(ContextCompat.getColor(getActivity(),R.color.c_ffffff));
        setLightMode(getActivity());
    }

    /**
     * color is a color resource id, resolved through ContextCompat before use.
     */
    public void setStatusBar(int color){
        setCommonTitleColor(ContextCompat.getColor(getActivity(), color));
        setLightMode(getActivity());
    }

    public void setTranslucent(){
        fitCustomTitle(null);
        setLightMode(getActivity());
    }

    protected void judgeMore(BaseQuickAdapter adapter, ListInfo info){
        boolean hasMore = info.hasMore;
    }

    /**
     * With no more pages the module shows its end state and stops loading; otherwise it completes
     * the current load so the next page can be requested.
     */
    protected void judgeMore(BaseLoadMoreModule module, ListInfo info){
        if (!info.hasMore){
            module.loadMoreEnd();
        }else {
            module.loadMoreComplete();
        }
    }

}
