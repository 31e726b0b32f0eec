/*
 * Attaches the country list and side letter bar of a CountrySelectDelegate to its fields once the
 * shared title-bar views are bound. unbind clears these fields again.
 */
package com.cz.wakkaa.ui.auth.view;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.cz.wakkaa.R;
import com.cz.wakkaa.base.CommonTitleBarDelegate_ViewBinding;
import com.cz.wakkaa.ui.widget.ZSideBar;

/**
 * Binds the country list and its letter index on top of the title-bar bindings.
 */
public class CountrySelectDelegate_ViewBinding extends CommonTitleBarDelegate_ViewBinding {
    private CountrySelectDelegate target;

    @UiThread
    public CountrySelectDelegate_ViewBinding(CountrySelectDelegate target, View source) {
        // The parent binds the title-bar views first, so a layout missing those views fails before
        // rv is looked up.
        super(target, source);

        this.target = target;

        target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
        target.zSideBar = Utils.findRequiredViewAsType(source, R.id.zSideBar, "field 'zSideBar'", ZSideBar.class);
    }

    @Override
    public void unbind() {
        CountrySelectDelegate target = this.target;
        // A second call to unbind throws here, because the first call already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rv = null;
        target.zSideBar = null;

        // The parent's fields are cleared last, after this class's own fields.
        super.unbind();
    }
}
