// Stand-in for the PictureSelector library: the single selection mode and the request code of a pick.
package com.luck.picture.lib.config;

public final class PictureConfig {

    public static final int SINGLE = 1;

    public static final int CHOOSE_REQUEST = 188;
}
