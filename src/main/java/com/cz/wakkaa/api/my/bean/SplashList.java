/*
 * The splash adverts from my/splash_list, held under items.
 */
package com.cz.wakkaa.api.my.bean;

import java.util.List;

public class SplashList {
    public List<SplashInfo> items;
}
