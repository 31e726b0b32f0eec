/*
 * An upgrade prompt that shows version details and cannot be closed by back or by an outside tap.
 * downloadApp saves the APK under a name derived from its URL and runs the download on the task
 * executor. Progress callbacks are posted through a Handler into the delegate. On success,
 * onSuccess dismisses the dialog and installs from the same filePath that downloadApp stored. On
 * failure, it only hides the progress.
 */
package com.cz.wakkaa.ui.widget.dialog;

import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.cz.wakkaa.R;
import com.cz.wakkaa.api.my.bean.VersionInfo;
import com.cz.wakkaa.base.BaseDialog;
import com.cz.wakkaa.logic.DownloadTask;
import com.cz.wakkaa.logic.MyLogic;
import com.cz.wakkaa.ui.widget.dialog.view.UpgradeDelegate;
import com.cz.wakkaa.utils.AppUtil;
import com.cz.wakkaa.utils.CommonUtil;

import library.common.framework.logic.net.IProgress;
import library.common.framework.task.TaskExecutor;
import library.common.util.LogUtils;

public class UpgradeDialog extends BaseDialog<UpgradeDelegate> {

    /**
     * Created with no arguments, this handler is bound to the looper of the thread that constructs
     * the dialog, and progress updates are posted to it.
     */
    Handler handler = new Handler();

    MyLogic myLogic;

    /**
     * Set by downloadApp and read by onSuccess to install the APK, so it is only valid after a
     * download has started.
     */
    String filePath;

    public static UpgradeDialog create(VersionInfo versionInfo){
        UpgradeDialog upgradeDialog = new UpgradeDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("versionInfo", versionInfo);
        upgradeDialog.setArguments(bundle);
        return upgradeDialog;
    }

    @Override
    protected Class<UpgradeDelegate> getDelegateClass() {
        return UpgradeDelegate.class;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        myLogic = findLogic(new MyLogic(this));

        Bundle bundle = getArguments();
        VersionInfo versionInfo = (VersionInfo) bundle.getSerializable("versionInfo");

        viewDelegate.setData(versionInfo);
    }

    @Override
    public void onStart() {
        super.onStart();
        if(getDialog() != null){
            getDialog().setCanceledOnTouchOutside(false);
            getDialog().setCancelable(false);

            DisplayMetrics dm = getResources().getDisplayMetrics();
            // The width is three quarters of the screen; on a 1080-pixel-wide screen it is 810
            // pixels.
            getDialog().getWindow().setLayout((int) (dm.widthPixels*0.75), WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    public void downloadApp(String downloadUrl){
        // The file name is the MD5 of the URL, so the same URL always maps to the same cache file.
        String md5Url = AppUtil.md5(downloadUrl);
        String fileName = md5Url + ".apk";
        filePath = CommonUtil.getAppCacheHttpDataDirPath() + fileName;
        LogUtils.d("dev filePath = " + filePath);
        TaskExecutor.getInstance().execute(findTask(new DownloadTask(R.id.app_download, this, downloadUrl, filePath, new IProgress() {
            @Override
            public void onProgress(long current, long total) {

                LogUtils.d("dev current = " + current  + "total = " + total);
                // The multiplication is done in float before the cast. For example, 512 of 2048
                // bytes gives 25.
                int progress = (int) ((float)current * 100 / total);

                // The update is posted so it runs on the handler's thread rather than the download
                // thread. It is guarded in case viewDelegate is null when the post runs.
                handler.post(()-> {
                    if(viewDelegate != null) {
                        viewDelegate.setProgress(progress);
                    }
                });
            }
        }))) ;
    }

    @Override
    protected void onSuccess(int stateId, Object result, String errcode) {
        super.onSuccess(stateId, result, errcode);
        switch (stateId){
            case R.id.app_download:
                // The dialog closes and progress is hidden before the installer is launched with
                // the stored path.
                dismiss();
                viewDelegate.dismissProgress();
                AppUtil.installApp(getActivity(), filePath);
                break;
        }
    }

    @Override
    protected void onFailure(int stateId, Object result, String errcode, String resultDesc) {
        super.onFailure(stateId, result, errcode, resultDesc);
        switch (stateId){
            case R.id.app_download:
                // On failure the progress is hidden but the dialog is not dismissed, and it stays
                // uncancellable.
                viewDelegate.dismissProgress();
                break;
        }
    }
}
