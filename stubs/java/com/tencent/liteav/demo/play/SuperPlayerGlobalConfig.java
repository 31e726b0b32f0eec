// Stand-in for the Tencent SuperPlayer demo: the shared player settings.
package com.tencent.liteav.demo.play;

public class SuperPlayerGlobalConfig {

    private static SuperPlayerGlobalConfig sInstance;
    public int renderMode;
    public boolean enableHWAcceleration;

    public static synchronized SuperPlayerGlobalConfig getInstance() {
        if (sInstance == null) {
            sInstance = new SuperPlayerGlobalConfig();
        }
        return sInstance;
    }
}
