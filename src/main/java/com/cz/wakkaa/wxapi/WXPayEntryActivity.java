/*
 * Activity that WeChat opens with a payment result; it hands the intent to the SDK, which calls
 * onResp, and then closes at once.
 */
package com.cz.wakkaa.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.cz.wakkaa.R;
import com.cz.wakkaa.utils.EventBusHelper;
import com.cz.wakkaa.utils.WxHelper;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat Pay's answer, posted as event_wx_pay with the error code (0 paid, -1 error, -2 cancelled).
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // handleIntent calls onResp during this call, before finish runs; false skips the
        // signature check.
        WXAPIFactory.createWXAPI(this, WxHelper.APP_ID, false).handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // errCode is boxed into an Integer as the Message obj; every response type that arrives
        // here is posted, not only payment responses.
        EventBusHelper.post(R.id.event_wx_pay, resp.errCode);
    }
}
