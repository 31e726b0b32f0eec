/*
 * Hosts the app's in-app web screen: it sets up an X5 WebView, loads either a URL or an HTML
 * fragment, and exposes native features to page JavaScript through named bridge handlers. Handlers
 * that need data from the activity store their CallBackFunction in a field; the hosting
 * WebViewActivity then calls back into setMsgAllData, setMsgsInfoData, addMsg, readMsg or clear,
 * which answer the stored callback. File uploads follow a similar loop: the chrome client stores
 * the page's ValueCallback, openFileChooseProcess launches camera or gallery, and onActivityResult
 * delivers the chosen Uri and clears the callback. The activity also forwards events, keyboard
 * height changes and back presses into the matching public methods here.
 */
package com.cz.wakkaa.ui.home.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.FileProvider;

import butterknife.BindView;

import com.cz.wakkaa.R;
import com.cz.wakkaa.api.auth.bean.ShareConfig;
import com.cz.wakkaa.api.my.bean.ImgsInfo;
import com.cz.wakkaa.api.my.bean.PayInfoResp;
import com.cz.wakkaa.base.CommonTitleBarDelegate;
import com.cz.wakkaa.db.msg.AddMsg;
import com.cz.wakkaa.db.msg.MsgAllItem;
import com.cz.wakkaa.db.msg.MsgsInfo;
import com.cz.wakkaa.db.msg.PushMsg;
import com.cz.wakkaa.logic.AccountManager;
import com.cz.wakkaa.ui.auth.LoginActivity;
import com.cz.wakkaa.ui.home.HomeWebActivity;
import com.cz.wakkaa.ui.home.SettingActivity;
import com.cz.wakkaa.ui.home.WebViewActivity;
import com.cz.wakkaa.ui.live.LiveActivity;
import com.cz.wakkaa.ui.widget.dialog.PosterShareDialog;
import com.cz.wakkaa.ui.widget.dialog.SelectPicDialog;
import com.cz.wakkaa.ui.widget.x5WebView.jsbridge.BridgeHandler;
import com.cz.wakkaa.ui.widget.x5WebView.jsbridge.CallBackFunction;
import com.cz.wakkaa.ui.widget.x5WebView.jsbridge.X5BridgeWebView;
import com.cz.wakkaa.ui.widget.x5WebView.jsbridge.X5BridgeWebViewClient;
import com.cz.wakkaa.utils.AppUtil;
import com.cz.wakkaa.utils.CacheUtil;
import com.cz.wakkaa.utils.CommonUtil;
import com.cz.wakkaa.utils.FileUtil;
import com.cz.wakkaa.utils.JsonUtils;
import com.cz.wakkaa.utils.WxHelper;
import com.google.gson.Gson;
import com.maning.imagebrowserlibrary.ImageEngine;
import com.maning.imagebrowserlibrary.MNImageBrowser;
import com.maning.imagebrowserlibrary.model.ImageBrowserConfig;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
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
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * Delegate for the web screen layout; it depends on its activity being a WebViewActivity, because
 * several handlers and goBack cast getActivity() to that type.
 */
public class WebViewDelegate extends CommonTitleBarDelegate {
    /**
     * Parent of the WebView; onDestroy detaches the WebView from it, and the image browser opens
     * from it.
     */
    @BindView(R.id.view) RelativeLayout view;
    @BindView(R.id.webView) X5BridgeWebView webView;

    /**
     * Last URL passed to loadUrl; nothing else in this class reads it back.
     */
    String mLoadUrl;
    /**
     * Pending single-Uri callback from the older openFileChooser overloads. Each path that answers
     * it also sets it to null, so each callback gets at most one onReceiveValue call.
     */
    ValueCallback<Uri> uploadFile;
    /**
     * Pending multi-Uri callback from onShowFileChooser. It is answered and cleared by the same
     * paths as uploadFile.
     */
    ValueCallback<Uri[]> uploadFiles;
    /**
     * Request codes that let onActivityResult tell a gallery pick apart from a camera capture.
     */
    static final int CHOOSE_REQUEST_CODE = 0x9001;
    static final int CHOOSE_CAMERA_REQUEST_CODE = 0x9002;
    /**
     * Target file for the camera capture. onCamera sets it before launching the camera, and
     * onActivityResult reads it to build the Uri it returns.
     */
    public String imagePath;
    /**
     * Pending bridge callbacks. Each is set by its handler and answered later from outside, and a
     * new request overwrites the older one, so only the latest caller of each kind gets a reply.
     */
    CallBackFunction wxPayFunction;
    CallBackFunction allMsgFunction;
    CallBackFunction getMoreMsgFunction;
    CallBackFunction addMsgFunction;
    CallBackFunction readMsgFunction;
    CallBackFunction clearMsgFunction;

    /**
     * Both values are measured once in initWidget and used only by keyBoardShow.
     */
    int statusBarHeight = 0;
    int heightPixels = 0;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_homeweb;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        setTitle(R.string.home);
        // Uses a 25dp resource value as a fallback, then replaces it with the system
        // status_bar_height dimension when the platform defines one (identifier greater than 0).
        statusBarHeight = CommonUtil.getDimens(R.dimen.n_25dp);
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }
        heightPixels = getResources().getDisplayMetrics().heightPixels;

        // The back control stays hidden until the first page finishes loading; onPageFinished
        // shows it.
        setBackVisibility(View.GONE);
        initWebView();
        // tv_right and iv_search are registered but have empty cases. ll_back steps back through
        // the web history, and tv_left closes the screen directly.
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tv_right:
                        break;
                    case R.id.iv_search:
                        break;
                    case R.id.ll_back:
                        goBack();
                        break;
                    case R.id.tv_left:
                        getActivity().finish();
                        break;
                }
            }
        }, R.id.tv_right, R.id.iv_search, R.id.ll_back, R.id.tv_left);
    }

    /**
     * Same as the two-argument form with an empty title. onReceivedTitle can later replace that
     * title with the page's own.
     */
    public void loadUrl(String loadUrl) {
        loadUrl("", loadUrl);
    }

    public void loadUrl(String title, String loadUrl) {
        setTitle(title);
        mLoadUrl = loadUrl;
        // The loading view shown here is hidden in onPageFinished, so a page that never finishes
        // keeps it on screen.
        showLoadView();
        webView.loadUrl(mLoadUrl);
    }

    /**
     * Wraps an HTML fragment in a fixed-viewport page and loads it against the asset base URL, so
     * relative references resolve inside android_asset. Empty input returns early and loads
     * nothing.
     */
    public void loadDataWithBaseURL(String noticeContent) {
        if (TextUtils.isEmpty(noticeContent)) {
            return;
        }
        boolean hasContent = !TextUtils.isEmpty(noticeContent);
        noticeContent = getNewContent(noticeContent);
        // After getNewContent rewrites each video element, the regex renames its tags to img,
        // opening and closing alike. For example, "<video src=a>" becomes "<img src=a>" and
        // "</video>" becomes "</img>", so the page shows the placeholder image that carries the
        // click handler.
        String webData = hasContent ? "<html><head> <meta name=\"viewport\" content=" +
                "\"width=device-width, initial-scale=1.0," +
                "minimum-scale=" + "1.0, maximum-scale=1.0, user-scalable=no\"> <link" +
                " rel=\"stylesheet\" type=" + "\"text/css\" href=\"\" /></head><body>"
                + noticeContent.replaceAll("<(/?)video\\b", "<$1img") + "</body></html>" : noticeContent;
        webView.loadDataWithBaseURL("file:///android_asset/", webData, "text/html", "UTF-8", null);
    }

    /**
     * Parses the fragment with Jsoup, stretches every img to full width with automatic height, and
     * turns each video into a clickable placeholder. Empty input gives an empty string.
     */
    private String getNewContent(String htmltext) {
        if (TextUtils.isEmpty(htmltext)) {
            return "";
        }
        Document doc = Jsoup.parse(htmltext);
        Elements elements = doc.getElementsByTag("img");
        Elements videoElements = doc.getElementsByTag("video");
        for (Element element : elements) {
            element.attr("width", "100%").attr("height", "auto");
        }

        for (Element videoElement : videoElements) {
            // Keeps the real video source before overwriting src with a fixed image URL. The real
            // source is then passed to playVedio on click and sent through the JavaScript bridge.
            String uri = videoElement.attr("src");
            videoElement.attr("src", "http://sandbox-f1.example/testOSS/3/1/151988454123505mir8bcp58.jpg");
            videoElement.attr("style", "width:720dp");
            // JSONObject.quote wraps the source in escaped double quotes. For example, a source of
            // a"b becomes "a\"b", so quotes in the URL cannot break out of the onclick attribute.
            videoElement.attr("onclick", "playVedio(" + JSONObject.quote(uri) + ")");
            videoElement.append("<script>\n" +
                    "function playVedio(src)\n" +
                    "{\n" +
                    "window.WebViewJavascriptBridge.send(src);\n" +
                    "}\n" +
                    "</script> \n");
        }
        // Returns the whole document that Jsoup built, including the html, head and body wrappers
        // it adds around the fragment.
        return doc.toString();
    }

    // WebView加载web资源
    private void initWebView() {
        // The X5BridgeWebViewClient subclass keeps the bridge's own URL handling by delegating to
        // super for everything except tel: links.
        webView.setWebViewClient(new X5BridgeWebViewClient(webView) {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtils.d("url = " + url);
                // Hands tel: links to the dialer and returns true, so the WebView does not try to
                // load them as pages.
                if (url.startsWith("tel:")) {
                    getActivity().startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                LogUtils.d("onPageStarted url = " + url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                hideLoadView();
                if (webView.canGoBack()) {
                    setBackVisibility(View.VISIBLE);
                } else {
                    setBackVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onScaleChanged(WebView view, float oldScale, float newScale) {
                super.onScaleChanged(view, oldScale, newScale);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            // Custom-view state. onHideCustomView reads it, but onShowCustomView never sets it, so
            // the callback and video view stay null.
            IX5WebChromeClient.CustomViewCallback callback;
            View myVideoView; //自定义视频
            View myNormalView;  //网页视图

            // The three openFileChooser overloads cover the older single-file chooser signatures.
            // Each stores the callback in the outer field and starts the same permission and
            // picker flow.
            public void openFileChooser(ValueCallback<Uri> uploadFile) {
                WebViewDelegate.this.uploadFile = uploadFile;
                openFileChooseProcess();
            }

            public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType) {
                WebViewDelegate.this.uploadFile = uploadFile;
                openFileChooseProcess();
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
                WebViewDelegate.this.uploadFile = uploadFile;
                openFileChooseProcess();
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                WebViewDelegate.this.uploadFiles = filePathCallback;
                openFileChooseProcess();
                return true;
            }

            @Override
            public boolean onJsConfirm(WebView webView, String url, String message, JsResult result) {
                return super.onJsConfirm(webView, url, message, result);
            }

            @Override
            public void onHideCustomView() {
                if (callback != null) {
                    callback.onCustomViewHidden();
                    callback = null;
                }

                // 移除视频视图，显示网页视图
                if (myVideoView != null) {
                    ViewGroup parent = (ViewGroup) myVideoView.getParent();
                    parent.removeView(myVideoView);
                    parent.addView(myNormalView);
                }
            }

            @Override
            public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
            }

            @Override
            public boolean onJsAlert(WebView webView, String url, String message, JsResult result) {
                return super.onJsAlert(null, url, message, result);
            }

            @Override
            public void onReceivedTitle(WebView webView, String title) {
                super.onReceivedTitle(webView, title);
                // Skips empty titles and any title containing "http", so a page whose title is
                // just its URL leaves the current header unchanged.
                if (!TextUtils.isEmpty(title) && !title.contains("http")) {
                    WebViewDelegate.this.setTitle(title);
                }

            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        });

        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            }
        });

        // JavaScript, DOM storage and the cache are enabled for the bridge pages. The cache,
        // database and geolocation stores live in app-private directories created by getDir.
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setAllowFileAccess(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setUseWideViewPort(true);
        settings.setSupportMultipleWindows(false);
        settings.setAppCacheEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptEnabled(true);
        settings.setGeolocationEnabled(true);
        settings.setAppCacheMaxSize(Long.MAX_VALUE);
        settings.setAppCachePath(getActivity().getDir("appcache", Context.MODE_PRIVATE).getPath());
        settings.setDatabasePath(getActivity().getDir("databases", Context.MODE_PRIVATE).getPath());
        settings.setGeolocationDatabasePath(getActivity().getDir("geolocation", Context.MODE_PRIVATE).getPath());
        settings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        // createInstance must run before getInstance, which only returns the already created
        // singleton.
        CookieSyncManager.createInstance(getActivity());
        CookieSyncManager.getInstance().sync();

        // 不允许混合内容：安全页面不加载http资源
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        // Builds a prefix from app version, device model and OS release, removes every space, then
        // appends the engine's default user agent. For example, model "Model X" on release 13
        // gives "wkapp-android/1.6.2(ModelX,13)" followed by the default string.
        String agent = "wkapp-android/1.6.2(" + Build.MODEL + "," + Build.VERSION.RELEASE + ")";
        agent = agent.replaceAll(" ", "") + settings.getUserAgentString();
        settings.setUserAgentString(agent);
        // Allows media to start without a tap, so page scripts can start playback.
        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        // 注册给JS调用的方法
        webView.registerHandler("login", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                CacheUtil.getInstance().clearWebViewCache(getActivity());
                AccountManager.getInstance().saveLoginResp(null);
                LoginActivity.start(getActivity());
                getActivity().finish();
            }
        });

        webView.registerHandler("goShare", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                LogUtils.d("jordan goShare data = " + data);
                // Expects JSON with shareConfig and type fields. A type of exactly "wx_msg" passes
                // 0 to shareToWX, and any other type, null included, passes 1.
                ShareConfig shareConfig = new Gson().fromJson(data, ShareConfig.class);
                WxHelper.getInstance(getActivity()).shareToWX(shareConfig.shareConfig, !"wx_msg".equals(shareConfig.type) ? 1 : 0);
            }
        });

        webView.registerHandler("getWxAppId", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Replies to the page with a one-key JSON object holding the appId value.
                Map<String, String> stringMap = new HashMap<>();
                stringMap.put("appId", "YOUR_WX_APP_ID");
                function.onCallBack(JsonUtils.mapToJsonStr(stringMap));
            }
        });

        webView.registerHandler("getAppData", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Replies with fixed app data. The same version literal also appears in the user
                // agent set in initWebView, so a version change needs both places updated.
                Map<String, String> stringMap = new HashMap<>();
                stringMap.put("appId", "1000");
                stringMap.put("appVersion", "1.6.2");
                function.onCallBack(JsonUtils.mapToJsonStr(stringMap));
            }
        });

        webView.registerHandler("goPay", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                LogUtils.d("jordan goPay data = " + data);
                // The callback is kept until WeChat reports the payment result through
                // onEventMainThread. Payment only starts when the JSON parses to a non-null
                // object.
                wxPayFunction = function;
                PayInfoResp payInfoResp = new Gson().fromJson(data, PayInfoResp.class);
                if (payInfoResp != null) {
                    WxHelper.getInstance(getActivity()).wxPay(payInfoResp.payInfo);
                }
            }
        });

        webView.registerHandler("getAllMsgPool", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                LogUtils.d("jordan getAllMsgPool data = " + data);
                // Expects a JSON array of type strings. Entries that getString cannot read are
                // logged and skipped, so the list may be shorter than the array.
                JSONArray jsonArray = JsonUtils.getJSONArray(data);
                List<String> typeList = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    try {
                        typeList.add(jsonArray.getString(i));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // WebViewActivity.findAll answers later through setMsgAllData, which uses this
                // stored callback.
                allMsgFunction = function;
                ((WebViewActivity) getActivity()).findAll(typeList);
            }
        });

        webView.registerHandler("getMoreMsgs", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                LogUtils.d("jordan getMoreMsgs data = " + data);

                // Reads key, marker and limit from the same JSON, parsing it once per field.
                String key = JsonUtils.getValue(JsonUtils.getJSONObject(data), "key");
                String marker = JsonUtils.getValue(JsonUtils.getJSONObject(data), "marker");
                String limit = JsonUtils.getValue(JsonUtils.getJSONObject(data), "limit");

                // A missing marker defaults to the current time in milliseconds and a missing
                // limit to 20. Values that are present must be numeric, because Long.valueOf and
                // Integer.valueOf throw NumberFormatException otherwise.
                if (TextUtils.isEmpty(marker))
                    marker = System.currentTimeMillis() + "";
                if (TextUtils.isEmpty(limit))
                    limit = "20";
                // WebViewActivity.findMsgs answers later through setMsgsInfoData.
                getMoreMsgFunction = function;
                ((WebViewActivity) getActivity()).findMsgs(key, Long.valueOf(marker), Integer.valueOf(limit));
            }
        });

        webView.registerHandler("addMsg", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                LogUtils.d("jordan addMsg data = " + data);
                // The msg field is kept as its raw JSON text and stored as the message content.
                // Gson parses the same data separately to read key and time.
                String msgJson = JsonUtils.getValue(JsonUtils.getJSONObject(data), "msg");
                AddMsg addMsg = new Gson().fromJson(data, AddMsg.class);
                // Builds an unread PushMsg only when both the payload and its msg parse. Otherwise
                // the callback is neither stored nor answered.
                if (addMsg != null && addMsg.msg != null) {
                    PushMsg msg = new PushMsg();
                    msg.type = addMsg.key;
                    msg.time = addMsg.msg.time;
                    msg.read = 0;
                    msg.content = msgJson;
                    addMsgFunction = function;
                    ((WebViewActivity) getActivity()).addMsg(msg);
                }
            }
        });

        webView.registerHandler("readMsgs", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                LogUtils.d("jordan readMsgs data = " + data);
                // The activity's readMsg reports back through the readMsg method below, which
                // answers this stored callback.
                readMsgFunction = function;
                ((WebViewActivity) getActivity()).readMsg(JsonUtils.getValue(JsonUtils.getJSONObject(data), "key"));
            }
        });

        webView.registerHandler("clearMsgPool", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                LogUtils.d("jordan clearMsgPool data = " + data);
                // The activity's clearMsg reports back through clear, which answers this stored
                // callback.
                clearMsgFunction = function;
                ((WebViewActivity) getActivity()).clearMsg(JsonUtils.getValue(JsonUtils.getJSONObject(data), "key"));
            }
        });

        webView.registerHandler("goLive", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Opens the live screen with the liveId and bundleId strings from the page. The
                // callback is not answered.
                LiveActivity.start(getActivity(), JsonUtils.getValue(JsonUtils.getJSONObject(data), "liveId"),
                        JsonUtils.getValue(JsonUtils.getJSONObject(data), "bundleId"));
            }
        });

        webView.registerHandler("appSettings", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                SettingActivity.start(getActivity());
            }
        });

        webView.registerHandler("viewImgs", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                LogUtils.d("jordan viewImgs data = " + data);
                // Expects urls and current fields. The opening position is the index of current
                // within urls, which is -1 when current is not in the list.
                ImgsInfo imgsInfo = new Gson().fromJson(data, ImgsInfo.class);
                if (imgsInfo == null)
                    return;
                MNImageBrowser.with(getActivity())
                        .setIndicatorHide(false) //设置是否显示指示器
                        .setScreenOrientationType(ImageBrowserConfig.ScreenOrientationType.ScreenOrientation_Portrait) //设置屏幕方向
                        .setCurrentPosition(imgsInfo.urls.indexOf(imgsInfo.current)) //设置当前位置
                        .setImageEngine(new GlideImageEngine()) //设置图片加载引擎
                        .setImageList((ArrayList<String>) imgsInfo.urls) //设置图片url集合
                        .show(view); //从哪个View开始
            }
        });

        webView.registerHandler("downLoad", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Passes the url field to AppUtil.startDownloadIntent; the page gets no reply.
                AppUtil.startDownloadIntent(getActivity(), JsonUtils.getValue(JsonUtils.getJSONObject(data), "url"));
            }
        });

        webView.registerHandler("posterClick", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                LogUtils.d("jordan posterClick data = " + data);
                // Both dialog actions show a progress indicator and ask the page for the poster
                // image. getImage hides the indicator when the page replies.
                PosterShareDialog posterShareDialog = PosterShareDialog.create("");
                posterShareDialog.show(((WebViewActivity) getActivity()).getSupportFragmentManager(), "posterShareDialog");
                posterShareDialog.setOnShareClickListener(new PosterShareDialog.OnShareClickListener() {
                    @Override
                    public void onShare() {
                        showProgress("", true);
                        getImage("onShare");
                    }

                    @Override
                    public void onSave() {
                        showProgress("", true);
                        getImage("onSave");
                    }
                });
            }
        });
    }

    /**
     * Asks the page's getImage handler for the poster as JSON with a base64 field. The part after
     * the first comma is taken as the encoded image data, so a reply without a comma throws
     * ArrayIndexOutOfBoundsException. "onShare" saves the image and shares it to WeChat, and
     * "onSave" stores it in the gallery and reports the result with a toast.
     */
    public void getImage(String type) {
        webView.callHandler("getImage", type, new CallBackFunction() {
            @Override
            public void onCallBack(String s) {
                hideProgress();
                if (type.equals("onShare")) {
                    String saveImgPath = FileUtil.saveBitmap(JsonUtils.getValue(JsonUtils.getJSONObject(s), "base64").split(",")[1], System.currentTimeMillis() + "");
                    WxHelper.getInstance(getActivity()).sharePicToWX(saveImgPath, 0);
                } else if (type.equals("onSave")) {
                    String base64 = JsonUtils.getValue(JsonUtils.getJSONObject(s), "base64");
                    String[] parts = base64.split(",");
                    String imgSavePath = FileUtil.saveBmp2Gallery(getActivity(), parts[1], System.currentTimeMillis() + "");
                    if (!TextUtils.isEmpty(imgSavePath)) {
                        showToast(getString(R.string.save_success));
                    } else {
                        showToast(getString(R.string.save_fail));
                    }
                }
            }
        });
    }

    // 安卓选择文件flag
    private void openFileChooseProcess() {
        // Requests the storage and camera permission groups before showing the picker. If they are
        // denied, both pending upload callbacks are answered with null.
        AndPermission.with(getActivity())
                .runtime()
                .permission(Permission.Group.STORAGE, Permission.Group.CAMERA)
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        SelectPicDialog selectPicDialog = SelectPicDialog.create();
                        selectPicDialog.show(((WebViewActivity) getActivity()).getSupportFragmentManager(), "selectPicDialog");
                        selectPicDialog.setOnSelectClickListener(new SelectPicDialog.OnSelectClickListener() {
                            @Override
                            public void onCamera() {
                                // The capture file name is the current time in milliseconds plus
                                // .jpg in the app's image cache directory. imagePath keeps it for
                                // onActivityResult.
                                imagePath = CommonUtil.getAppCacheImageDirPath() + System.currentTimeMillis() + ".jpg";
                                File imgFile = new File(imagePath);
                                Uri uri = Uri.fromFile(imgFile);
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    uri = FileProvider.getUriForFile(App.getInstance().getApplicationContext(), getActivity().getPackageName() + ".android7.fileprovider", imgFile);
                                }
                                Intent intent = new Intent();
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                                getActivity().startActivityForResult(intent, CHOOSE_CAMERA_REQUEST_CODE);
                            }

                            @Override
                            public void onPhoto() {
                                // Opens any app that can return an openable image. The result
                                // arrives as CHOOSE_REQUEST_CODE.
                                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                                intent.addCategory(Intent.CATEGORY_OPENABLE);
                                intent.setType("image/*");
                                getActivity().startActivityForResult(
                                        Intent.createChooser(intent, "ImageItemBean Chooser"),
                                        CHOOSE_REQUEST_CODE);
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

    /**
     * Handles bus events on the main thread. A WeChat payment result is sent to the page as
     * {"errCode": n}, and the stored callback is cleared so it is answered only once. A refresh
     * event reloads the current page.
     */
    public void onEventMainThread(Message msg) {
        if (msg.what == R.id.event_wx_pay) {
            // msg.obj must be a boxed Integer. Any other type makes this cast throw.
            int errCode = (int) msg.obj;
            Map<String, Integer> map = new HashMap<>();
            map.put("errCode", errCode);
            String data = JsonUtils.mapToJsonStr(map);
            if (wxPayFunction != null) {
                wxPayFunction.onCallBack(data);
            }
            wxPayFunction = null;
        } else if (msg.what == R.id.event_refresh) {
            webView.reload();
        }
    }

    // 把选择的图片回传给网页的文件选择器
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only RESULT_OK and RESULT_CANCELED are handled. Any other result code leaves the pending
        // callbacks unanswered.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case CHOOSE_REQUEST_CODE:
                    if (uploadFile != null) {
                        // A gallery result with no intent sends null to the single-Uri callback,
                        // and a one-element array holding null to the multi-Uri callback.
                        Uri result = intent == null || resultCode != Activity.RESULT_OK ? null : intent.getData();
                        uploadFile.onReceiveValue(result);
                        uploadFile = null;

                    }
                    if (uploadFiles != null) {
                        Uri result = intent == null || resultCode != Activity.RESULT_OK ? null : intent.getData();
                        uploadFiles.onReceiveValue(new Uri[]{result});
                        uploadFiles = null;
                    }
                    break;
                case CHOOSE_CAMERA_REQUEST_CODE:
                    // Without a capture path there is nothing to deliver, so the method returns
                    // and leaves both callbacks pending.
                    if (TextUtils.isEmpty(imagePath))
                        return;
                    if (uploadFile != null) {
                        Uri uri = Uri.fromFile(new File(imagePath));
                        uploadFile.onReceiveValue(uri);
                        uploadFile = null;
                    }
                    if (uploadFiles != null) {
                        Uri uri = Uri.fromFile(new File(imagePath));
                        uploadFiles.onReceiveValue(new Uri[]{uri});
                        uploadFiles = null;
                    }
                    break;
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            // A cancelled picker or camera answers both callbacks with null so the page can open
            // its chooser again.
            if (uploadFile != null) {
                uploadFile.onReceiveValue(null);
                uploadFile = null;
            }
            if (uploadFiles != null) {
                uploadFiles.onReceiveValue(null);
                uploadFiles = null;
            }
        }
    }

    /**
     * Shrinks the WebView to the space above the keyboard after a 100 ms delay. Height is screen
     * height minus keyboard height minus a 44dp bar plus the status bar. For example, with 1920
     * px, an 800 px keyboard, 44dp = 132 px and a 75 px status bar, the result is 1920 - 800 - 132
     * + 75 = 1063 px. new Handler() binds to the calling thread's Looper, so this must be called
     * from a Looper thread such as the main thread.
     */
    public void keyBoardShow(int height) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams params = webView.getLayoutParams();
                params.height = heightPixels - height - APKUtils.dip2px(getActivity(), 44) + statusBarHeight;
                webView.setLayoutParams(params);
            }
        }, 100);

    }

    /**
     * Restores full height. This cast requires the WebView's parent to be a RelativeLayout.
     */
    public void keyBoardHide() {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) webView.getLayoutParams();
        lp.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        webView.setLayoutParams(lp);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the WebView from its parent and clears its children before destroy is called.
        view.removeView(webView);
        webView.removeAllViews();
        webView.destroy();
    }

    /**
     * Steps back through web history first. Once history runs out, a screen opened from a push
     * starts HomeWebActivity when the bottom activity reported by the UI state helper is a
     * WebViewActivity, and then this screen finishes in every case.
     */
    public void goBack() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            if (((WebViewActivity) getActivity()).isPush) {
                Activity activity = App.getInstance().getUiStateHelper().getBottomActivity();
                if (activity instanceof WebViewActivity) {
                    HomeWebActivity.start(getActivity(), false);
                }
            }
            getActivity().finish();
        }
    }

    /**
     * Builds a JSON array with one object per type, in the form {"key": type, "list":
     * [content...], "unread": n}, and answers the stored getAllMsgPool callback. Without a stored
     * callback the result is only logged.
     */
    public void setMsgAllData(List<MsgAllItem> msgAllItems) {
        List<Map<String, Object>> mapList = new ArrayList<>();
        for (int i = 0; i < msgAllItems.size(); i++) {
            MsgAllItem msgAllItem = msgAllItems.get(i);
            Map<String, Object> map = new HashMap<>();
            map.put("key", msgAllItem.type);

            List<String> msgS = new ArrayList<>();
            for (PushMsg msg : msgAllItem.msgs) {
                msgS.add(msg.content);
            }
            map.put("list", msgS);
            map.put("unread", msgAllItem.unread);
            mapList.add(map);
        }
        String allJsonStr = JsonUtils.arrayToJsonStr(mapList);
        LogUtils.d("jordan allJsonStr = " + allJsonStr);
        if (allMsgFunction != null)
            allMsgFunction.onCallBack(allJsonStr);
    }

    /**
     * Replies to getMoreMsgs with {"hasMore", "list", "marker"}. Here list holds each message's
     * raw content string in order, and marker comes from the MsgsInfo for the next page.
     */
    public void setMsgsInfoData(MsgsInfo msgsInfo) {
        LogUtils.d("getMoreMsg size = " + msgsInfo.msgs.size());
        Map<String, Object> map = new HashMap<>();
        map.put("hasMore", msgsInfo.hasMore);
        List<String> msgs = new ArrayList<>();
        for (int i = 0; i < msgsInfo.msgs.size(); i++) {
            msgs.add(msgsInfo.msgs.get(i).content);
        }
        map.put("list", msgs);
        map.put("marker", msgsInfo.marker);
        String msgsJsonStr = JsonUtils.mapToJsonStr(map);
        LogUtils.d("jordan msgsJsonStr = " + msgsJsonStr);
        if (getMoreMsgFunction != null)
            getMoreMsgFunction.onCallBack(msgsJsonStr);
    }

    /**
     * These three methods relay the activity's result string unchanged to the latest stored
     * addMsg, clearMsgPool or readMsgs callback. They do nothing if that request never arrived.
     */
    public void addMsg(String data) {
        if (addMsgFunction != null)
            addMsgFunction.onCallBack(data);
    }

    public void clear(String data) {
        if (clearMsgFunction != null)
            clearMsgFunction.onCallBack(data);
    }

    public void readMsg(String data) {
        if (readMsgFunction != null)
            readMsgFunction.onCallBack(data);
    }

    /**
     * Image engine for the image browser. It hands each URL to the default loader from
     * ImageLoaderFactory.
     */
    public class GlideImageEngine implements ImageEngine {

        @Override
        public void loadImage(Context context, String url, ImageView imageView, View view) {
            ImageLoaderFactory.createDefault().display(context, imageView, url);
        }
    }
}
