// Stand-in for the Tencent SuperPlayer demo: turns bitrates and streams into selectable qualities.
package com.tencent.liteav.demo.play.utils;

import com.tencent.liteav.demo.play.bean.TCPlayInfoStream;
import com.tencent.liteav.demo.play.view.TCVideoQulity;
import com.tencent.rtmp.TXBitrateItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class SuperPlayerUtil {

    public static TCVideoQulity convertToVideoQuality(TXBitrateItem item, int index) {
        return new TCVideoQulity(item.index, String.valueOf(index), null);
    }

    public static TCVideoQulity convertToVideoQuality(TCPlayInfoStream stream, String classification) {
        return new TCVideoQulity(-1, classification, stream.getUrl());
    }

    public static ArrayList<TCVideoQulity> convertToVideoQualityList(LinkedHashMap<String, TCPlayInfoStream> streams) {
        ArrayList<TCVideoQulity> list = new ArrayList<>();
        for (Map.Entry<String, TCPlayInfoStream> entry : streams.entrySet()) {
            list.add(convertToVideoQuality(entry.getValue(), entry.getKey()));
        }
        return list;
    }
}
