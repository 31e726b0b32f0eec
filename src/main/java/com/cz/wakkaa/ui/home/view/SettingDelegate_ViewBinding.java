/*
 * Butter Knife binding for SettingDelegate. The title-bar binding runs first, then six rows and
 * labels of the settings layout are looked up by id and written into the delegate's fields. unbind
 * nulls those fields and only then calls the parent's unbind, which clears the title-bar views.
 */
package com.cz.wakkaa.ui.home.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.cz.wakkaa.R;
import com.cz.wakkaa.base.CommonTitleBarDelegate_ViewBinding;

/**
 * Binds the rows of the settings screen.
 */
public class SettingDelegate_ViewBinding extends CommonTitleBarDelegate_ViewBinding {
    private SettingDelegate target;

    @UiThread
    public SettingDelegate_ViewBinding(SettingDelegate target, View source) {
        super(target, source);

        this.target = target;

        // Each lookup throws when the id is missing from source or the view has another class, so
        // all six views must exist in the inflated layout.
        target.llAbout = Utils.findRequiredViewAsType(source, R.id.ll_about, "field 'llAbout'", LinearLayout.class);
        target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
        target.tvCache = Utils.findRequiredViewAsType(source, R.id.tv_cache, "field 'tvCache'", TextView.class);
        target.llVersion = Utils.findRequiredViewAsType(source, R.id.ll_version, "field 'llVersion'", LinearLayout.class);
        target.llClear = Utils.findRequiredViewAsType(source, R.id.ll_clear, "field 'llClear'", LinearLayout.class);
        target.tvLogout = Utils.findRequiredViewAsType(source, R.id.tv_logout, "field 'tvLogout'", TextView.class);
    }

    @Override
    public void unbind() {
        SettingDelegate target = this.target;
        // Guards against unbinding twice: target is nulled right below, so a repeated call throws
        // instead of clearing fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.llAbout = null;
        target.tvVersion = null;
        target.tvCache = null;
        target.llVersion = null;
        target.llClear = null;
        target.tvLogout = null;

        // Kept last so the title-bar fields are cleared after this class's own fields.
        super.unbind();
    }
}
