/*
 * Shows at most three gift notices, each with a circular avatar, the sender's name and an amount.
 * Every row slides across the screen when it is attached to the window. The slide runs in three
 * chained one-second steps, each started from the previous step's end listener. All steps use the
 * screen width read once in the constructor.
 */
package com.cz.wakkaa.ui.live.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cz.wakkaa.R;
import com.cz.wakkaa.api.live.bean.LiveChatMsg;
import com.cz.wakkaa.utils.DisplayUtils;

import library.common.framework.image.ImageLoaderFactory;

public class GiftAdapter extends BaseQuickAdapter<LiveChatMsg, BaseViewHolder> {
    /**
     * Screen width in pixels, used as the start and end distance of the slide.
     */
    private float width;

    public GiftAdapter() {
        super(R.layout.gift_item_layout);
        width = DisplayUtils.getScreenWidth();
    }

    @Override
    public int getItemCount() {
        // Caps the rows at three however many messages the data holds; with five items only
        // positions 0 to 2 are bound.
        return super.getItemCount() < 3 ? super.getItemCount() : 3;
    }

    @Override
    protected void convert(BaseViewHolder helper, LiveChatMsg item) {
        ImageLoaderFactory.createDefault().displayCircle(getContext(), (ImageView) helper.getView(R.id.iv_avatar), item.avatar, R.drawable.avatar_default, R.drawable.avatar_default);
        helper.setText(R.id.tv_name, item.name);
        // amount is divided by 100 and turned into a double's string before formatting, so 1250
        // becomes "12.5" and 100 becomes "1.0".
        helper.setText(R.id.tv_gift, String.format(getContext().getString(R.string.reward_flower_unit), item.amount /100d+""));
    }


    @Override
    public void onViewAttachedToWindow(BaseViewHolder holder) {
        // On a 1080 px screen the row moves from 1080 to about 144, then to about 28.8, then to
        // -1080, which leaves it fully past the left edge.
        ObjectAnimator animator = ObjectAnimator.ofFloat(holder.itemView, "translationX", width, (float) (width * 0.133333));
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(holder.itemView, "translationX", (float) (width * 0.133333), (float) (width * 0.0266666));
        ObjectAnimator animator3 = ObjectAnimator.ofFloat(holder.itemView, "translationX", (float) (width * 0.0266666), -width);
        animator.setDuration(1000);
        animator2.setDuration(1000);
        animator3.setDuration(1000);
        animator.start();
        // The next step starts only from this end callback, so the three moves run one after
        // another and never overlap.
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animator2.start();
            }
        });
        animator2.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animator3.start();
            }
        });
    }
}
