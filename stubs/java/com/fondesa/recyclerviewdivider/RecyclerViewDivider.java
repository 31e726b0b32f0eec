// Stand-in for the RecyclerViewDivider library (old builder): a divider of one size and colour below each row of a vertical list.
package com.fondesa.recyclerviewdivider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The context is ignored here, so a size or colour that is never set stays 0, giving no gap and a
 * transparent divider, while the library takes its defaults from the context.
 */
public class RecyclerViewDivider extends RecyclerView.ItemDecoration {

    private final Paint paint = new Paint();
    private final int size;
    private final boolean hideLastDivider;

    private RecyclerViewDivider(Builder builder) {
        paint.setColor(builder.color);
        size = builder.size;
        hideLastDivider = builder.hideLastDivider;
    }

    public static Builder with(Context context) {
        return new Builder();
    }

    public void addTo(RecyclerView recyclerView) {
        recyclerView.addItemDecoration(this);
    }

    private boolean hasDivider(View child, RecyclerView parent, RecyclerView.State state) {
        return !hideLastDivider || parent.getChildAdapterPosition(child) < state.getItemCount() - 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, hasDivider(view, parent, state) ? size : 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (hasDivider(child, parent, state)) {
                c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + size, paint);
            }
        }
    }

    public static class Builder {
        private int size;
        private int color;
        private boolean hideLastDivider;

        public Builder size(int size) {
            this.size = size;
            return this;
        }

        public Builder color(int color) {
            this.color = color;
            return this;
        }

        public Builder hideLastDivider() {
            hideLastDivider = true;
            return this;
        }

        public RecyclerViewDivider build() {
            return new RecyclerViewDivider(this);
        }
    }
}
