/*
 * Click handling for the "more" dialog layout. Of the four ids registered, only the close button
 * has a case; it dismisses the hosting dialog, and taps on the other three do nothing here.
 */
package com.cz.wakkaa.ui.widget.dialog;

import com.cz.wakkaa.R;
import com.cz.wakkaa.base.BaseDialog;
import com.cz.wakkaa.base.NoTitleBarDelegate;

public class MoreDelegate extends NoTitleBarDelegate {
    @Override
    public void initWidget() {
        super.initWidget();
        setOnClickListener(v -> {
            switch (v.getId()) {
                case R.id.more_close: {
                    // The cast assumes this delegate is always hosted by a BaseDialog; any other
                    // host would throw ClassCastException.
                    BaseDialog dialog = (BaseDialog) getFragment();
                    dialog.dismiss();
                }
                break;
            }
        }, R.id.more_close, R.id.more_home, R.id.more_rank, R.id.more_favorite);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.dialog_more;
    }
}
