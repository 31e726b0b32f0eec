/*
 * Hosts the app's H5 home page in an X5BridgeWebView and exposes native features to page
 * JavaScript through named bridge handlers registered in initWebView. Handlers whose result comes
 * later (payment, message store, file choice) keep the page's callback in a field; the hosting
 * HomeWebActivity then calls setMsgAllData, setMsgsInfoData, addMsg, readMsg, clear,
 * onEventMainThread or onActivityResult, which answer through those fields. Video upload runs in
 * stages (uploadVideo, setUploadPoster, setUploadVideo or sendOnFailVideo) that share
 * postVideoBean and report each state to the page's videoPoster handler. refreshHandler starts an
 * 8-second retry loop that reloads the page until it reports loadingSuccess or the delegate is
 * hidden. initWebView must run before any loadUrl, and onDestroy cancels pending retries and
 * destroys the WebView.
 */
package com.cz.wakkaa.ui.home.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.FileProvider;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cz.wakkaa.R;
import com.cz.wakkaa.api.auth.bean.AliResource;
import com.cz.wakkaa.api.auth.bean.IsHomeBean;
import com.cz.wakkaa.api.auth.bean.ShareConfig;
import com.cz.wakkaa.api.my.bean.ImgsInfo;
import com.cz.wakkaa.api.my.bean.PayInfoResp;
import com.cz.wakkaa.api.video.bean.PostVideoBean;
import com.cz.wakkaa.base.CommonTitleBarDelegate;
import com.cz.wakkaa.db.msg.AddMsg;
import com.cz.wakkaa.db.msg.MsgAllItem;
import com.cz.wakkaa.db.msg.MsgsInfo;
import com.cz.wakkaa.db.msg.PushMsg;
import com.cz.wakkaa.logic.AccountManager;
import com.cz.wakkaa.ui.auth.LoginActivity;
import com.cz.wakkaa.ui.home.HomeWebActivity;
import com.cz.wakkaa.ui.home.SettingActivity;
import com.cz.wakkaa.ui.live.LiveActivity;
import com.cz.wakkaa.ui.widget.CustomController;
import com.cz.wakkaa.ui.widget.dialog.CommonDialog;
import com.cz.wakkaa.ui.widget.dialog.PosterShareDialog;
import com.cz.wakkaa.ui.widget.dialog.SelectPicDialog;
import com.cz.wakkaa.ui.widget.dialog.SelectVideoDialog;
import com.cz.wakkaa.ui.widget.dialog.SpeedDialog;
import com.cz.wakkaa.ui.widget.superPlayerView.CZSuperPlayerView;
import com.cz.wakkaa.ui.widget.x5WebView.jsbridge.CallBackFunction;
import com.cz.wakkaa.ui.widget.x5WebView.jsbridge.X5BridgeWebView;
import com.cz.wakkaa.ui.widget.x5WebView.jsbridge.X5BridgeWebViewClient;
import com.cz.wakkaa.utils.AppUtil;
import com.cz.wakkaa.utils.CacheUtil;
import com.cz.wakkaa.utils.CommonUtil;
import com.cz.wakkaa.utils.FileUtil;
import com.cz.wakkaa.utils.JsonUtils;
import com.cz.wakkaa.utils.VedioUtil.bean.VideoItemBean;
import com.cz.wakkaa.utils.WxHelper;
import com.google.gson.Gson;
import com.maning.imagebrowserlibrary.ImageEngine;
import com.maning.imagebrowserlibrary.MNImageBrowser;
import com.maning.imagebrowserlibrary.model.ImageBrowserConfig;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.xiao.nicevideoplayer.NiceVideoPlayer;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import library.common.App;
import library.common.framework.image.ImageLoaderFactory;
import library.common.util.APKUtils;
import library.common.util.LogUtils;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * @Description 首页web页面
 */
public class HomeWebDelegate extends CommonTitleBarDelegate {
    /**
     * Every bridge handler is registered on this WebView in initWebView, so re-running initWebView
     * registers them again on the same instance.
     */
    @BindView(R.id.webView)
    X5BridgeWebView webView;
    /**
     * Container layout: parent of the full-screen CZSuperPlayerView, anchor for the image browser,
     * and the view the WebView is detached from in onDestroy.
     */
    @BindView(R.id.view)
    RelativeLayout view;

    /**
     * Native player kept hidden until setFullScreen shows it; the controller's onBack hides it
     * again.
     */
    @BindView(R.id.nice_videoPlayer)
    NiceVideoPlayer videoPlayer;

    /**
     * Starts at the n_25dp resource value and is replaced by the system status_bar_height when
     * that resource exists; keyBoardShow adds it back to the WebView height.
     */
    private int statusBarHeight = 0;  //状态栏高度
    /**
     * Screen height in pixels, the base from which keyBoardShow subtracts the keyboard.
     */
    private int heightPixels = 0;

    /**
     * Set by the judgeHome handler; while true, goBack returns false so the back button closes the
     * activity instead of walking WebView history.
     */
    private boolean isHome = false;
    /**
     * Set only by the loadingSuccess handler; once true, refreshRun stops rescheduling itself.
     */
    private boolean isLoadingSuccess = false;//页面是否加载成功
    /**
     * Set in onHide; like isLoadingSuccess, it ends the retry loop at its next tick.
     */
    private boolean isHide = false;
    private boolean isShowPlayControl = false;
    /**
     * Guards the decor-view layout listener added by posterClick so repeated poster taps add it
     * once; it is never reset.
     */
    private boolean hasPosterLayoutListener = false;
    /**
     * Last URL after addAppIdVersion, reused by refreshRun and showRefreshDialog to reload the
     * same page.
     */
    private String mLoadUrl;
    /**
     * Single-Uri callback from the openFileChooser variants; each answering path calls
     * onReceiveValue once and then nulls it so it is not answered twice.
     */
    private ValueCallback<Uri> uploadFile;
    /**
     * Multi-Uri callback from onShowFileChooser, answered with a one-element array on success or
     * null on cancel or denial.
     */
    private ValueCallback<Uri[]> uploadFiles;
    /**
     * Created by fullScreenPlay and released in onDestroy when present.
     */
    private CZSuperPlayerView mSuperPlayer;

    /**
     * Request codes passed to startActivityForResult in openFileChooseProcess; onActivityResult
     * switches on them to tell a gallery pick from a camera shot.
     */
    static final int CHOOSE_REQUEST_CODE = 36865;
    static final int CHOOSE_CAMERA_REQUEST_CODE = 36866;

    /**
     * Upload record shared by the upload stages; status is 0 while in progress, 2 once the video
     * URL arrives and 3 on failure, while cancellation uses a separate bean with status 1.
     */
    private PostVideoBean postVideoBean;
    /**
     * Target file of the camera capture, set in onCamera and read back in onActivityResult.
     */
    public String imagePath;

    //微信支付回调
    private CallBackFunction wxPayFunction;
    //获取全部消息回调
    private CallBackFunction allMsgFunction;
    //获取更多消息回调
    private CallBackFunction getMoreMsgFunction;
    //添加消息回调
    private CallBackFunction addMsgFunction;
    //读取消息回调
    private CallBackFunction readMsgFunction;
    //清除消息回调
    private CallBackFunction clearMsgFunction;

    private CallBackFunction uploadVideoFunction;

    /**
     * Bound to the looper of the thread that builds the delegate; it runs refreshRun and onDestroy
     * removes refreshRun from it.
     */
    private Handler handler = new Handler();

    /**
     * Each tick that finds the page neither loaded nor hidden clears the WebView cache, re-runs
     * initWebView, reloads mLoadUrl and schedules itself again, so retries fall at 8, 16, 24 s and
     * so on after refreshHandler.
     */
    private Runnable refreshRun = new Runnable() {
        @Override
        public void run() {
            if (!isLoadingSuccess && !isHide) {
                showToast("您的当前网络有点差哦，我们正在继续努力加载中...");
                CacheUtil.getInstance().clearWebViewCache(getActivity());
                initWebView();
                // addAppIdVersion skips URLs already carrying &x-appversion=, so applying it again
                // on every retry adds nothing.
                mLoadUrl = addAppIdVersion(mLoadUrl);
                loadUrl("", mLoadUrl);
                handler.postDelayed(refreshRun, 8000L);
            }
        }
    };

    /**
     * Measures the status bar and screen, sets up the WebView, then wires clicks: tv_left always
     * finishes, ll_back first tries WebView history, and tv_title and iv_search fall to the
     * default branch and do nothing.
     */
    @Override
    public void initWidget() {
        super.initWidget();
        setTitle(R.string.home);
        setBackVisibility(View.GONE);
        statusBarHeight = CommonUtil.getDimens(R.dimen.n_25dp);
        // getIdentifier returns 0 when the resource is missing, which keeps the n_25dp fallback.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = this.getResources().getDimensionPixelSize(resourceId);
        }
        heightPixels = getResources().getDisplayMetrics().heightPixels;
        setBackVisibility(View.GONE);
        initWebView();
        setOnClickListener(v -> {
            switch (v.getId()) {
                case R.id.tv_left:
                    getActivity().finish();
                    break;
                case R.id.ll_back:
                    if (!goBack()) {
                        getActivity().finish();
                    }
                    break;
                default:
                    break;
            }

        }, R.id.tv_title, R.id.iv_search, R.id.ll_back, R.id.tv_left);
    }

    /**
     * Shows the loading view, which onPageFinished hides once the page finishes.
     */
    public void loadUrl(String title, String url) {
        setTitle(title);
        mLoadUrl = addAppIdVersion(url);
        showLoadView();
        LogUtils.d("loadUrl = " + mLoadUrl);
        webView.loadUrl(mLoadUrl);
    }

    /**
     * Same as the two-argument loadUrl, but passing true skips the loading view for a silent
     * reload.
     */
    public void loadUrl(String title, String url, boolean isHideView) {
        setTitle(title);
        mLoadUrl = addAppIdVersion(url);
        if (!isHideView) {
            showLoadView();
        }
        LogUtils.d("loadUrl = " + mLoadUrl);
        webView.loadUrl(mLoadUrl);
    }

    @SuppressLint("ResourceType")
    private void initWebView() {
        webView.setWebViewClient(new X5BridgeWebViewClient(webView) {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // tel: links open the dialer and return true so the WebView does not load them;
                // every other URL is left to X5BridgeWebViewClient.
                if (url.startsWith("tel:")) {
                    getActivity().startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
                    return true;
                } else
                    return super.shouldOverrideUrlLoading(webView, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                LogUtils.d("onPageStarted url = " + url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Pairs with showLoadView in loadUrl.
                super.onPageFinished(view, url);
                hideLoadView();
                LogUtils.d("onPageFinished url = " + url);
            }

            @Override
            public void onScaleChanged(WebView webView, float oldScale, float newScale) {
                super.onScaleChanged(webView, oldScale, newScale);
            }
        });
        //WebChromeClient
        webView.setWebChromeClient(new WebChromeClient() {

            IX5WebChromeClient.CustomViewCallback callback;
            View myVideoView;
            View myNormalView;

            @Override
            public void onHideCustomView() {
                if (callback != null) {
                    callback.onCustomViewHidden();
                    callback = null;
                }
                if (myVideoView != null) {
                    ViewGroup viewGroup = (ViewGroup) myVideoView.getParent();
                    viewGroup.removeView(myVideoView);
                    viewGroup.addView(myNormalView);
                }
            }

            @Override
            public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback customViewCallback) {
            }

            // All three openFileChooser overloads and onShowFileChooser store the page's callback
            // and open the same permission and picker flow.
            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType) {
                uploadFile = valueCallback;
                openFileChooseProcess();
            }

            public void openFileChooser(ValueCallback<Uri> valueCallback) {
                uploadFile = valueCallback;
                openFileChooseProcess();
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
                uploadFile = valueCallback;
                openFileChooseProcess();
            }

            // Returning true tells the WebView that filePathCallback will be answered later, from
            // onActivityResult or a cancel path.
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                uploadFiles = filePathCallback;
                openFileChooseProcess();
                return true;
            }

            @Override
            public boolean onJsConfirm(WebView webView, String url, String message, JsResult result) {
                return super.onJsConfirm(webView, url, message, result);
            }

            @Override
            public boolean onJsAlert(WebView webView, String url, String message, JsResult result) {
                return super.onJsAlert(null, url, message, result);
            }

            @Override
            public void onReceivedTitle(WebView webView, String title) {
                super.onReceivedTitle(webView, title);
                // Ignores empty titles and any title containing "http", so a page whose title is
                // its own URL does not replace the header text.
                if (!TextUtils.isEmpty(title)) {//防止后台返回的title返回url
                    if (!title.contains("http")) {
                        setTitle(title);
                    }
                }
            }

            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                super.onProgressChanged(webView, newProgress);
            }

        });

        // WebView download events are ignored; page downloads go through the downLoad bridge
        // handler.
        webView.setDownloadListener((url, userAgent, contentDisposition, mimetype, contentLength) -> {
        });
        WebSettings webSetting = webView.getSettings();
        //如果访问的页面中有Javascript，则webview必须设置支持Javascript
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        webSetting.setAllowFileAccess(true);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSetting.setSupportZoom(true);
        webSetting.setBuiltInZoomControls(true);
        webSetting.setUseWideViewPort(true);
        webSetting.setSupportMultipleWindows(false);
        webSetting.setAppCacheEnabled(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setJavaScriptEnabled(true);
        webSetting.setGeolocationEnabled(true);
        webSetting.setAppCacheMaxSize(Long.MAX_VALUE);
        webSetting.setAppCachePath(getActivity().getDir("appcache", Context.MODE_PRIVATE).getPath());
        webSetting.setDatabasePath(getActivity().getDir("databases", Context.MODE_PRIVATE).getPath());
        webSetting.setGeolocationDatabasePath(getActivity().getDir("geolocation", Context.MODE_PRIVATE).getPath());
        webSetting.setPluginState(WebSettings.PluginState.ON_DEMAND);
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);// 关闭webview中缓存
        //cookie
        CookieSyncManager.createInstance(getActivity());
        CookieSyncManager.getInstance().sync();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 不允许混合内容：安全页面不加载http资源
            webSetting.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        // Lets page media start without a user tap.
        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);

        // Prefix is wkapp-android/1.6.2(MODEL,RELEASE) with all spaces removed, then the default
        // user agent is appended with no separator; a model "Pixel 4" on release "11" gives
        // "wkapp-android/1.6.2(Pixel4,11)" followed directly by the default string.
        String ua = ("wkapp-android/1.6.2(" + android.os.Build.MODEL + ","
                + android.os.Build.VERSION.RELEASE + ")").replaceAll(" ", "");
        ua += webSetting.getUserAgentString();
        webSetting.setUserAgentString(ua);

        //登录
        webView.registerHandler("login", (data, callBackFunction) -> {
            CacheUtil.getInstance().clearWebViewCache(getActivity());
            AccountManager.getInstance().saveLoginResp(null);
            LoginActivity.start(getActivity());
            getActivity().finish();
        });
        //H5页面加载成功
        webView.registerHandler("loadingSuccess", (data, callBackFunction) -> {
            LogUtils.d("levin loadingSuccess data = " + data);
            isLoadingSuccess = true;
        });
        //点击项目分享
        webView.registerHandler("goShare", (data, callBackFunction) -> {
            LogUtils.d("levin goShare data = " + data);
            ShareConfig shareConfig = new Gson().fromJson(data, ShareConfig.class);
            WxHelper.getInstance(getActivity()).shareToWX(shareConfig.shareConfig, "wx_msg".equals(shareConfig.type) ? 0 : 1);
        });
        //H5获取微信key
        webView.registerHandler("getWxAppId", (data, callBackFunction) -> {
            LogUtils.d("levin getWxAppId");
            Map<String, String> map = new HashMap<>();
            map.put("appId", "YOUR_WX_APP_ID");
            callBackFunction.onCallBack(JsonUtils.mapToJsonStr(map));
        });

        // Empty data leaves isHome and the back button as they were; otherwise the back button is
        // hidden exactly when the page says it is the home page.
        webView.registerHandler("judgeHome", (data, callBackFunction) -> {
            if (!TextUtils.isEmpty(data)) {
                IsHomeBean isHomeBean = new Gson().fromJson(data, IsHomeBean.class);
                isHome = isHomeBean.isHome;
                setBackVisibility(isHomeBean.isHome ? View.GONE : View.VISIBLE);
            }
            LogUtils.d("judgeHomeggg" + data);
        });
        //H5上传视频
        webView.registerHandler("uploadVideo", (data, callBackFunction) -> {
            AndPermission.with(getActivity()).runtime()
                    .permission(Permission.Group.STORAGE, Permission.Group.CAMERA)
                    .onGranted(permissions -> {
                        SelectVideoDialog selectVideoDialog = SelectVideoDialog.create(data);
                        selectVideoDialog.setIOnClickListener(new VideoSelectCallback(this));
                        selectVideoDialog.show(((HomeWebActivity) getActivity()).getSupportFragmentManager(), "selectVideoDialog");
                    })
                    .onDenied(permissions -> {
                        showToast(getString(R.string.please_granted_permission));
                    }).start();

        });
        //获取客户端应用信息
        webView.registerHandler("getAppData", (data, callBackFunction) -> {
            LogUtils.d("levin getAppData");
            Map<String, String> map = new HashMap<>();
            map.put("appId", "1000");
            map.put("appVersion", "1.6.2");
            callBackFunction.onCallBack(JsonUtils.mapToJsonStr(map));
        });
        //H5调用微信支付功能
        webView.registerHandler("goPay", (data, callBackFunction) -> {
            LogUtils.d("levin goPay data = " + data);
            //支付结果通过事件返回, 先保存回调
            wxPayFunction = callBackFunction;
            PayInfoResp payInfoResp = new Gson().fromJson(data, PayInfoResp.class);
            if (payInfoResp != null) {
                WxHelper.getInstance(getActivity()).wxPay(payInfoResp.payInfo);
            }
        });
        //获取本地存储中的信息
        webView.registerHandler("getAllMsgPool", (data, callBackFunction) -> {
            LogUtils.d("levin getAllMsgPool data = " + data);
            JSONArray jsonArray = JsonUtils.getJSONArray(data);
            List<String> typeList = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    String type = jsonArray.getString(i);
                    typeList.add(type);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            //保存回调, 查询结果返回后调用
            allMsgFunction = callBackFunction;
            ((HomeWebActivity) getActivity()).findAll(typeList);
        });
        //获取更多消息
        webView.registerHandler("getMoreMsgs", (data, callBackFunction) -> {
            LogUtils.d("levin getMoreMsgs data = " + data);
            String key = JsonUtils.getValue(JsonUtils.getJSONObject(data), "key");
            String marker = JsonUtils.getValue(JsonUtils.getJSONObject(data), "marker");
            String limit = JsonUtils.getValue(JsonUtils.getJSONObject(data), "limit");
            if (TextUtils.isEmpty(marker)) {
                marker = System.currentTimeMillis() + "";
            }
            if (TextUtils.isEmpty(limit)) {
                limit = "20";
            }
            //保存回调, 查询结果返回后调用
            getMoreMsgFunction = callBackFunction;
            ((HomeWebActivity) getActivity()).findMsgs(key, Long.valueOf(marker), Integer.valueOf(limit));
        });
        //添加消息记录
        webView.registerHandler("addMsg", (data, callBackFunction) -> {
            LogUtils.d("levin addMsg data = " + data);
            String msg = JsonUtils.getValue(JsonUtils.getJSONObject(data), "msg");
            AddMsg addMsg = new Gson().fromJson(data, AddMsg.class);
            if (addMsg == null || addMsg.msg == null) {
                return;
            }
            PushMsg pushMsg = new PushMsg();
            pushMsg.type = addMsg.key;
            pushMsg.time = addMsg.msg.time;
            pushMsg.read = 0;
            pushMsg.content = msg;
            //保存回调, 操作结果返回后调用
            addMsgFunction = callBackFunction;
            ((HomeWebActivity) getActivity()).addMsg(pushMsg);
        });
        //读取消息
        webView.registerHandler("readMsgs", (data, callBackFunction) -> {
            LogUtils.d("levin readMsgs data = " + data);
            //保存回调, 操作结果返回后调用
            readMsgFunction = callBackFunction;
            ((HomeWebActivity) getActivity()).readMsg(JsonUtils.getValue(JsonUtils.getJSONObject(data), "key"));
        });
        //清除消息
        webView.registerHandler("clearMsgPool", (data, callBackFunction) -> {
            LogUtils.d("levin clearMsgPool data = " + data);
            //保存回调, 操作结果返回后调用
            clearMsgFunction = callBackFunction;
            ((HomeWebActivity) getActivity()).clearMsg(JsonUtils.getValue(JsonUtils.getJSONObject(data), "key"));
        });
        //进入直播详情页
        webView.registerHandler("goLive", (data, callBackFunction) -> {
            //活动id
            String liveId = JsonUtils.getValue(JsonUtils.getJSONObject(data), "liveId");
            //绑定的项目id
            String bundleId = JsonUtils.getValue(JsonUtils.getJSONObject(data), "bundleId");
            LiveActivity.start(getActivity(), liveId, bundleId);
        });
        //设置
        webView.registerHandler("appSettings", (data, callBackFunction) -> SettingActivity.start(getActivity()));
        //查看图片
        webView.registerHandler("viewImgs", (data, callBackFunction) -> {
            LogUtils.d("levin viewImgs data = " + data);
            ImgsInfo imgsInfo = new Gson().fromJson(data, ImgsInfo.class);
            if (imgsInfo == null) {
                return;
            }
            MNImageBrowser.with(getActivity())
                    .setIndicatorHide(false) //如果小于2张图片,页码指示器默认不显示|如果需要强制显示页码指示器请调用这-个方法,
                    .setScreenOrientationType(//屏幕模式,横竖屏切换
                            ImageBrowserConfig.ScreenOrientationType.ScreenOrientation_Portrait)
                    .setCurrentPosition(imgsInfo.urls.indexOf(imgsInfo.current))
                    .setImageEngine(new GlideImageEngine())//(图片加载引擎
                    .setImageList((ArrayList) imgsInfo.urls)//图片链接地址数据源
                    .show(view);//显示MNImagebrowser
        });
        //H5下载
        webView.registerHandler("downLoad", (data, callBackFunction) -> {
            String url = JsonUtils.getValue(JsonUtils.getJSONObject(data), "url");
            AppUtil.startDownloadIntent(getActivity(), url);
        });
        //海报分享
        webView.registerHandler("posterClick", (data, callBackFunction) -> {
            LogUtils.d("levin posterClick data = " + data);
            PosterShareDialog posterShareDialog = PosterShareDialog.create("");
            posterShareDialog.show(((HomeWebActivity) getActivity()).getSupportFragmentManager(), "posterShareDialog");
            posterShareDialog.setOnShareClickListener(new PosterShareCallback(this));

            // 只添加一次布局监听
            if (!hasPosterLayoutListener) {
                hasPosterLayoutListener = true;
                getActivity().getWindow().getDecorView().addOnLayoutChangeListener((view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
                    ArrayList<View> outViews = new ArrayList<>();
                    getActivity().getWindow().getDecorView().findViewsWithText(outViews, "下载",
                            View.FIND_VIEWS_WITH_TEXT);
                    if (outViews.size() > 0) {
                        View shareView = outViews.get(0);
                        shareView.setVisibility(View.GONE);
                        shareView.setOnClickListener(null);
                    }
                });
            }
            if (webView.getX5WebViewExtension() != null) {
                Bundle videoParams = new Bundle();
                videoParams.putBoolean("standardFullScreen", true);// true表示标准全屏，false表示X5全屏；不设置默认false，
                videoParams.putBoolean("supportLiteWnd", false);// false：关闭小窗；true：开启小窗；不设置默认true，
                videoParams.putInt("DefaultVideoScreen", 1);// 1：以页面内开始播放，2：以全屏开始播放；不设置默认：1
                webView.getX5WebViewExtension().invokeMiscMethod("setVideoParams", videoParams);
            }


        });

        //内置播放器切换全屏播放
        webView.registerHandler("fullScreen", (data, callBackFunction) -> {
            Log.e("wu", "【fullScreen】data:" + data);
            setFullScreen(data);
        });
        //移除x5视频播放控件
        webView.registerHandler("removeFullScreen", (data, callBackFunction) -> {
            getAllView();
        });
        //退出全屏/关闭
        webView.registerHandler("exitFullScreen", (data, callBackFunction) -> {

        });
    }

    /**
     * Reads src, title and currentTime in seconds; currentTime is rounded before scaling, so 12.6
     * becomes 13 and then 13000 ms. src must be present because url.contains is called on it. The
     * controller gets the whole JSON, and onBack returns its data to the page through
     * exitFullScreen.
     */
    private void setFullScreen(String data) {
        JSONObject json = JSON.parseObject(data);
        String url = json.getString("src");
        String title = json.getString("title");
        long currentTime = Math.round(json.getDouble("currentTime")) * 1000;
        Log.e("wu", "【setFullScreen】url:" + url);
        videoPlayer.setVisibility(View.VISIBLE);
        videoPlayer.setPlayerType(url.contains(".m3u8") ? 222 : 111); // IjkPlayer或MediaPlayer
        videoPlayer.setUp(url, null);
        CustomController controller = new CustomController(getActivity(), data);
        controller.setTitle(title); //播放视频的标题
        controller.setVideoListener(new CustomController.MyVideoListener() {
            @Override
            public void onBack(String data) {
                videoPlayer.setVisibility(View.GONE);
                webView.callHandler("exitFullScreen", data, response -> {
                });
            }

            @Override
            public void onSpeedDialog(float speed) {
                // onSpeed applies the chosen speed to the controller, and onDismiss restores its
                // UI state.
                SpeedDialog dialog = SpeedDialog.create(speed);
                dialog.setSpeedCallback(new SpeedDialog.SpeedCallback() {
                    @Override
                    public void onSpeed(float speed) {
                        controller.setPlaySpeed(speed);
                    }

                    @Override
                    public void onDismiss() {
                        controller.setUIState(true);
                    }
                });
                dialog.show(((HomeWebActivity) getActivity()).getSupportFM(), "SpeedDialog");
            }

            // Playback reports are forwarded to HomeWebActivity.watchAudioVideo.
            @Override
            public void onUploadWatch(String courseId, String visitToken, String watches) {
                ((HomeWebActivity) getActivity()).watchAudioVideo(courseId, visitToken, watches);
            }
        });
        videoPlayer.setController(controller);
        videoPlayer.enterFullScreen();
        // Disabling resume from the saved position lets start(currentTime) begin at the page's
        // position instead.
        videoPlayer.continueFromLastPosition(false);
        videoPlayer.start(currentTime);
    }

    /**
     * 全屏播放
     *
     * @param videoUrl
     */
    private void fullScreenPlay(String videoUrl) {
        setTitleVisibility(View.GONE);
        mSuperPlayer = new CZSuperPlayerView(getActivity());
        mSuperPlayer.setPlayerViewCallback(superPlayerViewCallback);
        mSuperPlayer.playVideoModel(videoUrl);
        mSuperPlayer.setBackgroundColor(getResources().getColor(R.color.black));
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        view.addView(mSuperPlayer, layoutParams);
    }

    /**
     * 上传视频
     */
    public void uploadVideo(VideoItemBean videoItemBean, Long taskId) {
        postVideoBean = new PostVideoBean();
        postVideoBean.taskId = taskId;
        postVideoBean.status = 0;
        postVideoBean.duration = (int) videoItemBean.getDuration() / 1000;
        sendDataToWb(postVideoBean);
        postVideoBean.url = videoItemBean.getPath();

        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(videoItemBean.getPath());
        try {
            retriever.release();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        //视频缩略图
        String thumbnailPath = FileUtil.saveBitmap(getVideoThumbnail(videoItemBean.getPath()), System.currentTimeMillis() + "");
        ((HomeWebActivity) getActivity()).uploadImg(thumbnailPath, "img", taskId);
    }

    //获取视频缩略图
    public Bitmap getVideoThumbnail(String videoPath) {
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        try {
            media.setDataSource(videoPath);
            return media.getFrameAtTime(); // 获取第一帧图片
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            try {
                media.release();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 通知H5取消上传
     *
     * @param taskId
     */
    public void sendDataToWb(Long taskId) {
        PostVideoBean cancelBean = new PostVideoBean();
        cancelBean.taskId = taskId;
        cancelBean.status = 1;
        sendDataToWb(cancelBean);
    }

    /**
     * Stage two, valid only after uploadVideo has created postVideoBean: sends the thumbnail URL
     * with status 0, then asks HomeWebActivity to upload postVideoBean.url, still the local path
     * here, as "file".
     */
    public void setUploadPoster(AliResource uploadResp, Long taskId) {
        postVideoBean.taskId = taskId;
        postVideoBean.status = 0;
        postVideoBean.imageUrl = uploadResp.getUrl();//缩略图
        sendDataToWb(postVideoBean);
        ((HomeWebActivity) getActivity()).uploadVideo(postVideoBean.url, "file");
    }

    /**
     * Final stage: replaces the local path with the uploaded URL and reports status 2.
     */
    public void setUploadVideo(AliResource uploadResp) {
        postVideoBean.status = 2;
        postVideoBean.url = uploadResp.getUrl();
        sendDataToWb(postVideoBean);
    }

    /**
     * Every upload state reaches the page as Gson JSON through the videoPoster handler; the page's
     * reply is only logged.
     */
    public void sendDataToWb(PostVideoBean data) {
        Log.i("uploadVideoRes", new Gson().toJson(data));
        webView.callHandler("videoPoster", new Gson().toJson(data), new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                Log.i("onCallBackonCallBack", data);
            }
        });
    }

    /**
     * Reports status 3 with whatever url and imageUrl the record already holds, then shows msg.
     */
    public void sendOnFailVideo(String msg) {
        postVideoBean.status = 3;
        sendDataToWb(postVideoBean);
        showToast(msg);
    }

    /**
     * Asks the page for the poster image; the reply's "base64" is a data URL, and the part after
     * the comma is the payload, so "data:image/png;base64,AAAA" yields "AAAA". onShare saves it
     * and shares with scene 0, and onSave writes it to the gallery, toasting failure when the
     * returned path is empty. Any other action only hides the progress shown by
     * PosterShareCallback.
     */
    public void getImage(String action) {
        webView.callHandler("getImage", action, data -> {
            hideProgress();
            if (action.equals("onShare")) {
                String base64 = JsonUtils.getValue(JsonUtils.getJSONObject(data), "base64");
                String savedPath = FileUtil.saveBitmap(base64.split(",")[1], System.currentTimeMillis() + "");
                WxHelper.getInstance(getActivity()).sharePicToWX(savedPath, 0);
            } else if (action.equals("onSave")) {
                String base64 = JsonUtils.getValue(JsonUtils.getJSONObject(data), "base64");
                String[] parts = base64.split(",");
                String sdpath = FileUtil.saveBmp2Gallery(getActivity(), parts[1], System.currentTimeMillis() + "");
                if (!TextUtils.isEmpty(sdpath)) {
                    showToast(getString(R.string.save_success));
                } else {
                    showToast(getString(R.string.save_fail));
                }
            }
        });
    }

    /**
     * Every exit answers the stored upload callbacks: denial and dialog cancel send null at once,
     * and camera and gallery choices are answered from onActivityResult.
     */
    private void openFileChooseProcess() {
        AndPermission.with(getActivity()).runtime()
                .permission(Permission.Group.STORAGE, Permission.Group.CAMERA)
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        SelectPicDialog selectPicDialog = SelectPicDialog.create();
                        selectPicDialog.show(((HomeWebActivity) getActivity()).getSupportFragmentManager(), "selectPicDialog");
                        selectPicDialog.setOnSelectClickListener(new SelectPicDialog.OnSelectClickListener() {
                            @Override
                            public void onCamera() {
                                // Names the file after the current time in milliseconds inside the
                                // app cache image directory.
                                imagePath = CommonUtil.getAppCacheImageDirPath() + System.currentTimeMillis() + ".jpg";
                                File file = new File(imagePath);
                                Uri uri = Uri.fromFile(file);
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    uri = FileProvider.getUriForFile(App.getInstance().getApplicationContext(), getActivity().getPackageName() + ".android7.fileprovider", file);
                                }
                                Intent intent = new Intent();
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                }
                                intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);

                                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                                getActivity().startActivityForResult(intent, CHOOSE_CAMERA_REQUEST_CODE);
                            }

                            @Override
                            public void onPhoto() {
                                // Any openable image through the system chooser; the picked Uri
                                // comes back in onActivityResult under CHOOSE_REQUEST_CODE.
                                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                                intent.addCategory(Intent.CATEGORY_OPENABLE);
                                intent.setType("image/*");
                                getActivity().startActivityForResult(Intent.createChooser(intent,
                                        "ImageItemBean Chooser"), CHOOSE_REQUEST_CODE);
                            }

                            @Override
                            public void onCancel() {
                                if (uploadFile != null) {
                                    uploadFile.onReceiveValue(null);
                                    uploadFile = null;
                                }

                                if (uploadFiles != null) {
                                    uploadFiles.onReceiveValue(null);
                                    uploadFiles = null;
                                }
                            }
                        });
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        showToast(getString(R.string.please_granted_permission));
                        if (uploadFile != null) {
                            uploadFile.onReceiveValue(null);
                            uploadFile = null;
                        }

                        if (uploadFiles != null) {
                            uploadFiles.onReceiveValue(null);
                            uploadFiles = null;
                        }
                    }
                })
                .start();
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_homeweb;
    }


    //接收微信支付的回调
    public void onEventMainThread(Message msg) {
        if (msg.what == R.id.event_wx_pay) {
            int errCode = (int) msg.obj;
            Map<String, Integer> map = new HashMap<>();
            map.put("errCode", errCode);
            String jsonStr = JsonUtils.mapToJsonStr(map);
            if (wxPayFunction != null) {
                wxPayFunction.onCallBack(jsonStr);
            }
            wxPayFunction = null;
        } else if (msg.what == R.id.event_refresh) {
            webView.reload();
        }
    }

    /**
     * With RESULT_OK a gallery pick answers with data.getData() and a camera shot answers with a
     * file Uri for imagePath; RESULT_CANCELED answers null. Other result codes, or RESULT_OK with
     * an unknown request code, leave the callbacks untouched.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    case CHOOSE_REQUEST_CODE:
                        if (uploadFile != null) {
                            Uri result = data == null || resultCode != Activity.RESULT_OK ? null : data.getData();
                            uploadFile.onReceiveValue(result);
                            uploadFile = null;
                        }

                        if (uploadFiles != null) {
                            Uri result = data == null || resultCode != Activity.RESULT_OK ? null : data.getData();
                            uploadFiles.onReceiveValue(new Uri[]{result});
                            uploadFiles = null;
                        }
                        break;
                    case CHOOSE_CAMERA_REQUEST_CODE:
                        if (!TextUtils.isEmpty(imagePath)) {
                            // 创建File对象，用于存储拍照后的图片
                            if (uploadFile != null) {
                                Uri result = Uri.fromFile(new File(imagePath));
                                uploadFile.onReceiveValue(result);
                                uploadFile = null;
                            }

                            if (uploadFiles != null) {
                                Uri result = Uri.fromFile(new File(imagePath));
                                uploadFiles.onReceiveValue(new Uri[]{result});
                                uploadFiles = null;
                            }
                        }
                        break;
                    default:
                        break;
                }
                break;
            case Activity.RESULT_CANCELED:
                if (uploadFile != null) {
                    uploadFile.onReceiveValue(null);
                    uploadFile = null;
                }

                if (uploadFiles != null) {
                    uploadFiles.onReceiveValue(null);
                    uploadFiles = null;
                }
                break;
            default:
                break;
        }
    }

    /**
     * 键盘弹起webView压缩
     */
    public void keyBoardShow(final int height) {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams layoutParams = webView.getLayoutParams();
                layoutParams.height = heightPixels - height - APKUtils
                        .dip2px(getActivity(), 44) + statusBarHeight;
                webView.setLayoutParams(layoutParams);
            }
        }, 100);
    }

    /**
     * 键盘收起webView压缩
     */
    public void keyBoardHide() {
        // The cast requires the WebView's parent to be a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) webView.getLayoutParams();
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        webView.setLayoutParams(layoutParams);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(refreshRun);
        view.removeView(webView);
        webView.removeAllViews();
        webView.destroy();
        if (mSuperPlayer != null) {
            mSuperPlayer.release();
            mSuperPlayer.resetPlayer();

        }
    }

    //监听播放状态
    private CZSuperPlayerView.OnSuperPlayerViewCallback superPlayerViewCallback =
            new CZSuperPlayerView.OnSuperPlayerViewCallback() {
                @Override
                public void onStartFullScreenPlay() {
                    Log.e("wu", "【OnSuperPlayerViewCallback】【onStartFullScreenPlay】");
                }

                @Override
                public void onStopFullScreenPlay(String data) {
                    Log.e("wu", "【OnSuperPlayerViewCallback】【onStopFullScreenPlay】");
                    webView.callHandler("exitFullScreen", data, response -> {
                    });
                    view.removeView(mSuperPlayer);
                    setTitleVisibility(View.VISIBLE);
                }
            };

    /**
     * Returns false on the home page or when there is no history, which tells the caller to finish
     * the activity.
     */
    public boolean goBack() {
        if (isHome) {
            return false;
        }
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        } else {
            return false;
        }
    }


    /**
     * 保存全局消息
     *
     * @param msgAlls
     */
    public void setMsgAllData(List<MsgAllItem> msgAlls) {
        List<Map> maps = new ArrayList<>();
        for (MsgAllItem msgAllItem : msgAlls) {
            Map<String, Object> map = new HashMap<>();
            map.put("key", msgAllItem.type);
            List<String> msgList = new ArrayList<>();
            for (PushMsg pushMsg : msgAllItem.msgs) {
                msgList.add(pushMsg.content);
            }
            map.put("list", msgList);
            map.put("unread", msgAllItem.unread);
            maps.add(map);
        }
        String allJsonStr = JsonUtils.arrayToJsonStr(maps);
        LogUtils.d("levin allJsonStr = " + allJsonStr);
        if (allMsgFunction != null) {
            allMsgFunction.onCallBack(allJsonStr);
        }
    }

    /**
     * 保存某类消息
     *
     * @param msgsInfo
     */
    public void setMsgsInfoData(MsgsInfo msgsInfo) {
        LogUtils.d("getMoreMsg size = " + msgsInfo.msgs.size());
        Map<String, Object> map = new HashMap<>();
        map.put("hasMore", msgsInfo.hasMore);
        List<String> list = new ArrayList<>();
        for (int i = 0; i < msgsInfo.msgs.size(); i++) {
            list.add(msgsInfo.msgs.get(i).content);
        }
        map.put("list", list);
        map.put("marker", msgsInfo.marker);
        String msgsJsonStr = JsonUtils.mapToJsonStr(map);
        LogUtils.d("levin msgsJsonStr = " + msgsJsonStr);
        if (getMoreMsgFunction != null) {
            getMoreMsgFunction.onCallBack(msgsJsonStr);
        }
    }

    /**
     * Passes HomeWebActivity's result through unchanged; nothing is sent if the page never called
     * addMsg.
     */
    public void addMsg(String data) {
        if (addMsgFunction != null) {
            addMsgFunction.onCallBack(data);
        }
    }

    /**
     * Answers the page's last clearMsgPool call with the activity's result string.
     */
    public void clear(String data) {
        if (clearMsgFunction != null) {
            clearMsgFunction.onCallBack(data);
        }
    }

    /**
     * Answers the page's last readMsgs call with the activity's result string.
     */
    public void readMsg(String data) {
        if (readMsgFunction != null) {
            readMsgFunction.onCallBack(data);
        }

    }

    @Override
    public void onHide() {
        super.onHide();
        isHide = true;
    }

    /**
     * Schedules the first retry 8 s out; refreshRun reschedules itself from there.
     */
    public void refreshHandler() {
        handler.postDelayed(refreshRun, 8000L);
    }

    /**
     * Image loader for MNImageBrowser, delegating each load to the default ImageLoaderFactory
     * loader.
     */
    public class GlideImageEngine implements ImageEngine {
        @Override
        public void loadImage(Context context, String url, ImageView imageView, View parent) {
            ImageLoaderFactory.createDefault().display(context, imageView, url);
        }
    }

    /**
     * Inserts the parameters before every "#/", so "index.html?t=1#/home" becomes
     * "index.html?t=1&appid=1000&x-appversion=1.6.2#/home"; an empty URL or one without "#/" comes
     * back unchanged.
     */
    public String addAppIdVersion(String url) {
        if (!TextUtils.isEmpty(url) && !url.contains("&x-appversion=")) {
            url = url.replace("#/", "&appid=1000&x-appversion=1.6.2#/");
        }
        return url;
    }

    /**
     * 提示刷新页面
     */
    public void showRefreshDialog() {
        CommonDialog.showDialog(getActivity(), "", getString(R.string.home_refresh), (dialog, which) -> {
            if (DialogInterface.BUTTON_POSITIVE == which) {
                loadUrl("", mLoadUrl);
            }
        });
    }

    /**
     * 获取webView中全屏播放button
     */
    private void getAllView() {
        List<View> allChildViews = getAllChildViews();//获取所有view
        getFullScreenId(allChildViews);
    }

    /**
     * 获取该activity下的所有 view
     *
     * @return
     */
    private List<View> getAllChildViews() {
        View view = getActivity().getWindow().getDecorView();
        return getAllChildViews(view);
    }

    /**
     * 获取传入的view的所有子view
     *
     * @param view
     * @return
     */
    private List<View> getAllChildViews(View view) {
        List<View> allchildren = new ArrayList<>();
        if (view instanceof ViewGroup) {
            ViewGroup vp = (ViewGroup) view;
            for (int i = 0; i < vp.getChildCount(); i++) {
                View viewchild = vp.getChildAt(i);
                allchildren.add(viewchild);
                allchildren.addAll(getAllChildViews(viewchild));
            }
        }
        return allchildren;
    }


    @SuppressLint("ResourceType")
    private void getFullScreenId(List<View> allChildViews) {
        for (View view : allChildViews) {
            if (view.toString().contains("com.tencent.mtt.video.internal.player.ui")) {  // 全屏全屏
                if (view instanceof ImageView) {
                    if (view.getId() == 0x0000002d) {
                        view.setOnClickListener(v -> {
                            webView.callHandler("enterFullScreen", "", response -> {
                            });
                        });
                        webView.callHandler("hideFullScreen", "", response -> {
                        });
                    }
                }
            }
        }
    }
}
