/*
 * A bottom-sheet purchase dialog for a single product. create packs the trade info and product
 * into the arguments, and onCreate unpacks them, styles the window, sets up the logics, shows the
 * trade info and asks for the balance. createTrade builds a JSON order for one unit, paid from
 * point and basic balances, and asks myLogic to create a WeChat trade. Results come back through
 * onSuccess and onFailure keyed by state id. A trade reported as paid shows a success toast;
 * otherwise its payInfo goes to WxHelper to start a WeChat payment.
 */
package com.cz.wakkaa.ui.widget.dialog;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.cz.wakkaa.R;
import com.cz.wakkaa.api.live.bean.Product;
import com.cz.wakkaa.api.live.bean.StorePayResp;
import com.cz.wakkaa.api.my.bean.TradeInfoResp;
import com.cz.wakkaa.base.BaseDialog;
import com.cz.wakkaa.logic.LiveLogic;
import com.cz.wakkaa.logic.MyLogic;
import com.cz.wakkaa.ui.widget.dialog.view.TradeDelegate;
import com.cz.wakkaa.utils.JsonUtils;
import com.cz.wakkaa.utils.WxHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TradeDialog extends BaseDialog<TradeDelegate> {

    TradeInfoResp tradeInfoResp;
    MyLogic myLogic;
    LiveLogic liveLogic;
    Product product;

    /**
     * Both values travel in the arguments Bundle, so each must be Serializable. product may be
     * null, in which case createTrade does nothing.
     */
    public static TradeDialog create(TradeInfoResp tradeInfoResp, Product product){
        TradeDialog tradeDialog = new TradeDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("tradeInfoResp", tradeInfoResp);
        bundle.putSerializable("product", product);
        tradeDialog.setArguments(bundle);
        return tradeDialog;
    }

    @Override
    protected Class<TradeDelegate> getDelegateClass() {
        return TradeDelegate.class;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        Bundle bundle = getArguments();
        tradeInfoResp = (TradeInfoResp) bundle.getSerializable("tradeInfoResp");
        product = (Product) bundle.getSerializable("product");

        initDialog();
        // Both logics are created before financeBalance is called, because that call goes through
        // liveLogic.
        liveLogic = findLogic(new LiveLogic(this));
        myLogic = findLogic(new MyLogic(this));

        viewDelegate.setTradeInfo(tradeInfoResp);
        liveLogic.financeBalance();
    }

    public void createTrade(){
        if(product == null){
            return;
        }

        // Ignoring key order, the body comes out as
        // {"products":[{"productType":type,"productId":id,"quantity":1}],"useBalance":{"usePoint":true,"useBasic":true,"useApple":false,"useGoogle":false},"type":1}.
        // product.resource must be non-null here.
        Map map = new HashMap();
        List productList = new ArrayList();
        Map productMap = new HashMap();
        productMap.put("productType", product.type);
        productMap.put("productId", product.resource.id);
        productMap.put("quantity", 1);
        productList.add(productMap);

        map.put("products", productList);

        Map balanceMap = new HashMap();
        balanceMap.put("usePoint", true);
        balanceMap.put("useBasic", true);
        balanceMap.put("useApple", false);
        balanceMap.put("useGoogle", false);
        map.put("useBalance", balanceMap);

        map.put("type", 1);
        String body = JsonUtils.mapToJsonStr(map);
        // appId is serialized into its own JSON string and sent alongside the body, not inside it.
        Map params = new HashMap();
        params.put("appId", "YOUR_WECHAT_APP_ID");
        String param = JsonUtils.mapToJsonStr(params);

        // The progress indicator shown here is hidden in both onSuccess and onFailure for
        // my_create_trade.
        viewDelegate.showProgress("", true);

        myLogic.createTrade("wechat", param, body);
    }

    private void initDialog(){
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(true);
        // Zero decor padding together with MATCH_PARENT width lets the sheet span the screen.
        // BOTTOM gravity and the animation style make it rise from the bottom.
        getDialog().getWindow().getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = getDialog().getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        lp.windowAnimations = R.style.BottomDialogAnimation;
        getDialog().getWindow().setAttributes(lp);
        // An empty ColorDrawable replaces the default window background, so only the content is
        // drawn.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable());
    }


    @Override
    protected void onSuccess(int stateId, Object result, String method) {
        super.onSuccess(stateId, result, method);
        switch (stateId){
            case R.id.live_finance_balance:
                // The balance result is cast straight to int, so it must arrive as an Integer.
                int balance = (int) result;
                viewDelegate.setBalance(balance);
                break;
            case R.id.my_create_trade:
                viewDelegate.hideProgress();
                // The dialog is closed before payment starts, whichever branch follows.
                dismiss();
                StorePayResp storePayResp = (StorePayResp) result;

                // paid equal to 1 means no further payment is needed, so WeChat is skipped and a
                // success toast is shown.
                if(storePayResp.paid == 1){
                    viewDelegate.showToast(getString(R.string.buy_success));
                    return;
                }

                WxHelper wxHelper = WxHelper.getInstance(getActivity());
                wxHelper.wxPay(storePayResp.payInfo);
                break;
        }
    }

    @Override
    protected void onFailure(int stateId, Object result, String method, String resultDesc) {
        super.onFailure(stateId, result, method, resultDesc);
        switch (stateId){
            // A failure of either request hides the progress indicator and toasts the server's
            // description.
            case R.id.live_finance_balance:
            case R.id.my_create_trade:
                viewDelegate.hideProgress();
                viewDelegate.showToast(resultDesc);
                break;
        }
    }
}
