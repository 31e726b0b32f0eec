/*
 * Vertical letter index drawn beside a RecyclerView. setupWithRecycler scans the adapter for title
 * rows and records each title with its adapter position. onDraw splits the height into equal
 * cells, one per title. onTouchEvent maps the touch height to a cell and scrolls the list to that
 * title's position. The two lists stay index-aligned.
 */
package com.cz.wakkaa.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cz.wakkaa.api.auth.bean.CountryData;
import com.cz.wakkaa.ui.auth.adapter.CountryOrAreaAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Letter index beside the country list. It shows the list's title rows, top to bottom, and
 * touching a letter scrolls the list so that letter's title row is at the top.
 */
public class ZSideBar extends View {
    /**
     * letters.get(i) is drawn in cell i, and positions.get(i) is the adapter position of that
     * title. Both are filled together, so they always have the same size.
     */
    private final List<String> letters = new ArrayList<>();
    private final List<Integer> positions = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RecyclerView recyclerView;

    public ZSideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFF666666);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
    }

    /**
     * Reads the title rows from the list's adapter; call it again after the rows change.
     */
    public void setupWithRecycler(RecyclerView rv) {
        recyclerView = rv;
        letters.clear();
        positions.clear();
        // Assumes the adapter is a CountryOrAreaAdapter; another adapter throws ClassCastException
        // here.
        CountryOrAreaAdapter adapter = (CountryOrAreaAdapter) rv.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            CountryData data = adapter.getItem(i);
            if (data.mIsTitle) {
                letters.add(data.mTitle);
                positions.add(i);
            }
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Math.max keeps the division away from zero when there are no titles; the loop then draws
        // nothing.
        float cell = (float) getHeight() / Math.max(letters.size(), 1);
        for (int i = 0; i < letters.size(); i++) {
            // The baseline sits half a text size below the cell's middle. With a cell of 20 and a
            // text size of 12, row 0 is drawn at 16 and row 1 at 36.
            canvas.drawText(letters.get(i), getWidth() / 2f, cell * i + (cell + paint.getTextSize()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Before setupWithRecycler has found any title, touches are not consumed, and recyclerView
        // may still be null.
        if (letters.isEmpty()) {
            return false;
        }
        // Scales the touch height to a cell index. Height 260, 26 letters and y = 35 give 35 * 26
        // / 260 = 3.5, which truncates to index 3.
        int index = (int) (event.getY() * letters.size() / getHeight());
        // A drag above the top or below the bottom gives an index outside the list; this clamps it
        // to the first or last letter. The list's layout manager must be a LinearLayoutManager for
        // the scroll below.
        index = Math.max(0, Math.min(index, letters.size() - 1));
        ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(positions.get(index), 0);
        return true;
    }
}
