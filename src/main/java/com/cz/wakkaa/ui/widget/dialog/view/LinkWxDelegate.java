/*
 * Shows a panel whose close icon calls cancel on the hosting LinkWxDialog and then dismisses it.
 */
package com.cz.wakkaa.ui.widget.dialog.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.cz.wakkaa.R;
import com.cz.wakkaa.base.BaseDialog;
import com.cz.wakkaa.base.NoTitleBarDelegate;
import com.cz.wakkaa.ui.widget.dialog.LinkWxDialog;

public class LinkWxDelegate extends NoTitleBarDelegate {
    @BindView(R.id.link_rl)
    RelativeLayout linkRl;
    @BindView(R.id.close_iv)
    ImageView closeIv;

    @Override
    public void initWidget() {
        super.initWidget();
        initView();
    }

    private void initView(){
        // The close handler casts the hosting fragment to LinkWxDialog and BaseDialog, so this
        // delegate works only inside such a dialog; cancel is called before dismiss.
        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((LinkWxDialog)getFragment()).cancel();
                ((BaseDialog)getFragment()).dismiss();
            }
        });
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.dialog_wx_link;
    }
}
