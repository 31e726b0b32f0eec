/*
 * Connects TradeDelegate's image, text, layout and switch fields to views in the inflated layout.
 * It also routes clicks on the close icon and the buy button to onViewClicked. Each required view
 * is looked up by id and cast to its field type, and binding fails if a view is missing or has
 * another type. The two clickable views are kept here as well so unbind can detach their
 * listeners. unbind clears every field and listener and can run only once.
 */
package com.cz.wakkaa.ui.widget.dialog.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cz.wakkaa.R;
import com.kyleduo.switchbutton.SwitchButton;

public class TradeDelegate_ViewBinding implements Unbinder {
    private TradeDelegate target;

    /**
     * These are held only so unbind can remove the click listeners. The typed fields on the target
     * are cleared separately.
     */
    private View closeIvView;
    private View tvBuyView;

    @UiThread
    public TradeDelegate_ViewBinding(final TradeDelegate target, View source) {
        this.target = target;

        View view;
        // The view is looked up once and then cast, because the same view serves both as the
        // closeIv field and as the click source.
        view = Utils.findRequiredView(source, R.id.close_iv, "field 'closeIv' and method 'onViewClicked'");
        target.closeIv = Utils.castView(view, R.id.close_iv, "field 'closeIv'", ImageView.class);
        closeIvView = view;
        // The debouncing listener drops rapid repeat clicks before they reach onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
        target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
        target.tvPoint = Utils.findRequiredViewAsType(source, R.id.tv_point, "field 'tvPoint'", TextView.class);
        target.pointSb = Utils.findRequiredViewAsType(source, R.id.point_sb, "field 'pointSb'", SwitchButton.class);
        target.llPoint = Utils.findRequiredViewAsType(source, R.id.ll_point, "field 'llPoint'", LinearLayout.class);
        target.tvRest = Utils.findRequiredViewAsType(source, R.id.tv_rest, "field 'tvRest'", TextView.class);
        target.switchButton = Utils.findRequiredViewAsType(source, R.id.switchButton, "field 'switchButton'", SwitchButton.class);
        target.llRest = Utils.findRequiredViewAsType(source, R.id.ll_rest, "field 'llRest'", LinearLayout.class);
        target.tvAmount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'tvAmount'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_buy, "field 'tvBuy' and method 'onViewClicked'");
        target.tvBuy = Utils.castView(view, R.id.tv_buy, "field 'tvBuy'", TextView.class);
        tvBuyView = view;
        // The buy button uses the same debouncing, which keeps a quick double tap from reaching
        // createTrade twice in a row.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvPointHint = Utils.findRequiredViewAsType(source, R.id.tv_point_hint, "field 'tvPointHint'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TradeDelegate target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is set to null before the fields are cleared. A second unbind therefore throws
        // instead of touching listeners that were already removed.
        this.target = null;

        target.closeIv = null;
        target.tvName = null;
        target.tvPrice = null;
        target.tvHint = null;
        target.tvPoint = null;
        target.pointSb = null;
        target.llPoint = null;
        target.tvRest = null;
        target.switchButton = null;
        target.llRest = null;
        target.tvAmount = null;
        target.tvBuy = null;
        target.tvPointHint = null;

        // Removing the listeners drops their reference to the target, so the views no longer call
        // into it after unbind.
        closeIvView.setOnClickListener(null);
        closeIvView = null;
        tvBuyView.setOnClickListener(null);
        tvBuyView = null;
    }
}
