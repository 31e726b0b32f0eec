/*
 * Butter Knife binding for FillAvatarNickDelegate. The title-bar binding binds its views first,
 * then the avatar image, nickname input and completion button are found by id and stored in the
 * delegate. unbind clears them before the parent clears its own.
 */
package com.cz.wakkaa.ui.widget.dialog.view;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.cz.wakkaa.R;
import com.cz.wakkaa.base.CommonTitleBarDelegate_ViewBinding;

/**
 * Binds the profile form. completeBtn is the view with id account_login_btn.
 */
public class FillAvatarNickDelegate_ViewBinding extends CommonTitleBarDelegate_ViewBinding {
    private FillAvatarNickDelegate target;

    @UiThread
    public FillAvatarNickDelegate_ViewBinding(FillAvatarNickDelegate target, View source) {
        // Must run first so the inherited title-bar fields are set before this class's views.
        super(target, source);

        this.target = target;

        target.avatarIv = Utils.findRequiredViewAsType(source, R.id.avatar_iv, "field 'avatarIv'", ImageView.class);
        target.userNickEt = Utils.findRequiredViewAsType(source, R.id.user_nick_et, "field 'userNickEt'", EditText.class);
        target.completeBtn = Utils.findRequiredViewAsType(source, R.id.account_login_btn, "field 'completeBtn'", Button.class);
    }

    @Override
    public void unbind() {
        FillAvatarNickDelegate target = this.target;
        // A second unbind throws because target was nulled on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.avatarIv = null;
        target.userNickEt = null;
        target.completeBtn = null;

        super.unbind();
    }
}
