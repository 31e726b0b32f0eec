package com.cz.wakkaa.api.auth.bean;

public class WxLinkResp {
    ///"0" 且 linkedUser 不为空：微信已绑定其他用户
    public String ok;
    public UserInfo linkedUser;
}
