/*
 * Plain holder of a text and any object, passed along with IUIUpdateListener.onUpdate.
 */
package com.cz.wakkaa.utils.lePlay;

public class MessageDeatail {
    public String text;
    public Object obj;
}
