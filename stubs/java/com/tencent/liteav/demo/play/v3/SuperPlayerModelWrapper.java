// Stand-in for the Tencent SuperPlayer demo: a model with what the cloud video service answered for it (nothing here).
package com.tencent.liteav.demo.play.v3;

import android.util.Pair;

import com.tencent.liteav.demo.play.SuperPlayerModel;
import com.tencent.liteav.demo.play.bean.TCPlayInfoStream;
import com.tencent.liteav.demo.play.bean.TCPlayKeyFrameDescInfo;

import java.util.LinkedHashMap;
import java.util.List;

public class SuperPlayerModelWrapper {

    public SuperPlayerModel requestModel;
    public int currentPlayingType;
    public PlayInfoParser playInfoResponseParser;
    public Object imageInfo;
    public List<TCPlayKeyFrameDescInfo> keyFrameDescInfos;
    public VideoInfo videoInfo;

    public SuperPlayerModelWrapper(SuperPlayerModel requestModel) {
        this.requestModel = requestModel;
    }

    /**
     * Only answers of the cloud service's V3 protocol list other URLs to retry with.
     */
    public boolean isV3Protocol() {
        return false;
    }

    public Pair<Integer, String> getNextURL(int currentPlayingType) {
        return null;
    }

    public interface PlayInfoParser {
        TCPlayInfoStream getMasterPlayList();

        Object getImageSpriteInfo();

        List<TCPlayKeyFrameDescInfo> getKeyFrameDescInfos();

        LinkedHashMap<String, TCPlayInfoStream> getTranscodePlayList();

        String getDefaultVideoClassification();

        TCPlayInfoStream getSource();
    }

    public static class VideoInfo {
        public String videoName;
    }
}
