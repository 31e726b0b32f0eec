package com.cz.wakkaa.api.auth.bean;

import java.io.Serializable;

/**
 * Reference types only, so Gson leaves out the fields a profile update does not set.
 */
public class UserInfo implements Serializable {
    public String id;
    public String nick;
    public String avatar;
    ///为空表示还没有绑定手机
    public String mobile;
}
