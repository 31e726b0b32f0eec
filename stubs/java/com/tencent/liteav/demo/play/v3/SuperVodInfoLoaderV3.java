// Stand-in for the Tencent SuperPlayer demo: looks a file id up in the cloud video service, which is not there.
package com.tencent.liteav.demo.play.v3;

public class SuperVodInfoLoaderV3 {

    public void getVodByFileId(SuperPlayerModelWrapper modelWrapper, OnVodInfoLoadListener listener) {
        listener.onFail(-1, "no cloud video service");
    }

    public interface OnVodInfoLoadListener {
        void onSuccess(SuperPlayerModelWrapper modelWrapper);

        void onFail(int code, String reason);
    }
}
