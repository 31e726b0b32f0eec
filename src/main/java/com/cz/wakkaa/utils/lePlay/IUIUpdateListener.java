/*
 * Callback that hands an update code and its MessageDeatail to a UI.
 */
package com.cz.wakkaa.utils.lePlay;

public interface IUIUpdateListener {

    void onUpdate(int what, MessageDeatail detail);
}
