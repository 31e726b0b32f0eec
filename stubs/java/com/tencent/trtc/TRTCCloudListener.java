// Stand-in for the Tencent TRTC SDK: room callbacks, all optional.
package com.tencent.trtc;

import android.os.Bundle;

public abstract class TRTCCloudListener {

    /**
     * result > 0: entered, in ms; result < 0: entry failed.
     */
    public void onEnterRoom(long result) {
    }

    public void onExitRoom(int reason) {
    }

    public void onError(int errCode, String errMsg, Bundle extraInfo) {
    }
}
