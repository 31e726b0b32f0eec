/*
 * Custom-layout confirmation dialog with a title, content text and submit and cancel buttons,
 * configured through constructors or chained setters before it is shown. onCreate inflates the
 * layout, turns off closing on outside touch and copies the stored strings and gravity into the
 * views, so setter calls made after the dialog is first created do not reach the views. Button
 * taps go to onClick, which reports the choice to an optional OnCloseListener.
 */
package com.cz.wakkaa.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cz.wakkaa.R;

public class IOSDialog extends Dialog implements View.OnClickListener {


    private Context mContext;
    private TextView titleTxt;
    private TextView submitTxt;
    private TextView cancelTxt;
    private TextView contentTxt;

    private OnCloseListener listener;

    private String content;
    private String title;
    /**
     * -1 means no gravity was set, which leaves the layout's own alignment of the content text.
     */
    private int gravity = -1;

    private String positiveName;
    private String negativeName;

    /**
     * Leaves content null and uses the default dialog theme.
     */
    public IOSDialog(Context context) {
        super(context);
        mContext = context;
    }

    public IOSDialog(Context context, int themeResId, String content,
                     OnCloseListener listener) {
        super(context, themeResId);
        mContext = context;
        this.content = content;
        this.listener = listener;
    }

    public IOSDialog(Context context, int themeResId, String content) {
        super(context, themeResId);
        mContext = context;
        this.content = content;
    }

    /**
     * Applies the app's R.style.dialog theme.
     */
    public IOSDialog(Context context, String content) {
        super(context, R.style.dialog);
        mContext = context;
        this.content = content;
    }

    protected IOSDialog(Context context, boolean cancelable,
                        DialogInterface.OnCancelListener cancelListener) {
        // Passes the cancelable flag and the cancel listener straight to Dialog.
        super(context, cancelable, cancelListener);
        mContext = context;
    }

    /**
     * Setters only store values for initView and return this so calls can be chained.
     */
    public IOSDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public IOSDialog setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public IOSDialog setPositiveButton(String name){
        this.positiveName = name;
        return this;
    }

    public IOSDialog setNegativeButton(String name){
        this.negativeName = name;
        return this;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_ios);
        // Outside touches are ignored, so the dialog closes only through its buttons or through
        // code.
        setCanceledOnTouchOutside(false);
        initView();
    }

    private void initView() {
        contentTxt = findViewById(R.id.content);
        titleTxt = findViewById(R.id.title);
        submitTxt = findViewById(R.id.submit);
        submitTxt.setOnClickListener(this);
        cancelTxt = findViewById(R.id.cancel);
        cancelTxt.setOnClickListener(this);
        // Content is always set, so a null content leaves the text view empty.
        contentTxt.setText(content);
        // Empty names and title keep the labels defined in the layout.
        if (!TextUtils.isEmpty(positiveName)) {
            submitTxt.setText(positiveName);
        }
        if (!TextUtils.isEmpty(negativeName)) {
            cancelTxt.setText(negativeName);
        }
        if (!TextUtils.isEmpty(title)) {
            titleTxt.setText(title);
        }
        if (gravity != -1) {
            contentTxt.setGravity(gravity);
        }
    }

    public interface OnCloseListener {
        /**
         * confirm is true for the submit button and false for the cancel button.
         */
        void onClick(Dialog dialog, boolean confirm);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // Submit leaves the dialog open, so the listener has to dismiss it; without a listener
            // submit dismisses it. Cancel dismisses it after notifying the listener.
            case R.id.submit:
                if (listener != null) {
                    listener.onClick(this, true);
                } else {
                    dismiss();
                }
                break;
            case R.id.cancel:
                if (listener != null) {
                    listener.onClick(this, false);
                }
                dismiss();
                break;
        }

    }


}
