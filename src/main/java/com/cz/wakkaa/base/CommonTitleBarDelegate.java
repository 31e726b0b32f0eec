/*
 * Delegate that supplies the shared title bar layout and exposes its views, bound by id, to
 * subclasses. getTitleView inflates the title layout into the root view, and initWidget then wires
 * the back area to finish the activity. The setters change the title text, the visibility of back
 * area, divider and bar, and the bar background.
 */
package com.cz.wakkaa.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;

import butterknife.BindView;

import com.cz.wakkaa.R;

public abstract class CommonTitleBarDelegate extends WkAppDelegate {
    @BindView(R.id.iv_icon)
    public ImageView ivIcon;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.tv_right)
    public TextView tvRight;
    @BindView(R.id.iv_right)
    public ImageView ivRight;
    @BindView(R.id.tv_left)
    public TextView tvLeft;
    @BindView(R.id.v_line)
    public View line;
    @BindView(R.id.ll_title)
    public LinearLayout llTitle;
    @BindView(R.id.iv_search)
    public ImageView ivSearch;
    @BindView(R.id.back_iv)
    public ImageView backImage;
    @BindView(R.id.ll_back)
    public LinearLayout llBack;
    @BindView(R.id.ll_search)
    public LinearLayout llSearch;
    @BindView(R.id.tv_title_des)
    public TextView tvTitleDes;

    @Override
    protected View getTitleView(ViewGroup rootView) {
        // Passing rootView as parent attaches the layout to it, and the returned view is rootView
        // itself, not the title bar alone.
        return LayoutInflater.from(getActivity()).inflate(R.layout.widget_common_title, rootView);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        // The listener is registered only for ll_back, so the switch has one case; a new clickable
        // id needs both a case and an entry among the registered ids.
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()){
                    case R.id.ll_back:
                        getActivity().finish();
                        break;
                }
            }
        }, R.id.ll_back);
    }

    /**
     * res is a string resource id, not text.
     */
    public void setTitle(int res){
        tvTitle.setText(res);
    }

    public void setTitle(String title){
        tvTitle.setText(title);
    }

    /**
     * Takes View.VISIBLE, INVISIBLE or GONE.
     */
    public void setBackVisibility(int visibility){
        llBack.setVisibility(visibility);
    }

    public void setLineVisibility(int visibility){
        line.setVisibility(visibility);
    }

    /**
     * color is a packed ARGB value, not a resource id.
     */
    public void setTitleBackgroundColor(@ColorInt int color){
        llTitle.setBackgroundColor(color);
    }

    public void setTitleVisibility(int visibility){
        llTitle.setVisibility(visibility);
    }
}
