/*
 * Full-screen dialog for choosing a video. create passes in an optional JSON options string.
 * onCreate parses it as a PostVideoBean to get a task id and, when it is not zero, a maximum
 * duration for the view. The view side reports its result through onSelectVideo or onCancelSelect.
 * Both pass the stored task id to the caller's IOnVideoCallBack, so the caller can tell which task
 * the choice belongs to.
 */
package com.cz.wakkaa.ui.widget.dialog;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.cz.wakkaa.R;
import com.cz.wakkaa.api.video.bean.PostVideoBean;
import com.cz.wakkaa.base.BaseDialog;
import com.cz.wakkaa.ui.widget.dialog.view.SelectVideoDelegate;
import com.cz.wakkaa.utils.VedioUtil.bean.VideoItemBean;
import com.google.gson.Gson;

/**
 * 选择视频操作弹框
 */
public class SelectVideoDialog extends BaseDialog<SelectVideoDelegate> {
    public static SelectVideoDialog create(String options) {
        SelectVideoDialog dialog = new SelectVideoDialog();
        Bundle bundle = new Bundle();
        // The string is stored with putSerializable, and onCreate reads it back with getString;
        // this works because a String is Serializable and the Bundle returns it as the same
        // String.
        bundle.putSerializable("options",options);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    protected Class<SelectVideoDelegate> getDelegateClass() {
        return SelectVideoDelegate.class;
    }

    /**
     * Stays null when no options were given, and then null is what the callbacks receive as the
     * task id.
     */
    private Long taskId;

    @Override
    protected void onCreate() {
        super.onCreate();
        Bundle bundle = getArguments();
        String optionStr = bundle.getString("options");
        initDialog();

        // A null or empty options string skips parsing, which leaves the default maximum duration
        // in the view.
        if(!TextUtils.isEmpty(optionStr)){
            PostVideoBean videoBean = new Gson().fromJson(optionStr, PostVideoBean.class);
            taskId = videoBean.taskId;
            // A duration of 0 means no limit was given, so the view keeps its own default.
            if(videoBean.duration!=0){
                viewDelegate.setMaxDuration(videoBean.duration);
            }
        }
    }


    /**
     * 初始化dialog布局
     */
    private void initDialog() {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(true);
        getDialog().getWindow().getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = getDialog().getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Unlike the other sheets, this one fills the whole screen and is anchored to the top.
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.TOP;
        lp.windowAnimations = R.style.BottomDialogAnimation;
        getDialog().getWindow().setAttributes(lp);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable());
    }

    private IOnVideoCallBack mListener;

    /**
     * Does nothing when no callback is registered; otherwise reports the cancel along with the
     * task id.
     */
    public void onCancelSelect(){
        if(mListener!=null){
            mListener.onCancel(taskId);
        }
    }
    /**
     * Forwards the chosen video together with the task id taken from the options.
     */
    public void onSelectVideo(VideoItemBean videoItemBean){
        if(mListener!=null){
            mListener.onSelectVideo(videoItemBean,taskId);
        }
    }

    public void setIOnClickListener(IOnVideoCallBack l){
        mListener = l;
    }

    public interface IOnVideoCallBack{
        void onCancel(Long taskId);
        void onSelectVideo(VideoItemBean videoItemBean,Long taskId);
    }
}
