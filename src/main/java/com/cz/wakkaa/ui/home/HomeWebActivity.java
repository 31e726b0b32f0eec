/*
 * Hosts the web home page and its sub-pages, passing page requests on to local message storage,
 * file uploads and watch-record reporting. onCreate either loads a url it was given directly, or
 * fetches the home url and then checks for an update, either after the splash screen or at once.
 * Uploads run as a chain that shares uploadPath, uploadType and taskId: an upload token request, a
 * background post through OSSClientUtil, then a result call to the delegate. Replies from all four
 * logics arrive in onSuccess and onFailure and are sent on by request code.
 */
package com.cz.wakkaa.ui.home;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;

import com.cz.wakkaa.R;
import com.cz.wakkaa.api.auth.bean.AliResource;
import com.cz.wakkaa.api.my.bean.VersionInfo;
import com.cz.wakkaa.base.BaseActivity;
import com.cz.wakkaa.base.InfoResult;
import com.cz.wakkaa.db.msg.MsgAllItem;
import com.cz.wakkaa.db.msg.MsgsInfo;
import com.cz.wakkaa.db.msg.PushMsg;
import com.cz.wakkaa.logic.AuthLogic;
import com.cz.wakkaa.logic.LiveLogic;
import com.cz.wakkaa.logic.MsgLogic;
import com.cz.wakkaa.logic.MyLogic;
import com.cz.wakkaa.ui.home.view.HomeWebDelegate;
import com.cz.wakkaa.ui.widget.dialog.UpgradeDialog;
import com.cz.wakkaa.utils.CommonUtil;
import com.cz.wakkaa.utils.EventBusHelper;
import com.cz.wakkaa.utils.FileSizeUtil;
import com.cz.wakkaa.utils.OSSClientUtil;

import java.io.File;
import java.util.List;

import library.common.framework.task.Task;
import library.common.framework.task.TaskExecutor;
import library.common.util.APKUtils;

/**
 * 首页web页面: 加载首页链接, 为页面转发本地消息、上传和观看记录请求
 */
public class HomeWebActivity extends BaseActivity<HomeWebDelegate> {
    MyLogic myLogic;
    MsgLogic msgLogic;
    AuthLogic authLogic;
    LiveLogic liveLogic;

    /**
     * Set by upload and read by uploadRes once the token reply arrives; starting another upload
     * before then replaces both uploadPath and uploadType.
     */
    private String uploadPath;
    private String uploadType;
    /**
     * Only uploadImg sets it; uploadVideo leaves it unchanged, and it is passed back with the
     * poster result.
     */
    private Long taskId;

    public static void start(Context context, boolean isShowSplash) {
        Intent intent = new Intent(context, HomeWebActivity.class);
        intent.putExtra("isShowSplash", isShowSplash);
        // These flags clear the existing task, so this activity becomes the only one in it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    public static void start(Context context, String title, String url) {
        Intent intent = new Intent(context, HomeWebActivity.class);
        // Sub-pages never show the splash; their non-empty url makes onCreate skip the home url
        // request and the update check.
        intent.putExtra("isShowSplash", false);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    public static void startProduct(Context context, String title, String url, String from, String liveId, String bundleId) {
        // Opens the page the same way as start with only the title and url.
        start(context, title, url);
    }

    @Override
    protected Class<HomeWebDelegate> getDelegateClass() {
        return HomeWebDelegate.class;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        myLogic = findLogic(new MyLogic(this));
        msgLogic = findLogic(new MsgLogic(this));
        authLogic = findLogic(new AuthLogic(this));
        liveLogic = findLogic(new LiveLogic(this));
        // Paired with unregister in onDestroy; without it onEventMainThread would receive no
        // messages.
        EventBusHelper.register(this);

        String url = getIntent().getStringExtra("url");
        // A non-empty url marks a sub-page, which is loaded directly under the title from the
        // intent.
        if (!TextUtils.isEmpty(url)) {
            viewDelegate.loadUrl(getIntent().getStringExtra("title"), url);
            viewDelegate.refreshHandler();
        } else {
            requestData();
            // 启动页结束后发出event_check_update, 不显示启动页时直接检查更新
            if (getIntent().getBooleanExtra("isShowSplash", true)) {
                SplashActivity.start(this);
            } else {
                myLogic.checkUpdate(APKUtils.getVerName(this));
            }
        }
    }

    public void requestData() {
        viewDelegate.showLoadView();
        // The reply comes back as R.id.my_home_url; on failure the error view's retry calls this
        // method again.
        myLogic.homeUrl();
    }

    public void findAll(List<String> types) {
        msgLogic.findAll(types);
    }

    public void findMsgs(String key, long marker, int limit) {
        msgLogic.findMsgs(key, marker, limit);
    }

    public void addMsg(PushMsg msg) {
        msgLogic.addMsg(msg);
    }

    public void readMsg(String key) {
        msgLogic.readMsg(key, 1);
    }

    public void clearMsg(String key) {
        msgLogic.clearMsg(key);
    }

    /**
     * 上传视频缩略图, 成功后页面再上传视频
     */
    public void uploadImg(String localPath, String type, Long taskId) {
        this.taskId = taskId;
        upload(localPath, type);
    }

    public void uploadVideo(String localPath, String type) {
        upload(localPath, type);
    }

    private void upload(String localPath, String type) {
        // A null or empty path fails at once through sendOnFailVideo, images included, and sends
        // no request.
        if (TextUtils.isEmpty(localPath)) {
            viewDelegate.sendOnFailVideo(getString(R.string.upload_fail));
            return;
        }
        uploadPath = localPath;
        uploadType = type;
        // The cast truncates the value to int before it is sent with the file name for the token
        // request.
        int size = (int) FileSizeUtil.getFileOrFilesSize(localPath, 1);
        authLogic.uploadToken(type, new File(localPath).getName(), size);
    }

    private void uploadRes(AliResource aliResource) {
        // Copied into a local so the background task keeps this path even if a later upload
        // changes the field.
        String path = uploadPath;
        // Only the exact type "img" maps to upload_img; any other type, null included, is treated
        // as a video.
        int id = "img".equals(uploadType) ? R.id.upload_img : R.id.upload_video;
        TaskExecutor.getInstance().execute(findTask(new Task<InfoResult<AliResource>>(id, this) {
            @Override
            public InfoResult<AliResource> doInBackground() {
                String url = OSSClientUtil.postAvatar(aliResource, path, HomeWebActivity.this);
                // The result starts with code "-1" and carries aliResource in both cases. A
                // non-empty url from postAvatar switches the code to "0", while an empty one adds
                // the upload_fail message.
                InfoResult<AliResource> r = new InfoResult<>("-1");
                r.setResult(aliResource);
                if (!TextUtils.isEmpty(url)) {
                    r.setErrcode("0");
                } else {
                    r.setErrmsg(getString(R.string.upload_fail));
                }
                return r;
            }
        }));
    }

    /**
     * 上报观看记录, watches为WatchesInfo的json
     */
    public void watchAudioVideo(String courseId, String visitToken, String watches) {
        liveLogic.watchAudioVideo(courseId, visitToken, watches);
    }

    private void checkVersion(VersionInfo versionInfo) {
        // No dialog is shown when the info is missing, has no version, or exactly matches the
        // installed version name.
        if (versionInfo == null || TextUtils.isEmpty(versionInfo.version)
                || versionInfo.version.equals(APKUtils.getVerName(this))) {
            return;
        }
        // 用户忽略过的版本不再提示, 强制更新除外
        if (versionInfo.force != 1 && versionInfo.version.equals(CommonUtil.getSysMap("com.cz.wakkaa.SHARED_IGNORE_VERSION"))) {
            return;
        }
        UpgradeDialog.create(versionInfo).show(getSupportFragmentManager(), "upgradeDialog");
    }

    @Override
    protected void onSuccess(int requestCode, Object result, String msg) {
        super.onSuccess(requestCode, result, msg);
        switch (requestCode) {
            case R.id.my_home_url:
                // The home url reply is the url string itself, and it is loaded under the home
                // title.
                viewDelegate.loadUrl(getString(R.string.home), (String) result);
                viewDelegate.refreshHandler();
                break;
            case R.id.my_check_update:
                checkVersion((VersionInfo) result);
                break;
            case R.id.msg_find_all:
                viewDelegate.setMsgAllData((List<MsgAllItem>) result);
                break;
            case R.id.msg_find_msgs:
                viewDelegate.setMsgsInfoData((MsgsInfo) result);
                break;
            case R.id.msg_add:
                viewDelegate.addMsg((String) result);
                break;
            case R.id.msg_read:
                viewDelegate.readMsg((String) result);
                break;
            case R.id.msg_clear:
                viewDelegate.clear((String) result);
                break;
            case R.id.auth_upload_token:
                // A token reply continues the upload chain with the AliResource it returned.
                uploadRes((AliResource) result);
                break;
            case R.id.upload_img:
                // The taskId from the latest uploadImg call is handed back with the poster.
                viewDelegate.setUploadPoster((AliResource) result, taskId);
                break;
            case R.id.upload_video:
                viewDelegate.setUploadVideo((AliResource) result);
                break;
        }
    }

    @Override
    protected void onFailure(int requestCode, Object result, String failMsg, String msg) {
        super.onFailure(requestCode, result, failMsg, msg);
        switch (requestCode) {
            case R.id.my_home_url:
                // Clicking the error view calls requestData, which shows the loading view and asks
                // for the home url again.
                viewDelegate.showLoadError(msg, v -> requestData());
                viewDelegate.showToast(msg);
                break;
            case R.id.auth_upload_token:
            // All three upload steps report failure the same way, so the page gets a single
            // failure callback wherever the chain stopped.
            case R.id.upload_img:
            case R.id.upload_video:
                viewDelegate.sendOnFailVideo(msg);
                break;
        }
    }

    @Override
    public void onEventMainThread(Message msg) {
        super.onEventMainThread(msg);
        if (msg.what == R.id.event_check_update) {
            // This update check runs when the event named in onCreate's comment arrives.
            myLogic.checkUpdate(APKUtils.getVerName(this));
        }
        // Every message, the update event included, is still passed on to the delegate.
        viewDelegate.onEventMainThread(msg);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are passed on unchanged, after the base class has seen them.
        viewDelegate.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
    }

    /**
     * 页面为首页时离开, 否则返回上一页
     */
    @Override
    public void onBackPressed() {
        if (!viewDelegate.goBack()) {
            super.onBackPressed();
        }
    }
}
