/*
 * Serializable trainer identity: id, name and avatar.
 */
package com.cz.wakkaa.api.live.bean;

import java.io.Serializable;

public class Trainer implements Serializable {
    public String id;
    public String name;
    public String avatar;
}
