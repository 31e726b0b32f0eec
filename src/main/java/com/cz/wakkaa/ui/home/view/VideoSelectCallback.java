/*
 * Forwards SelectVideoDialog results: a chosen video starts HomeWebDelegate's staged upload, and
 * cancel sends the page a status-1 record for that taskId.
 */
package com.cz.wakkaa.ui.home.view;

import com.cz.wakkaa.ui.widget.dialog.SelectVideoDialog;
import com.cz.wakkaa.utils.VedioUtil.bean.VideoItemBean;

class VideoSelectCallback implements SelectVideoDialog.IOnVideoCallBack {
    final HomeWebDelegate homeWebDelegate;

    VideoSelectCallback(HomeWebDelegate homeWebDelegate) {
        this.homeWebDelegate = homeWebDelegate;
    }

    @Override
    public void onSelectVideo(VideoItemBean item, Long taskId) {

        homeWebDelegate.uploadVideo(item, taskId);
    }

    @Override
    public void onCancel(Long taskId) {
        homeWebDelegate.sendDataToWb(taskId);
    }
}
