/*
 * Delegate for the set-new-password screen that titles the page and enables the finish button only
 * while the new-password field holds any text, re-checking on every edit. No length or content
 * rule is applied beyond non-emptiness.
 */
package com.cz.wakkaa.ui.auth.view;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.cz.wakkaa.R;
import com.cz.wakkaa.base.CommonTitleBarDelegate;

public class SetPswDelegate extends CommonTitleBarDelegate {
    @BindView(R.id.finish)
    TextView finish;

    @BindView(R.id.new_psw_et)
    public EditText newPswEt;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_set_psw;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        // Title is set after the base initialisation, which sets up the title bar this call writes
        // to.
        setTitle(R.string.save_new_psw);
        initEvent();
    }

    public void initEvent() {
        // Only afterTextChanged does work, so the button state is recomputed once per edit with
        // the final text.
        newPswEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String newPsw = s.toString();
                judgeStatus(newPsw);
            }
        });
    }


    /**
     * A single space already counts as non-empty here and enables the button.
     */
    private void judgeStatus(String newPsw) {
        if (!TextUtils.isEmpty(newPsw)) {
            finish.setBackgroundResource(R.drawable.selector_next_step_red);
            finish.setEnabled(true);
        } else {
            finish.setBackgroundResource(R.drawable.selector_next_gray_step);
            finish.setEnabled(false);
        }
    }

}
