/*
 * Butter Knife view binding for CommonTitleBarDelegate. The constructor looks up each title-bar
 * view by id in the source view and stores it on the target, and unbind clears those fields again.
 * Every lookup is a required one, so a layout that lacks any of these ids fails as soon as the
 * binding is built, not later when the view is used. Unbinding goes through this class's unbind,
 * which is marked CallSuper.
 */
package com.cz.wakkaa.base;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cz.wakkaa.R;

/**
 * Binds the twelve title-bar views of widget_common_title. The bindings of the title-bar delegates
 * extend it and call this constructor first.
 */
public class CommonTitleBarDelegate_ViewBinding implements Unbinder {
    /**
     * Kept only so unbind can reach the delegate; it is null once the binding has been cleared.
     */
    private CommonTitleBarDelegate target;

    @UiThread
    public CommonTitleBarDelegate_ViewBinding(CommonTitleBarDelegate target, View source) {
        this.target = target;

        // Each lookup casts to the field's type. The quoted field name appears in the exception if
        // the id is absent or the view has another type.
        target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
        target.ivRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
        target.tvLeft = Utils.findRequiredViewAsType(source, R.id.tv_left, "field 'tvLeft'", TextView.class);
        // line is bound as a plain View, so no cast is done.
        target.line = Utils.findRequiredView(source, R.id.v_line, "field 'line'");
        target.llTitle = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'llTitle'", LinearLayout.class);
        target.ivSearch = Utils.findRequiredViewAsType(source, R.id.iv_search, "field 'ivSearch'", ImageView.class);
        target.backImage = Utils.findRequiredViewAsType(source, R.id.back_iv, "field 'backImage'", ImageView.class);
        target.llBack = Utils.findRequiredViewAsType(source, R.id.ll_back, "field 'llBack'", LinearLayout.class);
        target.llSearch = Utils.findRequiredViewAsType(source, R.id.ll_search, "field 'llSearch'", LinearLayout.class);
        target.tvTitleDes = Utils.findRequiredViewAsType(source, R.id.tv_title_des, "field 'tvTitleDes'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CommonTitleBarDelegate target = this.target;
        // A second unbind throws instead of silently repeating, because the first call cleared
        // target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so the binding drops its reference to the delegate.
        this.target = null;

        // Nulling the fields lets the views be collected with their layout while the delegate
        // object lives on.
        target.ivIcon = null;
        target.tvTitle = null;
        target.tvRight = null;
        target.ivRight = null;
        target.tvLeft = null;
        target.line = null;
        target.llTitle = null;
        target.ivSearch = null;
        target.backImage = null;
        target.llBack = null;
        target.llSearch = null;
        target.tvTitleDes = null;
    }
}
