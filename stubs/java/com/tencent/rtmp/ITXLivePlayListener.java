// Stand-in for the Tencent LiteAV SDK: live player events (2004 = playing began).
package com.tencent.rtmp;

import android.os.Bundle;

public interface ITXLivePlayListener {

    void onPlayEvent(int event, Bundle param);

    void onNetStatus(Bundle status);
}
