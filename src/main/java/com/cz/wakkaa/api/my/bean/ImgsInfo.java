/*
 * A set of image URLs plus the one to show first.
 */
package com.cz.wakkaa.api.my.bean;

import java.util.List;

public class ImgsInfo {
    public List<String> urls;
    ///先显示的图片
    public String current;
}
