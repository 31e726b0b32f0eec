/*
 * Routes PosterShareDialog's share and save buttons to HomeWebDelegate: each shows progress, then
 * getImage requests the poster from the page and hides progress on reply.
 */
package com.cz.wakkaa.ui.home.view;

import com.cz.wakkaa.ui.widget.dialog.PosterShareDialog;

class PosterShareCallback implements PosterShareDialog.OnShareClickListener {
    final HomeWebDelegate homeWebDelegate;

    PosterShareCallback(HomeWebDelegate homeWebDelegate) {
        this.homeWebDelegate = homeWebDelegate;
    }

    @Override
    public void onShare() {
        homeWebDelegate.showProgress("", true);
        homeWebDelegate.getImage("onShare");
    }

    @Override
    public void onSave() {
        homeWebDelegate.showProgress("", true);
        homeWebDelegate.getImage("onSave");
    }
}
