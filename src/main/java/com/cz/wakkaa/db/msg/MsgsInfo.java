/*
 * A page of push messages, with hasMore and the marker for the next page.
 */
package com.cz.wakkaa.db.msg;

import java.util.List;

public class MsgsInfo {
    public List<PushMsg> msgs;
    public boolean hasMore;
    public String marker;
}
