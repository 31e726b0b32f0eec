// Stand-in for the Lelink cast SDK: the app's credentials for the cast service (the stand-in needs none).
package com.hpplay.sdk.source.browse.api;

public class LelinkSetting {

    public static class LelinkSettingBuilder {

        public LelinkSettingBuilder(String appId, String appSecret) {
        }

        public LelinkSetting build() {
            return new LelinkSetting();
        }
    }
}
