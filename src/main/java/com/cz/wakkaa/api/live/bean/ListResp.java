/*
 * Generic page: the ListInfo paging fields plus the items under list.
 */
package com.cz.wakkaa.api.live.bean;

import java.util.List;

public class ListResp<T> extends ListInfo {
    public List<T> list;
}
