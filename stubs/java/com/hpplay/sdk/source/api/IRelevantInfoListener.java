// Stand-in for the Lelink cast SDK: answers to extra information sent to the receiver.
package com.hpplay.sdk.source.api;

public interface IRelevantInfoListener {

    void onSendRelevantInfoResult(int option, String result);
}
