/*
 * Serializable sender identity: user id, nickname and avatar.
 */
package com.cz.wakkaa.api.live.bean;

import java.io.Serializable;

public class Sender implements Serializable {
    public String uid;
    public String nick;
    public String avatar;
}
