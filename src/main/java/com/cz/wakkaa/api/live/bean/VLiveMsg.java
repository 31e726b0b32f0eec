/*
 * Socket packet for one live message that a multi-type list adapter renders by kind, picked in
 * getItemType from the type string.
 */
package com.cz.wakkaa.api.live.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class VLiveMsg extends SocketPacket implements MultiItemEntity {
    public static final int MSG_TYPE_TEXT = 1;

    public static final int MSG_TYPE_IMG = 2;

    public static final int MSG_TYPE_VIDEO = 3;

    public String type;
    public int id;
    public Sender sender;
    public long createdAt;

    public VLivePayload payload;

    /**
     * "text" gives 1 and "img" gives 2; any other string, "video" included, gives 3, so unknown
     * types render as video.
     */
    @Override
    public int getItemType() {
        if (type.equals("text")) {
            return MSG_TYPE_TEXT;
        }

        if (type.equals("img")) {
            return MSG_TYPE_IMG;
        }

        return MSG_TYPE_VIDEO;
    }
}
