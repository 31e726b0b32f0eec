/*
 * Paging fields shared by list responses: whether more items exist, and the cursor for the next
 * page.
 */
package com.cz.wakkaa.api.live.bean;

public class ListInfo {
    public boolean hasMore;
    ///下一页的游标
    public String marker;
}
