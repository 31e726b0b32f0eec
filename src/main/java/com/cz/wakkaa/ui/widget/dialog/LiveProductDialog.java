/*
 * Bottom-sheet dialog that lists the products of a live session and drives their purchase.
 * onCreate reads liveId and bundleId from the arguments, obtains MyLogic and LiveLogic and
 * requests the product list; a non-empty list is shown and then used to request shop URLs, one per
 * product. preCreateTrade and the ProductListener callback createTrade start the trade requests.
 * Every result returns through onSuccess or onFailure keyed by resource id, and a successful
 * pre-create opens a TradeDialog as a child fragment.
 */
package com.cz.wakkaa.ui.widget.dialog;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.cz.wakkaa.R;
import com.cz.wakkaa.api.live.bean.Product;
import com.cz.wakkaa.api.my.bean.TradeInfoResp;
import com.cz.wakkaa.base.BaseDialog;
import com.cz.wakkaa.logic.LiveLogic;
import com.cz.wakkaa.logic.MyLogic;
import com.cz.wakkaa.ui.widget.dialog.view.LiveProductDelegate;
import com.cz.wakkaa.utils.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LiveProductDialog  extends BaseDialog<LiveProductDelegate> implements LiveProductDelegate.ProductListener {

    LiveLogic liveLogic;
    MyLogic myLogic;
    public String liveId;
    public String bundleId;
    /**
     * Starts empty and is replaced by the list from a successful live_products result.
     */
    List<Product> products = new ArrayList<>();
    public static LiveProductDialog create(String liveId, String bundleId) {
        LiveProductDialog liveProductDialog = new LiveProductDialog();
        Bundle bundle = new Bundle();
        bundle.putString("liveId", liveId);
        bundle.putString("bundleId", bundleId);
        liveProductDialog.setArguments(bundle);
        return liveProductDialog;
    }

    @Override
    protected Class<LiveProductDelegate> getDelegateClass() {
        return LiveProductDelegate.class;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        Bundle arguments = getArguments();
        // Expects the arguments written by create; liveProducts below sends liveId.
        liveId = arguments.getString("liveId");
        bundleId = arguments.getString("bundleId");
        initDialog();
        myLogic =  findLogic(new MyLogic(this));
        liveLogic = findLogic(new LiveLogic(this));
        // The listener is registered before the first load so the delegate can call back as soon
        // as products appear.
        viewDelegate.setProductListener(this);
        liveProducts();
    }

    /**
     * 当前直播间下课程列表
     */
    public void liveProducts(){
        // The loading view stays until the result replaces it with products, an empty state or an
        // error view with retry.
        viewDelegate.showLoadView();
        liveLogic.liveProducts(liveId);
    }

    public void preCreateTrade(String tradeInfo) {
        viewDelegate.showProgress("",true);
        myLogic.preCreateTrade(tradeInfo);
    }

    public void shopUrls(List<Product> products) {
        // Each entry has the form {"key": getKey(type), "params": {"id": resource id}}, e.g. a
        // type 2 product with id "7" gives {"key":"course.2","params":{"id":"7"}}; the whole list
        // is sent as one JSON array.
        List<Map> urls = new ArrayList<>();
        for (Product product : products) {
            Map map = new HashMap();
            map.put("key", getKey(product.type));
            Map params = new HashMap();
            params.put("id", product.resource.id);
            map.put("params", params);
            urls.add(map);
        }
        myLogic.shopUrls(JsonUtils.arrayToJsonStr(urls));
    }

    /**
     * Maps a product type to the key used in shop URL requests, e.g. type 5 gives "course.6" and
     * type 4 gives "course.5", types 20 and 31 both give "members", and any type not listed gives
     * "commodity".
     */
    public String getKey(int type){
        String key;
        switch (type){
            case 1:
                key = "course.1";
                break;

            case 20:
                key = "members";
                break;
            case 2:
                key = "course.2";
                break;
            case 3:
                key = "course.3";
                break;
            case 5:
                key = "course.6";
                break;
            case 4:
                key = "course.5";
                break;
            case 22:
                key = "community";
                break;
            case 21:
                key = "bundle";
                break;
            case 23:
                key = "commodity";
                break;

            case 24:
                key = "question";
                break;
            case 25:
                key = "question";
                break;
            case 50:
                key = "activity";
                break;
            case 26:
                key = "agents";
                break;
            case 31:
                key = "members";
                break;
           default:
               key = "commodity";
        }
        return key;
    }

    private void initDialog() {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(true);
        getDialog().getWindow().getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = getDialog().getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        lp.windowAnimations = R.style.BottomDialogAnimation;
        getDialog().getWindow().setAttributes(lp);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable());
    }

    @Override
    public void createTrade(String appJson, String orderJson) {
        // The payment channel is always "wechat"; appJson and orderJson pass through unchanged.
        myLogic.createTrade("wechat", appJson, orderJson);
    }

    @Override
    protected void onSuccess(int resultId, Object obj, String s) {
        super.onSuccess(resultId, obj, s);
        switch (resultId){
            case R.id.live_products:
                products = (List<Product>) obj;
                // Shop URLs are requested only when there is at least one product; an empty list
                // shows the empty state instead.
                if(products.size()>0){
                    viewDelegate.setProducts(products);
                    shopUrls(products);
                }else{
                    viewDelegate.showLoadEmpty(getString(R.string.no_data_now), R.drawable.no_data);
                }
                break;
            case R.id.my_shop_urls:
                List shopUrls = (List) obj;
                // The delegate receives the URLs together with liveId and bundleId.
                viewDelegate.setShopUrls(shopUrls, liveId, bundleId);
                break;
               
            case R.id.my_pre_create_trade:
                viewDelegate.hideProgress();
                TradeInfoResp respPreCreate = (TradeInfoResp) obj;
                // The TradeDialog is built from the pre-create response and the delegate's current
                // liveProduct, and is shown through the child fragment manager so that it belongs
                // to this dialog.
                TradeDialog tradeDialog = TradeDialog.create(respPreCreate, viewDelegate.liveProduct);
                tradeDialog.show(getChildFragmentManager(),"tradeDialog");
                break;
            case R.id.my_create_trade:
                viewDelegate.setProduct();
                break;
        }
    }

    @Override
    protected void onFailure(int resultId, Object obj, String errCode, String errMsg) {
        super.onFailure(resultId, obj, errCode, errMsg);
        switch (resultId){
            case R.id.live_products:
                // Retry from the error view calls liveProducts again, which shows the loading view
                // once more.
                viewDelegate.showLoadError(view -> liveProducts());
                break;
            case R.id.my_shop_urls:
                 
            case R.id.my_pre_create_trade:
                viewDelegate.showToast(errMsg);
                viewDelegate.hideProgress();
            case R.id.my_create_trade:
                // Error code "1700" leads to setProductData; any other code leads to setProduct.
                if("1700".equals(errCode)){
                    viewDelegate.setProductData();
                }else{
                    viewDelegate.setProduct();
                }
                break;
        }
    }
}
