package com.cz.wakkaa.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.cz.wakkaa.R;
import com.cz.wakkaa.utils.EventBusHelper;
import com.cz.wakkaa.utils.WxHelper;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat's answer to sign-in and share. Sign-in posts event_wx_auth with the code, or null when
 * it was denied or cancelled; a share posts nothing.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXAPIFactory.createWXAPI(this, WxHelper.APP_ID, false).handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp instanceof SendAuth.Resp) {
            EventBusHelper.post(R.id.event_wx_auth, resp.errCode == BaseResp.ErrCode.ERR_OK ? ((SendAuth.Resp) resp).code : null);
        }
    }
}
