/*
 * A ViewHolder that caches child views by id, so repeated binds of the same row skip findViewById.
 */
package com.cz.wakkaa.ui.auth.adapter;

import android.util.SparseArray;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.recyclerview.widget.RecyclerView;

public class CountryOrAreaHolder extends RecyclerView.ViewHolder {
    private SparseArray<View> mViewArray;

    public CountryOrAreaHolder(View itemView) {
        super(itemView);
        mViewArray = new SparseArray<>();
    }

    /**
     * Looks a view up once, stores it under its id and casts it to the requested type. An id that
     * is not found caches null and is searched again on the next call. A view of the wrong type
     * makes cast throw ClassCastException.
     */
    public <T extends View> T getView(@IdRes int id, Class<T> type) {
        View view = mViewArray.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            mViewArray.put(id, view);
        }
        return type.cast(view);
    }
}
