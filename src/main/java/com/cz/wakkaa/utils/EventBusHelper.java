/*
 * Wraps the default EventBus so that events travel as android.os.Message objects keyed by an id.
 */
package com.cz.wakkaa.utils;

import android.os.Message;

import de.greenrobot.event.EventBus;

/**
 * 事件是 Message(what = R.id.event_*, obj = 数据)，订阅者实现 onEventMainThread(Message)
 */
public class EventBusHelper {

    public static void register(Object subscriber) {
        // EventBus throws when a subscriber registers twice, so the check makes repeated calls
        // harmless.
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }

    public static void post(int what) {
        // obj is null for events that carry no data.
        post(what, null);
    }

    public static void post(int what, Object obj) {
        // A fresh Message rather than Message.obtain, so it is never recycled into the pool while
        // subscribers still hold it.
        Message msg = new Message();
        msg.what = what;
        msg.obj = obj;
        EventBus.getDefault().post(msg);
    }
}
