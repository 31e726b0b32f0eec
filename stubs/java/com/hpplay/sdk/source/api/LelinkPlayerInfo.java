// Stand-in for the Lelink cast SDK: the media to cast, by URL or local path.
package com.hpplay.sdk.source.api;

public class LelinkPlayerInfo {

    String url;

    public void setUrl(String url) {
        this.url = url;
    }

    public void setLocalPath(String localPath) {
        url = localPath;
    }

    /**
     * The stand-in receivers play every kind of media once, with no title shown.
     */
    public void setType(int type) {
    }

    public void setLoopMode(int loopMode) {
    }

    public void setOption(int option, Object... values) {
    }
}
