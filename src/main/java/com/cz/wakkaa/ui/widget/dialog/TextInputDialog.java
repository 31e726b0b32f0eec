/*
 * A bottom text-entry dialog that hands the typed text to a listener, either as a question or as a
 * plain remark, then clears the field and hides the keyboard. A text watcher keeps the trimmed
 * text in msg, and both send buttons read that field rather than the EditText. A layout-change
 * listener compares the window's visible frame with the root view height to notice when the soft
 * keyboard goes away, and then dismisses the dialog. dismiss resets that tracked height so the
 * next show starts from zero.
 */
package com.cz.wakkaa.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.blankj.utilcode.util.ToastUtils;
import com.cz.wakkaa.R;

import library.common.framework.ui.widget.ToastHelper;

/**
 * APP 文版输入框
 */
public class TextInputDialog extends Dialog {

    /**
     * Pixels of the window hidden below the visible frame at the previous layout pass. It is
     * positive while the keyboard covers part of the window and is reset to 0 by dismiss.
     */
    private int mLastDiff = 0;
    private EditText messageEdit;
    private OnTextSendListener textSendListener;
    private Context mContext;
    /**
     * Trimmed copy of the field, refreshed after every edit. It is null until the first edit, and
     * TextUtils.isEmpty treats null and "" alike.
     */
    private String msg;
    private InputMethodManager imm;

    public void setOnTextSendListener(OnTextSendListener listener) {
        this.textSendListener = listener;
    }

    public TextInputDialog(Context context, int theme) {
        super(context, theme);

        // ADJUST_NOTHING keeps the window from resizing or panning for the keyboard, so the
        // keyboard is detected through the visible display frame instead. ALWAYS_VISIBLE asks for
        // the keyboard when the dialog takes focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        this.setContentView(R.layout.dialog_text_input);
        this.mContext = context;
        messageEdit = (EditText) findViewById(R.id.text_input_edit);
        messageEdit.setFocusable(true);
        messageEdit.setFocusableInTouchMode(true);
        messageEdit.requestFocus();
        messageEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                msg = s.toString().trim();
                // This only warns at 50 or more trimmed characters. The text stays as typed and
                // can still be sent.
                if (msg.length() >= 50) {
                    ToastUtils.showShort("发送内容不能超过50个字");
                }
            }
        });

        imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The question button passes true to onSend, and the answer_say button below passes false.
        // An empty or all-whitespace msg only shows a toast.
        findViewById(R.id.answer_question).setOnClickListener(v -> {
            if (TextUtils.isEmpty(msg)) {
                ToastUtils.showShort("发送内容不能为空");
            } else {
                if (textSendListener != null) {
                    textSendListener.onSend(true, msg);
                }
                // setText("") fires afterTextChanged, which resets msg to "". A second tap on
                // either button therefore hits the empty-content toast.
                messageEdit.setText("");
                // Hiding the keyboard makes the visible frame grow back, which the layout listener
                // below uses as its signal to dismiss.
                imm.hideSoftInputFromWindow(messageEdit.getWindowToken(), 0);
            }
        });

        findViewById(R.id.answer_say).setOnClickListener(v -> {
            if (TextUtils.isEmpty(msg)) {
                ToastUtils.showShort("发送内容不能为空");
            } else {
                if (textSendListener != null) {
                    textSendListener.onSend(false, msg);
                }
                messageEdit.setText("");
                imm.hideSoftInputFromWindow(messageEdit.getWindowToken(), 0);
            }
        });
        // Done dismisses without calling the listener, and only when the untrimmed text is
        // non-empty. Otherwise it shows a toast and keeps the dialog open. Returning true consumes
        // the action.
        messageEdit.setOnEditorActionListener((v, actionId, event) -> {
            switch (actionId) {
                case EditorInfo.IME_ACTION_DONE:
                case KeyEvent.KEYCODE_ENTER:
                    if (messageEdit.getText().length() > 0) {
                        imm.hideSoftInputFromWindow(messageEdit.getWindowToken(), 0);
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

        // Returning false leaves every key event to the default handling.
        messageEdit.setOnKeyListener((v, keyCode, event) -> {

            return false;
        });

        RelativeLayout llSendMessage = (RelativeLayout) findViewById(R.id.ll_send_message);
        // Tapping the outer layout dismisses the dialog. The switch only matches this view's own
        // id.
        llSendMessage.setOnClickListener(v -> {
            switch (v.getId()) {
                case R.id.ll_send_message:

                    dismiss();
            }

        });

        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.text_input_ll);
        // 软键盘收起时关闭对话框
        linearLayout.addOnLayoutChangeListener((v1, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            // Worked example: with a root height of 1920 and the keyboard open, r.bottom of 1100
            // gives a difference of 820, which is stored. When the keyboard closes, r.bottom of
            // 1920 gives 0, and because the previous value 820 is positive, the dialog is
            // dismissed. A first pass of 0 after 0 does not dismiss, so the dialog is not closed
            // before the keyboard appears.
            Rect r = new Rect();
            getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
            int screenHeight = getWindow().getDecorView().getRootView().getHeight();
            int heightDifference = screenHeight - (r.bottom);
            if (heightDifference <= 0 && mLastDiff > 0) {
                dismiss();
            }
            mLastDiff = heightDifference;
        });
        // Setting a listener makes this layout clickable, so taps on it are consumed here.
        linearLayout.setOnClickListener(v -> {

        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Resetting after the dismiss stops a later show from reading a stale positive value as a
        // keyboard close.
        mLastDiff = 0;
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * question is true for the answer_question button and false for answer_say.
     */
    public interface OnTextSendListener {
        void onSend(boolean question, String msg);
    }
}
