// Stand-in for the Lelink cast SDK: the receivers found by a browse (resultCode 1 = success).
package com.hpplay.sdk.source.browse.api;

import java.util.List;

public interface IBrowseListener {

    void onBrowse(int resultCode, List<LelinkServiceInfo> list);
}
