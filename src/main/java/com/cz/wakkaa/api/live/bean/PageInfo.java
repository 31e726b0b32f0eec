/*
 * Page counter starting at 1: nextPage moves to the next page, and reset goes back to the first
 * page.
 */
package com.cz.wakkaa.api.live.bean;

public class PageInfo {
    private int page = 1;

    public void reset() {
        page = 1;
    }

    public boolean isFirstPage() {
        return page == 1;
    }

    public void nextPage() {
        page++;
    }
}
