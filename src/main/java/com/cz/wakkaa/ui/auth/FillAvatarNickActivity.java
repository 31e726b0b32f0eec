/*
 * Screen where a signed-in user sets a nickname and an optional avatar. On submit with a picked
 * image, three steps run in order. First an uploadToken request, then a background upload of the
 * file, then updateProfile with the nick and the avatar url. Without an image it sends
 * updateProfile with the nick only. A successful profile update saves the user into AccountManager
 * and restarts at HomeWebActivity in a cleared task. imgPath is the shared state that carries the
 * picker result into the upload.
 */
package com.cz.wakkaa.ui.auth;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.cz.wakkaa.R;
import com.cz.wakkaa.api.auth.bean.AliResource;
import com.cz.wakkaa.api.auth.bean.LoginResp;
import com.cz.wakkaa.api.auth.bean.UserInfo;
import com.cz.wakkaa.base.BaseActivity;
import com.cz.wakkaa.base.InfoResult;
import com.cz.wakkaa.logic.AccountManager;
import com.cz.wakkaa.logic.AuthLogic;
import com.cz.wakkaa.ui.home.HomeWebActivity;
import com.cz.wakkaa.ui.widget.dialog.view.FillAvatarNickDelegate;
import com.cz.wakkaa.utils.CommonUtil;
import com.cz.wakkaa.utils.FileSizeUtil;
import com.cz.wakkaa.utils.ImageUtils;
import com.cz.wakkaa.utils.OSSClientUtil;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;

import java.io.File;
import java.util.List;

import library.common.framework.task.Task;
import library.common.framework.task.TaskExecutor;
import library.common.util.LogUtils;

/**
 * @Title: FillAvatarNickActivity
 * @Description: (填写头像和昵称页)
 */
public class FillAvatarNickActivity extends BaseActivity<FillAvatarNickDelegate> {

    private AuthLogic authLogic;
    /**
     * "" means no avatar is chosen. onActivityResult sets it; the submit click and the background
     * upload read it.
     */
    public String imgPath = "";

    public static void start(Context context) {
        Intent starter = new Intent(context, FillAvatarNickActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected Class<FillAvatarNickDelegate> getDelegateClass() {
        return FillAvatarNickDelegate.class;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // Turns off swipe-back. Together with onBackPressed, this keeps the user on this page
        // until the profile is saved.
        setSwipeBackEnable(false);
        authLogic = findLogic(new AuthLogic(this));

        // A tap on avatar_ll opens the picker. Any other registered view, here account_login_btn,
        // submits.
        viewDelegate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.avatar_ll) {
                    uploadAvatar();
                } else {
                    // The nick is read at click time and sent exactly as typed.
                    String nick = viewDelegate.userNickEt.getText().toString();
                    Log.i("nicknick", nick);
                    if (!TextUtils.isEmpty(imgPath)) {
                        uploadImg(imgPath);
                    } else {
                        // The JSON carries only nick; Gson leaves out null fields by default, so
                        // no avatar field is sent.
                        UserInfo userInfo = new UserInfo();
                        userInfo.nick = nick;
                        String jsonStr = new Gson().toJson(userInfo);
                        authLogic.updateProfile(jsonStr, 1);
                    }

                }
            }
        }, R.id.avatar_ll, R.id.account_login_btn);
    }

    private void uploadImg(String imgPath) {
        String fileName = getFileName("file://" + imgPath);
        // The size from FileSizeUtil is truncated to int before it is sent with the token request.
        int size = (int) FileSizeUtil.getFileOrFilesSize(imgPath, 1);
        LogUtils.d("imgPath = " + imgPath + " fileName = " + fileName + " size = " + size);
        // Progress stays up until onSuccess or onFailure runs for one of the three upload and
        // profile ids.
        viewDelegate.showProgress("", true);
        // Starts the chain. A success under auth_upload_token then calls uploadAvatarRes.
        authLogic.uploadToken("img", fileName, size);
    }

    public String getFileName(String path) {
        // An empty path returns "" and does not parse anything.
        if (TextUtils.isEmpty(path)) {
            LogUtils.e("file", "file path is empty!");
            return "";
        }
        Uri uri = Uri.parse(path);
        String filePath = uri.getPath();

        //获得的压缩图片路径
        File imgFile = new File(filePath);
        LogUtils.d("pic length", "" + imgFile.length());

        return imgFile.getName();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reacts only to OK picker results. Index 0 is enough because the picker runs in
        // single-selection mode.
        if (resultCode == RESULT_OK && PictureConfig.CHOOSE_REQUEST == requestCode) {
            // 图片、视频、音频选择结果回调
            LocalMedia media = PictureSelector.obtainMultipleResult(data).get(0);
            // The cropped path wins whenever a crop was made; otherwise the original path is used.
            imgPath = media.isCut() ? media.getCutPath() : media.getPath();
            ImageUtils.displayCircleHead(this, imgPath, viewDelegate.avatarIv, R.drawable.default_avatar_icon, R.drawable.default_avatar_icon);
        }
    }

    private void uploadAvatar() {
        // Needs the storage and camera groups. If either is denied, the denied callback does
        // nothing, so the tap has no visible effect.
        AndPermission.with(FillAvatarNickActivity.this)
                .runtime()
                .permission(Permission.Group.STORAGE, Permission.Group.CAMERA)
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        showPictureSelector();
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {

                    }
                })
                .start();
    }

    /**
     * PictureConfig.SINGLE allows a single pick, which onActivityResult reads at index 0.
     */
    public void showPictureSelector() {
        // 打开相册
        PictureSelector.create(this).openGallery(PictureMimeType.ofImage())
                .imageSpanCount(4)
                .theme(R.style.picture_white_style)
                .selectionMode(PictureConfig.SINGLE)
                .previewImage(true)
                .isCamera(true)
                .imageFormat(".png")
                .isZoomAnim(true)
                .sizeMultiplier(0.5f)
                // 设置自定义相机拍照保存路径
                .setOutputCameraPath("/CustomPath")
                .enableCrop(true)
                .withAspectRatio(16, 9)
                .hideBottomControls(true)
                .isGif(false)
                .compressSavePath(CommonUtil.getAppCacheImageDirPath())
                .freeStyleCropEnabled(true)
                .circleDimmedLayer(true)
                .showCropFrame(true)
                .showCropGrid(true)
                .openClickSound(true)
                .previewEggs(true)
                .minimumCompressSize(100)
                .synOrAsy(true)
                .isDragFrame(true)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    @Override
    protected void onSuccess(int requestId, Object obj, String errcode) {
        super.onSuccess(requestId, obj, errcode);
        // Progress is hidden for every request id, including the token step that comes before the
        // upload.
        viewDelegate.hideProgress();
        switch (requestId) {
            case R.id.auth_update_profile:
                UserInfo result = (UserInfo) obj;
                LoginResp loginResp = AccountManager.getInstance().getLoginResp();
                // Requires an existing login response. Only its user field is replaced before it
                // is saved back.
                loginResp.user = result;
                AccountManager.getInstance().saveLoginResp(loginResp);
                Intent mainIntent = new Intent(this, HomeWebActivity.class);
                mainIntent.putExtra("isShowSplash", false);
                // The flags clear the task, so this page and earlier screens are removed, and
                // HomeWebActivity is told not to show its splash.
                mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(mainIntent);
                finish();
                break;

            case R.id.auth_upload_token:
                AliResource aliResource = (AliResource) obj;
                uploadAvatarRes(aliResource);
                break;

            case R.id.auth_upload_avatar:
                // This is the same AliResource given to uploadAvatarRes, so the avatar url comes
                // from the token response, not from the upload return value.
                AliResource resAvatar = (AliResource) obj;
                UserInfo userInfo = new UserInfo();
                // The nick is re-read here, so edits made during the upload are included.
                userInfo.nick = viewDelegate.userNickEt.getText().toString();
                userInfo.avatar = resAvatar.url;
                String jsonStr = new Gson().toJson(userInfo);
                authLogic.updateProfile(jsonStr, 1);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onFailure(int requestId, Object obj, String errcode, String errmsg) {
        super.onFailure(requestId, obj, errcode, errmsg);
        switch (requestId) {
            case R.id.auth_update_profile:
            case R.id.auth_upload_token:
            case R.id.auth_upload_avatar:
                // imgPath is kept after a failure, so the next submit runs the whole upload again.
                viewDelegate.hideProgress();
                viewDelegate.showToast(errmsg);
                break;
            default:
                break;
        }
    }

    /**
     * 上传头像
     */
    private void uploadAvatarRes(AliResource aliResource) {
        // The task runs under auth_upload_avatar. Its result starts with errcode "-1" and becomes
        // "0" only when postAvatar returns a non-empty string; otherwise it carries the
        // upload_fail message.
        TaskExecutor.getInstance().execute(findTask(new Task<InfoResult<AliResource>>(R.id.auth_upload_avatar, this) {
            @Override
            public InfoResult<AliResource> doInBackground() {
                String imgUrl = OSSClientUtil.postAvatar(aliResource, imgPath, FillAvatarNickActivity.this);
                InfoResult<AliResource> r = new InfoResult<>("-1");
                r.setResult(aliResource);
                if (!TextUtils.isEmpty(imgUrl)) {
                    r.setErrcode("0");
                } else {
                    r.setErrmsg(getString(R.string.upload_fail));
                }
                return r;
            }
        }));
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back does not leave the page and only shows the prompt.
        viewDelegate.showToast("请完善昵称");
    }
}
