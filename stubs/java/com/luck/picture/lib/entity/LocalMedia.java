// Stand-in for the PictureSelector library: a picked image, as a file path.
package com.luck.picture.lib.entity;

public class LocalMedia {

    private final String path;

    public LocalMedia(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    /**
     * The system picker does not crop, so there is never a cropped copy.
     */
    public boolean isCut() {
        return false;
    }

    public String getCutPath() {
        return null;
    }
}
