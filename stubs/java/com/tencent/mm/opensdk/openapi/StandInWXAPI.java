// Stand-in for the WeChat app behind the OpenSDK: approves sign-in for a stand-in account, shares, never pays; answers through the app's wxapi entry activities.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.security.SecureRandom;

/**
 * Unless WeChat is marked absent, sendReq answers each request at once by starting the app's own
 * entry activity with the answer in an intent extra, and handleIntent reads it back from that
 * intent and passes it to the handler.
 */
class StandInWXAPI implements IWXAPI {

    private static final String EXTRA_RESP = "_wxapi_resp";
    private final Context context;

    StandInWXAPI(Context context) {
        this.context = context;
    }

    /**
     * -Dwechat.standin.installed=false makes WeChat absent.
     */
    @Override
    public boolean isWXAppInstalled() {
        return !"false".equals(System.getProperty("wechat.standin.installed"));
    }

    /**
     * The sign-in code names the account set by -Dwechat.standin.account (default "standin"):
     * "wx.<account>.<random hex>". A payment is always cancelled.
     */
    @Override
    public boolean sendReq(BaseReq req) {
        if (!isWXAppInstalled()) {
            return false;
        }
        BaseResp resp;
        String entry = ".wxapi.WXEntryActivity";
        if (req instanceof SendAuth.Req) {
            SendAuth.Resp auth = new SendAuth.Resp();
            auth.code = "wx." + System.getProperty("wechat.standin.account", "standin") + "."
                    + Long.toHexString(new SecureRandom().nextLong());
            auth.state = ((SendAuth.Req) req).state;
            resp = auth;
        } else if (req instanceof PayReq) {
            resp = new PayResp();
            resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
            entry = ".wxapi.WXPayEntryActivity";
        } else {
            resp = new SendMessageToWX.Resp();
        }
        resp.transaction = req.transaction;
        context.startActivity(new Intent().setClassName(context, context.getPackageName() + entry)
                .putExtra(EXTRA_RESP, resp).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        return true;
    }

    @Override
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        BaseResp resp = (BaseResp) intent.getSerializableExtra(EXTRA_RESP);
        if (resp == null) {
            return false;
        }
        handler.onResp(resp);
        return true;
    }
}
