// Stand-in for the MNImageBrowser library: a full-screen dialog that pages through the images.
package com.maning.imagebrowserlibrary;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.maning.imagebrowserlibrary.model.ImageBrowserConfig;

import java.util.ArrayList;

public class MNImageBrowser {

    private final Context context;
    private boolean indicatorHide;
    private int currentPosition;
    private ImageEngine imageEngine;
    private ArrayList<String> imageList = new ArrayList<>();

    private MNImageBrowser(Context context) {
        this.context = context;
    }

    public static MNImageBrowser with(Context context) {
        return new MNImageBrowser(context);
    }

    public MNImageBrowser setIndicatorHide(boolean indicatorHide) {
        this.indicatorHide = indicatorHide;
        return this;
    }

    /**
     * The dialog always shows in the host's orientation, which is portrait.
     */
    public MNImageBrowser setScreenOrientationType(ImageBrowserConfig.ScreenOrientationType type) {
        return this;
    }

    public MNImageBrowser setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
        return this;
    }

    public MNImageBrowser setImageEngine(ImageEngine imageEngine) {
        this.imageEngine = imageEngine;
        return this;
    }

    public MNImageBrowser setImageList(ArrayList<String> imageList) {
        this.imageList = imageList;
        return this;
    }

    /**
     * A tap on an image closes the browser. There is no progress view for the engine to manage.
     */
    public void show(View view) {
        // This opens as a full-screen dialog over the host instead of the library's own activity,
        // and it does not use the view argument.
        Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        FrameLayout root = new FrameLayout(context);
        ViewPager pager = new ViewPager(context);
        TextView indicator = new TextView(context);
        indicator.setTextColor(Color.WHITE);
        indicator.setVisibility(indicatorHide ? View.GONE : View.VISIBLE);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return imageList.size();
            }

            @Override
            public boolean isViewFromObject(View v, Object object) {
                return v == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(context);
                imageView.setOnClickListener(v -> dialog.dismiss());
                container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                imageEngine.loadImage(context, imageList.get(position), imageView, null);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                indicator.setText((position + 1) + "/" + imageList.size());
            }
        });
        pager.setCurrentItem(currentPosition);
        indicator.setText((pager.getCurrentItem() + 1) + "/" + imageList.size());
        root.addView(pager);
        root.addView(indicator, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        dialog.setContentView(root);
        dialog.show();
    }
}
