/*
 * Shows an edit-profile form with an avatar image and a nickname field under a title bar whose
 * back button is hidden. A text watcher on the nickname enables the completion button only while
 * the field holds text.
 */
package com.cz.wakkaa.ui.widget.dialog.view;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;

import com.cz.wakkaa.R;
import com.cz.wakkaa.base.CommonTitleBarDelegate;

public class FillAvatarNickDelegate extends CommonTitleBarDelegate {


    @BindView(R.id.avatar_iv)
    public ImageView avatarIv;
    @BindView(R.id.user_nick_et)
    public EditText userNickEt;


    @Override
    public void initWidget() {
        super.initWidget();
        initView();
    }

    private void initView() {
        setTitle(R.string.edit_user_info);
        // With the back button hidden, the title bar offers no way back from this form.
        setBackVisibility(View.GONE);
        initEvent();
    }

    @BindView(R.id.account_login_btn)
    Button completeBtn;

    private void initEvent() {
        userNickEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String nickname = editable.toString();
                judgeStatus(nickname);
            }
        });
    }

    private void judgeStatus(String nickName) {
        // The text is not trimmed, so a nickname made only of spaces still enables the button.
        completeBtn.setSelected(!TextUtils.isEmpty(nickName));
        completeBtn.setEnabled(!TextUtils.isEmpty(nickName));
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.dialog_fill_avatar_nick;
    }
}
