// Stand-in for the WeChat OpenSDK: share request (scene 0 = chat, 1 = moments) and answer.
package com.tencent.mm.opensdk.modelmsg;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public class SendMessageToWX {

    public static class Req extends BaseReq {
        public WXMediaMessage message;
        public int scene;
    }

    public static class Resp extends BaseResp {
    }
}
