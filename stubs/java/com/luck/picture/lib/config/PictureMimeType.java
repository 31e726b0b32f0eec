// Stand-in for the PictureSelector library: the media kinds a gallery can show (images only here).
package com.luck.picture.lib.config;

public final class PictureMimeType {

    public static int ofImage() {
        return 1;
    }
}
