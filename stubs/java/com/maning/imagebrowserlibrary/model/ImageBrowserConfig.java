// Stand-in for the MNImageBrowser library: the screen orientation choices of the browser.
package com.maning.imagebrowserlibrary.model;

public class ImageBrowserConfig {

    public enum ScreenOrientationType {
        ScreenOrientation_Portrait
    }
}
