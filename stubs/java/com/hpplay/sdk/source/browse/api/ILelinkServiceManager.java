// Stand-in for the Lelink cast SDK: receiver discovery.
package com.hpplay.sdk.source.browse.api;

public interface ILelinkServiceManager {

    void setDebug(boolean debug);

    void setLelinkSetting(LelinkSetting setting);

    void setOption(int option, Object... values);

    void setOnBrowseListener(IBrowseListener listener);

    void browse(int type);

    void stopBrowse();

    void deleteRemoteServiceInfo(LelinkServiceInfo info);
}
