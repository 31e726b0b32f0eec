/*
 * Static helpers that build and show a two-button AndroidX AlertDialog, then restyle it with black
 * button text, an 18dp title and a 16dp message. The two overloads differ only in where the button
 * labels come from: string resources or the caller's own strings. One listener receives clicks
 * from both buttons and can tell them apart by the which argument it is given.
 */
package com.cz.wakkaa.ui.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.cz.wakkaa.R;
import com.cz.wakkaa.utils.CommonUtil;

public class CommonDialog {

    public static void showDialog(Context context, String title, String message, DialogInterface.OnClickListener onClickListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // A null or empty title or message is left out of the dialog entirely.
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        if (!TextUtils.isEmpty(message)) {
            builder.setMessage(message);
        }
        builder.setNegativeButton(CommonUtil.getString(R.string.cancel), onClickListener);
        builder.setPositiveButton(CommonUtil.getString(R.string.sure), onClickListener);
        // Restyling has to come after show(), because AlertDialog creates its buttons and title
        // and message views only when it is shown.
        AlertDialog alert = builder.show();
        alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.BLACK);
        alert.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
        Window window = alert.getWindow();
        // The title is found by the AndroidX alertTitle id and the message by the platform
        // android.R.id.message id.
        TextView alertTitle = (TextView) window.findViewById(androidx.appcompat.R.id.alertTitle);
        alertTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        alertTitle.setTextColor(Color.BLACK);
        TextView alertMsg = (TextView) window.findViewById(android.R.id.message);
        alertMsg.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        alertMsg.setTextColor(Color.BLACK);
    }

    /**
     * Same layout and styling as the other overload; okString labels the positive button and
     * cancelString the negative one.
     */
    public static void showDialog(Context context, String title, String message,String okString, String cancelString, DialogInterface.OnClickListener onClickListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        if (!TextUtils.isEmpty(message)) {
            builder.setMessage(message);
        }
        builder.setNegativeButton(cancelString, onClickListener);
        builder.setPositiveButton(okString, onClickListener);
        AlertDialog alert = builder.show();
        alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.BLACK);
        alert.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
        Window window = alert.getWindow();
        TextView alertTitle = (TextView) window.findViewById(androidx.appcompat.R.id.alertTitle);
        alertTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        alertTitle.setTextColor(Color.BLACK);
        TextView alertMsg = (TextView) window.findViewById(android.R.id.message);
        alertMsg.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        alertMsg.setTextColor(Color.BLACK);
    }
}
