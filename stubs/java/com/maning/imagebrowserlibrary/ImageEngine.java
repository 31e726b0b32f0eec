// Stand-in for the MNImageBrowser library: the loader the browser calls for each image.
package com.maning.imagebrowserlibrary;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

public interface ImageEngine {

    void loadImage(Context context, String url, ImageView imageView, View progressView);
}
