/*
 * Shows a playback prompt with two actions: the playback button finishes the hosting activity,
 * while the close icon only dismisses the PlaybackDialog and leaves the activity running.
 */
package com.cz.wakkaa.ui.widget.dialog.view;

import android.view.View;

import butterknife.OnClick;

import com.cz.wakkaa.R;
import com.cz.wakkaa.base.NoTitleBarDelegate;
import com.cz.wakkaa.ui.widget.dialog.PlaybackDialog;

public class PlaybackDelegate extends NoTitleBarDelegate {

    @Override
    public int getContentLayoutId() {
        return R.layout.dialog_live_playback;
    }

    @Override
    public void initWidget() {
        super.initWidget();
    }


    @OnClick({R.id.btn_playback, R.id.iv_close})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_playback:
                getActivity().finish();
                break;
            case R.id.iv_close:
                ((PlaybackDialog) getFragment()).dismiss();
                break;
        }
    }
}
