/*
 * Dialog that shows a viewer's profile and live statistics. create puts the live id, the admin
 * flag, the amount, the people count and the serialized user and trainer into the arguments.
 * onCreate hands the known values to the delegate right away, then asks LiveLogic for that user's
 * audience details. The reply is passed on together with the admin flag, and a failure is shown as
 * a toast.
 */
package com.cz.wakkaa.ui.widget.dialog;

import android.os.Bundle;

import com.cz.wakkaa.R;
import com.cz.wakkaa.api.auth.bean.UserInfo;
import com.cz.wakkaa.api.live.bean.AudienceInfo;
import com.cz.wakkaa.api.live.bean.Trainer;
import com.cz.wakkaa.base.BaseDialog;
import com.cz.wakkaa.logic.LiveLogic;
import com.cz.wakkaa.ui.widget.dialog.view.LiveUserDelegate;

/**
 * 用户信息管理弹框
 */
public class LiveUserDialog extends BaseDialog<LiveUserDelegate> {
    private String liveId;
    boolean isAdmin;
    double amount;
    int people;
    Trainer trainer;
    UserInfo user;
    LiveLogic liveLogic;

    public static LiveUserDialog create(String liveId, boolean isAdmin, double amount, int people, UserInfo user, Trainer trainer) {
        LiveUserDialog dialog = new LiveUserDialog();
        Bundle bundle = new Bundle();
        bundle.putString("liveId", liveId);
        bundle.putBoolean("isAdmin", isAdmin);
        bundle.putDouble("amount", amount);
        bundle.putInt("people", people);
        bundle.putSerializable("user", user);
        bundle.putSerializable("trainer", trainer);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    protected Class<LiveUserDelegate> getDelegateClass() {
        return LiveUserDelegate.class;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // Touching outside does not close this dialog, so closing it is left to the back key or
        // the delegate.
        getDialog().setCanceledOnTouchOutside(false);
        // Makes the window background transparent so only the layout's own shape shows.
        getDialog().getWindow().setBackgroundDrawable(getResources().getDrawable(R.color.transparent));
        Bundle bundle = getArguments();
        liveId = bundle.getString("liveId");
        isAdmin = bundle.getBoolean("isAdmin");
        amount = bundle.getDouble("amount");
        people = bundle.getInt("people");
        user = (UserInfo) bundle.getSerializable("user");
        trainer = (Trainer) bundle.getSerializable("trainer");
        liveLogic = findLogic(new LiveLogic(this));
        // The view is filled from the arguments first, so it shows something before the audience
        // request returns; user or trainer may still be null here.
        viewDelegate.setData(amount, people, user, trainer);
        // With no user there is no id to look up, so no request is made and only the argument data
        // is shown.
        if (user != null) {
            // The numeric id is turned into a string by concatenating it with an empty string.
            liveLogic.liveAudienceInfo(liveId, user.id+"");
        }
    }

    @Override
    protected void onSuccess(int requestCode, Object result, String errcode) {
        super.onSuccess(requestCode, result, errcode);
        switch (requestCode) {
            case R.id.live_audience_info: {
                AudienceInfo audienceInfo = (AudienceInfo) result;
                // isAdmin goes along with the info so the delegate can decide which controls to
                // show for this viewer.
                viewDelegate.setAudienceInfo(isAdmin, audienceInfo);
            }
            break;
        }
    }

    @Override
    protected void onFailure(int requestCode, Object result, String errcode, String msg) {
        super.onFailure(requestCode, result, errcode, msg);
        switch (requestCode) {
            case R.id.live_audience_info:
                viewDelegate.showToast(msg);
                break;
        }
    }
}
