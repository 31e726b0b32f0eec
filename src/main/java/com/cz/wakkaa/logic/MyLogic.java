/*
 * Builds string parameter maps for a set of account-area server endpoints and submits each call
 * from the MyApi proxy through sendRequest. Each call is tagged with its own resource id, which
 * the target uses to route success or failure. The proxy is created once in the constructor and
 * shared by every request method.
 */
package com.cz.wakkaa.logic;

import com.cz.wakkaa.R;
import com.cz.wakkaa.api.my.MyApi;
import com.cz.wakkaa.base.WKBaseLogic;

import java.util.HashMap;
import java.util.Map;

/**
 * @Title: MyLogic
 * @Description: (我的相关的Logic)
 */
public class MyLogic extends WKBaseLogic {
    MyApi api;

    public MyLogic(Object target) {
        super(target);
        // create from the base class builds the MyApi proxy. Every request method depends on this
        // field being set here.
        api = create(MyApi.class);
    }

    /**
     * 获取首页链接
     */
    public void homeUrl() {
        // Endpoints without parameters still receive an empty map.
        Map<String, String> map = new HashMap<>();
        sendRequest(api.homeUrl(map), R.id.my_home_url);
    }


    /**
     * 获取消息页链接
     */
    public void msgsUrl() {
        Map<String, String> map = new HashMap<>();
        sendRequest(api.msgsUrl(map), R.id.my_msgs_url);
    }

    /**
     * 检查更新
     */
    public void checkUpdate(String version) {
        Map<String, String> map = new HashMap<>();
        // The appId is fixed at "1000"; only the version changes from call to call.
        map.put("appId", "1000");
        map.put("version", version);
        sendRequest(api.checkUpdate(map), R.id.my_check_update);
    }

    /**
     * 获取关于我们信息
     */
    public void aboutUs() {
        Map<String, String> map = new HashMap<>();
        sendRequest(api.aboutUs(map), R.id.my_about_us);
    }

    /**
     * 获取服务条款
     */
    public void terms() {
        Map<String, String> map = new HashMap<>();
        sendRequest(api.terms(map), R.id.my_terms);
    }

    /**
     * 预创建充值账单
     */
    public void preCreateTrade(String input) {
        Map<String, String> map = new HashMap<>();
        // The raw input is sent under the key "input". createTrade sends its input under
        // "tradeInput" instead, so the two keys are not interchangeable.
        map.put("input", input);
        sendRequest(api.preCreateTrade(map), R.id.my_pre_create_trade);
    }

    /**
     * 更新充值账单
     */
    public void payTrade(String tradeId, String payInfo, String payType) {
        Map<String, String> map = new HashMap<>();
        // Links the payment result to the trade that preCreateTrade created earlier, using its
        // tradeId.
        map.put("tradeId", tradeId);
        map.put("payInfo", payInfo);
        map.put("payType", payType);
        sendRequest(api.payTrade(map), R.id.my_pay_trade);
    }

    /**
     * 创建充值账单
     */
    public void createTrade(String payType, String payInfo, String tradeInput) {
        Map<String, String> map = new HashMap<>();
        map.put("payInfo", payInfo);
        map.put("payType", payType);
        // Combines the payment details and trade input into one request, rather than splitting
        // them across preCreateTrade and payTrade.
        map.put("tradeInput", tradeInput);
        sendRequest(api.createTrade(map), R.id.my_create_trade);
    }

    /**
     * 分享，大数据分析上传接口
     */
    public void bigdataShare(String url, String title, String channel) {
        Map<String, String> map = new HashMap<>();
        map.put("url", url);
        map.put("title", title);
        map.put("channel", channel);
        // src is always "android" here; only url, title and channel come from the caller.
        map.put("src", "android");
        sendRequest(api.bigdataShare(map), R.id.my_bigdata_share);
    }

    /**
     * 获取sku对应的购物＼定制页url
     */
    public void shopUrls(String items) {
        Map<String, String> map = new HashMap<>();
        map.put("items", items);
        // platform is fixed to "android", next to the caller's items string.
        map.put("platform", "android");
        sendRequest(api.shopUrls(map), R.id.my_shop_urls);
    }

    /**
     * 广告页code列表
     */
    public void splashList() {
        HashMap<String, String> map = new HashMap<>();
        sendRequest(api.splashList(map), R.id.my_splash_list);
    }

}
