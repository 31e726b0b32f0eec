// Stand-in for the Lelink cast SDK: browsing finds the two stand-in TV receivers.
package com.hpplay.sdk.source.browse.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;

public class LelinkServiceManager implements ILelinkServiceManager {

    private static final int RESULT_SUCCESS = 1;
    private static LelinkServiceManager sInstance;
    private static final LelinkServiceInfo[] RECEIVERS = {
            new LelinkServiceInfo("模拟电视 1", "standin-tv-1"),
            new LelinkServiceInfo("模拟电视 2", "standin-tv-2")
    };
    private IBrowseListener browseListener;

    public static synchronized ILelinkServiceManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new LelinkServiceManager();
        }
        return sInstance;
    }

    @Override
    public void setDebug(boolean debug) {
    }

    @Override
    public void setLelinkSetting(LelinkSetting setting) {
    }

    @Override
    public void setOption(int option, Object... values) {
    }

    @Override
    public void setOnBrowseListener(IBrowseListener listener) {
        browseListener = listener;
    }

    /**
     * Every browse type finds the same receivers, reported at once.
     */
    @Override
    public void browse(int type) {
        if (browseListener != null) {
            browseListener.onBrowse(RESULT_SUCCESS, new ArrayList<>(Arrays.asList(RECEIVERS)));
        }
    }

    @Override
    public void stopBrowse() {
    }

    /**
     * The stand-in receivers keep no pairing data.
     */
    @Override
    public void deleteRemoteServiceInfo(LelinkServiceInfo info) {
    }
}
