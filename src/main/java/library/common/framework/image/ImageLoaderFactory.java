/*
 * Provides one shared ImageLoader that loads URLs into ImageViews with Glide, either plainly, with
 * placeholder and error images, cropped to a circle, or center-cropped with rounded corners.
 */
package library.common.framework.image;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

public class ImageLoaderFactory {
    /**
     * The loader holds no state, so one instance serves every caller.
     */
    private static final ImageLoader DEFAULT = new ImageLoader();

    public static ImageLoader createDefault() {
        return DEFAULT;
    }

    /**
     * Loads images with Glide; a null or empty url shows the error image.
     */
    public static class ImageLoader {

        public void display(Context context, ImageView view, String url) {
            // No placeholder or error drawable is set on this variant.
            Glide.with(context).load(url).into(view);
        }

        public void display(Context context, ImageView view, String url, int placeholderRes, int errorRes) {
            // When the context is an activity, Glide.with ties the request to its lifecycle.
            load(context, url, placeholderRes, errorRes).into(view);
        }

        public void displayCircle(Context context, ImageView view, String url, int placeholderRes, int errorRes) {
            load(context, url, placeholderRes, errorRes).circleCrop().into(view);
        }

        public void displayRoundedCorners(Context context, ImageView view, String url, int radiusPx, int placeholderRes, int errorRes) {
            // Order matters: CenterCrop fills the view first and the corners are then rounded;
            // reversed, the crop would cut the rounded corners away.
            load(context, url, placeholderRes, errorRes).transform(new CenterCrop(), new RoundedCorners(radiusPx)).into(view);
        }

        /**
         * Shared builder for the three variants that take placeholder and error resources.
         */
        private RequestBuilder<Drawable> load(Context context, String url, int placeholderRes, int errorRes) {
            return Glide.with(context).load(url).placeholder(placeholderRes).error(errorRes);
        }
    }
}
