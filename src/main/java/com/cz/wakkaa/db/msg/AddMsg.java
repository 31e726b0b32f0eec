/*
 * A key paired with a nested Msg that holds only a time.
 */
package com.cz.wakkaa.db.msg;

public class AddMsg {
    public String key;
    public Msg msg;

    public static class Msg {
        public long time;
    }
}
