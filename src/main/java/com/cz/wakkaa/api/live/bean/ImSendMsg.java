/*
 * Serializable holder for one sent chat message, carrying its payload and sender alongside type
 * and flags.
 */
package com.cz.wakkaa.api.live.bean;

import java.io.Serializable;

public class ImSendMsg implements Serializable {
    public int id;
    public String createdAt;
    public String type;
    public int ask;
    public int role;
    public PayLoad payload;
    public Sender sender;
}
