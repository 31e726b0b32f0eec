/*
 * A message-entry dialog that passes the trimmed text and the mDanmuOpen flag to a listener when
 * send is tapped, then clears the field and closes. Done on the keyboard, a tap on the outer
 * layout, or a tap on the inner layout also closes it, without sending. A layout-change listener
 * compares the visible window frame with the root height and dismisses once the keyboard has gone
 * away. dismiss resets the tracked height to 0.
 */
package com.cz.wakkaa.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.cz.wakkaa.R;

import library.common.framework.ui.widget.ToastHelper;

public class TextMsgInputDialog extends Dialog {
    /**
     * Pixel height covered below the visible frame at the last layout pass. It is positive while
     * the keyboard is up.
     */
    private int mLastDiff = 0;
    private EditText messageTextView;
    private Context mContext;
    private OnTextSendListener mOnTextSendListener;
    /**
     * Passed to the listener as danmuOpen with each send.
     */
    private boolean mDanmuOpen = false;
    private InputMethodManager imm;

    public void setOnTextSendListener(OnTextSendListener listener) {
        mOnTextSendListener = listener;
    }

    public TextMsgInputDialog(Context context, int theme) {
        super(context, theme);

        this.mContext = context;

        this.setContentView(R.layout.layout_send_message);
        messageTextView = (EditText) findViewById(R.id.send_edit);
        imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        findViewById(R.id.send_msg).setOnClickListener(v -> {
            // The text is read straight from the field and trimmed. The listener is called without
            // a null check, so it must be set before a non-empty send.
            String msg = messageTextView.getText().toString().trim();
            if (!TextUtils.isEmpty(msg)) {
                mOnTextSendListener.onTextSend(msg, mDanmuOpen);
                //弹出软键盘
                imm.showSoftInput(messageTextView, InputMethodManager.SHOW_FORCED);
                //隐藏软键盘
                imm.hideSoftInputFromWindow(messageTextView.getWindowToken(), 0);
                messageTextView.setText("");
                dismiss();
            } else {
                ToastHelper.showToast(mContext, "说点什么吧！");
            }
            // The field is cleared in both branches, so an all-whitespace entry is also wiped
            // after the toast.
            messageTextView.setText(null);
        });

        messageTextView.setOnEditorActionListener((v, actionId, event) -> {
            switch (actionId) {
                case EditorInfo.IME_ACTION_DONE:
                case KeyEvent.KEYCODE_ENTER:
                    // Done checks the untrimmed length. Any text, even spaces, closes the dialog
                    // without reaching the listener.
                    if (messageTextView.getText().length() > 0) {
                        imm.hideSoftInputFromWindow(messageTextView.getWindowToken(), 0);
                        dismiss();
                    } else {
                        ToastHelper.showToast(mContext, "说点什么吧！");
                    }
                    return true;
                // There is no break here, so after dismissing, control falls through to default
                // and returns false.
                case KeyEvent.KEYCODE_BACK:
                    dismiss();
                default:
                    return false;
            }
        });

        messageTextView.setOnKeyListener((v, keyCode, event) -> {
            return false;
        });

        RelativeLayout llSendMessage = (RelativeLayout) findViewById(R.id.ll_send_message);
        llSendMessage.setOnClickListener(v -> {
            switch (v.getId()) {
                case R.id.ll_send_message:
                    dismiss();
            }

        });

        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.send_msg_layout);
        // 软键盘收起时关闭对话框
        linearLayout.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            Rect r = new Rect();
            getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
            int screenHeight = getWindow().getDecorView().getRootView().getHeight();
            // The dialog is dismissed only on a drop from a positive difference to zero or below.
            // A first layout at 0 after the reset to 0 leaves it open.
            int heightDifference = screenHeight - (r.bottom);
            if (heightDifference <= 0 && mLastDiff > 0) {
                dismiss();
            }
            mLastDiff = heightDifference;
        });
        linearLayout.setOnClickListener(v -> {
            // Tapping the inner layout hides the keyboard and closes the dialog.
            imm.hideSoftInputFromWindow(messageTextView.getWindowToken(), 0);
            dismiss();
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The reset makes the next show start as if no keyboard had been seen.
        mLastDiff = 0;
    }

    @Override
    public void show() {
        super.show();

    }

    public interface OnTextSendListener {
        void onTextSend(String msg, boolean danmuOpen);
    }
}
