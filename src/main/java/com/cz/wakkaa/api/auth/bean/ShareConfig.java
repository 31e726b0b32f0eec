/*
 * Pairs a share target type with the ShareInfo content to share.
 */
package com.cz.wakkaa.api.auth.bean;

public class ShareConfig {
    ///wx_msg 分享给好友，其它分享到朋友圈
    public String type;
    public ShareInfo shareConfig;
}
