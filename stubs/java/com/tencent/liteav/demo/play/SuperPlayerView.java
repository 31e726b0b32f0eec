// Stand-in for the Tencent SuperPlayer demo: only the callback interface of its player view.
package com.tencent.liteav.demo.play;

public class SuperPlayerView {

    public interface OnSuperPlayerViewCallback {
        void onStartFullScreenPlay();

        void onStopFullScreenPlay();

        void onClickFloatCloseBtn();

        void onClickSmallReturnBtn();

        void onStartFloatWindowPlay();
    }
}
