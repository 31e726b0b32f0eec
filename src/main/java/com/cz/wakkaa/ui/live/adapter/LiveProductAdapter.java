/*
 * Binds a sellable product row: title with an optional SKU name, the current price, a
 * struck-through original price, a stock count, a cover image and a buy button. Each bind sets
 * every view state both ways, so a recycled row does not keep the enabled flag, visibility or
 * background of a previous product. The button's enabled state follows stock, while its background
 * follows whether the item was already bought.
 */
package com.cz.wakkaa.ui.live.adapter;

import android.graphics.Paint;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cz.wakkaa.R;
import com.cz.wakkaa.api.live.bean.Course;
import com.cz.wakkaa.api.live.bean.Product;
import com.cz.wakkaa.utils.CommonUtil;

import java.text.DecimalFormat;

import library.common.framework.image.ImageLoaderFactory;

public class LiveProductAdapter extends BaseQuickAdapter<Product, BaseViewHolder> {

    public LiveProductAdapter() {
        super(R.layout.item_live_product);
    }

    @Override
    protected void convert(BaseViewHolder helper, Product item) {
       Course course = item.resource;

        // A non-empty SKU name is wrapped in full-width parentheses after the title; an empty or
        // null name adds nothing.
        String skuText = TextUtils.isEmpty(item.skuName)?"":"（"+item.skuName+"）";
        helper.setText(R.id.tv_title, course.title+skuText);
        helper.setTextColor(R.id.tv_title,getContext().getResources().getColor(R.color.c_000000));

        TextView oriPriceTV = helper.getView(R.id.tv_oriPrice);
        TextView buyTV = helper.getView(R.id.tv_buy);
        // setFlags replaces all of the paint's flags, so anti-aliasing is passed in here together
        // with strike-through rather than kept from before.
        oriPriceTV.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        oriPriceTV.getPaint().setAntiAlias(true);
        helper.setVisible(R.id.tv_quantity,course.quantity != null);
        // Reset first, so a row recycled from a sold-out product becomes tappable again when this
        // product has no stock count.
        buyTV.setEnabled(true);
        // A null quantity hides the count and leaves the button enabled; a quantity of 0 shows the
        // count and disables the button.
        if(course.quantity != null){
            helper.setText(R.id.tv_quantity, String.format(CommonUtil.getString(R.string.repertory),course.quantity));
            buyTV.setEnabled(course.quantity > 0);
        }
        // "0.##" keeps at most two decimals and drops trailing zeros: 19.9 → " ¥ 19.9", 20.0 → " ¥
        // 20", 0.5 → " ¥ 0.5".
        helper.setText(R.id.tv_price, " ¥ " + new DecimalFormat("0.##").format(course.price));
        // An original price of 0 or less leaves the field empty instead of showing a
        // struck-through " ¥ 0".
        helper.setText(R.id.tv_oriPrice,course.oriPrice>0? " ¥ " + new DecimalFormat("0.##").format(course.oriPrice):"");
        helper.setTextColor(R.id.tv_price,getContext().getResources().getColor(R.color.c_ef6100));
        ImageLoaderFactory.createDefault()
                .display(getContext(),
                        (ImageView) helper.getView(R.id.iv_cover),
                        course.img, R.drawable.default_bundle, R.drawable.default_bundle);
        //已经购买
        if(item.isBuy){
            // Only the background changes for bought items; the enabled state set above stays as
            // it is.
            buyTV.setBackgroundColor(getContext().getResources().getColor(R.color.c_dfdfdf));
        }else{
            buyTV.setBackgroundResource(R.drawable.selector_button);
        }

    }
}
