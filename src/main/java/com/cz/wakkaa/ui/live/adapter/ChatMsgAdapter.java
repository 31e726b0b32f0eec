/*
 * Binds live chat messages into single text rows. A message with no sender name is shown whole in
 * one fixed color. Otherwise the row reads "name: message", with one color span over the name and
 * colon and another over the rest. The color of the rest depends on the message's type and
 * contentColor fields.
 */
package com.cz.wakkaa.ui.live.adapter;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cz.wakkaa.R;
import com.cz.wakkaa.api.live.bean.LiveChatMsg;
import com.cz.wakkaa.utils.CommonUtil;

public class ChatMsgAdapter extends BaseQuickAdapter<LiveChatMsg, BaseViewHolder> {

    public ChatMsgAdapter() {
        super(R.layout.item_live_chat_msg);
    }


    @Override
    protected void convert(BaseViewHolder helper, LiveChatMsg item) {
        // TextUtils.isEmpty covers both null and "", so the else branch always has a name whose
        // length can be measured.
        if (TextUtils.isEmpty(item.name)) {
            helper.setText(R.id.tv_message, item.message);
            helper.setTextColor(R.id.tv_message, CommonUtil.getColor(R.color.c_ffa200));
        } else {
            SpannableStringBuilder spannableString = new SpannableStringBuilder(item.name + ": " + item.message);
            ForegroundColorSpan nameColorSpan = new ForegroundColorSpan(CommonUtil.getColor(R.color.c_ffe88e));
            ForegroundColorSpan contentColorSpan;
            // The content turns c_ffffff only when type is nonzero and contentColor is zero; any
            // other combination, type 0 included, uses c_ff5768.
            if (item.type != 0 && item.contentColor == 0) {
                contentColorSpan = new ForegroundColorSpan(CommonUtil.getColor(R.color.c_ffffff));
            } else {
                contentColorSpan = new ForegroundColorSpan(CommonUtil.getColor(R.color.c_ff5768));
            }
            if (item.name != null) {
                // Example: name "Ann" and message "hi" give "Ann: hi"; the name span covers 0..4
                // ("Ann:") and the content span covers 4..7 (" hi"), so the space takes the
                // content color.
                spannableString.setSpan(nameColorSpan, 0, item.name.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(contentColorSpan, item.name.length() + 1, spannableString.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            }
            helper.setText(R.id.tv_message, spannableString);

        }

    }
}
