/*
 * One message group: its type, its messages and its unread count.
 */
package com.cz.wakkaa.db.msg;

import java.util.List;

public class MsgAllItem {
    public List<PushMsg> msgs;
    public String type;
    public int unread;
}
