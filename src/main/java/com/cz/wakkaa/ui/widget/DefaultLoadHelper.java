package com.cz.wakkaa.ui.widget;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import library.common.framework.ui.widget.AbstractLoadHelper;

/**
 * The app's load, empty and error states. While one is shown, the covered view is hidden but stays
 * attached (a web view under it keeps loading), and a state view takes its place in the same
 * parent with the same layout params. A tap on the error state calls its retry listener.
 */
public class DefaultLoadHelper extends AbstractLoadHelper {
    private LinearLayout stateView;
    private ProgressBar progressBar;
    private ImageView imageView;
    private TextView textView;
    private int viewVisibility;

    public DefaultLoadHelper(View view) {
        super(view);
    }

    @Override
    public void showLoadView() {
        show(true, null, 0, null);
    }

    @Override
    public void showLoadError(String message, View.OnClickListener retry) {
        show(false, (message == null ? "加载失败" : message) + "\n点击重试", 0, retry);
    }

    @Override
    public void showLoadEmpty(String message, int imageRes) {
        show(false, message, imageRes, null);
    }

    @Override
    public void hideLoadView() {
        if (stateView != null && stateView.getParent() != null) {
            ((ViewGroup) stateView.getParent()).removeView(stateView);
            view.setVisibility(viewVisibility);
        }
    }

    private void show(boolean loading, String message, int imageRes, View.OnClickListener retry) {
        if (stateView == null) {
            stateView = new LinearLayout(view.getContext());
            stateView.setOrientation(LinearLayout.VERTICAL);
            stateView.setGravity(Gravity.CENTER);
            progressBar = new ProgressBar(view.getContext());
            imageView = new ImageView(view.getContext());
            textView = new TextView(view.getContext());
            textView.setGravity(Gravity.CENTER);
            stateView.addView(progressBar);
            stateView.addView(imageView);
            stateView.addView(textView);
        }
        if (stateView.getParent() == null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            parent.addView(stateView, parent.indexOfChild(view) + 1, view.getLayoutParams());
            viewVisibility = view.getVisibility();
            view.setVisibility(View.GONE);
        }
        progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        imageView.setVisibility(imageRes != 0 ? View.VISIBLE : View.GONE);
        imageView.setImageResource(imageRes);
        textView.setVisibility(message != null ? View.VISIBLE : View.GONE);
        textView.setText(message);
        stateView.setOnClickListener(retry);
    }
}
